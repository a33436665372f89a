/*
 * Shows a recording prompt dialog with a time TextView, a volume ProgressBar and a status label.
 * showDialog must come first because it builds a new dialog and finds the views. The state and
 * volume methods change those views only while the dialog is showing and do nothing otherwise.
 * dismissDialog clears the dialog, so calls made after it do nothing until showDialog runs again.
 */
package com.zalvovan.education.wiget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvovan.education.R;

/**
 * 按住说话时的录音提示框：剩余时间、音量、提示文字
 */
public class AudioRecordDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView tvTime;
    private ProgressBar pbVolume;
    private TextView tvLabel;

    public AudioRecordDialog(Context context) {
        mContext = context;
    }

    /**
     * 显示录音框
     *
     * @return 显示剩余时间的 TextView
     */
    public TextView showDialog() {
        // A new Dialog is built on every call, so calling it twice without dismissDialog leaves
        // the first one open with nothing pointing to it.
        mDialog = new Dialog(mContext, R.style.zhjy_audio_dialog);
        mDialog.setContentView(R.layout.zhjy_dialog_audio_record);
        tvTime = (TextView) mDialog.findViewById(R.id.zhjy_audio_time);
        pbVolume = (ProgressBar) mDialog.findViewById(R.id.zhjy_audio_volume);
        tvLabel = (TextView) mDialog.findViewById(R.id.zhjy_audio_label);
        stateRecording();
        mDialog.show();
        // The time view is returned so the caller can update the remaining-time text directly.
        return tvTime;
    }

    /**
     * 正在录音
     */
    public void stateRecording() {
        if (isShowing()) {
            tvTime.setVisibility(View.VISIBLE);
            pbVolume.setVisibility(View.VISIBLE);
            tvLabel.setText(R.string.zhjy_audio_recording);
        }
    }

    /**
     * 上滑将取消
     */
    public void stateWantCancel() {
        if (isShowing()) {
            // Hides the volume bar but leaves the time visible. stateRecording turns both back on.
            pbVolume.setVisibility(View.GONE);
            tvLabel.setText(R.string.zhjy_audio_want_cancel);
        }
    }

    /**
     * 录音时间太短
     */
    public void stateLengthShort() {
        if (isShowing()) {
            pbVolume.setVisibility(View.GONE);
            tvLabel.setText(R.string.zhjy_audio_too_short);
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            mDialog.dismiss();
        }
        // Set to null even if the dialog was already hidden, so isShowing stays false from then
        // on.
        mDialog = null;
    }

    /**
     * 音量等级 1..7
     */
    public void updateVolumeLevel(int level) {
        if (isShowing()) {
            // The level becomes the progress value directly, so the bar's maximum decides how full
            // each level looks.
            pbVolume.setProgress(level);
        }
    }

    private boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
