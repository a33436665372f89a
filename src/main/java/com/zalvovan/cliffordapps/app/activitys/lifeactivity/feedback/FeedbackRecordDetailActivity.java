/*
 * Loads the adviseid's feedback from getAdviseList into an adapter that starts empty. The adapter
 * is refilled only when the reply passes every status check; otherwise it stays empty and the
 * server's error message is toasted. A progress dialog covers the request.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.feedback;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.FeedbackRecordDetailAdapter;
import com.zalvovan.cliffordapps.app.models.modFeedback.adviseList;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

import java.util.ArrayList;

/**
 * One earlier feedback (extra "adviseid"): the user's text and pictures, then the reply if there
 * is one. Read from getAdviseList narrowed to that adviseid.
 */
public class FeedbackRecordDetailActivity extends CommonActivity {
    private FeedbackRecordDetailAdapter adapter;
    private String adviseid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_record_detail);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        goBackEnable(true, R.drawable.back_icon);
        setTitle("反馈详情");
        adviseid = getIntent().getStringExtra("adviseid");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvFeedbackRecordDetail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list so the RecyclerView has an adapter before data arrives.
        adapter = new FeedbackRecordDetailAdapter(this, new ArrayList());
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getAdviseList");
        params.addBodyParameter("adviseid", adviseid);
        // Asks for the first page of up to 20 rows. No later page is requested here.
        params.addBodyParameter("pageNo", "1");
        params.addBodyParameter("pageSize", "20");
        UseCustomProgress.startProgressDialog(this, "加载中...");
        $.post(params, new $.Resp<adviseList>(adviseList.class) {
            @Override
            public void onResult(adviseList result, String errorMsg) {
                super.onResult(result, errorMsg);
                // Requires code "0", stat "1" and non-null pagedata. Every pagedata row is handed
                // to the adapter, not just the first.
                if (result.getCode().equals("0") && result.getStat().equals("1") && result.getContent().getPagedata() != null) {
                    adapter.refresh((ArrayList) result.getContent().getPagedata());
                } else {
                    $.toast(result.getErrMsg() + "");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stopped in onFinished, so the dialog closes on the toast path as well as the
                // success path.
                UseCustomProgress.stopProgressDialog();
            }
        });
    }
}
