/*
 * Backs a ListView showing the products of one order. Each row shows an image, name, quantity,
 * price, an optional property remark and a strip of promotion badges. getView reuses rows through
 * a HolderView stored in the view's tag and rewrites every field, because a recycled row carries
 * the previous item's state. refresh swaps in a new list and redraws.
 */
package com.zalvovan.cliffordapps.app.adapters.adaptermall;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallOrderDetailModel;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;

/**
 *
 * 订单详情
 */
public class MallOrderDetailAdapter extends BaseAdapter {

    private Context mcontext;
    /**
     * Must be non-null, because getCount calls size() on it directly.
     */
    private ArrayList<MallOrderDetailModel.ContentBean.ProductListBean> data;
    private LayoutInflater layoutInflater;
    private RequestOptions imageOptions;

    public MallOrderDetailAdapter(Context context, ArrayList<MallOrderDetailModel.ContentBean.ProductListBean> data) {
        layoutInflater = LayoutInflater.from(context);
        mcontext = context;
        this.data = data;
        // The u_img drawable is shown while each product image loads.
        imageOptions = new LoadImageUtil.LoadImageRequestOptions().placeholder(R.drawable.u_img);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * No item or id is exposed here. Callers look up a row's key through getProductId instead.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up on the next redraw.
     */
    public void refresh(ArrayList<MallOrderDetailModel.ContentBean.ProductListBean> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    /**
     * Built from getPropertyId(). For example, property id 12 gives "12".
     */
    public String getProductId(int position) {
        return "" + this.data.get(position).getPropertyId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_mall_store_info_view, null);

            holderView = new HolderView(view);

            // The holder is kept on the view so later calls skip the findViewById lookups.
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        MallOrderDetailModel.ContentBean.ProductListBean productListBean = data.get(i);

        LoadImageUtil.load(holderView.icon, productListBean.getProductImg(), imageOptions);

        holderView.num.setText("X" + productListBean.getProductSaleNum());
        holderView.saleprice.setText("¥" + productListBean.getProductPrice());

        holderView.title.setText(productListBean.getProductName());

        // The remark appears only when propertyId is nonzero and the text is non-empty. Otherwise
        // it is hidden, so a recycled row drops the old remark.
        if (productListBean.getPropertyId() != 0 && !TextUtils.isEmpty(productListBean.getPropertyRemark())) {
            holderView.propertyremark.setText(productListBean.getPropertyRemark());
            holderView.propertyremark.setVisibility(View.VISIBLE);
        } else {
            holderView.propertyremark.setVisibility(View.GONE);
        }

        // Recycled rows still hold the previous item's badges, so they are cleared before new ones
        // are added.
        holderView.promotiontype_layout.removeAllViews();

        // This branch decides the final price text. A special offer shows getSalePrice with a "特"
        // badge, and every other product shows getProductPrice.
        if (productListBean.getIsSpecialoffer() == 1) {
            holderView.promotiontype_layout.addView(
                    CustomMallTools.promotionRemark2(
                            mcontext, "0", "特", R.drawable.border_radius_bg_turquoise)
            );
            holderView.saleprice.setText("¥" + productListBean.getSalePrice());
        } else {
            holderView.saleprice.setText("¥" + productListBean.getProductPrice());

        }
        // The isDiscount and isFullcut flags each add a badge with a fixed code. Badges are
        // appended in this order, after any special-offer badge.
        if (productListBean.getIsDiscount() == 1) {
            holderView.promotiontype_layout.addView(
                    CustomMallTools.promotionRemark2(
                            mcontext, "14", null, 0)
            );
        }
        if (productListBean.getIsFullcut() == 1) {
            holderView.promotiontype_layout.addView(
                    CustomMallTools.promotionRemark2(
                            mcontext, "13", null, 0)
            );
        }

        // The count badge is added only for a positive getProductNum. The count and iseach are
        // passed as strings.
        if (productListBean.getProductNum() > 0) {
            holderView.promotiontype_layout.addView(
                    CustomMallTools.isEach(
                            mcontext, productListBean.getProductNum() + "", productListBean.getIseach() + "")
            );
        }
        return view;
    }

    /**
     * Caches a row's views. The setup here is done once per inflated row because the same layout
     * is also used by MallStoreAdapter: the original price is hidden, the quantity is shown, the
     * top line is shown and the bottom line is hidden.
     */
    private class HolderView {

        private TextView title, propertyremark, price, saleprice, num;
        private ImageView icon;

        private LinearLayout promotiontype_layout;

        public HolderView(View v) {
            promotiontype_layout = (LinearLayout) v.findViewById(R.id.item_mall_goods_promotiontype_layout);
            propertyremark = (TextView) v.findViewById(R.id.item_mall_goods_propertyremark);
            icon = v.findViewById(R.id.item_mall_goods_icon);
            title = v.findViewById(R.id.item_mall_goods_title);
            saleprice = v.findViewById(R.id.item_mall_goods_saleprice);
            price = v.findViewById(R.id.item_mall_goods_price);
            price.setVisibility(View.GONE);
            num = v.findViewById(R.id.item_mall_goods_num);
            num.setVisibility(View.VISIBLE);

            v.findViewById(R.id.item_mall_goods_top_line).setVisibility(View.VISIBLE);
            v.findViewById(R.id.item_mall_goods_bottom_line).setVisibility(View.GONE);

        }
    }

}
