/*
 * Snaps a vertical RecyclerView so that the child whose top edge is nearest the top padding line
 * ends flush with it. findSnapView picks that child, and calculateDistanceToFinalSnap returns the
 * vertical scroll that brings it to the line. Both share one cached OrientationHelper. A layout
 * manager that cannot scroll vertically gets no snap view and a zero distance.
 */
package com.zalvovan.cliffordapps.app.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a vertical list so that the row nearest the top lines up with the list's top edge (the
 * flea market marquee), instead of centring it as LinearSnapHelper does.
 */
public class TopSnapHelper extends LinearSnapHelper {
    private OrientationHelper verticalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollVertically()) {
            OrientationHelper helper = getVerticalHelper(layoutManager);
            // A child top below the padding line gives a positive distance. With start 16 and
            // child top 56, out[1] is 40, a 40 px scroll that lifts the child onto the line.
            out[1] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!layoutManager.canScrollVertically() || layoutManager.getChildCount() == 0) {
            return null;
        }
        OrientationHelper helper = getVerticalHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // The distance is absolute, so a row partly scrolled above the line competes with rows
            // below it; on a tie the earlier child stays chosen.
            int distance = Math.abs(helper.getDecoratedStart(child) - start);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // The helper is rebuilt whenever a different layout manager is passed in, so it never
        // measures against a stale manager.
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }
}
