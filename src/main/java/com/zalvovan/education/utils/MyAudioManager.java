/*
 * Records microphone audio to a new, uniquely named AMR file for each take through a single shared
 * instance. prepareAudio starts a take and signals the listener; release stops it and keeps the
 * file, while cancel stops it and deletes the file. getCurrentPath gives the last take's file
 * until cancel clears it.
 */
package com.zalvovan.education.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音管理：录到 dir 目录下的 amr 文件
 */
public class MyAudioManager {

    private static MyAudioManager mInstance;

    private MediaRecorder mMediaRecorder;
    private String mDir;
    private String mCurrentFilePath;
    private boolean isPrepared;
    private AudioStateChangeListener mListener;

    private MyAudioManager(String dir) {
        mDir = dir;
    }

    public static synchronized MyAudioManager getInstance(String dir) {
        if (mInstance == null) {
            // The folder from the first call is kept, and later arguments are ignored.
            mInstance = new MyAudioManager(dir);
        }
        return mInstance;
    }

    /**
     * 录音准备好后的回调
     */
    public interface AudioStateChangeListener {
        void wellPrepared();
    }

    public void setOnAudioStateChangeListener(AudioStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * 开始录音，准备好后回调 wellPrepared
     */
    public void prepareAudio() {
        try {
            // Cleared first so getVoiceLevel reports the floor value while setup runs or if it
            // fails.
            isPrepared = false;
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                // Called on the caller's thread right after recording has started.
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前音量等级 1..max
     */
    public int getVoiceLevel(int max) {
        if (isPrepared && mMediaRecorder != null) {
            try {
                // getMaxAmplitude gives the peak since the previous call, up to 32767; with max 7,
                // a peak of 16384 gives 3 + 1 = 4, and 32767 gives 6 + 1 = 7.
                return max * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * 停止录音，保留文件
     */
    public void release() {
        isPrepared = false;
        if (mMediaRecorder != null) {
            try {
                // MediaRecorder throws a RuntimeException from stop when no audio was received,
                // e.g. when stopped straight after starting; it is caught so that release still
                // runs.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 停止录音并删除文件
     */
    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentPath() {
        return mCurrentFilePath;
    }
}
