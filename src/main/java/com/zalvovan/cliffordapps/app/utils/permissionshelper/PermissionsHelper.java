/*
 * Finds which of the needed permissions are not granted yet, asks the Activity for them, and
 * reports the system's answer to one listener. Set the listener first and call
 * startRequestNeedPermissions. Then forward the screen's onRequestPermissionsResult and
 * onActivityResult to the methods of the same names, and call onDestroy so that later results
 * reach no listener. A denial for which the system will no longer show a rationale counts as
 * permanent: hasLockForever fires, and with the setting dialog enabled the user is sent to the
 * app's settings page, which onActivityResult checks again on return.
 */
package com.zalvovan.cliffordapps.app.utils.permissionshelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome to one listener. Permissions that the user
 * refused for good ("don't ask again") can only be granted in the app's settings page: with
 * showSettingDialog set, a dialog offers to open it (request code 45, which screens hand back
 * through onActivityResult).
 */
public class PermissionsHelper {

    /**
     * The request code sent with requestPermissions; results carrying any other code are ignored.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 44;
    public static final int REQUEST_CODE_SETTING = 45;

    private Context mContext;
    private String[] mNeedPermissions;
    /**
     * Fixed at construction; decides whether a permanent denial opens the settings dialog or goes
     * straight to onPermissionsDenied.
     */
    private final boolean mShowSettingDialog;
    private onAllNeedPermissionsGrantedListener mListener;

    public PermissionsHelper(Context context, String[] needPermissions, boolean showSettingDialog) {
        this.mContext = context;
        this.mNeedPermissions = needPermissions;
        this.mShowSettingDialog = showSettingDialog;
    }

    /**
     * Replaces the list used by the next startRequestNeedPermissions and by the recheck in
     * onActivityResult.
     */
    public void setmNeedPermissions(String[] needPermissions) {
        this.mNeedPermissions = needPermissions;
    }

    public void setonAllNeedPermissionsGrantedListener(onAllNeedPermissionsGrantedListener listener) {
        this.mListener = listener;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The permissions of the list that are not granted yet.
     */
    public String[] filterPermissions(String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                list.add(permission);
            }
        }
        // Keeps the input order, so checkFalsePermissions reports the earliest missing permission;
        // an empty input gives an empty array.
        return list.toArray(new String[list.size()]);
    }

    public boolean checkAllPermissions(String[] permissions) {
        return filterPermissions(permissions).length == 0;
    }

    /**
     * The first permission of the list that is not granted, or "" when all are.
     */
    public String checkFalsePermissions(String... permissions) {
        String[] denied = filterPermissions(permissions);
        return denied.length > 0 ? denied[0] : "";
    }

    /**
     * Asks for the permissions still missing; the answer comes to onRequestPermissionsResult.
     */
    public void startRequestNeedPermissions() {
        String[] missing = filterPermissions(mNeedPermissions);
        // When nothing is missing, no system request is made and the listener hears of success at
        // once.
        if (missing.length == 0) {
            if (mListener != null) mListener.onAllNeedPermissionsGranted();
            return;
        }
        if (!(mContext instanceof Activity)) {
            // Only an Activity can show the system request.
            if (mListener != null) mListener.onPermissionsDenied();
            return;
        }
        // Called just before the system request, with this helper passed in.
        if (mListener != null) mListener.onBeforeRequestFinalPermissions(this);
        ActivityCompat.requestPermissions((Activity) mContext, missing, REQUEST_CODE_PERMISSIONS);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSIONS || mContext == null) {
            return;
        }
        // An empty grantResults (an interrupted request) starts as not granted and sets no lock,
        // so it ends in onPermissionsDenied.
        boolean allGranted = grantResults.length > 0;
        boolean lockForever = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                // After a denial, a false rationale result means the system will not show the
                // request again, so only the settings page can grant the permission.
                if (mContext instanceof Activity
                        && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permissions[i])) {
                    lockForever = true;
                }
            }
        }
        if (allGranted) {
            if (mListener != null) mListener.onAllNeedPermissionsGranted();
            return;
        }
        // Without the setting dialog, hasLockForever is followed by onPermissionsDenied. With it,
        // the denial is reported later: by the dialog's cancel button or by onActivityResult.
        if (lockForever) {
            if (mListener != null) mListener.hasLockForever();
            if (mShowSettingDialog) {
                showSettingDialog();
                return;
            }
        }
        if (mListener != null) mListener.onPermissionsDenied();
    }

    private void showSettingDialog() {
        // The dialog cannot be dismissed by back or an outside tap, so one of its two buttons
        // always decides what happens next.
        new AlertDialog.Builder(mContext)
                .setTitle("权限申请")
                .setMessage("所需权限已被禁止，请在设置-应用-权限中开启")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // lockForever is only set when mContext is an Activity, so the cast holds.
                        // The settings page opens for this package with REQUEST_CODE_SETTING so
                        // its return can be recognised.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + mContext.getPackageName()));
                        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_SETTING);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) mListener.onPermissionsDenied();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Back from the settings page: reports whether the permissions are granted now.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings page returns no useful result, so resultCode and data are ignored and the
        // permissions are read again. With no listener there is no one to tell, so nothing is
        // done.
        if (requestCode != REQUEST_CODE_SETTING || mContext == null || mListener == null) {
            return;
        }
        if (checkAllPermissions(mNeedPermissions)) {
            mListener.onAllNeedPermissionsGranted();
        } else {
            mListener.onPermissionsDenied();
        }
    }

    /**
     * Only the listener is dropped; the Context stays referenced until the helper itself is
     * released.
     */
    public void onDestroy() {
        mListener = null;
    }

    public interface onAllNeedPermissionsGrantedListener {
        void onAllNeedPermissionsGranted();

        void onPermissionsDenied();

        void hasLockForever();

        void onBeforeRequestFinalPermissions(PermissionsHelper helper);
    }
}
