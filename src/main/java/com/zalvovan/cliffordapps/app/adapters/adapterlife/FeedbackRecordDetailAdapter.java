/*
 * Shows a feedback record as a short conversation. Row 0 is the user's message with its pictures,
 * and row 1, present only when the record has a reply, is the reply. Both rows read the first
 * element of the list. The list passed to the constructor or refresh is stored as is and must hold
 * PagedataBean elements. Each row holder owns a grid of picture thumbnails whose list is replaced
 * on every bind.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modFeedback.adviseList;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.education.utils.CBaseAdapter;

import java.util.ArrayList;

/**
 * 反馈记录-详情的界面适配器
 */
public class FeedbackRecordDetailAdapter<T> extends RecyclerView.Adapter<FeedbackRecordDetailAdapter.FeedbackRecordDetailHolder>{

    private Context context;
    private ArrayList<adviseList.ContentBean.PagedataBean> arrayList;
    /**
     * imageOptions is used for the user's logo with a default avatar placeholder, and
     * imageOptions2 for the reply avatar; both crop to a circle.
     */
    private RequestOptions imageOptions;
    private RequestOptions imageOptions2;

    public FeedbackRecordDetailAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        imageOptions = new LoadImageUtil.LoadImageRequestOptions()
                .placeholder(R.drawable.default_avatar)
                .circleCrop();
        imageOptions2 = new LoadImageUtil.LoadImageRequestOptions()
                .placeholder(R.drawable.kefu)
                .circleCrop();
    }

    public static class FeedbackRecordDetailHolder extends RecyclerView.ViewHolder{

        private ImageView icon,icon2;
        private TextView content, time;
        private GridView gridView;    //图片显示列表
        private CBaseAdapter cBaseAdapter;   //图片的adapter

        //加载item的布局
        public FeedbackRecordDetailHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_feedback_record_detail_icon);
            icon2 = itemView.findViewById(R.id.item_feedback_record_detail_icon2);
            content = itemView.findViewById(R.id.item_feedback_record_detail_content);
            time = itemView.findViewById(R.id.item_feedback_record_detail_time);
            gridView = itemView.findViewById(R.id.item_feedback_record_detail_GridView);

            // Each holder gets its own picture adapter, created once with an empty list and
            // refilled in onBindViewHolder.
            cBaseAdapter = new CBaseAdapter<String>(new ArrayList<>(),R.layout.item_feedback_record_detail_img) {
                @Override
                public void bindView(final ViewHolder holder, String data) {
                    ImageView view = (ImageView)holder.getView(R.id.item_feedback_record_detail_img);
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the grid's current picture list and the tapped position, both
                            // read at click time so they reflect the latest bind.
                            $.previewImages(v.getContext(),cBaseAdapter.getmData(),holder.getItemPosition());
                        }
                    });
                    LoadImageUtil.load(view,data);
                }
            };
            gridView.setAdapter(cBaseAdapter);
        }

    }

    @Override
    public FeedbackRecordDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //加载布局文件
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_feedback_record_detail, parent, false);
        FeedbackRecordDetailHolder myViewHolder = new FeedbackRecordDetailHolder(view);
        //加载后返回给系统
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(FeedbackRecordDetailHolder holder, int position) {

        //根据Item设置数据
        adviseList.ContentBean.PagedataBean pagedataBean = this.arrayList.get(0);

        if(position==0){
            holder.content.setText(pagedataBean.getA_content());
            holder.icon.setVisibility(View.GONE);
            // Row 0 shows the user's avatar view (icon2) and hides the reply avatar (icon); the
            // reply row does the opposite.
            holder.icon2.setVisibility(View.VISIBLE);
            holder.time.setText(pagedataBean.getA_time());
            holder.cBaseAdapter.setmData((ArrayList) pagedataBean.getPicList());
        }else{
            holder.content.setText(pagedataBean.getA_reply_content());
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon2.setVisibility(View.GONE);
            holder.time.setText(pagedataBean.getA_reply_time());
            // Clears the pictures so a holder recycled from row 0 does not keep showing the user's
            // images.
            holder.cBaseAdapter.setmData(new ArrayList<String>());
        }

        // Both avatar views are loaded on every bind, whatever their visibility.
        LoadImageUtil.load(holder.icon2,pagedataBean.getUser_logo(),imageOptions);
        LoadImageUtil.load(holder.icon,"",imageOptions2);
    }

    @Override
    public int getItemCount() {
        if(arrayList != null && arrayList.size()!=0){
            // For example, has_reply 1 gives 2 rows and any other value gives 1. A null or empty
            // list gives 0, which also keeps onBindViewHolder from reading element 0.
            return arrayList.get(0).getHas_reply()==1?2:1;
        }else{
            return 0;
        }
    }

    //刷新
    public void refresh(ArrayList arrayList){
        // Replaces the list reference and redraws every row.
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

}
