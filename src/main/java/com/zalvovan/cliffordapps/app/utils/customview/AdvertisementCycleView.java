/*
 * Loads a list of ads for one function code from the server and shows their pictures in a
 * CImageCycleView inserted into a host ViewGroup. The host calls initImageCycleW to place an empty
 * cycle view early, onResume to restart cycling and request fresh data, stop to pause, and destroy
 * when leaving. getLoad also builds the view itself if none exists yet. The fetched ad list is
 * kept in datas so the click listener can map a tapped position back to its ad and open its link.
 * When the server reports no ads, the view is torn down but the host references survive for a
 * later reload.
 */
package com.zalvovan.cliffordapps.app.utils.customview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalvovan.cliffordapps.app.models.modlife.FuncAdMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CImageCycleView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;

/**
 * 滚动广告控件
 */

public class AdvertisementCycleView {
    private CImageCycleView cImageCycleView;
    private Context context;
    private int child;
    private ViewGroup viewGroup;
    private String funcCode;
    private OnGetDataListener onGetDataListener;

    /**
     * Ads from the latest successful response, in the same order as the picture URLs handed to the
     * cycle view, so a picture's position indexes its ad.
     */
    private List<FuncAdMod.BodyBean.AdListBean> datas;
    private Callback.Cancelable cancelable;

    private boolean isEnable = true;
    /**
     * Default height is one sixth of the screen width, e.g. a 1080 px wide screen gives 180 px. It
     * is read only when the view is built, so setHeight must come before that.
     */
    private int height = DensityUtil.getScreenWidth() / 6;

    /**
     * child is the index in viewGroup at which the cycle view is inserted.
     */
    public AdvertisementCycleView(Context context, String funcCode, ViewGroup viewGroup, int child) {
        this.funcCode = funcCode;
        this.context = context;
        this.viewGroup = viewGroup;
        this.child = child;
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void initImageCycleW() {
        cImageCycleView = new CImageCycleView(context);
        cImageCycleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        cImageCycleView.setImageResources(new ArrayList<String>(), imageCycleViewListener);
        if (viewGroup != null) {
            viewGroup.addView(cImageCycleView, child);
        }
    }

    private CImageCycleView.ImageCycleViewListener imageCycleViewListener = new CImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            //跳转
            FuncAdMod.BodyBean.AdListBean adListBean = datas.get(position);
            HashMap<String, String> map = new HashMap<>();
            // The click is logged before the type check, so type 3 ads are still counted even
            // though they open nothing.
            TCAgent.onEvent(context, "点击" + funcCode + "广告", adListBean.getA_title(), map);
            // Types 1 and 2 open with jump type 1, type 3 ignores the tap, and any other type
            // falls through with jump type 0. For example, an ad of type 2 opens its a_url with
            // jump type 1.
            int jumpType = 0;
            switch (adListBean.getA_type()) {
                case 1:
                case 2:
                    jumpType = 1;
                    break;
                case 3:
                    return;
            }
            $.jumpActivityOrHtml(context, jumpType, adListBean.getA_url(), "");
        }
    };

    private void getLoad() {
        if (!isEnable) {
            return;
        }
        // Cancelling the pending request first means only the newest response updates the view,
        // e.g. when onResume fires twice in quick succession.
        if (cancelable != null) {
            cancelable.cancel();
        }
        $.HttpParams params = new $.HttpParams("/outer/homePageInterFace.spring?method=getFuncAd");
        params.addBodyParameter("funcCode", funcCode);
        cancelable = $.post(params, new $.Resp<FuncAdMod>(FuncAdMod.class) {
            @Override
            public void onResult(FuncAdMod result, String e) {
                super.onResult(result, e);
                // Nothing changes unless both head and body status are "1". A failed head leaves
                // the current view and data as they are.
                if (result.getHead().getStatus().equals("1")) {
                    if (result.getBody().getStatus().equals("1")) {
                        datas = result.getBody().getAdList();
                        final ArrayList<String> data = new ArrayList<>();
                        for (FuncAdMod.BodyBean.AdListBean adListBean : result.getBody().getAdList()) {
                            data.add(adListBean.getA_pic());
                        }
                        // If the host never called initImageCycleW, the view is built here when
                        // the first data arrives, which also inserts it into viewGroup.
                        if (cImageCycleView == null)
                            initImageCycleW();
                        cImageCycleView.setImageResources(data, imageCycleViewListener);
                        stat();
                        if (onGetDataListener != null) {
                            onGetDataListener.data(data);
                        }
                    } else {
                        // destroy clears context and viewGroup, so they are saved and restored to
                        // let a later onResume rebuild and reinsert the view.
                        Context c = context;
                        ViewGroup g = viewGroup;
                        destroy();
                        context = c;
                        viewGroup = g;
                    }
                }
            }
        });
    }

    public void onResume() {
        stat();
        // Cycling restarts first on the pictures already shown, then fresh data is requested.
        // getLoad does nothing while disabled.
        getLoad();
    }

    public void stop() {
        if (cImageCycleView != null)
            cImageCycleView.pushImageCycle();
    }

    public void stat() {
        if (cImageCycleView != null)
            cImageCycleView.startImageCycle();
    }

    public void destroy() {
        if (cancelable != null)
            cancelable.cancel();
        if (cImageCycleView != null) {
            cImageCycleView.pushImageCycle();//停止广告数据的切换
            cImageCycleView.removeAllViews();//移除自控件
            if (viewGroup != null) {
                viewGroup.removeView(cImageCycleView);
            }
            cImageCycleView = null;
        }
        // Host references are dropped after the view is detached. The no-ads branch in getLoad
        // restores them right after calling this.
        viewGroup = null;
        context = null;
    }

    /**
     * When disabled, onResume still restarts cycling but no request is sent.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public interface OnGetDataListener {
        void data(ArrayList<String> datas);
    }
}
