/*
 * Lets the user pick photos of one album and deletes them on the server. The caller passes the
 * album id and a serialized AlbumDetaiBean.Data whose flattened list mixes date headers, photo
 * entries and separator lines. The adapter draws that list in a three-column staggered grid, with
 * headers and lines spanning the full width. Each checkbox toggle edits the checked flags in that
 * shared list and then calls updateDeleteBtn, which rebuilds photosToDelete and the button label.
 * delete() posts the collected ids and, when the server reports success, returns RESULT_OK and
 * closes.
 */
package com.zalvovan.education.home.album.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class AlbumPhotoDeleteActivity extends BaseAppCompatActivity implements View.OnClickListener{

    private RecyclerView rvPhotoList;
    private Button btnAlbumPhotoDelete;

    private HttpUtils http;
    private BitmapDisplayConfig bitmapDisplayConfig;
    private BitmapUtils bitmapUtils;

    /**
     * Holds the list that both the grid and updateDeleteBtn read, so checked flags set in the grid
     * are what the delete request is built from.
     */
    private AlbumPhotoAdapter adapter;
    /**
     * Read from the intent and may be null, in which case the grid stays empty.
     */
    private AlbumDetaiBean.Data data;

    /**
     * Sent to the server as the "pid" body parameter.
     */
    private String album_id;

    /**
     * Rebuilt from scratch by updateDeleteBtn after every selection change; delete() only reads
     * it.
     */
    private ArrayList<AlbumDetailItemBean> photosToDelete= new ArrayList<AlbumDetailItemBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_photo_delete);
        setHeaderTopTitle(getString(R.string.album_photo_delete_title));
        gobackEnabled(true);

        // The header's top-right text acts as cancel; clicks go to onClick, which finishes the
        // activity when the view's id is tv_top_right.
        setHeaderTopRight(getString(R.string.comm_cancel)).setOnClickListener(this);

        rvPhotoList = (RecyclerView)findViewById(R.id.rvPhotoList);
        btnAlbumPhotoDelete = (Button)findViewById(R.id.btnAlbumPhotoDelete);

        rvPhotoList.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        album_id = getIntent().getStringExtra("album_id");
        data = (AlbumDetaiBean.Data) getIntent().getSerializableExtra("data");

        btnAlbumPhotoDelete.setOnClickListener(this);

        adapter = new AlbumPhotoAdapter();
        // When the data or its list is missing, the adapter keeps its own empty list, so the grid
        // is empty and the button shows a count of 0.
        if (data != null && data.getFinalList() != null){
            adapter.list = data.getFinalList();
        }
        rvPhotoList.setAdapter(adapter);
        // With no item animator, the rebinds done after each checkbox toggle redraw in place
        // without a change animation.
        rvPhotoList.setItemAnimator(null);

        http = CHttpUtils.getHttpUtils();
        bitmapDisplayConfig = new BitmapDisplayConfig();
        bitmapUtils = new BitmapUtils(this);

        // Run once at start so the label and colour reflect any items that were already checked in
        // the passed data.
        updateDeleteBtn();
    }

    /**
     * Builds a POST whose query parameter "s" selects "photo/del" and whose body carries the user
     * id, the album id and one entry per selected photo.
     */
    private void delete(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s","photo/del");
        params.addBodyParameter("uid", Tools.getUserInfo(this).getUid());
        params.addBodyParameter("pid",album_id);

        // With nothing selected it returns before any request is sent, so tapping the grey button
        // does nothing.
        if (photosToDelete == null || photosToDelete.size() == 0){
            return;
        }

        // Array-style names are indexed in selection order, e.g. two photos give ids[0] and
        // ids[1].
        for (int i = 0 ; i < photosToDelete.size() ; i++){
            params.addBodyParameter("ids["+i+"]",photosToDelete.get(i).id);
        }

        http.send(HttpRequest.HttpMethod.POST
                , "http://edu.example/wwwroot/api.php"
                , params
                , new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showDefaultProgressDialog(AlbumPhotoDeleteActivity.this,getString(R.string.album_detail_deleting));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissDefaultProgressDialog();
                        // The server's message is toasted on success and on refusal alike; only
                        // success sets RESULT_OK and leaves the screen.
                        BaseBean bean = new Gson().fromJson(responseInfo.result,BaseBean.class);
                        if(bean.isSuccess()){
                            // RESULT_OK tells the caller that photos were removed before
                            // onBackPressed closes this screen.
                            setResult(RESULT_OK);
                            Utils.toast(AlbumPhotoDeleteActivity.this,bean.getMessage());
                            onBackPressed();
                        }else{
                            Utils.toast(AlbumPhotoDeleteActivity.this,bean.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a network failure only the dialog is dismissed; the selection stays,
                        // so the user can tap delete again.
                        dismissDefaultProgressDialog();
                    }
                });
    }

    /**
     * Renders the three item kinds from one item layout, showing exactly one section per row.
     */
    private class AlbumPhotoAdapter extends RecyclerView.Adapter<AlbumPhotoViewHolder>{
        /**
         * Replaced in onCreate by the list from the passed data, so the flags changed here live in
         * that list.
         */
        public ArrayList<AlbumDetaiBean.Data.ListItem> list = new ArrayList<AlbumDetaiBean.Data.ListItem>();

        @Override
        public AlbumPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AlbumPhotoViewHolder(getLayoutInflater().inflate(R.layout.item_album_photo_delete,null));
        }

        @Override
        public void onBindViewHolder(final AlbumPhotoViewHolder holder, final int position) {
            // Span is also set at bind time because a recycled holder can be rebound to an item of
            // a different type.
            setFullSpan(holder);
            final AlbumDetaiBean.Data.ListItem item = list.get(position);
            // All three sections are hidden first, then the one matching the item type is shown,
            // since recycled holders keep whatever was visible before.
            holder.rlAlbumPhotoDateItem.setVisibility(View.GONE);
            holder.rlAlbumPhotoItem.setVisibility(View.GONE);
            holder.vLineAlbumPhotoItem.setVisibility(View.GONE);

            if (item.type == AlbumDetaiBean.ITEM_TYPE_GROUP_NAME){
                holder.rlAlbumPhotoDateItem.setVisibility(View.VISIBLE);
                holder.tvAlbumPhotoItem.setText(item.name);
                holder.cbAlbumPhotoDateDelete.setChecked(item.checked);

                // A header checkbox applies its state to every photo after it up to the next
                // separator line. Example: header at 0, photos at 1 and 2, line at 3 gives
                // affectNums 3, and notifyItemRangeChanged(0, 3) redraws positions 0 to 2.
                holder.cbAlbumPhotoDateDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.get(position).checked = holder.cbAlbumPhotoDateDelete.isChecked();
                        int affectNums = 0;
                        for (int i = position+1 ; i < list.size() ; i++){
                            if (list.get(i).type == AlbumDetaiBean.ITEM_TYPE_GROUP_DATA){
                                list.get(i).checked = holder.cbAlbumPhotoDateDelete.isChecked();
                                affectNums  = affectNums+1;
                            }
                            // The separator is counted and ends the walk, so only this header's
                            // group is changed.
                            if (list.get(i).type == AlbumDetaiBean.ITEM_TYPE_GROUP_LINE){
                                affectNums  = affectNums+1;
                                break;
                            }
                        }

                        notifyItemRangeChanged(position,affectNums);
                        updateDeleteBtn();
                    }

                });

            }else if(item.type == AlbumDetaiBean.ITEM_TYPE_GROUP_DATA){
                holder.rlAlbumPhotoItem.setVisibility(View.VISIBLE);
                holder.tvAlbumPhotoItem.setText("");
                holder.cbAlbumPhotoDelete.setChecked(item.checked);

                // The thumbnail is loaded through BitmapUtils only when the item has a non-empty
                // thumb.
                if (!TextUtils.isEmpty(item.item.thumb)){
                    bitmapUtils.display(holder.ivAlbumPhotoItem,item.item.thumb,bitmapDisplayConfig);
                }
                // The checkbox and the image both toggle the same photo.
                holder.cbAlbumPhotoDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(position, holder);
                    }
                });
                holder.ivAlbumPhotoItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(position, holder);
                    }
                });

            }else if(item.type == AlbumDetaiBean.ITEM_TYPE_GROUP_LINE){
                holder.vLineAlbumPhotoItem.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Flips the stored flag rather than reading the checkbox; the rebind from
         * notifyItemChanged then sets the checkbox from that flag.
         */
        private void itemClick(int position, AlbumPhotoViewHolder holder){
            list.get(position).checked = !list.get(position).checked;
            notifyItemChanged(position);
            updateDeleteBtn();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        /**
         * Reapplied on attach so a view reused for another item type gets the right span before it
         * is shown.
         */
        @Override
        public void onViewAttachedToWindow(AlbumPhotoViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            setFullSpan(holder);
        }

        // Date headers and separator lines span all columns
        private void setFullSpan(AlbumPhotoViewHolder holder) {
            // Nothing is changed unless the view already carries staggered-grid layout params.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                // The item type is looked up at the holder's current layout position in the list.
                int itemType = list.get(holder.getLayoutPosition()).type;

                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
                if (itemType != AlbumDetaiBean.ITEM_TYPE_GROUP_NAME && itemType != AlbumDetaiBean.ITEM_TYPE_GROUP_LINE){
                    params.setFullSpan(false);
                }else {
                    params.setFullSpan(true);
                }
            }
        }
    }
    /**
     * Caches the views of the shared item layout: a header section with its checkbox, a photo
     * section with image and checkbox, and a separator line.
     */
    public class AlbumPhotoViewHolder extends RecyclerView.ViewHolder{
        private final RelativeLayout rlAlbumPhotoDateItem;
        private final RelativeLayout rlAlbumPhotoItem;
        private final TextView tvAlbumPhotoItem;
        private final ImageView ivAlbumPhotoItem;
        private final View vLineAlbumPhotoItem;
        private final CheckBox cbAlbumPhotoDelete;
        private final CheckBox cbAlbumPhotoDateDelete;


        public AlbumPhotoViewHolder(View itemView) {
            super(itemView);

            rlAlbumPhotoDateItem = (RelativeLayout)itemView.findViewById(R.id.rlAlbumPhotoDateItem);
            rlAlbumPhotoItem = (RelativeLayout)itemView.findViewById(R.id.rlAlbumPhotoItem);
            tvAlbumPhotoItem = (TextView)itemView.findViewById(R.id.tvAlbumPhotoItem);
            ivAlbumPhotoItem = (ImageView) itemView.findViewById(R.id.ivAlbumPhotoItem);
            vLineAlbumPhotoItem = itemView.findViewById(R.id.vLineAlbumPhotoItem);
            cbAlbumPhotoDelete = (CheckBox)itemView.findViewById(R.id.cbAlbumPhotoDelete);
            cbAlbumPhotoDateDelete = (CheckBox)itemView.findViewById(R.id.cbAlbumPhotoDateDelete);

        }
    }

    /**
     * Collects every photo entry whose flag is set; header flags only drive their group and are
     * not counted. Example: three checked photos give "(3)" between the two label strings and the
     * green background; zero gives "(0)" and grey.
     */
    private void updateDeleteBtn(){
        photosToDelete.clear();

        for ( int i = 0 ; i < adapter.list.size() ; i++){
            if (adapter.list.get(i).type == AlbumDetaiBean.ITEM_TYPE_GROUP_DATA && adapter.list.get(i).checked){
                photosToDelete.add(adapter.list.get(i).item);
            }
        }

        btnAlbumPhotoDelete.setText(getString(R.string.album_photo_delete_delete)+"("+photosToDelete.size()+")"+getString(R.string.album_photo_delete_zhang));

        if (photosToDelete.size() > 0){
            btnAlbumPhotoDelete.setBackgroundColor(Color.argb(255,4,170,114));
        }else{
            btnAlbumPhotoDelete.setBackgroundColor(Color.argb(255,204,204,204));
        }
    }

    /**
     * Handles the delete button and the header's cancel text; other views are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAlbumPhotoDelete){
            delete();
        }else if (v.getId() == R.id.tv_top_right){
            finish();
        }

    }





}
