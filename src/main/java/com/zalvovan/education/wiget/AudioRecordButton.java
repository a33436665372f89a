/*
 * Implements a hold-to-talk voice recording button: pressing starts audio preparation, and once
 * the audio manager reports it is ready a dialog appears and a one-second timer counts up to a
 * 60-second cap. Touch moves switch between recording and a "want cancel" state depending on how
 * far the finger leaves the button. Releasing, a cancel event, or the timer hitting the cap ends
 * the recording, which is then kept and reported with its length and file path, discarded, or
 * rejected as too short. The shared flags, the elapsed-seconds counter and the timer are cleared
 * by resetState after every ending path.
 */
package com.zalvovan.education.wiget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.utils.MyAudioManager;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.permissionshelper.PermissionUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 说明:长按说话
 */
public class AudioRecordButton extends LinearLayout {

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int MSG_STOP = 0x91;
    private static final int MSG_LEFT_TIME = 0x92;
    private static final int STATE_WANT_CANCEL = 3;
    private static final int DISTANCE_CANCEL_Y = 50;
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOLUME_CHAMGED = 0x111;
    private static final int MSG_DIALOG_DISMISS = 0x112;

    /**
     * Limits in whole seconds: recordings stop at MAX_TIME, and a release with CUR_TIME below
     * MIX_TIME counts as too short; CUR_TIME is raised once per tick by the timer thread.
     */
    private int MAX_TIME = 60;
    private int MIX_TIME = 1;
    private int CUR_TIME = 0;
    /**
     * One of STATE_NORMAL, STATE_RECORDING or STATE_WANT_CANCEL; it decides on release whether
     * audio is kept or cancelled.
     */
    private int currentState = STATE_NORMAL;
    /**
     * isRecording and isReady are set together when audio is prepared and cleared together in
     * resetState.
     */
    private boolean isRecording = false;
    //是否准备好了录音
    private boolean isReady = false;

    private AudioRecordDialog dialogManager;
    private MyAudioManager audioManager;
    private float mTime;
    private Timer timer;
    private AudioRecordFinishListener audioRecordFinishListener;
    private TextView tvTime;
    private TextView tv_name;

    public void setAudioRecordFinishListener(AudioRecordFinishListener audioRecordFinishListener) {
        this.audioRecordFinishListener = audioRecordFinishListener;
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        dialogManager = new AudioRecordDialog(getContext());

        // Recordings are written under a subfolder of the app's private files directory.
        audioManager = MyAudioManager.getInstance(context.getFilesDir() + "/zms_chat_audios");
        audioManager.setOnAudioStateChangeListener(new MyOnAudioStateChangeListener());
        // Registering a long-click listener makes the view long-clickable, so super.onTouchEvent
        // consumes ACTION_DOWN and the view keeps getting the MOVE and UP events this class relies
        // on; returning false leaves the long click unconsumed.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_audiorecordbuttom, this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        setOrientation(HORIZONTAL);
    }

    /**
     * Built without a Looper argument, so it runs on the thread that creates the view; the timer
     * thread and the audio callback post here so that UI work stays on that thread.
     */
    private Handler mHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //开始录音
                case MSG_AUDIO_PREPARED:
                    // Reached only after prepareAudio has finished, so the dialog and the
                    // countdown start at the real start of recording rather than at touch-down.
                    isRecording = true;
                    isReady = true;
                    tvTime = dialogManager.showDialog();
                    dialogManager.updateVolumeLevel(audioManager.getVoiceLevel(7));
                    startTime();
                    break;
                //跟新时间
                case MSG_LEFT_TIME:
                    if (tvTime!=null){
                        // Shows the seconds left, e.g. after 5 ticks it shows 60 - 5 = "55s".
                        tvTime.setText(MAX_TIME-CUR_TIME+"s");
                    }

