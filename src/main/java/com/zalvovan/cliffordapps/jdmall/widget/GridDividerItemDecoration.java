/*
 * Computes per-item spacing for a grid RecyclerView whose adapter is a JDRecyclerAdapterWithHF
 * with header and footer rows. getItemOffsets acts only after it has found that adapter. It splits
 * mDividerWidth between the columns so that cells keep equal widths, puts the outer margin on edge
 * columns, adds a top gap to the first row after the headers, and clears the side and bottom
 * offsets of header and footer positions. The span count comes from a GridLayoutManager or
 * StaggeredGridLayoutManager. Helper methods classify positions as last row or last column and
 * paint divider strips.
 */
package com.zalvovan.cliffordapps.jdmall.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    //size of dividers divider
    private int mDividerWidth;
    //color of dividers divider
    private Paint mPaint;

    /**
     * Taken from the RecyclerView on the first offset pass that finds one; with any other adapter
     * it stays null and no offsets are applied.
     */
    private JDRecyclerAdapterWithHF adapterWithHF;

    /**
     * Replaces a left or right offset that computes to zero, which is the outer side of the first
     * column and, when the split is even, of the last one. Defaults to 0.
     */
    private int leftAndRightWidth=0;
    /**
     * Extra gap above the first grid row after the headers; stays 0 with the two shorter
     * constructors.
     */
    private int topHight;

    public GridDividerItemDecoration(int dividerWidth, @ColorInt int dividerColor) {
        mDividerWidth = dividerWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public GridDividerItemDecoration(int dividerWidth,int lr, @ColorInt int dividerColor) {
        mDividerWidth = dividerWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
        leftAndRightWidth=lr;
    }
    public GridDividerItemDecoration(int dividerWidth,int lr,int t, @ColorInt int dividerColor) {
        mDividerWidth = dividerWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        topHight=t;
        mPaint.setStyle(Paint.Style.FILL);
        leftAndRightWidth=lr;
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so positions skipped below get no offset.
        super.getItemOffsets(outRect, view, parent, state);
        if(adapterWithHF ==null){
            if(parent.getAdapter() instanceof JDRecyclerAdapterWithHF){
                adapterWithHF = (JDRecyclerAdapterWithHF) parent.getAdapter();
            }
        }
        if(adapterWithHF!=null){
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Adapter position, counting header rows, which is why the head size is subtracted
            // before working out columns.
            int p = lp.getViewLayoutPosition();

            int spanCount = getSpanCount(parent);
            // Number of grid cells only, excluding header and footer rows.
            int childCount = parent.getAdapter().getItemCount() - adapterWithHF.getFootSize() - adapterWithHF.getHeadSize();
            isLastRow(parent, p, spanCount, childCount);

            // 被平分后的每份间距
            int everySpace = (spanCount - 1) * mDividerWidth / spanCount;
            // Example with a width of 30 px and 3 columns: everySpace = 2*30/3 = 20 and manulSpace
            // = 10. Columns 0, 1 and 2 get left/right 0/20, 10/10 and 20/0, so each cell gives up
            // 20 px and every gap between cells adds up to 30.
            int manulSpace =  mDividerWidth - everySpace;
            // 当前项在所在行中的位置
            int currentNum = (p - adapterWithHF.getHeadSize()) % spanCount;
            // 左间距
            int Left = currentNum * manulSpace;
            // 右间距
            int Right = everySpace - Left;
            // With one column both sides compute to 0, so both get leftAndRightWidth.
            if(Left==0){
                Left=leftAndRightWidth;
            }
            if(Right==0){
                Right=leftAndRightWidth;
            }
            // Every cell, including the last row, gets the full width below it.
            int Bottom = mDividerWidth;

            int Top=0;
            // 头部之后的第一行使用顶部间距
            if (p>=adapterWithHF.getHeadSize()&&(p-adapterWithHF.getHeadSize()) / spanCount == 0) {
                Top = topHight;
            }


            // Top is not reset here, so a footer placed straight after the header with no cells
            // between still gets topHight.
            if(adapterWithHF.isFootHF(p)){
                Right=0;
                Bottom=0;
                Left=0;
            }
            if(adapterWithHF.isHeadHF(p)){
                Right=0;
                Bottom=0;
                Left=0;
            }

            // Writes each position's offsets to standard output on every offset pass.
            System.out.println("p:"+p+"l:"+Left+":"+Top+"r:"+Right+"b:"+Bottom);

            outRect.set(Left, Top, Right, Bottom);
        }
    }

    /**
     * Only delegates to the base class, so nothing is painted between items; the gaps show the
     * RecyclerView background.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    /**
     * For each attached child, paints a strip of mDividerWidth under it and a strip to its right
     * that runs down past its bottom by the same width, covering the corner square as well.
     */
    private void draw(Canvas c, RecyclerView parent) {
        // 获取该RecyclerView里面放的所有Item的个数
        int childCount = parent.getChildCount();
        for (int childViewIndex = 0; childViewIndex < childCount; childViewIndex++) {
            final View childView = parent.getChildAt(childViewIndex);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();

            int childLeft = childView.getLeft();
            int childRight = childView.getRight();

            // 下分割线
            int childTop = childView.getBottom() + params.bottomMargin;
            int childBottom = childTop + mDividerWidth;
            if (mPaint != null) {
                c.drawRect(childLeft, childTop, childRight, childBottom, mPaint);
            }
            // 右分割线
            childTop = childView.getTop() ;
            childBottom = childView.getBottom() + mDividerWidth;
            childLeft = childView.getRight() + params.rightMargin;
            childRight = childLeft + mDividerWidth;
            if (mPaint != null) {
                c.drawRect(childLeft, childTop, childRight, childBottom, mPaint);
            }
        }
    }


    /**
     * 是否是最后一列
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否是最后一行
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            childCount = childCount % spanCount == 0 ? childCount / spanCount : childCount / spanCount + 1;
            if (childCount == (pos / spanCount + 1))// 如果是最后一行，则不需要绘制底部
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0)// 如果是最后一行，则不需要绘制底部
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取列数
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
