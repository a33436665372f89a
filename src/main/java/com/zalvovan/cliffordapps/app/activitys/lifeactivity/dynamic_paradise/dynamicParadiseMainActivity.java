/*
 * Loads every ticket from getProductList (no productId is sent) into one list that the adapter
 * reads directly. Each row shows the name, the price and the picture; a tap passes the row's
 * product_id to the goods screen. After each load a no-data text appears when the list is empty.
 * The header button opens the user's ticket orders.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.dynamic_paradise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.moddynamic.dynamicProductMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;

/**
 * The amusement tickets on sale (menu key "DynamicParadise"). A tap opens the ticket's goods
 * screen; the header's "我的门票" opens the user's ticket orders.
 */
public class dynamicParadiseMainActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Final and refilled in place, so the adapter keeps reading the same instance the callback
     * fills.
     */
    private final ArrayList<dynamicProductMod.ContentBean> list = new ArrayList<>();
    private ProductAdapter adapter;
    private TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_paradise_main);
        setTitle("门票");
        goBackEnable(true);
        setActionBarRightBtn(0, "我的门票", 0).setOnClickListener(this);

        tvNoData = (TextView) findViewById(R.id.dynamic_paradise_main_no_data);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dynamic_paradise_main_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProductAdapter();
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/amuse.spring?method=getProductList");
        UseCustomProgress.startProgressDialog(this, "加载中...");
        $.post(params, new $.Resp<dynamicProductMod>(dynamicProductMod.class) {
            @Override
            public void onResult(dynamicProductMod res, String resultDesc) {
                super.onResult(res, resultDesc);
                // Cleared before the status check, so a failed reply leaves an empty list and
                // makes the no-data text show.
                list.clear();
                if ("1".equals(res.getStat()) && res.getContent() != null) {
                    list.addAll(res.getContent());
                } else {
                    $.toast(res.getErrMsg() + "");
                }
                // The adapter is notified after the list changes. The no-data text is shown
                // exactly when the list has no rows.
                adapter.notifyDataSetChanged();
                tvNoData.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the header button uses this listener, so any click here opens the order list.
        startActivity(new Intent(this, dynamicParadiseMyOrderActivity.class));
    }

    private class ProductAdapter extends RecyclerView.Adapter<ProductHolder> {
        @Override
        public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductHolder(getLayoutInflater().inflate(R.layout.item_dynamic_paradise_main, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductHolder holder, int position) {
            // The bean is final so the listener captures this row's product. The listener is set
            // again on every bind, so a reused row opens its current product.
            final dynamicProductMod.ContentBean bean = list.get(position);
            holder.name.setText(bean.getProduct_name());
            holder.price.setText(bean.getProduct_price() + "元");
            LoadImageUtil.load(holder.icon, bean.getProduct_pic());
            // Row taps start the goods screen without isShowMyOrder, so that screen shows no
            // header button.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ac_context, dynamicParadiseGoodsActivity.class);
                    intent.putExtra("productId", bean.getProduct_id());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Finds the three row views once when the holder is created, so binding only sets their
     * content.
     */
    private class ProductHolder extends RecyclerView.ViewHolder {
        private TextView name, price;
        private ImageView icon;

        ProductHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.dynamic_paradise_main_name);
            price = (TextView) itemView.findViewById(R.id.dynamic_paradise_main_price);
            icon = (ImageView) itemView.findViewById(R.id.dynamic_paradise_main_icon);
        }
    }
}
