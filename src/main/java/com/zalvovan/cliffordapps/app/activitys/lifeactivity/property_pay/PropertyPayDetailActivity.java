/*
 * Shows the fee records for one property payment. onCreate reads a bank flag, a house name and a
 * parcelable fee record from the launching Intent. initView then sets up a vertical list, and
 * initData fills it. The list is built as one head row with the record and bank flag, one cell row
 * per fee entry in order, then a foot row. The action bar's right button opens
 * PropertyPayExplainActivity.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.property_pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PropertyPayMainAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.property_pay.PropertyFeeMod;
import com.zalvovan.cliffordapps.app.models.modlife.property_pay.PropertyPayMultiMod;
import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.util.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class PropertyPayDetailActivity extends CommonActivity {

    private String bankFlag;
    private String houseName;
    private RecyclerView mRecyclerView;
    private PropertyPayMainAdapter propertyPayMainAdapter;
    private PropertyFeeMod.ContentBean.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay_detail);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        goBackEnable(true, R.drawable.back_icon);
        setTitle("缴费记录");
        setActionBarRightBtn(0,"缴费说明",R.color.black);
        llHeaderRight.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ac_context,PropertyPayExplainActivity.class);
                startActivity(intent);
            }
        });
        bankFlag = getIntent().getStringExtra("bankFlag");
        houseName = getIntent().getStringExtra("houseName");
        // initData reads this record's fee list straight away, so the launching Intent must carry
        // a "data" extra, or a null dataBean fails there.
        dataBean = getIntent().getParcelableExtra("data");
        initView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list; initData swaps in the real rows through
        // setNewData.
        propertyPayMainAdapter = new PropertyPayMainAdapter(new ArrayList<PropertyPayMultiMod>());
        // The RecyclerView holds the header/footer wrapper, while the field keeps the inner
        // adapter, which is the one that receives the data.
        mRecyclerView.setAdapter(new JDRecyclerAdapterWithHF(propertyPayMainAdapter));
        initData();
    }

    private void initData(){
        List<PropertyPayMultiMod> mList = new ArrayList<>();
        PropertyPayMultiMod head = new PropertyPayMultiMod(PropertyPayMultiMod.TYPE_HEAD,dataBean);
        head.setBankFlag(bankFlag);
        mList.add(head);
        PropertyPayMultiMod foot = new PropertyPayMultiMod(PropertyPayMultiMod.TYPE_FOOT,dataBean);
        // For a record with 3 fee entries the list becomes 5 rows: head, three cells, foot. An
        // empty fee list gives only head and foot.
        for(int a=0;a<dataBean.getFeeList().size();a++){
            PropertyFeeMod.ContentBean.FeeBean feeBean = dataBean.getFeeList().get(a);
            PropertyPayMultiMod cellData = new PropertyPayMultiMod(PropertyPayMultiMod.TYPE_CELL,feeBean);
            mList.add(cellData);
        }
        // The foot is created before the loop but added after it, so it always ends the list.
        // setLastFoot still takes effect after the add because the list holds this same object.
        mList.add(foot);
        foot.setLastFoot(true);
        propertyPayMainAdapter.setNewData(mList);
    }
}
