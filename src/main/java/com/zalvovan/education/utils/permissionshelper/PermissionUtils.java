/*
 * Tests camera and microphone access by actually opening the device, checks for camera hardware,
 * opens this app's system settings page, and runs a task once runtime permissions are granted.
 * PermussionTask registers itself as the PermissionsHelper listener in its constructor. run then
 * either calls task at once when every permission is held, or asks the helper to request the
 * missing ones. onAllNeedPermissionsGranted, the method the helper is given as listener, is what
 * calls task. Subclasses implement task and may override the denial hooks, which do nothing by
 * default.
 */
package com.zalvovan.education.utils.permissionshelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;

import com.zalvovan.cliffordapps.app.utils.permissionshelper.PermissionsHelper;

public class PermissionUtils {

    /**
     * 通过打开摄像头检测是否有摄像头权限
     *
     * @return true 代表有权限
     */
    public static boolean isCameraPermission() {
        // Opening the default camera throws when access is refused or the camera is in use, so any
        // exception gives false.
        try {
            Camera camera = Camera.open();
            camera.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 录音相关权限，通过尝试开始录音检测
     */
    public static boolean isVoicePermission() {
        try {
            // Sample rate in Hz for 16-bit mono PCM; getMinBufferSize returns the smallest buffer
            // AudioRecord accepts for that format.
            int frequency = 22050;
            int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
            int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            int buffSize = AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding);

            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncoding, buffSize);
            audioRecord.startRecording();
            //开始录音后仍处于停止状态说明没有权限
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                return false;
            }
            audioRecord.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 检测摄像头是否被允许使用
     */
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Camera id 0 is the first camera; setDisplayOrientation is inside the try too, so a
            // failure there also counts as unusable.
            mCamera = Camera.open(0);
            mCamera.setDisplayOrientation(90);
        } catch (Exception e) {
            canUse = false;
        }
        // Release only on success, since mCamera stays null when the open fails.
        if (canUse) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * 检验系统是否有摄像头功能
     *
     * @param context 上下文
     */
    public static boolean checkCameraHardware(Context context) {
        // Only reports whether the device has camera hardware, not whether permission is granted.
        if (context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            return true;
        }
        return false;
    }


    //进入设置界面修改
    static public void setting(Context context) {
        // Opens the system details screen for the package named in this URI, where the user can
        // grant permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.zalvovan.education"));
        context.startActivity(intent);
    }

    /**
     * 使用模板设计模式实现权限申请和权限申请成功后的调用
     */
    public abstract static class PermussionTask implements PermissionsHelper.onAllNeedPermissionsGrantedListener {

        /**
         * Null when the first constructor receives null, in which case run does nothing and
         * returns null.
         */
        private PermissionsHelper permissionsHelper;

        /**
         * The full list checked when run is called.
         */
        private String[] permissions;

        /**
         * @param permissionsHelper 管理请求权限页面的控制类
         */
        public PermussionTask(PermissionsHelper permissionsHelper, String... permissions) {
            // With a null helper nothing is stored or registered.
            if (permissionsHelper == null) {
                return;
            }
            permissionsHelper.setonAllNeedPermissionsGrantedListener(this);
            this.permissionsHelper = permissionsHelper;
            this.permissions = permissions;
        }

        /**
         * @param context 上下文，一般来说只是传递进来的当前activity
         */
        public PermussionTask(Context context, String... permissions) {
            // Builds a new helper from the context, then narrows its needed list to the
            // permissions not yet granted.
            if (permissionsHelper == null) {
                permissionsHelper = new PermissionsHelper(context, permissions, true);
            }
            // 过滤到没有得到的权限
            permissionsHelper.setmNeedPermissions(permissionsHelper.filterPermissions(permissions));
            permissionsHelper.setonAllNeedPermissionsGrantedListener(this);
            this.permissionsHelper = permissionsHelper;
            this.permissions = permissions;
        }

        /**
         * 准备运行权限,检测权限是否全部给通
         */
        public PermussionTask run() {
            // Returns null instead of this when there is no helper, so chained calls must check.
            if (getPermissionsHelper() == null) {
                return null;
            }
            checkAllPermissions();
            return this;
        }

        /**
         * 所需权限全部通过后执行任务
         */
        @Override
        public void onAllNeedPermissionsGranted() {
            // Reached both directly from checkAllPermissions and from the helper's callback.
            task();
        }

        /**
         * 权限全部通过后要执行的任务
         */
        protected abstract void task();

        /**
         * Empty hooks for permanent denial, denial and the moment before the last request;
         * override to react.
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

        public PermissionsHelper getPermissionsHelper() {
            return permissionsHelper;
        }

        private void checkAllPermissions() {
            //检测权限
            if (getPermissionsHelper().checkAllPermissions(permissions)) {
                // When all permissions are already held, task runs right here, on the thread that
                // called run.
                getPermissionsHelper().onDestroy();
                //已经完成了所有权限请求流程，所以关闭权限请求页面
                onAllNeedPermissionsGranted();
            } else {
                // The task then waits until the helper reports that every needed permission is
                // granted.
                getPermissionsHelper().startRequestNeedPermissions();
            }
        }
    }
}
