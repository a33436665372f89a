/*
 * Lists the products inside one order in a RecyclerView. Callers fill the public list and
 * ordertype fields directly and are responsible for notifying the adapter. The price text depends
 * on the order type and the product's special-offer flag. A row tap is reported through a listener
 * that receives no arguments.
 */
package com.zalvovan.cliffordapps.app.adapters.adaptermall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallMyOrderModel;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;

/**
 * 我的订单列表产品adapter
 */
public class MyOrderGoodsListAdapter<T> extends RecyclerView.Adapter<MyOrderGoodsListAdapter.MyOrderGoodsListViewHolder> {

    private final Context context;
    /**
     * Starts empty. Changes made to it from outside do not redraw anything by themselves.
     */
    public ArrayList<MallMyOrderModel.Content.PageData.OrderProductList> list = new ArrayList<>();
    /**
     * Must be set before the first bind, because equals is called on it with no null check.
     */
    public String ordertype;

    public MyOrderGoodsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyOrderGoodsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_order_goods_list, null, false);
        return new MyOrderGoodsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyOrderGoodsListViewHolder holder, int position) {
        MallMyOrderModel.Content.PageData.OrderProductList orderProductList = list.get(position);

        holder.tvMyOrderGoodsProductname.setText(orderProductList.productname);//名称
        // An order type of "10" shows the price followed by "积分". For example, productprice 200
        // becomes "200积分". Any other type reads isspecialoffer, which must then be non-null, and
        // shows salePrice when it is "1" and productprice otherwise.
        if (ordertype.equals("10")) {
            holder.tvMyOrderGoodsProductprice.setText(orderProductList.productprice + "积分");//积分
        } else {
            if (orderProductList.isspecialoffer.equals("1")) {
                holder.tvMyOrderGoodsProductprice.setText("￥" + orderProductList.salePrice);
            } else {
                holder.tvMyOrderGoodsProductprice.setText("￥" + orderProductList.productprice);//金额
            }
        }
        holder.tvMyOrderGoodsProductsalenum.setText("x" + orderProductList.productsalenum);//数量
        // An empty remark clears the text so a recycled row does not show the previous item's
        // property.
        if (!TextUtils.isEmpty(orderProductList.property_remark)) {//属性
            holder.tvMyOrderGoodsProperty.setText(orderProductList.property_remark);
        } else {
            holder.tvMyOrderGoodsProperty.setText("");
        }

        LoadImageUtil.load(holder.ivMyOrderGoodsProductimg, orderProductList.productimg);


        // The callback carries no position or product, so the handler cannot tell which row was
        // tapped. Setting a click listener also makes the view clickable again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickListener();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class MyOrderGoodsListViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivMyOrderGoodsProductimg;
        private final TextView tvMyOrderGoodsProductname;
        private final TextView tvMyOrderGoodsProperty;
        private final TextView tvMyOrderGoodsProductprice;
        private final TextView tvMyOrderGoodsProductsalenum;

        public MyOrderGoodsListViewHolder(View itemView) {
            super(itemView);
            // Holds only until the first bind, because onBindViewHolder calls setOnClickListener
            // on this view.
            itemView.setClickable(false);

            ivMyOrderGoodsProductimg = itemView.findViewById(R.id.ivMyOrderGoodsProductimg);
            tvMyOrderGoodsProductname = itemView.findViewById(R.id.tvMyOrderGoodsProductname);
            tvMyOrderGoodsProperty = itemView.findViewById(R.id.tvMyOrderGoodsProperty);
            tvMyOrderGoodsProductprice = itemView.findViewById(R.id.tvMyOrderGoodsProductprice);
            tvMyOrderGoodsProductsalenum = itemView.findViewById(R.id.tvMyOrderGoodsProductsalenum);

            // The row is inflated without a parent, so it has no layout params yet. This makes it
            // span the full width.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Null until setOnClickListener is called, and taps are ignored while it is null.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {

        this.onClickListener = onClickListener;

    }

    public interface OnClickListener {
        void onClickListener();
    }
}
