/*
 * Base fragment that applies the saved language on create and waits to load data until the
 * fragment is both visible and its activity is created. onActivityCreated and setUserVisibleHint
 * each call getData once the other condition already holds, so subclasses override getData to make
 * their network requests. getData can run more than once, because every visible hint after
 * creation triggers it.
 */
package com.zalvovan.education;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.zalvovan.education.utils.LanguageUtil;

/**fragment 的懒加载
 */

public class BaseFragment extends Fragment {
    private LanguageUtil lu;
    /**
     * 创建一个标志位  标识是否执行过  在setUserVisibleHint(boolean)方法里面执行就行了  判断是否执行这个方法
     * 这样就不会执行太多次方法
     */
    private boolean isViewInitFinished;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lu = new LanguageUtil(getActivity());
        lu.changeAppLanguage(lu.getLanguage());
    }

    /**
     * 防止调用没有初始化空间的错误，导致返回空值
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the visibility check, so a visible hint that arrived earlier is acted on
        // here.
        isViewInitFinished = true;
        if (getUserVisibleHint()) {
            getData();
        }
    }

    /**
     * 判断是否可见  实现懒加载
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        requestData(isVisibleToUser);
    }
    /**
     * 视图已初始化且可见时加载数据
     */
    public void requestData(boolean visible){
        // For example, a visible hint that arrives before onActivityCreated does nothing here, and
        // getData then runs from onActivityCreated.
        if(isViewInitFinished&&visible){
            getData();
        }
    }
    /**
     * 子类在这里面执行网络请求
     */
    public void getData(){}

}
