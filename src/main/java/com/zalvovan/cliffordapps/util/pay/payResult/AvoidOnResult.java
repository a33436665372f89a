/*
 * Attaches one headless AvoidOnResultFragment to an activity under a fixed tag, then forwards an
 * order's code, type and callback to it so the fragment can ask the server about that order when
 * the page returns to the foreground. The constructor finds or adds the fragment, setPayCallBack
 * hands the data over, and cancel tears down whichever fragment is attached.
 */
package com.zalvovan.cliffordapps.util.pay.payResult;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

/**
 * 通过挂载一个无界面的Fragment来跟踪支付结果
 */
public class AvoidOnResult {

    /**
     * Used both to add the fragment and to look it up, so repeated construction on one activity
     * reuses the same instance.
     */
    private static final String TAG = "AvoidOnResult";
    private AvoidOnResultFragment mAvoidOnResultFragment;

    public AvoidOnResult(Activity activity){
        mAvoidOnResultFragment = getAvoidOnResultFragment(activity);
    }

    public AvoidOnResult(Fragment fragment) {
        // Resolves to the host activity, so a fragment and its activity share one result fragment.
        this(fragment.getActivity());
    }

    private AvoidOnResultFragment getAvoidOnResultFragment(Activity activity) {
        AvoidOnResultFragment avoidOnResultFragment = findAvoidOnResultFragment(activity);
        if (avoidOnResultFragment == null) {
            avoidOnResultFragment = new AvoidOnResultFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(avoidOnResultFragment, TAG)
                    .commitAllowingStateLoss();
            // Runs the add at once, so a second lookup on the same activity finds this fragment
            // instead of adding another.
            fragmentManager.executePendingTransactions();
        }
        return avoidOnResultFragment;
    }
    public void cancel(Activity activity){
        AvoidOnResultFragment avoidOnResultFragment = findAvoidOnResultFragment(activity);
        if (avoidOnResultFragment != null) {
            avoidOnResultFragment.onDestroy();
        }
    }
    private AvoidOnResultFragment findAvoidOnResultFragment(Activity activity) {
        return (AvoidOnResultFragment) activity.getFragmentManager().findFragmentByTag(TAG);
    }

    /**
     * @param orderCode 页面重新回到前台后，延迟3s向服务器查询此订单号的支付状态，
     *            查询结果通过callback返回给用户代码。
     */
    public void setPayCallBack(final String orderCode, String orderType, final Callback callback) {
        mAvoidOnResultFragment.setPayCallBack(orderCode, orderType, callback);
    }

    public interface Callback {
        public void onPayResult(final boolean success, final String orderCode);
    }
}