                    break;
                case MSG_STOP:
                    // The timer sends this when MAX_TIME is reached, so hitting the limit ends the
                    // recording here: it is kept unless the finger is in the cancel area.
                    cancelTime();
                    // If the finger was already lifted, isReady is false and a late stop message
                    // does nothing; resetState here clears isReady, so the following ACTION_UP
                    // only resets again.
                    if (isReady) {
                        dialogManager.dismissDialog();
                        if (currentState == STATE_WANT_CANCEL) {
                            audioManager.cancel();
                        } else {
                            audioManager.release();
                            if (audioRecordFinishListener != null) {
                                audioRecordFinishListener.onFinish(CUR_TIME, audioManager.getCurrentPath());
                            }
                        }
                        resetState();
                    }
                    break;

                case MSG_VOLUME_CHAMGED:
                    dialogManager.updateVolumeLevel(audioManager.getVoiceLevel(7));
                    break;
                case MSG_DIALOG_DISMISS:
                    dialogManager.dismissDialog();
                    break;
            }
        }
    };

    /**
     * Treats the keyboard as open when the visible window frame ends more than 20 px above the
     * root view's bottom, e.g. root height 1920 with frame bottom 1200 gives 720. The view's
     * context must be an Activity, since it is cast directly.
     */
    private boolean isKeyBord() {
        Rect r = new Rect();
        Activity activity= (Activity) getContext();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.getWindow().getDecorView()
                .getRootView().getHeight();
        int heightDifference = screenHeight - r.bottom;
        Log.i("wantCancel", "wantCancel: "+screenHeight+":"+heightDifference);
        if (heightDifference>20){
            // The keyboard is closed and the press is dropped; the user has to press again to
            // record.
            closeInputMethod();
            return true;
        }else {
            return false;
        }
    }

    /**
     * 关闭键盘
     */
    private void closeInputMethod() {
        InputMethodManager imm= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        Activity activity= (Activity) getContext();
        if (imm.isActive() ) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // 获得x轴坐标
        int x = (int) event.getX();
        // 获得y轴坐标
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The recording steps run in task() only through the permission helper for
                // RECORD_AUDIO; when it is denied, a toast is shown only if isVoicePermission
                // returns true.
                new PermissionUtils.PermussionTask(getContext(), Manifest.permission.RECORD_AUDIO) {
                    @Override
                    protected void task() {
                        if (isKeyBord()){
                            return;
                        }
                        changeState(STATE_RECORDING);
                        if (audioRecordFinishListener != null) {
                            audioRecordFinishListener.startRecord();
                        }
                        // Preparation finishes asynchronously; wellPrepared then posts
                        // MSG_AUDIO_PREPARED, which shows the dialog and starts the timer.
                        audioManager.prepareAudio();
                    }

                    @Override
                    public void onPermissionsDenied() {
                        super.onPermissionsDenied();
                        if (PermissionUtils.isVoicePermission()){
                            Utils.Toast("请检查是否开启录音权限！",AudioRecordButton.this.getContext());
                        }
                    }
                }.run();

                break;
            case MotionEvent.ACTION_MOVE:
                // Move events are ignored until preparation has finished, so the cancel state
                // cannot be entered before the dialog exists.
                if (isRecording) {
                    if (wantCancel(x, y)) {
                        changeState(STATE_WANT_CANCEL);
                        dialogManager.stateWantCancel();
                    } else {
                        changeState(STATE_RECORDING);
                        dialogManager.stateRecording();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                cancelTime();
                if (audioRecordFinishListener != null) {
                    audioRecordFinishListener.stopRecord();
                }
                // Not ready means the press was dropped for the keyboard, preparation has not
                // finished, or the timer already ended the recording; the state is reset either
                // way.
                if (!isReady) {
                    resetState();
                    return super.onTouchEvent(event);
                }
                // Releasing before the first tick (CUR_TIME 0 with MIX_TIME 1) discards the audio
                // and leaves the "too short" dialog up for 1300 ms before dismissing it.
                if (!isRecording || CUR_TIME < MIX_TIME) {
                    if (tvTime != null) {
                        tvTime.setVisibility(GONE);
                    }
                    dialogManager.stateLengthShort();
                    audioManager.cancel();
                    mHanlder.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS,1300);
                }else if (currentState==STATE_RECORDING){
                    dialogManager.dismissDialog();
                    audioManager.release();
                    if (audioRecordFinishListener != null) {
                        audioRecordFinishListener.onFinish(CUR_TIME,audioManager.getCurrentPath());
                    }
                }else if (currentState == STATE_WANT_CANCEL){
                    dialogManager.dismissDialog();
                    audioManager.cancel();
                }
                resetState();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelTime();
                if (audioRecordFinishListener != null) {
                    audioRecordFinishListener.stopRecord();
                }
                // The system took the gesture away, so a prepared recording is always discarded,
                // never reported.
                if (isReady) {
                    dialogManager.dismissDialog();
                    audioManager.cancel();
                }
                resetState();
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * 恢复状态标志
     */
    private void resetState() {
        // Every ending path calls this; it restores the label and stops any timer, so the next
        // press starts from zero.
        isRecording = false;
        isReady = false;
        changeState(STATE_NORMAL);
        CUR_TIME = 0;
        cancelTime();
    }

    /**
     * 判断是否想要取消
     *
     * @param x
     * @param y
     * @return
     */
    private boolean wantCancel(int x, int y) {
        // Sideways, any point outside the button counts as cancel, while vertically there is a
        // margin of DISTANCE_CANCEL_Y px beyond the top and bottom.
        if (x < 0 || x > getWidth()) {
            return true;
        }
        //上下滑动
        if (y < -DISTANCE_CANCEL_Y || y > getHeight() + DISTANCE_CANCEL_Y) {
            // With a height of 100, y = -60 or y = 160 returns true, while y = -40 still counts as
            // recording.
            return true;
        }
        return false;
    }

    /**
     * 状态切换
     *
     * @param state
     */
    private void changeState(int state) {
        // Repeated calls with the same state do nothing, so frequent MOVE events don't redo the UI
        // updates; every state uses the same background and only the label changes.
        if (currentState != state) {
            currentState = state;
            switch (state) {
                case STATE_NORMAL:
                    setBackgroundResource(R.drawable.btn_recorder_normal);
                    tv_name.setText(R.string.btn_recorder_normal);
                    break;
                case STATE_RECORDING:
                    setBackgroundResource(R.drawable.btn_recorder_normal);
                    tv_name.setText(R.string.btn_recorder_recording);
                    // Before preparation finishes the dialog is not shown yet, so it is only
                    // updated once recording has begun.
                    if (isRecording) {
                        dialogManager.stateRecording();
                    }
                    break;
                case STATE_WANT_CANCEL:
                    setBackgroundResource(R.drawable.btn_recorder_normal);
                    tv_name.setText(R.string.btn_recorder_want_cancel);
                    dialogManager.stateWantCancel();
                    break;
            }
        }
    }

    /**
     * 计时
     */
    private void startTime() {
        // Cancels any earlier timer first so that two timers never increment CUR_TIME at once; the
        // first tick comes 1 s after preparation.
        cancelTime();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                CUR_TIME++;
                Log.i("wantCancel", "wantCancel: x"+CUR_TIME);
                // At tick 60 the timer cancels itself and MSG_STOP ends the recording on the
                // handler thread.
                if (CUR_TIME < MAX_TIME) {
                    mHanlder.sendEmptyMessage(MSG_LEFT_TIME);
                } else {
                    timer.cancel();
                    timer = null;
                    mHanlder.sendEmptyMessage(MSG_STOP);
                }
            }
        }, 1000, 1000);
    }

    /**
     * 取消计时
     */
    private void cancelTime() {
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    class MyOnAudioStateChangeListener implements MyAudioManager.AudioStateChangeListener {
        @Override
        public void wellPrepared() {
            // Called by the audio manager when preparation is done; forwarded to the handler so
            // that UI work runs on the view's thread.
            mHanlder.sendEmptyMessage(MSG_AUDIO_PREPARED);
        }
    }

    /**
     * onFinish gets the whole seconds counted by the timer and the path of the kept file;
     * startRecord and stopRecord fire on press and on release or cancel, even when nothing was
     * recorded.
     */
    public interface AudioRecordFinishListener {
        void onFinish(float seconds, String filePath);

        void startRecord();

        void stopRecord();
    }
}
