/*
 * Shows one homework item and the parents' replies to it. A header view holds the title and up to
 * three work lines. Each list row shows one reply with up to three playable voice clips. The
 * homework id arrives as the "id" intent extra and is sent along with the user id, and the typed
 * response fills both the header and the adapter. Playback goes through the static MediaManager,
 * with animation and voiceAnim tracking the one clip icon that is animating. Leaving by the back
 * arrow or the back button pauses and releases the player.
 */
package com.zalvovan.education.home.school.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.HasReplyBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.MediaManager;
import com.zalvovan.education.utils.Utils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 作业详情 查看家长的回执
 */

public class HomeWorkReplyActivity extends BaseActivity implements View.OnClickListener {

    private Intent intent;
    private TextView tv_title;
    private LinearLayout ll_back;
    private Context mContext;
    private TextView tv_title_name;//标题
    /**
     * The result callback adds one TextView per shown work line to this container.
     */
    private LinearLayout ll_title_works;//标题 里面是是打的子条目
    private ListView listview;
    /**
     * animation and voiceAnim belong to the clip started last, so the next tap can reset that
     * clip's icon.
     */
    private AnimationDrawable animation;
    private View voiceAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_see);
        mContext = this;
        // Kept as a field because initData reads the "id" extra from it.
        intent = getIntent();
        initView();
        initData();
    }


    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_center_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.homwwork_reply_title));


        listview = (ListView) findViewById(R.id.listview);
        View headview = View.inflate(mContext, R.layout.layout_homework_title, null);
        tv_title_name = (TextView) headview.findViewById(R.id.tv_name);
        ll_title_works = (LinearLayout) headview.findViewById(R.id.ll_works);
        // The header is added here, before any adapter is set, which ListView required before API
        // 19.
        listview.addHeaderView(headview);

    }

    /**
     * 获取列表数据
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "course/hasReply");
        params.addQueryStringParameter("userId", Utils.getSharePreferenUser(mContext).getString("uid", null));
        params.addQueryStringParameter("id", intent.getStringExtra("id"));

        // The response reaches result() already typed as a HasReplyBean.
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/wwwroot/api.php", params, new Utils.Data<HasReplyBean>(HasReplyBean.class) {
            @Override
            public void result(HasReplyBean bean) {
                // Any status other than Utils.state_success shows the server's msg and leaves the
                // header and list untouched.
                if (bean.getStatus() == Utils.state_success) {

                    tv_title_name.setText(bean.getData().getTitle());//标题
                    List<String> works = bean.getData().getWork();
                    if (works != null && works.size() > 0) {
                        for (int i = 0; i < works.size(); i++) {
                            // Only indexes 0 to 2 are rendered. The loop still walks the remaining
                            // entries but does nothing with them. Example: five works show only
                            // the first three.
                            if (i < 3) {//最多显示三条
                                TextView tv_work = new TextView(mContext);
                                // Wrap-content in both directions. LinearLayout converts these
                                // params to its own type when the view is added.
                                ActionBar.LayoutParams param = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                tv_work.setLayoutParams(param);
                                tv_work.setTextSize(18);
                                tv_work.setTextColor(getResources().getColor(R.color.balck));
                                tv_work.setPadding(20, 10, 0, 0);
                                // A single work line gets three lines of height so it fills the
                                // space three one-line entries would take. With two or more, each
                                // entry is cut to one line and ellipsized at the end.
                                if (works.size() == 1) {//如果只有一条  要从顶头占三行
                                    tv_work.setLines(3);
                                } else {
                                    tv_work.setLines(1);
                                }
                                tv_work.setEllipsize(TextUtils.TruncateAt.END);
                                tv_work.setText(works.get(i));
                                ll_title_works.addView(tv_work);
                            }
                        }
                    }
                    List<HasReplyBean.DataBean.ReplyBean> replies = bean.getData().getReply();
                    // A null reply list clears the adapter, so only the header stays visible.
                    if (replies != null) {
                        MyAdaper adapter = new MyAdaper(replies);
                        listview.setAdapter(adapter);
                    } else {
                        listview.setAdapter(null);
                    }
                } else {
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }


        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                MediaManager.pause();
                MediaManager.release();
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        MediaManager.pause();
        MediaManager.release();
        super.onBackPressed();
    }

    /**
     * Adapter over the reply list given at construction. Rows cache their child views in ViewHold,
     * and all voice views share one click listener declared below.
     */
    public class MyAdaper extends BaseAdapter {
        private List<HasReplyBean.DataBean.ReplyBean> beans;

        public MyAdaper(List<HasReplyBean.DataBean.ReplyBean> beans){
            this.beans=beans;
        }
        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold hold;
            // A new row inflates the layout and stores a ViewHold with its child views as the tag.
            // A recycled row reuses that holder instead of looking the views up again.
            if (convertView == null) {
                hold = new ViewHold();
                convertView = View.inflate(mContext, R.layout.item_homework_reply, null);
                //学生姓名
                hold.tv_s_name = (TextView) convertView.findViewById(R.id.tv_s_name);
                //家长是否完成作业
                hold.tv_isfinish = (TextView) convertView.findViewById(R.id.tv_isfinish);
                //家长姓名
                hold.tv_p_name = (TextView) convertView.findViewById(R.id.tv_p_name);
                //家长回复的评论
                hold.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                hold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

                //子条目的 语音
                hold.voice1 = convertView.findViewById(R.id.voice_1);
                hold.voice2 = convertView.findViewById(R.id.voice_2);
                hold.voice3 = convertView.findViewById(R.id.voice_3);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            //设置具体的数据

            hold.tv_s_name.setText(beans.get(position).getStudent().getName());
            // finished is compared as a string: "0" shows the uncompleted text and "1" shows the
            // completed text.
            if (beans.get(position).getFinished().equals("0")) {//判断家长是否完成作业
                hold.tv_isfinish.setText(getString(R.string.homework_feedback_uncompleted));
            } else if (beans.get(position).getFinished().equals("1")) {
                hold.tv_isfinish.setText(getString(R.string.homework_feedback_completed));
            }

            hold.tv_p_name.setText(beans.get(position).getName() + ":");
            hold.tv_content.setText(beans.get(position).getAnswer());
            hold.tv_time.setText(beans.get(position).getFeedback_time());

            //语音
            hold.voice1.setOnClickListener(onClickListener);
            hold.voice2.setOnClickListener(onClickListener);
            hold.voice3.setOnClickListener(onClickListener);
            List<HasReplyBean.DataBean.ReplyBean.VoiceBean> voiceBeen = beans.get(position).getVoice();
            // All three voice views are hidden first because a recycled row may still show clips
            // from the row it held before. Then one view is shown per clip, up to three. Example:
            // a reply with two clips shows voice1 and voice2 and leaves voice3 hidden.
            hold.voice1.setVisibility(View.GONE);
            hold.voice2.setVisibility(View.GONE);
            hold.voice3.setVisibility(View.GONE);
            if (voiceBeen != null) {//判断是否有语音
                int size = voiceBeen.size();
                if (size > 0) {
                    hold.voice1.setVisibility(View.VISIBLE);
                    hold.voice1.setTag(voiceBeen.get(0));
                    TextView tv = (TextView) hold.voice1.findViewById(R.id.tv_length);
                    // The length gets an "s" suffix, so a length of 12 is shown as "12s".
                    tv.setText(voiceBeen.get(0).getLength() + "s");
                }
                if (size > 1) {
                    hold.voice2.setVisibility(View.VISIBLE);
                    hold.voice2.setTag(voiceBeen.get(1));
                    TextView tv = (TextView) hold.voice2.findViewById(R.id.tv_length);
                    tv.setText(voiceBeen.get(1).getLength() + "s");
                }
                if (size > 2) {
                    hold.voice3.setVisibility(View.VISIBLE);
                    hold.voice3.setTag(voiceBeen.get(2));
                    TextView tv = (TextView) hold.voice3.findViewById(R.id.tv_length);
                    tv.setText(voiceBeen.get(2).getLength() + "s");
                }
            }
            return convertView;
        }

        /**
         * The clip started most recently. Together with MediaManager.isPlay(), it decides whether
         * a tap pauses or plays.
         */
        private HasReplyBean.DataBean.ReplyBean.VoiceBean cur_voiceBean;
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A voice view whose tag was never set has no clip, so the tap is ignored.
                if (v.getTag() == null) {
                    return;
                }

                HasReplyBean.DataBean.ReplyBean.VoiceBean voiceBean = (HasReplyBean.DataBean.ReplyBean.VoiceBean) v.getTag();
                if (cur_voiceBean != null) {
                    if (MediaManager.isPlay()) {
                        // Tapping the clip that is playing right now pauses it, shows the still
                        // icon, and skips starting playback again.
                        if (voiceBean.getId() == cur_voiceBean.getId()) {// 选择的当前播放 则暂停
                            MediaManager.pause();
                            // 停止动画
                            voiceAnim.setBackgroundResource(R.drawable.ic_anim_au_0);
                            return;
                        }
                    }
                }
                // In every other case the tapped clip becomes the current one and is started
                // below.
                cur_voiceBean = voiceBean;

                // Resets the previous clip's icon before voiceAnim is pointed at the new one.
                if (animation != null) {// 停止上次播放的动画
                    voiceAnim.setBackgroundResource(R.drawable.ic_anim_au_0);
                    voiceAnim = null;
                }

                // 开始播放
                voiceAnim = v.findViewById(R.id.iv_play_stop);
                voiceAnim.setBackgroundResource(R.drawable.anim_play_audio);
                // The background just set is the animation-list drawable, so getBackground returns
                // it as an AnimationDrawable that can be started.
                animation = (AnimationDrawable) voiceAnim.getBackground();
                animation.start();

                // When the clip finishes, the icon then held in voiceAnim goes back to the still
                // image.
                MediaManager.playSound(voiceBean.getPath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        voiceAnim.setBackgroundResource(R.drawable.ic_anim_au_0);
                    }
                });

            }
        };

        //对应item条目的item的 ID
        class ViewHold {

            private TextView tv_s_name;     //学生姓名
            private TextView tv_isfinish;   //家长完成作业的反馈
            private TextView tv_p_name;     //家长姓名
            private TextView tv_content;    //家长回复的评论
            private TextView tv_time;
            /**
             * Each of the three clip views contains the iv_play_stop icon and the tv_length text
             * used in getView and the click listener.
             */
            private View voice1, voice2, voice3;
        }

    }

}
