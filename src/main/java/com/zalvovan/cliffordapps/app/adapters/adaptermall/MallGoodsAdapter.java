/*
 * Binds the products of an order to ListView rows: image, name, optional property remark,
 * quantity, sale price with a struck-through original price, and promotion tags. The sale price
 * shown depends on whether the product is on promotion. The original price is blanked when it is
 * not above the sale price. Tag views come from CustomMallTools and are rebuilt on every bind.
 */
package com.zalvovan.cliffordapps.app.adapters.adaptermall;

import android.content.Context;
import android.graphics.Paint;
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
import com.zalvovan.cliffordapps.app.models.modmallnew.MallOrderModel;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;

/**
 *
 * 下单列表适配器（商品）
 *
 */
public class MallGoodsAdapter extends BaseAdapter {
    private Context mcontext;
    private LayoutInflater layoutInflater;
    private ArrayList<MallOrderModel.ContentBean.CartInfoListBean.CartListBean.ProductListBean> data;
    /**
     * Image options with a default placeholder, shared by every row.
     */
    private RequestOptions imageOptions;

    public MallGoodsAdapter(Context context, ArrayList<MallOrderModel.ContentBean.CartInfoListBean.CartListBean.ProductListBean> data) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mcontext=context;
        this.data=data;
        this.imageOptions=new LoadImageUtil.LoadImageRequestOptions().placeholder(R.drawable.u_img);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 刷新数据
     */
    public void refresh(ArrayList<MallOrderModel.ContentBean.CartInfoListBean.CartListBean.ProductListBean> data){
        // Replaces the held list reference and asks the ListView to rebind its rows.
        this.data=data;
        this.notifyDataSetChanged();
    }

    public String getProductId(int position){
        // Joining an empty string turns the product id into a String.
        return data.get(position).getProductid()+"";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        //控件复用
        if (convertView == null){
        convertView = layoutInflater.inflate(R.layout.item_mall_store_info_view, null);
            //ListViewItem缓存创建
            holderView = new HolderView(convertView);
            convertView.setTag(holderView);
        }else {
            //直接重复利用
            holderView = (HolderView) convertView.getTag();
        }
        MallOrderModel.ContentBean.CartInfoListBean.CartListBean.ProductListBean product=data.get(position);
        LoadImageUtil.load(holderView.icon,product.getProductimg(),imageOptions);
        // The price texts set here are overwritten by the promotion branches below, which choose
        // the sale price and may blank the original.
        holderView.num.setText("X"+product.getQuantity());
        holderView.saleprice.setText("¥"+product.getSaleprice());
        holderView.price.setText("¥"+product.getProductprice());
        holderView.title.setText(product.getProductname());
        if (!TextUtils.isEmpty(product.getPropertyremark())){
            holderView.propertyremark.setText(product.getPropertyremark());
            holderView.propertyremark.setVisibility(View.VISIBLE);
        }else {
            holderView.propertyremark.setVisibility(View.GONE);
        }

        // Emptied first because the row may be recycled; otherwise tags from earlier products
        // would stay.
        holderView.promotiontype_layout.removeAllViews();

        // Promoted products get the tag made for type "11" and compare getSaleprice with the
        // original price, while other products compare getProductsaleprice. With an original of 30
        // and a sale price of 25, the row shows ¥25 and a struck-through ¥30; a sale price of 30
        // or more leaves the original blank.
        if (product.getIspromotion() == 1){
            holderView.promotiontype_layout.addView(CustomMallTools.promotionRemark2(mcontext,"11",null,0));
            if (product.getSaleprice()>=product.getProductprice()){
                holderView.price.setText("");
            }else {
                holderView.price.setText("¥"+product.getProductprice());
            }
            holderView.saleprice.setText("¥"+product.getSaleprice());
        }else {
            if (product.getProductsaleprice()>=product.getProductprice()){
                holderView.price.setText("");
            }else {
                holderView.price.setText("¥"+product.getProductprice());
            }
            holderView.saleprice.setText("¥"+product.getProductsaleprice());
        }

        // Promotion type "0" adds no extra tag, and any other type adds its own.
        if (!product.getPromotiontype().equals("0")){
            holderView.promotiontype_layout.addView(CustomMallTools.promotionRemark2(mcontext,product.getPromotiontype(),null,0));
        }

        // A product number above zero adds a tag built from that number and the iseach flag, both
        // passed as strings.
        if (product.getProductnum()>0){
            holderView.promotiontype_layout.addView(CustomMallTools.isEach(mcontext,product.getProductnum()+"",product.getIseach()+""));
        }

        return convertView;
    }

    private class HolderView {
        private TextView num;
        private TextView price;
        private TextView saleprice;
        private TextView title;
        private TextView propertyremark;
        private ImageView icon;
        private LinearLayout promotiontype_layout;
        /**
         * Set once per inflated row and not changed on rebind: strike-through on the original
         * price, the quantity and top line shown, and the bottom line hidden.
         */
        public HolderView(View view) {
            promotiontype_layout = (LinearLayout) view.findViewById(R.id.item_mall_goods_promotiontype_layout);
            propertyremark = view.findViewById(R.id.item_mall_goods_propertyremark);
            icon = view.findViewById(R.id.item_mall_goods_icon);
            title = view.findViewById(R.id.item_mall_goods_title);
            saleprice = view.findViewById(R.id.item_mall_goods_saleprice);
            price = view.findViewById(R.id.item_mall_goods_price);
            price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置删除线
            num = view.findViewById(R.id.item_mall_goods_num);
            num.setVisibility(View.VISIBLE);
            view.findViewById(R.id.item_mall_goods_top_line).setVisibility(View.VISIBLE);
            view.findViewById(R.id.item_mall_goods_bottom_line).setVisibility(View.GONE);
        }
    }
}
