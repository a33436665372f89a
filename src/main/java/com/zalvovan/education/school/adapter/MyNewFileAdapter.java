/*
 * Binds each FileContentBean record into an item_file_content row showing its title, two date
 * formats, text, author, image grid, the list of people who watered it and its comments. Taps do
 * not change data here; each one posts a Message to the Handler given to the constructor: what=101
 * to water, 1001 to open details and 10 to write a comment or reply. updataView and updateComment
 * let a caller patch one visible row in place with new watering or comment data, without rebinding
 * the whole list.
 */
package com.zalvovan.education.school.adapter;

import com.zalvovan.education.home.school.bean.FileDetailGridViewAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.file.bean.FileContentBean;
import com.zalvovan.education.home.file.bean.FileContentCommentBean;
import com.zalvovan.education.home.file.bean.FileContentWaterBean;
import com.zalvovan.education.home.file.bean.FileListCommentBean;
import com.zalvovan.education.home.file.bean.ListWaterFlowerBean;
import com.zalvovan.education.tools.ImagePagerActivity;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.MyGridView;
import com.zalvovan.education.wiget.MyListView;

import java.util.ArrayList;

public class MyNewFileAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<FileContentBean> beans;
    /**
     * Comment list of whichever row was bound or updated last; every getView and updateComment
     * overwrites it, so click handlers re-read the row's own list from beans.
     */
    private ArrayList<FileContentCommentBean> comBeans;
    private Handler handler;
    /**
     * Holder of the row currently being bound; getView reassigns it at the start of every call.
     */
    HoldView holdView = null;
    /**
     * Read once from shared preferences; null when no "uid" is stored.
     */
    private String uid;
    private FileItemCommentAdapter fileItemCommentAdapter;
    /**
     * Compared with contains() against each record's watering list, so the match depends on
     * FileContentWaterBean's equals.
     */
    private FileContentWaterBean waterBean;
    //获得上下文
    public MyNewFileAdapter(Context context, ArrayList<FileContentBean> beans,Handler handler,FileContentWaterBean waterBean){
        this.context = context;
        this.beans = beans;
        this.handler = handler;
        this.uid = Utils.getSharePreferenUser(context).getString("uid", null);
        this.waterBean =waterBean;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row gets its views looked up once and kept in the tag; a recycled row reuses that
        // holder, so all binding below must overwrite every field.
        if(view==null){
            holdView = new HoldView();
            view = LayoutInflater.from(context).inflate(R.layout.item_file_content,null);
            holdView.tv_title = (TextView) view.findViewById(R.id.tv_tile);//标题
            holdView.tv_time = (TextView) view.findViewById(R.id.tv_time);//时间1
            holdView.tv_vertical_time = (TextView) view.findViewById(R.id.tv_vertical_time);//时间2
            holdView.gv_images = (MyGridView) view.findViewById(R.id.gv_images);//显示图片
            holdView.ll_jiaohua = (LinearLayout) view.findViewById(R.id.ll_jiaohua);//浇花布局
            holdView.iv_jiaohua = (ImageView) view.findViewById(R.id.iv_jiaohua);//浇花动效
            holdView.tv_list_jiaohua = (TextView) view.findViewById(R.id.tv_list_jiaohua);//几个人浇花了
            holdView.tv_contents = (TextView) view.findViewById(R.id.tv_neirong);//内容
            holdView.tv_pingl_num = (TextView) view.findViewById(R.id.tv_pingl_num);//评论的数量
            holdView.ll_pl = (LinearLayout) view.findViewById(R.id.ll_pingl);//评论
            holdView.pl_listview = (MyListView) view.findViewById(R.id.lv_pingl);//评论列表
            holdView.tv_author = (TextView) view.findViewById(R.id.tv_author);//发布人
            view.setTag(holdView);
        } else {
            holdView = (HoldView) view.getTag();
        }

        //是否浇花
        if (beans.get(position).getWaterBeans().contains(waterBean)) {
            holdView.iv_jiaohua.setImageResource(R.drawable.ic_jiaohua);
        }else{
            holdView.iv_jiaohua.setImageResource(R.drawable.jiaohua_two);
        }
        String title = beans.get(position).getTitle();
        holdView.tv_title.setText(title);
        // create_time must be a decimal string or parseLong throws; it is multiplied by 1000
        // before formatting, e.g. 1500000000 becomes 1500000000000.
        long time  = Long.parseLong(beans.get(position).getCreate_time());
        String date = Utils.getDate(time*1000);
        holdView.tv_time.setText(date);
        String neirong = beans.get(position).getContents();
        holdView.tv_contents.setText(neirong);
        String vertical_date = Utils.getDate3(time*1000);
        holdView.tv_vertical_time.setText(vertical_date);
        //名字
        holdView.tv_author.setText(beans.get(position).getAuthor());
        //本条目自己的浇花图片
        final ImageView ivJiaohua = holdView.iv_jiaohua;
        // position and ivJiaohua are captured final, and the listener is replaced on every bind,
        // so a recycled row always reports the record it now shows along with its own icon for the
        // animation.
        holdView.ll_jiaohua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //浇花动画
                ListWaterFlowerBean bean = new ListWaterFlowerBean(position,beans.get(position).getId(),ivJiaohua);
                // obj carries the row index, the record id and the icon view together in one
                // ListWaterFlowerBean.
                Message message = new Message();
                message.what = 101;
                message.obj = bean;
                handler.sendMessage(message);
            }
        });
        //浇花的人的名字
        ArrayList<FileContentWaterBean> waterBeans = beans.get(position).getWaterBeans();
        // Names are joined with "、" and no trailing separator, e.g. A, B, C gives "A、B、C"; a
        // single name stands alone.
        String names= "";
        String list_jiaohua = "";
        for(int i = 0;i<waterBeans.size();i++){
            if(i<waterBeans.size()-1) {
                names = names + waterBeans.get(i).getName() + "、";
            }else{
                names = names +waterBeans.get(i).getName();
            }
        }
        // An empty watering list leaves the "such as" part blank, so only the count is shown.
        if(TextUtils.isEmpty(names)){
            list_jiaohua ="";
        }else {
            list_jiaohua = context.getString(R.string.growth_archives_people_comments_such_as, names);
        }
        // The count is wrapped in a red font tag and the string is parsed with Html.fromHtml, e.g.
        // 3 waterers render "3" in red.
        String s =  String.format(context.getString(R.string.growth_archives_people_comments),list_jiaohua,"<font color=\"#FF2525\">"+waterBeans.size()+"</font>");
        holdView.tv_list_jiaohua.setText(Html.fromHtml(s));
        // A new grid adapter is built on every bind, so a recycled row never keeps another
        // record's images.
        holdView.gv_images.setAdapter(new FileDetailGridViewAdapter(context, beans.get(position).getImage()));
        /** 监听心情图片*/
        holdView.gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Copies the record's image list into an array so ImagePagerActivity can open it
                // at the tapped index i.
                String[] imageUrls = new String[beans.get(position).getImage().size()];
                for(int j=0; j<beans.get(position).getImage().size(); j++){
                    imageUrls[j]= beans.get(position).getImage().get(j);
                }
                imageBrower(i, imageUrls);
            }
        });
        //点击详情
        holdView.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // obj is the boxed row index, which the receiver uses to find the record.
                Message message = new Message();
                message.obj = position;
                message.what = 1001;
                handler.sendMessage(message);
            }
        });

        // The author name posts the same 1001 detail message as the title.
        holdView.tv_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.obj = position;
                message.what = 1001;
                handler.sendMessage(message);
            }
        });

        holdView.ll_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String com_id = beans.get(position).getId();//记录ID
                String to_user = beans.get(position).getAuthor_id();//点击评论的用户id
                String to_username = beans.get(position).getAuthor();//点击评论的用户名
                // "0" marks a comment on the record itself, with the author as target; the reply
                // path below passes "1" instead.
                FileListCommentBean bean = new FileListCommentBean(position,com_id,to_user,"0",to_username);
                Message message = new Message();
                message.what = 10;
                message.obj = bean;
                handler.sendMessage(message);
            }
        });
        //显示评论的数量
        comBeans = beans.get(position).getBeans();
        /**上学记ListView的评论列表*/
        String s1 =  String.format(context.getString(R.string.growth_archives_comments_number),"<font color=\"#FF2525\">"+comBeans.size()+"</font>");
        // Same red-count HTML pattern as the watering line, applied to the number of comments.
        holdView.tv_pingl_num.setText(Html.fromHtml(s1));
        fileItemCommentAdapter = new FileItemCommentAdapter(context,comBeans);
        holdView.pl_listview.setAdapter(fileItemCommentAdapter);

        //MyListView的item点击事件，完成回复
        holdView.pl_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                LogUtil.s("回复的条目:"+position);
                // Re-read from beans because the comBeans field may since have been overwritten by
                // another row's bind.
                comBeans = beans.get(position).getBeans();
                // Ignores taps on any row past the comment list's end.
                if(pos<comBeans.size()) {
                    for(int i =0;i<comBeans.size();i++){
                        LogUtil.s("bean---------->>"+comBeans.get(i).toString());
                    }
                    String com_id = beans.get(position).getId();
                    String to_user = comBeans.get(pos).getFrom_user();
                    String to_username = comBeans.get(pos).getFrom_username();
                    LogUtil.s("listPosition:"+position+",position:"+pos+",com_id:"+com_id+",to_user:"+to_user+",to_username:"+to_username);
                    // The reply targets the tapped comment's sender, but com_id is still the
                    // record id, so the reply attaches to the same record.
                    FileListCommentBean bean = new FileListCommentBean(position,com_id,to_user,"1",to_username);
                    LogUtil.s(pos+"回复的数据:"+bean.toString());
                    Message message = new Message();
                    message.what = 10;
                    message.obj = bean;
                    handler.sendMessage(message);
                }
            }
        });
        return view;
    }
    /**
     * Views of one item_file_content row, kept in the row's tag so updateComment and updataView
     * can reach them again through getChildAt.
     */
    class HoldView{
        TextView tv_title;//标题
        TextView tv_time;
        TextView tv_vertical_time;//横着的时间
        MyGridView gv_images;//九宫格
        ImageView iv_jiaohua;//是否显示浇花图片
        LinearLayout ll_jiaohua;//点击浇花
        TextView tv_list_jiaohua;//几个人都浇过花
        TextView tv_contents;//内容
        TextView tv_author;//发布人
        //评论列表
        LinearLayout ll_pl;
        TextView tv_pingl_num;
        MyListView pl_listview;
    }

    /**
     * Adds the comment to the record's own list, so later binds keep it, then rebuilds only this
     * row's comment list and count if the row is on screen. The list row index is taken to be
     * position+1, e.g. first visible 3 and position 4 gives row 5, in range, and child index
     * 4-3+1=2.
     */
    public void updateComment(int position, ListView listView,FileContentCommentBean bean){
        LogUtil.s("评论的条目的位置:"+position);
        int start =listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        if( position+1 >= start && position+1 <= end){
            /*得到itemView*/
            HoldView hol =(HoldView)listView.getChildAt(position-start+1).getTag();
            comBeans = beans.get(position).getBeans();
            // Appends to the record's own list, not a copy, so a later getView also shows the new
            // comment.
            comBeans.add(bean);
            fileItemCommentAdapter = new FileItemCommentAdapter(context,comBeans);
            hol.pl_listview.setAdapter(fileItemCommentAdapter);
            //评论的人数
            String s1 =  String.format(context.getString(R.string.growth_archives_comments_number),"<font color=\"#FF2525\">"+comBeans.size()+"</font>");
            hol.tv_pingl_num.setText(Html.fromHtml(s1));
        }
    }

    /*更新浇花*/
    public void updataView(int position,ListView listView,ArrayList<FileContentWaterBean> waterBeans,boolean flag){
        // Same visible-row lookup as updateComment, but waterBeans is passed in rather than read
        // from the record, and flag chooses the icon directly; rows off screen are left for the
        // next getView.
        int start =listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        if( position+1 >= start && position+1 <= end){
            /*得到itemView*/
            HoldView hol =(HoldView)listView.getChildAt(position-start+1).getTag();
            //浇花的人的名字
            String names= "";
            String list_jiaohua = "";
            // Builds the same joined name text and red count as getView, so both paths render
            // identically.
            for(int i = 0;i<waterBeans.size();i++){
                if(i<waterBeans.size()-1) {
                    names = names + waterBeans.get(i).getName() + "、";
                }else{
                    names = names +waterBeans.get(i).getName();
                }
            }
            if(TextUtils.isEmpty(names)){
                list_jiaohua ="";
            }else {
                list_jiaohua = context.getString(R.string.growth_archives_people_comments_such_as, names);
            }
            String s =  String.format(context.getString(R.string.growth_archives_people_comments),list_jiaohua,"<font color=\"#FF2525\">"+waterBeans.size()+"</font>");
            hol.tv_list_jiaohua.setText(Html.fromHtml(s));
            if(flag){
                hol.iv_jiaohua.setImageResource(R.drawable.ic_jiaohua);
            }else{
                hol.iv_jiaohua.setImageResource(R.drawable.jiaohua_two);
            }
        }
    }

    /**
     * Opens the full-screen image pager, passing all urls under "image_urls" and the starting
     * index under "image_index".
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
