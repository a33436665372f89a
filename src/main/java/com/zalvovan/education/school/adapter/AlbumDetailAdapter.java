/*
 * Maps adapter positions onto mDatas with an optional header at position 0, so every lookup
 * subtracts headerCount(). getItemViewType returns each item's own type, onCreateViewHolder builds
 * one PhotoHolder layout for all of them, and onBindViewHolder shows only the part that the type
 * needs. setFullSpan runs on bind and again on attach so that non-photo rows stretch across a
 * staggered grid, and tapping a photo passes every photo to the pager screen.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.album.activity.AlbumImagePagerActivity;
import com.zalvovan.education.home.album.bean.AlbumDetaiBean;
import com.zalvovan.education.home.album.bean.AlbumDetailItemBean;
import com.zalvovan.education.utils.glide.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册详情：可选的头部（描述/上传按钮）之后是按日期分组的照片行，
 * ListItem.type 1 日期，2 照片，3 分组结束线。点照片打开 AlbumImagePagerActivity。
 */
public class AlbumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must differ from every ListItem type, because getItemViewType returns item types unchanged
     * and a clash would send an item to the header holder.
     */
    private static final int TYPE_HEADER = 0;

    private Context context;
    private View headerView;
    /**
     * Grows only through addDatas, and each call appends to what is already shown.
     */
    private List<AlbumDetaiBean.Data.ListItem> mDatas = new ArrayList<>();

    public AlbumDetailAdapter(Context context) {
        this.context = context;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Inserting at 0 moves every existing row down by one, matching the headerCount() offset
        // that the other methods now apply.
        notifyItemInserted(0);
    }

    /**
     * Returns the live list, so changes made through it bypass the notify calls.
     */
    public List<AlbumDetaiBean.Data.ListItem> getmDatas() {
        return mDatas;
    }

    public void addDatas(List<AlbumDetaiBean.Data.ListItem> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // With a header set, position 3 reads mDatas[2].
        return mDatas.get(position - headerCount()).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        // Dates, photos and lines all share this one layout; the bind step decides which part of
        // it shows.
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_album_detail_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Runs before the type check so that the header also gets its full span.
        setFullSpan(viewHolder, position);
        if (!(viewHolder instanceof PhotoHolder)) {
            return;
        }
        PhotoHolder holder = (PhotoHolder) viewHolder;
        final AlbumDetaiBean.Data.ListItem item = mDatas.get(position - headerCount());
        // Holders are recycled across types, so all three parts and any old click listener are
        // cleared before the current type turns one part back on.
        holder.rlAlbumPhotoDateItem.setVisibility(View.GONE);
        holder.rlAlbumPhotoItem.setVisibility(View.GONE);
        holder.vLineAlbumPhotoItem.setVisibility(View.GONE);
        holder.ivAlbumPhotoItem.setOnClickListener(null);
        if (item.type == AlbumDetaiBean.ITEM_TYPE_GROUP_NAME) {
            holder.rlAlbumPhotoDateItem.setVisibility(View.VISIBLE);
            holder.tvAlbumPhotoItem.setText(item.name);
        } else if (item.type == AlbumDetaiBean.ITEM_TYPE_GROUP_DATA) {
            holder.rlAlbumPhotoItem.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the full
            // path.
            String url = TextUtils.isEmpty(item.item.thumb) ? item.item.path : item.item.thumb;
            LoadImageUtil.load(url, holder.ivAlbumPhotoItem);
            holder.ivAlbumPhotoItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPager(item);
                }
            });
        } else if (item.type == AlbumDetaiBean.ITEM_TYPE_GROUP_LINE) {
            holder.vLineAlbumPhotoItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 所有照片依次放入大图浏览，定位到被点的那一张。
     */
    private void openPager(AlbumDetaiBean.Data.ListItem clicked) {
        ArrayList<AlbumDetailItemBean> photos = new ArrayList<>();
        int index = 0;
        // Collects only photo items, in list order, so index counts photos, not rows; for mDatas
        // [date, A, B, line, date, C], tapping C gives index 2.
        for (AlbumDetaiBean.Data.ListItem item : mDatas) {
            if (item.type == AlbumDetaiBean.ITEM_TYPE_GROUP_DATA) {
                // Compares references, so the clicked item must be the very object held in mDatas.
                if (item == clicked) {
                    index = photos.size();
                }
                photos.add(item.item);
            }
        }
        Intent intent = new Intent(context, AlbumImagePagerActivity.class);
        intent.putExtra("list", photos);
        intent.putExtra("image_index", index);
        intent.putExtra("is_support", true);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // One row per ListItem plus the header when one is set, so an empty list still shows the
        // header.
        return mDatas.size() + headerCount();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Applied here as well as in bind; getLayoutPosition can return -1 at this point, and the
        // range check in setFullSpan ignores that value.
        setFullSpan(holder, holder.getLayoutPosition());
    }

    // 头部、日期和分隔线占满一行
    private void setFullSpan(RecyclerView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only staggered-grid layout params have a span, so with any other layout manager nothing
        // happens.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && position >= 0 && position < getItemCount()) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(getItemViewType(position) != AlbumDetaiBean.ITEM_TYPE_GROUP_DATA);
        }
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlAlbumPhotoDateItem;
        RelativeLayout rlAlbumPhotoItem;
        TextView tvAlbumPhotoItem;
        ImageView ivAlbumPhotoItem;
        View vLineAlbumPhotoItem;

        PhotoHolder(View itemView) {
            super(itemView);
            rlAlbumPhotoDateItem = (RelativeLayout) itemView.findViewById(R.id.rlAlbumPhotoDateItem);
            rlAlbumPhotoItem = (RelativeLayout) itemView.findViewById(R.id.rlAlbumPhotoItem);
            tvAlbumPhotoItem = (TextView) itemView.findViewById(R.id.tvAlbumPhotoItem);
            ivAlbumPhotoItem = (ImageView) itemView.findViewById(R.id.ivAlbumPhotoItem);
            vLineAlbumPhotoItem = itemView.findViewById(R.id.vLineAlbumPhotoItem);
        }
    }
}
