/*
 * Shows one pet-circle post with its replies, and lets the user like it, reply to it or to a
 * reply, delete their own replies and, when they wrote the post, edit or delete it. onResume reads
 * the stored user id and calls getCircleDetail, whose response fills contentBean before initData
 * binds it into a header view and the reply list, so initData must only run once contentBean is
 * set. Like, reply and delete requests are posted keyed by cId; after a reply is added or deleted
 * the whole detail is reloaded rather than the list being patched. What the launching screen gets
 * back is gathered in resultData through setCResult, or is a bare RESULT_OK when no "tag" extra
 * was passed.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PetCircleDetailAdapter;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleDetailMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.view.CWarningDialog;

import java.util.ArrayList;

import org.json.JSONObject;

public class PetCircleDetailActivity extends CommonActivity implements View.OnClickListener {

    private TextView mTVTitle;
    private ImageView mIMICon;
    private TextView mTVName;
    private TextView mTVTime;
    private TextView mTVContent;
    private LinearLayout mLLImages;
    private EditText mMsgEditText;
    private TextView mTVLike;
    private View mIMLike;
    private View mLLLike;
    private View mBTSend;
    private View mLLEvaluate;
    private View llApplyResult;
    private TextView tvApprovereason;

    /**
     * Built over evaluationList with the header view added, so the header takes adapter position 0
     * and reply i of the list sits at position i + 1.
     */
    PetCircleDetailAdapter petCircleDetailAdapter;
    private RecyclerView mRVEvaluations;
    private String cId;
    private PetCircleDetailMod.ContentBean contentBean;
    /**
     * The same list instance the adapter was built with; initData refills it in place and hands it
     * to setNewData.
     */
    ArrayList<PetCircleDetailMod.ContentBean.ReplyListBean> evaluationList = new ArrayList<>();
    /**
     * Empty until onResume reads it from preferences; compared with post and reply owners to
     * decide author-only and own-reply behaviour.
     */
    private String userid= "";
    /**
     * The c_pic string last drawn into mLLImages; starting as "" means the first non-empty value
     * is always drawn, and later reloads with the same value skip rebuilding the images.
     */
    private String pic = "";
    /**
     * Only whether it is null matters: when null, the four-argument setCResult returns at once and
     * the delete and edit paths send a bare RESULT_OK instead.
     */
    private String tag;
    /**
     * One Intent reused for the whole screen; each setCResult call overwrites its extras.
     */
    private Intent resultData = new Intent();
    private TextView mTVPrompt;
    /**
     * Request code for the edit screen, matched again in onActivityResult.
     */
    private int requestCode = 1201;
    private PopupWindow popupWindow;
    /**
     * Id of a reply to scroll to after the first load; getCircleDetail clears it so later reloads
     * do not scroll there again.
     */
    private String r_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_circle_detail);
        goBackEnable(true);
        setTitle("详情");
        cId = getIntent().getStringExtra("cId");
        r_id = getIntent().getStringExtra("r_id");
        tag = getIntent().getStringExtra("tag");
        // Only finds views and sets listeners; no post data is requested until onResume.
        initView();
    }

    private void initView() {
        // Inflated with no parent because it becomes the adapter's header rather than part of the
        // activity layout.
        View headView = LayoutInflater.from(ac_context).inflate(R.layout.item_layout_pet_circle_detail_head, null);

        mTVTitle=headView.findViewById(R.id.mTVTitle);
        mIMICon=headView.findViewById(R.id.mIMICon);
        mTVName=headView.findViewById(R.id.mTVName);
        mTVTime=headView.findViewById(R.id.mTVTime);
        mTVContent=headView.findViewById(R.id.mTVContent);
        mLLImages=headView.findViewById(R.id.mLLImages);
        llApplyResult = headView.findViewById(R.id.llApplyResult);
        tvApprovereason = headView.findViewById(R.id.tvApprovereason);

        // These views come from the activity layout, the bottom bar for liking and replying, not
        // from the scrolling header.
        mIMLike = findViewById(R.id.mIMLike);
        mMsgEditText=findViewById(R.id.mMsgEditText);
        mTVLike=findViewById(R.id.mTVLike);
        mLLLike = findViewById(R.id.mLLLike);
        mBTSend = findViewById(R.id.mBTSend);
        mLLEvaluate = findViewById(R.id.mLLEvaluate);

        mRVEvaluations=findViewById(R.id.mRVEvaluations);
        mTVPrompt = findViewById(R.id.mTVPrompt);

        mRVEvaluations.setLayoutManager(new LinearLayoutManager(this));
        petCircleDetailAdapter = new PetCircleDetailAdapter(evaluationList);
        mRVEvaluations.setAdapter(petCircleDetailAdapter);

        petCircleDetailAdapter.addHeaderView(headView);
        petCircleDetailAdapter.getData().size();

        petCircleDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The login check comes before reading the item, so a logged-out tap neither
                // deletes nor starts a reply.
                if (!$.isLogin()) {
                    $.toLogin(PetCircleDetailActivity.this);
                    return;
                }
                final PetCircleDetailMod.ContentBean.ReplyListBean replyListBean = petCircleDetailAdapter.getItem(position);
                // A tap on one's own reply offers deletion and returns; only replies by others
                // lead on to the reply setup below.
                if(replyListBean.getUserid().equals(userid)){
                    CWarningDialog warningDialog = new CWarningDialog(ac_context);
                    warningDialog.setContent("删除我的评论");
                    warningDialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners(){
                        public void ensure() {
                            super.ensure();
                            deleteReply(replyListBean.getR_id());
                        }
                    });
                    warningDialog.show();
                    return;
                }

                // Sets up a reply aimed at this reply's author: the hint shows their usercode and
                // the EditText tag holds their userid, which the send button later passes as
                // rUserid.
                mMsgEditText.requestFocus(); //调用方法使得EditText能够获取到焦点
                InputMethodManager inputManager = (InputMethodManager) PetCircleDetailActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE); //初始化InputMethodManager，控制输入法
                inputManager.showSoftInput(mMsgEditText, InputMethodManager.RESULT_SHOWN); //显示输入法
                mMsgEditText.setText("");
                mMsgEditText.setHint("回复"+ replyListBean.getUsercode());
                mMsgEditText.setTag(replyListBean.getUserid());
            }
        });
        // Fetches the tip text on its own, independent of the post detail request.
        getDictRemark();
    }

    public void initData(){

        // Needs contentBean from a finished getCircleDetail; with no stored user, userid is "" and
        // only matches a post whose userid is also "".
        boolean isAuthor = userid.equals(contentBean.getUserid());
        if (isAuthor) {
            View contentView = getLayoutInflater().inflate(R.layout.popup_menu_pet_circle, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            View llDel = contentView.findViewById(R.id.llDel);
            View llEdit = contentView.findViewById(R.id.llEdit);
            // Delete is offered for every c_state except "0".
            llDel.setVisibility(contentBean.getC_state().equals("0")?View.GONE:View.VISIBLE);
            llDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    CWarningDialog warningDialog = new CWarningDialog(ac_context);
                    warningDialog.setContent("是否删除该动态");
                    warningDialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners(){
                        public void ensure() {
                            super.ensure();
                            deleteCircle(contentBean.getC_id());
                        }
                    });
                    warningDialog.show();
                }
            });
            // Edit is offered only for c_state "1" or "2".
            llEdit.setVisibility((contentBean.getC_state().equals("2")||contentBean.getC_state().equals("1"))?View.VISIBLE:View.GONE);
            llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(ac_context,PetCircleEditActivity.class);
                    intent.putExtra("cId", cId);
                    startActivityForResult(intent, requestCode);
                }
            });
            // Each load by the author builds a fresh popup, and this button's listener opens that
            // newest one under llHeaderRight.
            setActionBarRightBtn(R.drawable.icon_more_white, "", 0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.showAsDropDown(llHeaderRight);
                }
            });
            // The menu button is hidden first and shown only if at least one item is visible; e.g.
            // c_state "0" hides both items and the button, while "1" shows both.
            llHeaderRight.setVisibility(View.GONE);
            if(llDel.getVisibility()==View.VISIBLE||llEdit.getVisibility()==View.VISIBLE){
                llHeaderRight.setVisibility(View.VISIBLE);
            }
        }

        // Only c_state "2" shows the approve_remark block; every other state hides it.
        if (contentBean.getC_state().equals("2")) {
            llApplyResult.setVisibility(View.VISIBLE);
            tvApprovereason.setText(contentBean.getApprove_remark());
        } else {
            llApplyResult.setVisibility(View.GONE);
        }
        // The like and reply bar appears only for c_state "1".
        mLLEvaluate.setVisibility(contentBean.getC_state().equals("1")?View.VISIBLE: View.GONE);
        mTVTitle.setText(contentBean.getC_title());

        LoadImageUtil.load(mIMICon, iconUrl(contentBean.getLogoimgurl()),
                new RequestOptions().circleCrop().placeholder(R.drawable.default_avatar)
        );

        mTVName.setText(contentBean.getUsercode());
        mTVTime.setText(contentBean.getC_date());
        mTVContent.setText(contentBean.getC_detail());

        evaluationList.clear();
        evaluationList.addAll(contentBean.getReplyList());
        petCircleDetailAdapter.setNewData(evaluationList);

        // The tag keeps the like flag as a string, "1" meaning liked, which addLike reads and
        // flips instead of keeping a separate field.
        mTVLike.setText(contentBean.getLike_num());
        mIMLike.setSelected(contentBean.getIs_like().equals("1"));
        mTVLike.setTag(contentBean.getIs_like());
        // Rebuilds the image column only when c_pic is non-empty and differs from pic; an empty
        // c_pic leaves any images drawn earlier in place.
        if(!TextUtils.isEmpty(contentBean.getC_pic())&&!pic.equals(contentBean.getC_pic())){
            pic = contentBean.getC_pic();
            mLLImages.removeAllViews();
            // Entries are comma-separated; e.g. "a.jpg,b.jpg" gives two ImageViews loading
            // Constants.HOST_NAME_ATACH + "fuwu/uploadFiles/circles/a.jpg" and the same for b.jpg,
            // while an entry beginning with "http" is used unchanged.
            String[] split = contentBean.getC_pic().split(",");
            for (int i = 0; i < split.length; i++) {
                String id = split[i];
                ImageView imageView = new ImageView(ac_context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setAdjustViewBounds(true);
                if (!id.startsWith("http")) {
                    id = Constants.HOST_NAME_ATACH + "fuwu/uploadFiles/circles/" + id;
                }
                mLLImages.addView(imageView);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // LinearLayout margins are in pixels, so the gap between images is 10 px whatever
                // the screen density.
                layoutParams.bottomMargin = 10;
                imageView.setLayoutParams(layoutParams);
                LoadImageUtil.load(imageView, id, new RequestOptions()
                        .placeholder(R.drawable.u_img));
            }
        }
        // These listeners are set again on every load; each new one simply replaces the last.
        mLLLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!$.isLogin()) {
                    $.toLogin(PetCircleDetailActivity.this);
                    return;
                }
                addLike();
            }
        });

        mBTSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!$.isLogin()) {
                    $.toLogin(PetCircleDetailActivity.this);
                    return;
                }

                // On empty input, scrolls to adapter position equal to the reply count; with the
                // header at 0 that is the last reply, e.g. 3 replies scroll to position 3.
                if(TextUtils.isEmpty(mMsgEditText.getText().toString())){
                    $.toast("评论不能为空");
                    ((LinearLayoutManager) mRVEvaluations.getLayoutManager()).scrollToPositionWithOffset(petCircleDetailAdapter.getData().size(), 0);
                    return;
                }
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mMsgEditText.getWindowToken(), 0);
                mMsgEditText.clearFocus();
                // The tag is "" after each load unless a reply was tapped, so a plain comment
                // sends an empty rUserid.
                addOrUpdateReply(mMsgEditText.getTag().toString(), mMsgEditText.getText().toString());
            }
        });

        mMsgEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Mirrored into isFocus so dispatchTouchEvent knows whether an outside touch must
                // close the keyboard.
                isFocus = hasFocus;
                mBTSend.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                mLLLike.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
            }
        });

        mMsgEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_UP while logged out consumes the touch, so the field
                // does not take focus; other cases return false and keep normal editing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!$.isLogin()) {
                        $.toLogin(PetCircleDetailActivity.this);
                        return true;
                    }
                }
                return false  ;
            }
        });


        // Puts the loaded like and reply counts into the result on every load, with delete false.
        setCResult(contentBean.getIs_like().equals("1"),contentBean.getLike_num(),contentBean.getReply_num(),false);
    }

    public void getCircleDetail(final boolean focusLatestMsg) {
        $.HttpParams params = new $.PGHttpParams("/cfapp/circle.spring?method=getCircleDetail");
        params.addBodyParameter("cId", cId);
        $.post(params, new $.Resp<PetCircleDetailMod>(PetCircleDetailMod.class) {
            @Override
            public void onResult(PetCircleDetailMod bean, String errMsg) {
                super.onResult(bean, errMsg);
                // Only code "0" replaces contentBean and rebinds; any other code leaves the
                // previous view as is.
                if(bean.getCode().equals("0")){
                    contentBean = bean.getContent();
                    initData();
                    if(focusLatestMsg){
                        ((LinearLayoutManager) mRVEvaluations.getLayoutManager()).scrollToPositionWithOffset(petCircleDetailAdapter.getData().size(), 0);
                    }else if(r_id!=null){
                        // Finds the target reply's index in the list and scrolls to index + 1 to
                        // step over the header; e.g. a match at index 2 scrolls to position 3.
                        for (int i = 0; i < bean.getContent().getReplyList().size() ; i++) {
                            if(bean.getContent().getReplyList().get(i).getR_id().equals(r_id)){
                                ((LinearLayoutManager) mRVEvaluations.getLayoutManager()).scrollToPositionWithOffset(i+1, 0);
                                break;
                            }
                        }
                        r_id = null;
                    }
                }
                // Runs on every response, successful or not, so any pending reply target is
                // dropped after each load.
                mMsgEditText.setHint("");
                mMsgEditText.setTag("");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the progress dialog that addOrUpdateReply and deleteReply start before
                // asking for this reload.
                UseCustomProgress.stopProgressDialog();
            }
        });
    }


    public void addLike() {
        $.HttpParams params = new $.PGHttpParams("/cfapp/circle.spring?method=addLike");
        params.addBodyParameter("cId", cId);
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json) {
                String stat = json.optString("stat");
                if (stat.equals("1")) {
                    // Toggles from the tag, not from the server reply; e.g. tag "0" with text "5"
                    // becomes tag "1", text "6" and a selected icon.
                    boolean wasLiked = mTVLike.getTag().equals("1");
                    mTVLike.setTag(wasLiked?"0":"1");
                    int change = wasLiked ? -1 : 1;
                    int likeCount = Integer.parseInt(mTVLike.getText().toString()) + change;
                    mTVLike.setText(likeCount+"");
                    mIMLike.setSelected(!wasLiked);
                    // The two-argument overload only updates like extras in resultData; it does
                    // not call setResult itself.
                    setCResult(mIMLike.isSelected(),mTVLike.getText().toString());
                }
            }
        });
        UseCustomProgress.stopProgressDialog();
    }


    /**
     * The userid parameter here is the reply's target, taken from the EditText tag, and hides the
     * field of the same name.
     */
    public void addOrUpdateReply(String userid, String msgContent) {
        $.HttpParams params = new $.PGHttpParams("/cfapp/circle.spring?method=addReply");
        params.addBodyParameter("cId", cId);
        params.addBodyParameter("rUserid", userid);
        params.addBodyParameter("rContent", msgContent);
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json) {
                final String stat = json.optString("stat");
                String errMsg = json.optString("errMsg");
                if (stat.equals("1")) {
                    // On stat "1" the input is cleared and the detail reloaded with focusLatestMsg
                    // true, so the list scrolls to its end where the new reply is expected.
                    mMsgEditText.setText("");
                    UseCustomProgress.startProgressDialog(ac_context,"请稍等...");
                    getCircleDetail(true);
                } else {
                    $.toast(errMsg);
                }
            }
        });
    }

    public void deleteReply(String rId){
        $.HttpParams params = new $.PGHttpParams("/cfapp/circle.spring?method=deleteReply");
        params.addBodyParameter("rId", rId);

        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json) {
                final String stat = json.optString("stat");
                String errMsg = json.optString("errMsg");
                // Success reloads the post like addOrUpdateReply does; failure shows errMsg from
                // the response.
                if (stat.equals("1")) {
                    UseCustomProgress.startProgressDialog(ac_context,"请稍等...");
                    getCircleDetail(true);
                }else {
                    $.toast(errMsg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Request errors are shown as the exception message.
                $.toast(ex.getMessage());
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

    public void deleteCircle(String cId) {
        // The dialog is stopped both in onResult and in onFinished.
        UseCustomProgress.startProgressDialog(this,"请稍等...");
        $.HttpParams params = new $.PGHttpParams("/cfapp/circle.spring?method=deleteCircle");
        params.addBodyParameter("cId", cId);

        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json) {
                final String stat = json.optString("stat");
                String errMsg = json.optString("errMsg");
                String content = json.optString("content");
                if (stat.equals("1")) {
                    $.toast(content);
                    // Without a tag the caller only gets RESULT_OK; with one, the result carries
                    // delete true; the screen then closes either way.
                    if(tag==null){
                        setResult(RESULT_OK);
                    }else {
                        setCResult(false, null, null,true);
                    }
                    finish();

                } else {
                    $.toast(errMsg);
                }
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                $.toast(ex.getMessage());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();

            }
        });

    }


    /**
     * Asks for the tip text under dictType and dictKey "CircleIndexTip" and shows it in mTVPrompt
     * when the head status is "1".
     */
    private void getDictRemark() {
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType", "CircleIndexTip");
        params.addBodyParameter("dictKey", "CircleIndexTip");
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod bean, String errMsg) {
                super.onResult(bean, errMsg);
                if (bean.getHead().getStatus().equals("1")) {
                    final String content = bean.getBody().getContent();
                    if (mTVPrompt != null) {
                        mTVPrompt.setText(content);
                    }

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading userid here rather than in onCreate picks up a login made on another screen, and
        // every return to this screen reloads the post.
        SharedPreferences sp = $.getSP("user");
        userid = sp.getString("userId", "");
        getCircleDetail(false);
    }

    private void setCResult(boolean isLike,String likeNum){
        resultData.putExtra("isLike", isLike);
        resultData.putExtra("likeNum", likeNum);
    }

    private void setCResult(boolean isLike,String likeNum,String replyNum,boolean delete){
        // Does nothing without a tag; otherwise fills every extra and registers resultData as the
        // OK result.
        if(tag==null)return;
        resultData.putExtra("cId", cId);
        resultData.putExtra("isLike", isLike);
        resultData.putExtra("likeNum", likeNum);
        resultData.putExtra("replyNum", replyNum);
        resultData.putExtra("delete", delete);
        setResult(RESULT_OK,resultData);
    }

    private boolean isFocus;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//点击editText控件外部隐藏软键盘 并释放焦点
        // Raw coordinates are screen-based, matching the getLocationOnScreen values used by
        // isTouchPointInView.
        int getRawX = (int) ev.getRawX();
        int getRawY = (int) ev.getRawY();
        // Only while the input has focus does a touch outside both the send button and the input
        // close the keyboard and drop focus.
        if (isFocus&&!isTouchPointInView(mBTSend, getRawX, getRawY)&&!isTouchPointInView(mMsgEditText,getRawX,getRawY)) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mMsgEditText.getWindowToken(), 0);
            mMsgEditText.clearFocus();
        }
        // The event is always passed on, so the tap outside still reaches whatever was touched.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Tests a screen point against the view's on-screen position and measured size; a null view
     * counts as not hit.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        // Edges are inclusive, e.g. a view at left 100 with width 50 accepts x from 100 through
        // 150.
        if (y >= top && y <= bottom && x >= left && x <= right) return true;
        return false;
    }


    /**
     * Ids not beginning with "http" get Constants.HOST_NAME_ATACH prepended; full URLs pass
     * through unchanged.
     */
    public String iconUrl(String imgId){
        if (!imgId.startsWith("http")) {
            imgId = Constants.HOST_NAME_ATACH + imgId;
        }
        return imgId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful edit this reports the same result as a successful delete, but the
        // screen stays open and onResume, which follows, reloads the edited post.
        if(requestCode == this.requestCode && resultCode==RESULT_OK){
            if(tag==null){
                setResult(RESULT_OK);
            }else {
                setCResult(false, null, null,true);
            }
        }
    }
}
