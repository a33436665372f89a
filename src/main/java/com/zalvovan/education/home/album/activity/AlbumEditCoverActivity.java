/*
 * Shows an album's photos in a three-column grid where the user picks exactly one as the album
 * cover, then posts that choice to photoAlbum/editCover. onCreate takes the album data from the
 * intent, keeps only the photo rows of its flattened list and fills the adapter. Item clicks move
 * a single selection, tracked both by checkedPosition and by the CHECKED flag on each bean; submit
 * reads that position. A successful save returns the chosen photo's path to the caller and closes
 * the screen. A request still running when the activity is destroyed is cancelled.
 */
package com.zalvovan.education.home.album.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zalvovan.education.BaseAppCompatActivity;
import com.zalvovan.education.BaseBean;
import com.zalvovan.education.R;
import com.zalvovan.education.home.album.bean.AlbumDetaiBean;
import com.zalvovan.education.home.album.bean.AlbumDetailItemBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.Tools;
import com.zalvovan.education.utils.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class AlbumEditCoverActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private RecyclerView rvAlbumEditCover;
    private AlbumDetaiBean.Data data;
    private AlbumEditCoverAdapter adapter;
    /**
     * Index into adapter.list of the selected photo, or -1 while nothing is chosen. itemClick
     * keeps it in step with the beans' CHECKED flags.
     */
    private int checkedPosition = -1;
    private String album_id;
    private BitmapUtils bitmapUtils;
    private HttpUtils http;
    /**
     * Handle of the last request sent by submit, kept so onDestroy can cancel it.
     */
    private HttpHandler<String> cancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_edit_cover);
        setHeaderTopTitle(getString(R.string.album_cover_selete_title));
        gobackEnabled(true);
        setHeaderTopRight(getString(R.string.comm_done)).setOnClickListener(this);
        data = (AlbumDetaiBean.Data) getIntent().getSerializableExtra("data");

        album_id = getIntent().getStringExtra("album_id");

        http = CHttpUtils.getHttpUtils();

        bitmapUtils = new BitmapUtils(this);

        rvAlbumEditCover = (RecyclerView) findViewById(R.id.rvAlbumEditCover);
        rvAlbumEditCover.setLayoutManager(new GridLayoutManager(this, 3));

        adapter = new AlbumEditCoverAdapter();

        //只保留type为2 的数据
        ArrayList<AlbumDetaiBean.Data.ListItem> finalList = data.getFinalList();

        // Rows of other types are left out, so adapter positions count photos only. For example, a
        // list whose rows are [other, photo, other, photo] gives two adapter items, at 0 and 1.
        for (int i = 0; i < finalList.size(); i++) {
            AlbumDetaiBean.Data.ListItem listItem = finalList.get(i);
            if (listItem.type == AlbumDetaiBean.ITEM_TYPE_GROUP_DATA) {
                adapter.list.add(listItem.item);
            }
        }
        rvAlbumEditCover.setAdapter(adapter);
    }

    private void submit() {

        // Submitting without a selection only shows a toast.
        if (checkedPosition == -1) {
            Utils.toast(this, getString(R.string.album_cover_empty_select_cover));
            return;
        }

        // Declared final so the callback can return this item's path after the request finishes.
        final AlbumDetailItemBean item = adapter.list.get(checkedPosition);

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "photoAlbum/editCover");
        params.addBodyParameter("uid", Tools.getUserInfo(this).getUid());
        params.addBodyParameter("id", album_id);
        params.addBodyParameter("photo_id", item.id);

        cancelable = http.send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDefaultProgressDialog(AlbumEditCoverActivity.this, getString(R.string.album_edit_saving));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDefaultProgressDialog();
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(responseInfo.result, BaseBean.class);

                // On success, the full-size path, not the thumbnail, goes back under the photo
                // extra before the screen closes. On refusal, only the server message is shown and
                // the selection stays.
                if (bean.isSuccess()) {
                    Utils.toast(AlbumEditCoverActivity.this, bean.getMessage());
                    Intent intent = new Intent();
                    intent.putExtra("photo", item.path);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else {
                    Utils.toast(AlbumEditCoverActivity.this, bean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure only closes the progress dialog and keeps the selection, so the user
                // can press Done again.
                dismissDefaultProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only a request that is still live gets cancelled. Before any submit, cancelable is null
        // and nothing happens.
        if (cancelable != null) {
            if (!cancelable.isCancelled()) {
                cancelable.cancel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_top_right) {
            submit();
        }
    }

    /**
     * Holds only photo items. Selection state lives on each bean's CHECKED flag, so rebinding a
     * recycled cell restores its check mark.
     */
    private class AlbumEditCoverAdapter extends RecyclerView.Adapter<AlbumEditCoverViewHolder> {
        ArrayList<AlbumDetailItemBean> list = new ArrayList<>();

        @Override
        public AlbumEditCoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_album_edit_cover, null);
            return new AlbumEditCoverViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final AlbumEditCoverViewHolder holder, final int position) {
            final AlbumDetailItemBean itemBean = list.get(position);

            // The check box and the image both route to itemClick, so tapping either one selects
            // the photo.
            holder.cbAlbumPhotoDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  itemClick(position, holder);
                }
            });

            holder.ivAlbumPhotoDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(position, holder);
                }
            });
            // Setting the box from the bean on every bind keeps recycled views from showing a
            // stale check mark.
            holder.cbAlbumPhotoDelete.setChecked(itemBean.CHECKED);
            // The grid shows the thumb image, while submit sends the item's id and returns its
            // path.
            bitmapUtils.display(holder.ivAlbumPhotoDelete, list.get(position).thumb);
        }

        /**
         * Clears the previous choice before marking the new one, so at most one bean is ever
         * checked. Example: with 2 selected, tapping 5 sets item 2 false and redraws it, then sets
         * item 5 true, stores 5 and redraws it. Tapping 5 again skips the clearing step and just
         * redraws 5 as checked.
         */
        private void itemClick(int position, AlbumEditCoverViewHolder holder) {
            if (checkedPosition != -1) {
                if (checkedPosition != position) {
                    list.get(checkedPosition).CHECKED = false;
                    notifyItemChanged(checkedPosition);
                }
            }

            list.get(position).CHECKED = true;
            checkedPosition = position;
            notifyItemChanged(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    private class AlbumEditCoverViewHolder extends RecyclerView.ViewHolder {

        public final ImageView ivAlbumPhotoDelete;
        public final CheckBox cbAlbumPhotoDelete;

        public AlbumEditCoverViewHolder(View view) {
            super(view);
            ivAlbumPhotoDelete = (ImageView) view.findViewById(R.id.ivAlbumPhotoDelete);
            cbAlbumPhotoDelete = (CheckBox) view.findViewById(R.id.cbAlbumPhotoDelete);
        }
    }
}
