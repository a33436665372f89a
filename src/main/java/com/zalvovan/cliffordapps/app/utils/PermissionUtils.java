/*
 * Probes camera and microphone access by opening the device, checks for camera hardware, opens an
 * app settings page, and provides PermussionTask for running code once runtime permissions are
 * granted. A task binds itself as the all-granted listener of a PermissionsHelper in its
 * constructor; run then either calls task at once or starts a request whose completion calls task
 * through onAllNeedPermissionsGranted. The list run checks is the static PERMISSIONS array, which
 * every constructed task overwrites, so it holds the permissions of the most recently constructed
 * task.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;

import com.zalvovan.cliffordapps.app.utils.permissionshelper.PermissionsHelper;

public class PermissionUtils {

    private static String[] PERMISSIONS = {};



    /**
     * 检查摄像头权限
     */
    public static boolean isCameraPermission() {
        // Any exception counts as no access. Camera.open() returns null on a device without a
        // back-facing camera, so release then throws and this also yields false.
        try {
            Camera mCameraDevices = Camera.open();
            mCameraDevices.release();
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    public static boolean isVoicePermission() {

        try {

            int audioSource = MediaRecorder.AudioSource.MIC;
            int sampleRateInHz = 22050;
            int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            // 22050 Hz mono 16-bit PCM with the minimum buffer is only used to start a recording;
            // no audio is ever read.
            int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                    channelConfig, audioFormat);
            AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                    channelConfig, audioFormat, bufferSizeInBytes);
            audioRecord.startRecording();

            //检查是否能获取到音频对象的状态
            //如果获取不到则认为是没有权限
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                return false;
            }
            //进行释放
            audioRecord.release();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * 检查摄像头权限
     */
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Failure of either open or setDisplayOrientation clears canUse, and release runs only
            // when canUse is still true.
            mCamera = Camera.open(0);
            mCamera.setDisplayOrientation(90);
        } catch (Exception e) {
            canUse = false;
        }
        if (canUse) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * 检测是否有相机
     */
    public static boolean checkCameraHardware(Context context) {
        // FEATURE_CAMERA reports a back-facing camera; the branch returns the same value as the
        // call.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 跳到设置界面
     */
    public static void setting(Context context) {
        Intent localIntent = new Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS");
        // The URI names a fixed package, so the details page shown is that package's, whatever
        // context is passed.
        localIntent
                .setData(Uri.parse("package:" + "com.zalvovan.cliffordapps.app"));
        context.startActivity(localIntent);
    }


    public static abstract class PermussionTask
            implements PermissionsHelper.onAllNeedPermissionsGrantedListener {

        private PermissionsHelper permissionsHelper;

        protected abstract void task();


        public PermussionTask(PermissionsHelper permissionsHelper, String... permissions) {

            // With a null helper nothing is bound, so run later returns null and task never runs.
            if (permissionsHelper == null) {
                return;
            }
            permissionsHelper.setonAllNeedPermissionsGrantedListener(this);
            this.permissionsHelper = permissionsHelper;
            PERMISSIONS = permissions;
        }

        public PermussionTask(Context mContext, String... permissions) {

            if (permissionsHelper == null) {
                // The new helper is handed to $.setPermissionsHelper before its needed list is
                // narrowed and this task is bound as its listener.
                permissionsHelper = new PermissionsHelper(mContext, permissions, true);
                $.setPermissionsHelper(permissionsHelper);
            }
            //requests中过滤出需要的权限
            permissionsHelper.setmNeedPermissions(permissionsHelper.filterPermissions(permissions));
            permissionsHelper.setonAllNeedPermissionsGrantedListener(this);
            this.permissionsHelper = permissionsHelper;
            PERMISSIONS = permissions;

        }

        /**
         * These empty overrides make the callbacks optional; subclasses override them to react to
         * a permanent lock, a denial, or the step before the final request.
         */
        @Override
        public void hasLockForever() {

        }

        @Override
        public void onPermissionsDenied() {

        }

        @Override
        public void onBeforeRequestFinalPermissions(PermissionsHelper permissionsHelper) {

        }

        /**
         * Returns this so a task can be built and started in one expression, or null when no
         * helper is bound.
         */
        public PermussionTask run(){
            if (getPermissionsHelper() == null) {
                return null;
            }
            checkAllPermissions();
            return this;
        }

        @Override
        public void onAllNeedPermissionsGranted() {
            task();
        }

        public PermissionsHelper getPermissionsHelper() {
            return permissionsHelper;
        }


        private void checkAllPermissions() {

            // If every permission is already held, the helper's onDestroy is called and task runs
            // right away; otherwise the request starts and task runs only if the helper later
            // reports all permissions granted.
            if (getPermissionsHelper().checkAllPermissions(PERMISSIONS)) {

                getPermissionsHelper().onDestroy();
                onAllNeedPermissionsGranted();
            } else {
                getPermissionsHelper().startRequestNeedPermissions();
            }
        }





    }
}
