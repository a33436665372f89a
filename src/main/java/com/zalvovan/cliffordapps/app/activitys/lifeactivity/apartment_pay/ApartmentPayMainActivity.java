/*
 * Lists the rooms the user has bound, in a pull-to-refresh RecyclerView. refreshTask posts
 * getFlatsRoomList and swaps the result into roomList and the adapter. It runs on the auto-refresh
 * at startup, on a pull, and when the add screen returns RESULT_OK for request_add. Tapping a row
 * opens ApartmentPayFeeListActivity with that room's phone, room number and s_id. The header "添加"
 * button launches ApartmentPayAddActivity for a result.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.apartment_pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.ApartmentPayMainAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.apartment_pay.FlatsRoomListMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.zalvovan.cliffordapps.jdmall.widget.LinearItemDecoration;

import java.util.ArrayList;

public class ApartmentPayMainActivity extends CommonActivity {
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView mRv;
    /**
     * Reassigned to the response list on each successful refresh; the item click reads it by
     * position, so it must stay the list the adapter holds.
     */
    private ArrayList<FlatsRoomListMod.ContentBean> roomList = new ArrayList<>();
    private ApartmentPayMainAdapter apartmentPayMainAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apartment_pay_main);
        setTitle("我的公寓");
        goBackEnable(true);
        setActionBarRightBtn(0, "添加", 0);
        llHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ac_context, ApartmentPayAddActivity.class);
                startActivityForResult(intent, request_add);
            }
        });
        init();
    }

    /**
     * The request code for the add screen, checked in onActivityResult.
     */
    private int request_add = 221;

    private void init() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        mRv = (RecyclerView) findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(layoutManager);
        apartmentPayMainAdapter = new ApartmentPayMainAdapter(R.layout.item_apartment_pay_main, roomList);
        apartmentPayMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FlatsRoomListMod.ContentBean contentBean = roomList.get(position);
                Intent intent = new Intent();
                intent.setClass(ApartmentPayMainActivity.this, ApartmentPayFeeListActivity.class);
                intent.putExtra("phoneNo", contentBean.getFlats_tel());
                intent.putExtra("roomNo", contentBean.getFlats_room_no());
                intent.putExtra("s_id", contentBean.getS_id());
                startActivity(intent);
            }
        });
        // The quick adapter is wrapped in JDRecyclerAdapterWithHF before being set, and load-more
        // is turned off further down, so only pull-down refresh applies.
        mRv.setAdapter(new JDRecyclerAdapterWithHF(apartmentPayMainAdapter));
        mRv.addItemDecoration(new LinearItemDecoration(ac_context, LinearLayoutManager.VERTICAL, SizeUtils.dp2px(5), ContextCompat.getColor(ac_context, R.color.allpage_background)));
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadMoreEnable(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when mRv cannot scroll further up, that is, when it
                // is at the top of the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The request starts 100 ms after the pull begins, not inside the callback.
                mPtrFrame.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                refreshTask();
                            }
                        }, 100);
            }
        });
        // Triggers onRefreshBegin, which makes the first load of the list.
        mPtrFrame.autoRefresh();
    }

    /**
     * Despite its name, this only installs the empty-state text, once: a larger black first line
     * followed by a hint to use the top-right button.
     */
    private void initView() {
        if (apartmentPayMainAdapter.getEmptyViewCount() == 0) {
            TextView tv = new TextView(this);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            SpannableStringBuilder showText = new SpannableStringBuilder("暂无公寓");
            showText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, showText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            showText.setSpan(new RelativeSizeSpan(1.3f), 0, showText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            showText.append("\n点击右上角按钮进行添加");
            tv.setGravity(Gravity.CENTER);
            tv.setText(showText);
            apartmentPayMainAdapter.setEmptyView(tv);
        }
    }

    private void refreshTask() {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getFlatsRoomList");
        $.post(params, new $.Resp<FlatsRoomListMod>(FlatsRoomListMod.class) {
            @Override
            public void onResult(FlatsRoomListMod mod, String errMsg) {
                super.onResult(mod, errMsg);
                // On any other code or stat, the current list stays on screen and no message is
                // shown.
                if (mod.getCode().equals("0") && mod.getStat().equals("1")) {
                    roomList = (ArrayList<FlatsRoomListMod.ContentBean>) mod.getContent();
                    apartmentPayMainAdapter.setNewData(roomList);
                }
                initView();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the refresh header after success or error.
                mPtrFrame.refreshComplete();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a bind that finished with RESULT_OK triggers a reload; pressing back from the add
        // screen does not.
        if (requestCode == request_add && resultCode == RESULT_OK) {
            mPtrFrame.autoRefresh();
        }
    }
}
