/*
 * Backs a RecyclerView of products from one page of a product list. Each row shows a name, an
 * image, the original price struck through when it is higher than the sale price, an add button
 * and promotion badges. Add-button taps and row taps go out through two optional listeners, each
 * null until its setter is called. refresh replaces the list and turns null into an empty list, so
 * getItemCount stays safe after it.
 */
package com.zalvovan.cliffordapps.app.adapters.adaptermall;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallProductListModel;
import com.zalvovan.cliffordapps.app.utils.RecyclerViewHelper;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;

/**
 * 商品列表
 */
public class MallStoreAdapter<T> extends RecyclerView.Adapter<MallStoreAdapter.ViewHolder> {

    /**
     * Only stored and returned through its getter and setter. Binding never reads it.
     */
    private String typeid = "";
    /**
     * The constructor stores the list as given, so it must be non-null before getItemCount runs.
     * Only refresh guards against null.
     */
    private ArrayList<MallProductListModel.ContentBean.ProductListBean.PagedataBean> data;

    private Context mcontext;
    private LayoutInflater layoutInflater;
    private RequestOptions imageOptions;

    public MallStoreAdapter(Context context, ArrayList<MallProductListModel.ContentBean.ProductListBean.PagedataBean> list) {
        layoutInflater = LayoutInflater.from(context);
        mcontext = context;
        imageOptions = new LoadImageUtil.LoadImageRequestOptions().placeholder(R.drawable.u_img);
        data = list;
    }

    /**
     * Receives the tapped button view as well, so the handler can tell the plain add button from
     * add_sku.
     */
    private OnAddGoodsListen onAddGoodsListen;

    public void setOnAddGoodsListen(OnAddGoodsListen onAddGoodsListen) {
        this.onAddGoodsListen = onAddGoodsListen;
    }

    public interface OnAddGoodsListen {
        public void onAddGoodsListen(View view, MallProductListModel.ContentBean.ProductListBean.PagedataBean dept);
    }

    /**
     * Receives the tapped product's productid.
     */
    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        public void onClickItemListener(String info);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row layout is shared with MallOrderDetailAdapter, and ViewHolder adjusts it for this
        // list.
        View view = layoutInflater.inflate(R.layout.item_mall_store_info_view, null);
        return new ViewHolder(view);

    }

    public void refresh(ArrayList<MallProductListModel.ContentBean.ProductListBean.PagedataBean> list) {
        if (list == null) {
            data = new ArrayList<>();
        } else {
            data = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MallProductListModel.ContentBean.ProductListBean.PagedataBean pagedataBean = data.get(position);
        holder.title.setText(pagedataBean.getProductname());
        LoadImageUtil.load(holder.icon, pagedataBean.getProductimg(), imageOptions);
        // The struck-through original price appears only as a discount. Sale 80 with price 100
        // shows "¥100" next to "¥80", while sale 100 with price 100 leaves it blank.
        if (pagedataBean.getProductsaleprice() >= pagedataBean.getProductprice()) {
            holder.price.setText("");
        } else {
            holder.price.setText("¥" + pagedataBean.getProductprice());
        }
        holder.saleprice.setText("¥" + pagedataBean.getProductsaleprice());

        // Badges from a previous item must be removed before new ones are added to a recycled row.
        holder.promotionFlag_layout.removeAllViews();

        // A hasSku of exactly 1 swaps the plain add button for add_sku. Both buttons send the same
        // bean to the same callback.
        if (pagedataBean.getHasSku() != 1) {
            holder.add.setVisibility(View.VISIBLE);
            holder.add_sku.setVisibility(View.GONE);
        } else {
            holder.add.setVisibility(View.GONE);
            holder.add_sku.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on each bind, so a recycled holder acts on the item it now
        // shows, which is captured in the final pagedataBean.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddGoodsListen != null) {
                    onAddGoodsListen.onAddGoodsListen(v, pagedataBean);
                }
            }
        });
        holder.add_sku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddGoodsListen != null) {
                    onAddGoodsListen.onAddGoodsListen(v, pagedataBean);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickItemListener != null) {
                    onClickItemListener.onClickItemListener(pagedataBean.getProductid());
                }
            }
        });


        //特价明细
        if (pagedataBean.getIsSpecialPrice() == 1) {
            holder.promotionFlag_layout.addView(
                    CustomMallTools.promotionRemark2(
                            mcontext, "0", "特", R.drawable.border_radius_bg_turquoise)
            );
        }
        // A promotion type of 0 means no badge. Any other value is passed to promotionRemark2 as a
        // string code.
        if (pagedataBean.getPromotionType() != 0) {
            holder.promotionFlag_layout.addView(
                    CustomMallTools.promotionRemark2(
                            mcontext, pagedataBean.getPromotionType() + "", null, 0)
            );
        }

        // The count badge appears only for a positive promotionNum, and getIsEach is passed along
        // as a string.
        if (pagedataBean.getPromotionNum() > 0) {
            holder.promotionFlag_layout.addView(
                    CustomMallTools.isEach(
                            mcontext, "" + pagedataBean.getPromotionNum(), "" + pagedataBean.getIsEach())
            );
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }



    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    /**
     * Looks up a row's views once and sets the parts that never change between items.
     */
    public static class ViewHolder extends RecyclerViewHelper.Holder {

        private TextView title, price, saleprice, add_sku;
        private Button add;
        private ImageView icon;
        private LinearLayout promotionFlag_layout;
        private View itemView;

        public ViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            saleprice = itemView.findViewById(R.id.item_mall_goods_saleprice);
            price = itemView.findViewById(R.id.item_mall_goods_price);
            add_sku = itemView.findViewById(R.id.item_mall_goods_add_sku);
            // Every row strikes through the original price, so the flag is set once here rather
            // than on each bind.
            price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            add = itemView.findViewById(R.id.item_mall_goods_add);
            // The visible state is only a default, because onBindViewHolder chooses between add
            // and add_sku for each item.
            add.setVisibility(View.VISIBLE);
            title = itemView.findViewById(R.id.item_mall_goods_title);
            icon = itemView.findViewById(R.id.item_mall_goods_icon);
            promotionFlag_layout = itemView.findViewById(R.id.item_mall_goods_promotiontype_layout);

        }
    }
}
