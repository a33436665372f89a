/*
 * Shows one homework item loaded from the server by the id passed in the launch intent, and lets
 * the user play its voice clips and fetch its attached documents. onCreate looks up the views,
 * then initData posts the request; its success callback fills the header texts, appends a TextView
 * per work line and an ImageView per picture to ll_works, and installs adapters for the voice and
 * document lists. The parsed bean and myVoices are set in that callback and read later by the
 * click handlers, playVoice and the adapters. onRestart clears the appended views and
 * modify_content and reloads, so changes made on a screen opened from here appear on return.
 */
package com.zalvovan.education.home.school.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.chat.ZHFileProvider;
import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.album.activity.AlbumImagePagerActivity;
import com.zalvovan.education.home.album.bean.AlbumDetailItemBean;
import com.zalvovan.education.home.school.bean.HomeWorkDetailBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.MediaManager;
import com.zalvovan.education.utils.ScreenUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.glide.LoadImageUtil;
import com.zalvovan.education.wiget.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title, tv_name, tv_view, tv_time, tv_schoolname, tv_top_right, tv_btn_feekback;
    private MyListView listView, fileList;
    private LinearLayout ll_back, ll_works;
    private Context context;
    /**
     * Holds the parsed response from the latest load; onClick reads its id, title, time, feedback
     * id and work lines when opening the edit or feedback screen.
     */
    private HomeWorkDetailBean bean;
    /**
     * Voice clips from the latest load; MyAdater and playVoice both index it by list row position,
     * so the two stay aligned.
     */
    private List<HomeWorkDetailBean.MyVoice> myVoices;
    /**
     * Sent as the "id" request parameter on every load, including reloads from onRestart.
     */
    private String hid = null;
    /**
     * Work lines joined with a newline after each, passed to the edit screen; for works ["a", "b"]
     * it becomes "a\nb\n". onRestart resets it before reloading because onSuccess appends to it.
     */
    private String modify_content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkdetail);

        context = this;
        Intent intent = getIntent();
        String hid1= intent.getStringExtra("hid");
        String hid2= intent.getStringExtra("um_hid");

        // The "hid" extra wins; "um_hid" is used only when Utils.isEmpty reports "hid" empty.
        if(!Utils.isEmpty(hid1)){
            hid = hid1;
        }else{
            hid = hid2;
            LogUtil.s("----------------->>" + hid);
        }

        // initView must run first because the response callback writes into the views it looks up.
        initView();
        initData();

    }


    /**
     * The row image currently showing the playing animation, kept so a later tap can return that
     * row to its idle image.
     */
    private View voiceAnim;
    private AnimationDrawable animation;
    private void initView(){

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_center_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.homework_detail_title));

        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_works = (LinearLayout) findViewById(R.id.ll_works);
        tv_view = (TextView) findViewById(R.id.tv_view);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_schoolname = (TextView) findViewById(R.id.tv_schoolname);
        tv_top_right = (TextView) findViewById(R.id.tv_top_right);
        // Only a stored user type of "3" gets the edit action in the top bar; any other value, or
        // none, leaves it as the layout defines it.
        String type = Utils.getSharePreferenUser(context).getString("type",null);
        if("3".equals(type)){
            tv_top_right.setText(getString(R.string.homework_detail_edit));
            tv_top_right.setVisibility(View.VISIBLE);
            tv_top_right.setOnClickListener(this);
        }
        tv_btn_feekback = (TextView) findViewById(R.id.tv_btn_feekback);
        fileList = (MyListView) findViewById(R.id.lv_file);

        listView = (MyListView) findViewById(R.id.lv_voice);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position i selects the clip from myVoices, in the same order MyAdater
                // listed them.
                playVoice(i, view);

            }
        });

    }

    /**
     * Moves the playing animation to the tapped row and starts that row's clip through
     * MediaManager.
     */
    private void playVoice(int position, View view) {
        // animation is non-null once any clip has played, so the earlier row is put back to its
        // idle image before a new row takes over.
        if (animation != null) {
            voiceAnim.setBackgroundResource(R.drawable.ic_anim_au_0);
            voiceAnim = null;
        }
        voiceAnim = view.findViewById(R.id.iv_play_stop);
        voiceAnim.setBackgroundResource(R.drawable.anim_play_audio);
        // The cast needs anim_play_audio to be an animation-list drawable, since
        // setBackgroundResource makes it the view's background.
        animation = (AnimationDrawable) voiceAnim.getBackground();
        animation.start();
        MediaManager.playSound(myVoices.get(position).getPath(), new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Resets whichever row voiceAnim points to when the clip ends, which is the most
                // recently tapped row.
                voiceAnim.setBackgroundResource(R.drawable.ic_anim_au_0);
            }
        });
    }


    private void initData(){
        RequestParams params = new RequestParams();
        // "s" names the server action; the user id comes from preferences and is sent as an empty
        // string when none is stored.
        params.addQueryStringParameter("s", "course/getHomeworkDetial_v2");
        params.addQueryStringParameter("id", hid);
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(context).getString("uid", ""));

        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opened here is closed in both onSuccess and onFailure.
                showDefaultProgressDialog(context, getString(R.string.loading));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissDefaultProgressDialog();
                String result = responseInfo.result;
                LogUtil.s(result);

                // An empty body is only logged, so the screen stays unfilled.
                if(!Utils.isEmpty(result)){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt("status");
                        // Only status 200 fills the screen; any other status shows the server's
                        // "msg" as a toast, and a missing "msg" or "data" throws JSONException,
                        // caught below.
                        if(status == 200){
                            String data = jsonObject.getString("data");
                            bean = ParseData.getHomeWorkDetailBean(data);

                            //设置数据
                            tv_view.setText(getString(R.string.homework_detail_read) + bean.getView());
                            tv_time.setText(bean.getAdd_time());
                            tv_schoolname.setText(bean.getNickname());
                            tv_name.setText(bean.getTitle() + " " + bean.getAdd_time());
                            //判断是否可以发送反馈
                            if(bean.getIsFeedback().equals("1") || Utils.getSharePreferenUser(context).getString("type", "").equals("3")){
                                tv_btn_feekback.setVisibility(View.GONE);
                            }else{
                                tv_btn_feekback.setVisibility(View.VISIBLE);
                                tv_btn_feekback.setOnClickListener(HomeWorkDetailActivity.this);
                            }

                            TextView tv;
                            //添加文本
                            List<String> works = bean.getWork();
                            // Each work line becomes its own TextView appended to ll_works, so the
                            // text sits above the pictures added next.
                            if(works != null && works.size()>0){
                                        for (int i = 0; i < works.size(); i++) {
                                            tv = new TextView(context);
                                            tv.setLayoutParams(new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                                            tv.setTextSize(18);
                                            tv.setTextColor(getResources().getColor(R.color.balck));
                                            tv.setPadding(20, 10, 0, 0);
                                            // The trailing " \n" leaves a blank line under each
                                            // work line.
                                            tv.setText(works.get(i) + " \n");
                                            modify_content+=works.get(i) + "\n";
                                            ll_works.addView(tv);
                                        }
                            }


                            ImageView imgView;
                            //添加图片
                            ScreenUtil.getScreenWidth(context);
                            List<HomeWorkDetailBean.Pic> pics = bean.getPics();
                            // Collects every picture path in display order; each picture's click
                            // handler shares this one list, which is complete by the time a user
                            // can tap.
                            final ArrayList<AlbumDetailItemBean> arr_pics = new ArrayList<>();
                            if(pics != null && pics.size()>0){
                                for (int i = 0; i < pics.size(); i++) {
                                    // Captures the loop index for the click handler, so tapping
                                    // the third picture opens the pager with image_index 2 over
                                    // the whole list.
                                    final int finalI = i;
                                    imgView = new ImageView(context);
                                    LinearLayout.LayoutParams layoutParams =
                                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.setMargins(20, 10, 20, 10);
                                    imgView.setAdjustViewBounds(true);
                                    imgView.setLayoutParams(layoutParams);
                                    // With full-width layout params and adjusted bounds, each
                                    // picture is stretched to the row width.
                                    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    LoadImageUtil.load(pics.get(i).getPath(), imgView,
                                            new RequestOptions().placeholder(R.drawable.img_loading));
                                    AlbumDetailItemBean albumItemBean = new AlbumDetailItemBean();
                                    albumItemBean.path = pics.get(i).getPath();
                                    arr_pics.add(albumItemBean);

                                    imgView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(context, AlbumImagePagerActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("list", arr_pics);
                                            bundle.putInt("image_index", finalI);
                                            bundle.putBoolean("is_support", false);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    });
                                    ll_works.addView(imgView);
                                }

                            }

                            //添加音频
                            myVoices = bean.getVoiceies();
                            listView.setAdapter(new MyAdater());


                            final List<HomeWorkDetailBean.DocFile> files = bean.getFiles();
                            // A null or empty file list leaves fileList with whatever adapter it
                            // already had.
                            if(files!= null && files.size()>0){
                                    FileAdapter fileAdapter = new FileAdapter(files);
                                    fileList.setAdapter(fileAdapter);
                            }

                        }else{
                            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        LogUtil.s("出现json异常了...");
                        e.printStackTrace();
                    }
                }else{
                    LogUtil.s("返回数据为空了...");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request only closes the progress dialog; no message is shown.
                dismissDefaultProgressDialog();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id between back, edit and feedback, the three views this activity
        // registers itself on.
        int id = view.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tv_top_right) {
            Intent intent = new Intent(context, ModifyHomeworkActivity.class);
            intent.putExtra("modify_content", modify_content);
            intent.putExtra("motify_item_id", bean.getId());
            startActivity(intent);
        } else if (id == R.id.tv_btn_feekback) {
            Intent intent1 = new Intent(context, HomeWorkFeekBackActivity.class);
            intent1.putExtra("title", bean.getTitle());
            intent1.putExtra("time", bean.getAdd_time());
            intent1.putExtra("feek_id", bean.getFeedback_id());
            // The cast succeeds only if the parser built the work list as an ArrayList.
            intent1.putStringArrayListExtra("works", (ArrayList<String>) bean.getWork());
            startActivity(intent1);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ll_works.removeAllViews();
        modify_content = "";
        initData();
    }

    /**
     * Lists one row per voice clip with its length and the delete icon hidden; taps are handled by
     * the list's item listener, not here.
     */
    public class MyAdater extends BaseAdapter{

        @Override
        public int getCount() {
            return myVoices.size();
        }

        @Override
        public Object getItem(int i) {
            return myVoices.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are unused: the item listener works from the position alone.
            return 0;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            // Inflates a row only when no recycled view is given and keeps its child views in a
            // tag, so recycled rows skip the lookups.
            if(convertView == null){
                viewHold = new ViewHold();
                convertView = View.inflate(context, R.layout.layout_detail_voice, null);
                viewHold.iv_play = convertView.findViewById(R.id.iv_play_stop);
                viewHold.tv_time = (TextView) convertView.findViewById(R.id.tv_btn_play);
                viewHold.tv_time2 = (TextView) convertView.findViewById(R.id.tv_time);
                viewHold.iv_clear_voice = (ImageView) convertView.findViewById(R.id.iv_clear_voice);
                convertView.setTag(viewHold);
            }else{
                viewHold = (ViewHold) convertView.getTag();
            }
            // A clip length of 12 shows as "12s".
            viewHold.tv_time2.setText(myVoices.get(i).getLength()+"s");
            viewHold.iv_clear_voice.setVisibility(View.GONE);

            return convertView;
        }

        class ViewHold{
            View iv_play;
            TextView tv_time, tv_time2;
            ImageView iv_clear_voice;
        }
    }


    /**
     * Lists the attached documents, each with an icon chosen from its name and "read" and
     * "download" actions that both go through downDoc.
     */
    public class FileAdapter extends BaseAdapter{
        private List<HomeWorkDetailBean.DocFile> docFiles;

        public FileAdapter(List<HomeWorkDetailBean.DocFile> docFiles) {
            this.docFiles = docFiles;
        }

        @Override
        public int getCount() {
            return docFiles.size();
        }

        @Override
        public Object getItem(int i) {
            return docFiles.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHold hold;
            if(convertView == null){
                hold = new ViewHold();
                convertView = View.inflate(context, R.layout.item_docfile, null);
                hold.tv_content = (TextView) convertView.findViewById(R.id.tv_filename);
                hold.tv_read = (TextView) convertView.findViewById(R.id.tv_read);
                hold.tv_down = (TextView) convertView.findViewById(R.id.tv_down);
                hold.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(hold);
            }else{
                hold = (ViewHold) convertView.getTag();
            }
            String name = docFiles.get(position).getName();
            hold.tv_content.setText(name);
            // Only a ".doc" ending is checked as a suffix; "pdf" and "xlsx" match anywhere in the
            // name. "plan.pdf" gets the PDF icon, "sheet.xlsx" the Excel icon, and "notes.txt"
            // falls back to the doc icon.
            if(name.endsWith(".doc")){
                hold.iv_icon.setBackgroundResource(R.drawable.ic_work_doc);
            }else{
                if(name.contains("pdf")){
                    hold.iv_icon.setBackgroundResource(R.drawable.ic_work_pdf);
                }else if(name.contains("xlsx")){
                    hold.iv_icon.setBackgroundResource(R.drawable.ic_work_excel);
                }else{
                    hold.iv_icon.setBackgroundResource(R.drawable.ic_work_doc);
                }
            }

            // Listeners are reattached on every getView so a recycled row acts on its current
            // position; state 1 downloads and then asks before opening.
            hold.tv_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    downDoc(docFiles.get(position).getUrl(), docFiles.get(position).getName(), 1);
                }
            });

            hold.tv_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // state 0 downloads behind a progress dialog and opens the file as soon as it
                    // arrives.
                    downDoc(docFiles.get(position).getUrl(), docFiles.get(position).getName(), 0);
                }
            });

            return convertView;
        }

         class ViewHold{
           private ImageView iv_icon;
           private TextView tv_content, tv_down, tv_read;
         }
    }


    /**
     * Saves the file under its own name in the external storage root, then opens it directly
     * (state 0) or after a confirm dialog (state 1).
     */
    private void downDoc(String url, String fileName, final int state){
        if(Utils.onCheckSDScardExist()){
            File baseDir = Environment.getExternalStorageDirectory();
            String filePath = baseDir.getAbsolutePath()+"/"+fileName;
            // A name whose path resolves outside the storage root, such as "../x.doc", stops the
            // download with no message.
            if(!isInsideDir(baseDir, new File(filePath))){
                return;
            }
            CHttpUtils.getHttpUtils().download(url, filePath, false, new RequestCallBack<File>(200) {
                @Override
                public void onStart() {
                    // Only state 0 shows and closes the progress dialog; a state 1 download runs
                    // with no visible progress until the dialog appears.
                    if(state == 0){
                        showDefaultProgressDialog(context, getString(R.string.loading));
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    if(state == 0){
                        dismissDefaultProgressDialog();
                    }
                }

                @Override
                public void onSuccess(final ResponseInfo<File> responseInfo) {
                    // Any state other than 0 or 1 downloads the file and then does nothing.
                    switch (state){
                        case 0:
                            dismissDefaultProgressDialog();
                            LogUtil.s("success"+responseInfo.result.getAbsolutePath());
                            openDoc(responseInfo.result.getAbsolutePath());
                            break;
                        case 1:
                            final AlertDialog dialog1= new AlertDialog.Builder(HomeWorkDetailActivity.this, R.style.MyDialog).create();
                            dialog1.setCanceledOnTouchOutside(true);
                            dialog1.show();
                            Window window = dialog1.getWindow();
                            // The custom layout is set after show(), because AlertDialog installs
                            // its own content when it is first shown and would otherwise replace
                            // it.
                            window.setContentView(R.layout.dialog_version_update);
                            final TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
                            TextView tv_update = (TextView) window.findViewById(R.id.tv_update);
                            TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
                            tv_msg.setText("文件下载完成，是否打开文件");
                            // The confirm button opens the same downloaded file that state 0 would
                            // have opened at once.
                            tv_update.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog1.dismiss();
                                    openDoc(responseInfo.result.getAbsolutePath());
                                }
                            });
                            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog1.dismiss();

                                }
                            });
                            break;
                    }

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }
            });
        }else{
            // Without usable external storage nothing is downloaded; the user only gets a toast.
            Toast.makeText(context, "请插入存储设备", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links. The base gets a
     * trailing separator, so "/storage/emulated/0x/a" is not taken as inside
     * "/storage/emulated/0". If either path cannot be resolved, the result is false.
     */
    private boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the downloaded file in another app through a content URI. The MIME type follows the
     * file's extension, falling back to "application/msword" when it is unknown.
     */
    private void openDoc(String filePath) {
        Intent intent = null;
        try {
           intent= new Intent(Intent.ACTION_VIEW);
           intent.addCategory(Intent.CATEGORY_DEFAULT);
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           Uri uri = ZHFileProvider.getOutputMediaFileUri(this, new File(filePath));
           // The grant flags let the receiving app read and write through the URI without storage
           // permission of its own.
           intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
           String mime = null;
           // The extension is the text after the last dot, lowercased, so "Plan.PDF" looks up
           // "pdf"; a path with no dot skips the lookup and gets the fallback type.
           int dot = filePath.lastIndexOf('.');
           if (dot >= 0) {
               mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filePath.substring(dot + 1).toLowerCase(Locale.ROOT));
           }
           intent.setDataAndType(uri, mime != null ? mime : "application/msword");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starting only when some activity can handle the intent avoids ActivityNotFoundException;
        // otherwise a toast is shown.
        if(context.getPackageManager().queryIntentActivities(intent, 0).size()>0){
            startActivity(intent);
        }else{
            Toast.makeText(context, "请安装office", Toast.LENGTH_SHORT).show();
        }
    }

}
