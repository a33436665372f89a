/*
 * Supplies the inherited footer with its two texts: a prompt to tap for more while more can be
 * loaded, and a notice once there is no more data.
 */
package com.zalvovan.cliffordapps.app.utils.pulltorefresh.loadmore;

import com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle.PetCircleLoadMoreViewFactory;

/**
 * The footer used when a screen sets no factory of its own: the pet circle's footer (a line of
 * text with a spinner while loading) with the plain texts.
 */
public class DefaultLoadMoreViewFactory extends PetCircleLoadMoreViewFactory {

    @Override
    protected String normalText() {
        return "点击加载更多";
    }

    @Override
    protected String nomoreText() {
        return "没有更多数据了";
    }
}
