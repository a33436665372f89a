/*
 * Lays out positions as headers, then the wrapped adapter's rows, then footers. With 2 headers, 5
 * rows and 1 footer, positions 0 to 1 are headers, 2 to 6 are rows 0 to 4, and 7 is footer 0.
 * Header and footer views are moved into a reusable FrameLayout holder at bind time; rows are
 * created and bound by the wrapped adapter. An observer on the wrapped adapter passes its changes
 * on shifted by the header count.
 */
package com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and adds header views before its rows and footer views after them. Headers
 * have view type {@link #TYPE_HEADER} and footers {@link #TYPE_FOOTER}; each is shown inside a
 * FrameLayout holder. Changes reported by the wrapped adapter are passed on with the positions
 * moved by the header count.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType and checked first in onCreateViewHolder, so the wrapped adapter
     * must use neither value for its own view types.
     */
    public static final int TYPE_HEADER = 7898;
    public static final int TYPE_FOOTER = 7899;

    /** Value of {@link #setmManagerType(int)} for a StaggeredGridLayoutManager. */
    public static final int TYPE_MANAGER_STAGGERED_GRID = 3;

    /**
     * A view has one parent, so each of these views sits in at most one holder's frame at a time.
     */
    protected List<View> mHeaders = new ArrayList<>();
    protected List<View> mFooters = new ArrayList<>();
    /**
     * Starts at 0; only TYPE_MANAGER_STAGGERED_GRID changes anything, in onViewAttachedToWindow.
     */
    private int mManagerType;
    private final RecyclerView.Adapter mAdapter;

    public RecyclerAdapterWithHF(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        mAdapter = adapter;
        // Without this observer, changes made to the wrapped adapter would never reach the
        // RecyclerView. The header count is read at the moment of each change: an insert at inner
        // position 0 with 2 headers is reported at position 2.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full change rather than as a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * With {@link #TYPE_MANAGER_STAGGERED_GRID}, headers and footers span the whole width of a
     * staggered grid.
     */
    public void setmManagerType(int managerType) {
        mManagerType = managerType;
    }

    public void addHeader(View view) {
        mHeaders.add(view);
        // Every later position shifts by one, so the whole set is reported as changed.
        notifyDataSetChanged();
    }

    public void addFooter(View view) {
        mFooters.add(view);
        notifyDataSetChanged();
    }

    public int getHeadSize() {
        return mHeaders.size();
    }

    public int getFootSize() {
        return mFooters.size();
    }

    /** Number of rows of the wrapped adapter. */
    public int getItemCountHF() {
        return mAdapter.getItemCount();
    }

    public boolean isHeader(int position) {
        return position < mHeaders.size();
    }

    public boolean isFooter(int position) {
        // Positions at or past headers plus rows are footers: with 2 headers and 5 rows, position
        // 7 and up.
        return position >= mHeaders.size() + getItemCountHF();
    }

    /** The wrapped adapter's position for a position of this adapter. */
    public int getRealPosition(int position) {
        return position - mHeaders.size();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + getItemCountHF() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        // Rows keep the wrapped adapter's own view type, so its holders are recycled among
        // themselves.
        return mAdapter.getItemViewType(getRealPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The frame starts empty; the header or footer view is put into it at bind time, so
            // one holder can be reused for any header or footer.
            return new HeaderFooterViewHolder(frameLayout);
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            prepareHeaderFooter((HeaderFooterViewHolder) holder, mHeaders.get(position));
        } else if (isFooter(position)) {
            // Footer index is position minus rows minus headers: with 2 headers and 5 rows,
            // position 7 gives 7 - 5 - 2 = 0.
            prepareHeaderFooter((HeaderFooterViewHolder) holder,
                    mFooters.get(position - getItemCountHF() - mHeaders.size()));
        } else {
            onBindViewHolderHF(holder, getRealPosition(position));
        }
    }

    /**
     * Subclasses can override this to bind rows differently; position is already the wrapped
     * adapter's own.
     */
    @SuppressWarnings("unchecked")
    protected void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
    }

    /** Moves the header or footer view into the holder's frame. */
    protected void prepareHeaderFooter(HeaderFooterViewHolder vh, View view) {
        // Already in this frame, so a rebind leaves it in place.
        if (view.getParent() == vh.base) {
            return;
        }
        // The view may still sit in a holder it was bound to before; it is removed there first,
        // because addView throws IllegalStateException for a view that still has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Clears whatever header or footer this recycled frame showed before.
        vh.base.removeAllViews();
        vh.base.addView(view);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Done at attach time because the item view's layout params are the manager's own only
        // once the layout manager has added the view; other params are left alone.
        if (mManagerType == TYPE_MANAGER_STAGGERED_GRID && holder instanceof HeaderFooterViewHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout base;

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
            base = (FrameLayout) itemView;
        }
    }
}
