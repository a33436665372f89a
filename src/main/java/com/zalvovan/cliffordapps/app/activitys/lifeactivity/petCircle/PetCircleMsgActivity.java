package com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PetCircleMsgAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleDetailMod;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleMsgMod;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleReadMsgListMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.CustomProgressDialog;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

/*
    消息
 */
public class PetCircleMsgActivity extends CommonActivity {

    /**
     * Lists unread messages first; load-more then pages through read messages, using maxId.
     */
    private PetCircleMsgAdapter petCircleMsgAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView mRv;
    private org.xutils.common.Callback.Cancelable cancelable;
    private CustomProgressDialog progressDialog;
    /**
     * Count of read-message pages loaded. A request asks for pageNo + 1, and the count grows only
     * when that page comes back with items.
     */
    private int pageNo

            = 0;
    /**
     * Empty until the unread list first loads. After that it holds the m_id of the last unread
     * item, or "0" when there were none, and is sent as maxId when paging read messages.
     */
    private String maxId = "";

    private ArrayList<PetCircleMsgMod.ContentBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_circle_msg);
        setTitle("消息");
        goBackEnable(true, R.drawable.back_icon);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        mRv = (RecyclerView) findViewById(R.id.lvCommon);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        petCircleMsgAdapter = new PetCircleMsgAdapter(dataList);
        petCircleMsgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                final PetCircleMsgMod.ContentBean contentBean = (PetCircleMsgMod.ContentBean) adapter.getItem(position);
                // The post's detail is fetched first. The runnable opens the post only if its
                // state allows it, and only when can_jump is "1".
                getCircleDetail(contentBean.getC_id(), new Runnable() {
                    @Override
                    public void run() {
                        if (contentBean.getCan_jump().equals("1")) {
                            Intent intent = new Intent();
                            intent.setClass(PetCircleMsgActivity.this, PetCircleDetailActivity.class);
                            intent.putExtra("cId", contentBean.getC_id());
                            // An r_id of "0" is not passed on, so the detail screen gets no r_id
                            // extra.
                            if (!contentBean.getR_id().equals("0"))
                                intent.putExtra("r_id", contentBean.getR_id());
                            startActivity(intent);
                        }
                    }
                });
            }
        });

        mRv.setAdapter(new JDRecyclerAdapterWithHF(petCircleMsgAdapter));
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        mPtrFrame.setLoadViewFactory(new PetCircleLoadMoreViewFactory());
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Turns load-more back on, since a short read page may have switched it
                        // off. Resetting pageNo makes the next read request ask for page 1.
                        mPtrFrame.loadMoreComplete(true);
                        pageNo = 0;
                        getUnreadMsgList();
                    }
                }, 100);
            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // If the unread list has not loaded yet, load-more loads it instead of read
                // messages.
                if (maxId.isEmpty()) {
                    mPtrFrame.loadMoreComplete(true);
                    getUnreadMsgList();
                } else {
                    getReadMsgList();
                }
            }
        });

        mPtrFrame.setLoadMoreEnable(true);

        mPtrFrame.autoRefresh();
    }

    /*
        获取未读消息列表
     */
    public void getUnreadMsgList() {


        $.post(new $.PGHttpParams("/cfapp/circle.spring?method=getUnreadMsgList"), new $.Resp<PetCircleMsgMod>(PetCircleMsgMod.class) {

            @Override
            public void onResult(PetCircleMsgMod modBean, String result) {
                super.onResult(modBean, result);
                // On a non-zero stat, the list and maxId are left as they were.
                if (modBean.getStat().equals("0")) {
                    petCircleMsgAdapter.setNewData(modBean.getContent());

                    if (modBean.getContent() != null && modBean.getContent().size() > 0) {
                        maxId = modBean.getContent().get(modBean.getContent().size() - 1).getM_id();
                    } else {
                        maxId = "0";
                    }
                    setEmptyView();
                }


            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull-to-refresh header whether the request succeeded or failed.
                mPtrFrame.refreshComplete();

            }
        });
    }


    private void setEmptyView() {
        // The placeholder is built once; later calls keep the existing one.
        if (petCircleMsgAdapter.getEmptyViewCount() != 0) {
            return;
        }

        TextView error = new TextView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(100));
        error.setLayoutParams(layoutParams);
        error.setGravity(Gravity.CENTER);
        error.setTextColor(Color.BLACK);
        error.setText("暂无新消息");
        petCircleMsgAdapter.setEmptyView(error);
    }

    /*
        获取已读消息列表
     */
    public void getReadMsgList() {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/circle.spring?method=getReadMsgList");
        // Evaluated left to right, so pageNo 0 sends "1", not "01".
        params.addBodyParameter("pageNo", pageNo + 1 + "");
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("maxId", maxId);
        $.post(params, new $.Resp<PetCircleReadMsgListMod>(PetCircleReadMsgListMod.class) {

            @Override
            public void onResult(PetCircleReadMsgListMod modBean, String result) {
                super.onResult(modBean, result);

                // A page counts only if it has items and the server echoes the requested number.
                // For example, pageNo 2 asks for page 3 and needs currentPage 3.
                boolean next = (modBean.getContent().getPagedata().size() > 0 && modBean.getContent().getCurrentPage() == pageNo + 1);
                if (modBean.getStat().equals("0") && next) {
                    ++pageNo;
                    mPtrFrame.loadMoreComplete(true);
                    petCircleMsgAdapter.addData(modBean.getContent().getPagedata());
                } else {
                    mPtrFrame.refreshComplete();
                    // Load-more stays off until a refresh turns it back on.
                    mPtrFrame.loadMoreComplete(false);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

        });
    }


    /*
        获取贴子详情
     */
    public void getCircleDetail(final String cId, final Runnable runnable) {
        $.HttpParams params = new $.PGHttpParams("/cfapp/circle.spring?method=getCircleDetail");
        params.addBodyParameter("cId", cId);


        // Only one progress dialog is tracked, so an older one is dismissed first.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        UseCustomProgress.startProgressDialog(PetCircleMsgActivity.this, "");
        progressDialog = UseCustomProgress.progressDialog;
        progressDialog.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog also cancels the request, so its runnable never
                        // runs.
                        UseCustomProgress.stopProgressDialog();
                        if (PetCircleMsgActivity.this.cancelable != null) {
                            PetCircleMsgActivity.this.cancelable.cancel();
                        }
                    }
                }
        );

        // A newer tap cancels the earlier request, so only the last tapped item can open.
        if (this.cancelable != null) {
            this.cancelable.cancel();
        }
        progressDialog.show();
        this.cancelable = $.post(params, new $.Resp<PetCircleDetailMod>(PetCircleDetailMod.class) {

            @Override
            public void onResult(PetCircleDetailMod modBean, String msg) {
                super.onResult(modBean, msg);

                if (modBean.getCode().equals("0")) {

                    if (modBean.getContent() == null) {
                        $.toast(modBean.getErrMsg());
                        return;
                    }

                    // The owner can open a post in any state; others can open it only when c_state
                    // is "1".
                    if (modBean.getContent().getC_state().equals("1") || modBean.getContent().getIs_my().equals("1")) {
                        runnable.run();
                    } else if (modBean.getContent().getC_state().equals("0")) {
                        $.toast("该帖正在审核中，请稍后尝试");
                    } else if (modBean.getContent().getC_state().equals("2")) {
                        $.toast("该贴未通过审核，请稍后尝试");
                    } else {
                        // Any other state shows the state name sent by the server.
                        $.toast(modBean.getContent().getC_state_name());
                    }
                } else {
                    $.toast(modBean.getErrMsg());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();


            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending detail request so it cannot open a screen after the user has left.
        if (cancelable != null) {
            cancelable.cancel();
        }

        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
