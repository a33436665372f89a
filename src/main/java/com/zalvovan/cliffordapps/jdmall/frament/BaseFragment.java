/*
 * Base fragment that calls a getData hook on each resume and again when it becomes visible in a
 * pager, and stretches a shared head bar below the status bar. onAttach stores the context,
 * onActivityCreated marks the view ready, and setUserVisibleHint then decides through requestData
 * whether to call getData, which subclasses override.
 */
package com.zalvovan.cliffordapps.jdmall.frament;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.jdmall.inerfaces.OnViewPageFragmentTransferListener;

public class BaseFragment extends Fragment implements OnViewPageFragmentTransferListener {
    protected View headView;
    protected TextView tv_title;//根布局的标题
    protected TextView tv_rightTitle;//右上角的标题
    /**
     * Starts true; onResume sets it false so the next visible hint skips one getData call, and
     * requestData sets it back to true.
     */
    protected boolean firstLoadCompleted = true;//是否加载完成
    protected Context mContext;
    private boolean isViewInitFinished;//Fragment视图是否加载完成

    protected boolean loadFinished = false;//数据请求是否完成


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitFinished = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        requestData(isVisibleToUser);
    }

    /**
     * Example: onResume calls getData and clears the flag; the following visible hint finds it
     * false, skips the fetch and sets it true, so a later swipe back calls getData again. Nothing
     * runs before onActivityCreated, since setUserVisibleHint may arrive before the view exists.
     */
    public void requestData(boolean isVisibleToUser) {
        //判断是否可见，如果可见，获取数据加载数据。
        if (isViewInitFinished && isVisibleToUser) {
            if (firstLoadCompleted) {
                getData();
            }
            firstLoadCompleted = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        firstLoadCompleted = false;
        loadFinished = true;
        getData();
    }

    /**
     * 获取数据
     */
    public void getData() {

    }

    /**
     * 初始化头部
     */
    public void initHeadView(View headView) {

        this.headView = headView.findViewById(R.id.jd_head_top);
        if (this.headView != null) {
            tv_title = (TextView) this.headView.findViewById(R.id.tv_jd_head_top_title);
            tv_rightTitle = (TextView) this.headView.findViewById(R.id.tv_jd_head_top_right);
            // Casts the stored context to Activity, so the fragment must be attached to an
            // Activity before this runs; a zero height leaves the head bar untouched.
            int statusBarHeight = $.getFixStatusHeightPx((Activity) mContext);
            if (statusBarHeight != 0) {
                this.headView.getLayoutParams().height += statusBarHeight;
                this.headView.setPadding(0, statusBarHeight, 0, 0);
            }
        }

    }

    @Override
    public void OnViewPageFragmentPause() {

    }

    @Override
    public void OnViewPageFragmentResume() {

    }
}
