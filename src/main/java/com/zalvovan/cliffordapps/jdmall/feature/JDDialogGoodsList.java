/*
 * A bottom dialog listing the items of a pre-order with a total quantity. The constructor builds
 * the whole dialog in initView: content view, bottom gravity, three-quarter screen height, a
 * vertical RecyclerView with thin black dividers and its adapter, and a close button. setArrayList
 * then hands the items to the adapter and sums their quantities into the count label. show
 * displays the dialog.
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallGoodListDialogAdapter;
import com.zalvovan.cliffordapps.jdmall.model.JDPreOrderInfoBean;
import com.zalvovan.cliffordapps.jdmall.util.DecimalTool;
import com.zalvovan.cliffordapps.jdmall.util.ScreenUtils;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.zalvovan.cliffordapps.jdmall.widget.LinearItemDecoration;
import com.zalvovan.cliffordapps.jdmall.widget.YZDialog;

import java.util.ArrayList;

/**
 * JD Custom 商品列表dialog
 */

public class JDDialogGoodsList {
    private Context mContext;
    private YZDialog dialog;
    private View dialog_goods_list;
    private LayoutInflater layoutInflater;
    private RecyclerView recyclerView;
    private ArrayList<JDPreOrderInfoBean.ContentBean.ItemListBean> arrayList;
    private View close;
    private JDMallGoodListDialogAdapter jdMallGoodListDialogAdapter;
    private TextView tv_num;

    public JDDialogGoodsList(Context context){
        mContext = context;
        initView(context);
    }

    public void setArrayList(ArrayList<JDPreOrderInfoBean.ContentBean.ItemListBean> arrayList){
        this.arrayList = arrayList;
        // The adapter receives the list as is; arrayList must not be null, since its size is read
        // below.
        jdMallGoodListDialogAdapter.setNewData(arrayList);
        // Quantities are summed as strings with DecimalTool.addInt starting from "0"; e.g. items
        // with num 2 and 3 give "5" and the label 共5件, and an empty list shows 共0件.
        String num = "0";
        for (int i = 0; i < arrayList.size(); i++) {
            num = DecimalTool.addInt(num,arrayList.get(i).getNum());
        }
        tv_num.setText("共"+num+"件");
    }

    public void show(){
        if (dialog!=null){
            dialog.show();
        }
    }

    private void initView(Context context) {
        dialog = new YZDialog(context);
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        dialog_goods_list = layoutInflater.inflate(R.layout.dialog_jd_goods_list, null);
        dialog.setContentView(dialog_goods_list);
        dialog.setGravity(Gravity.BOTTOM);
        // Division happens before multiplying, so integer division truncates first: a 1921px
        // screen gives 1921/4 = 480, times 3 = 1440px.
        dialog.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight()/4*3);

        //绑定控件
        recyclerView = (RecyclerView) dialog_goods_list.findViewById(R.id.rv_dialog_jd_goods_list);
        tv_num = (TextView) dialog_goods_list.findViewById(R.id.dialog_jd_goods_list_num);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // 0.5dp black divider between rows.
        recyclerView.addItemDecoration(new LinearItemDecoration(mContext,LinearItemDecoration.VERTICAL, SizeUtils.dp2px(0.5f), ContextCompat.getColor(mContext, com.chinaums.pppay.R.color.black)) );

        // arrayList is still null at this point; the real items reach the adapter later through
        // setNewData in setArrayList.
        jdMallGoodListDialogAdapter = new JDMallGoodListDialogAdapter(R.layout.item_jd_goods_list,arrayList);

        recyclerView.setAdapter(jdMallGoodListDialogAdapter);

        close = dialog_goods_list.findViewById(R.id.dialog_jd_goods_list_close);
        // Close only dismisses the dialog, so the same object can be shown again with show.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

}
