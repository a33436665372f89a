/*
 * Implements the login screen. initData shows the saved avatar. login() posts the typed username,
 * a hashed password and the stored device token to the API. On status 200 it saves uid,
 * publisNotyPower, user info and userCode into the user preferences, then opens MainActivity. The
 * register and forgot-password links both go through startApp2. That method launches a separate
 * client app if it is installed and otherwise offers to download it through DownloadService, using
 * isAppInstalled and doStartApplicationWithPackageName. onCreate must run initView before
 * initData, because initData draws into the image view that initView looks up.
 */
package com.zalvovan.education;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.service.DownloadService;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Tools;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.glide.LoadImageUtil;
import com.zalvovan.education.wiget.MyCirlrImageView;
import com.zalvovan.education.wiget.MyClearEditText;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_login;
    private MyClearEditText et_username;
    private MyClearEditText et_password;
    /**
     * Holds this activity. It is assigned in onCreate before initData and before any click can
     * reach login, both of which read preferences through it.
     */
    private Context context;
    private TextView tv_register;
    private TextView tv_forgot_password;
    private MyCirlrImageView iv_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = LoginActivity.this;
        initView();
        initData();
    }

    private void initView() {
        iv_image = (MyCirlrImageView) findViewById(R.id.iv_timage);
        et_username = (MyClearEditText) findViewById(R.id.et_username);
        et_password = (MyClearEditText) findViewById(R.id.et_password);
        bt_login = (Button) findViewById(R.id.bt_login);
        // All three clickable views share this activity as listener, and onClick tells them apart
        // by view id.
        bt_login.setOnClickListener(this);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
        tv_forgot_password.setOnClickListener(this);
    }

    private void initData() {

        String picPath = Utils.getSharePreferenUser(context).getString("face", null);
        // A missing or empty "face" value falls back to the bundled default avatar instead of
        // loading an empty path.
        if (picPath != null && !picPath.equals("")) {
            LoadImageUtil.load(picPath, iv_image);
        } else {
            iv_image.setImageResource(R.drawable.denglutouxiang);
        }
    }

    private void login() {
        LogUtil.s("*******---------" + Utils.getSharePreferenUser(context).getString("device_token", ""));
        // Final because the success callback runs later and stores this same trimmed name as
        // "userCode".
        final String username = et_username.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        // The password is trimmed first and then hashed with Utils.string2MD5, so only the hashed
        // form is added to the request.
        String md5password = Utils.string2MD5(password);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "login/index");
        params.addQueryStringParameter("username", username);
        params.addQueryStringParameter("password", md5password);
        // Reads the same "device_token" preference logged above, sending an empty string if none
        // has been stored yet.
        params.addQueryStringParameter("device_tokens", Utils.getSharePreferenUser(context).getString("device_token", ""));
        params.addQueryStringParameter("device_type", "2");
        // The request is asynchronous, and its callbacks run later. onStart opens the progress
        // dialog, and both onFailure and onSuccess dismiss it.
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school-api.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showDefaultProgressDialog(LoginActivity.this.context, "登录中...");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissDefaultProgressDialog();
                Toast.makeText(context, "登录失败:" + msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // Dismissed before any parsing, so the dialog closes even when the body is empty
                // or the JSON handling below throws.
                dismissDefaultProgressDialog();
                String result = info.result;
                Log.e("-------->", result);
                LogUtil.s(result);
                if (!Utils.isEmpty(result)) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        // optInt yields 0 when "status" is absent or not numeric, so such a reply
                        // takes the else branch and shows the server's "msg".
                        int status = jsonObj.optInt("status");
                        if (status == 200) {
                            // getString coerces the "data" value to text and then reparses it, so
                            // this works whether the server sends a nested object or a
                            // JSON-encoded string.
                            String data = jsonObj.getString("data");
                            JSONObject dataObj = new JSONObject(data);
                            // uid and publisNotyPower are both read before anything is written. If
                            // either key is missing, the JSONException skips every preference
                            // write and the navigation below.
                            JSONObject userObj = dataObj.getJSONObject("user");
                            String uid = userObj.getString("id");
                            int publisNotyPower = dataObj.getInt("publisNotyPower");
                            // These values are written before MainActivity starts, because
                            // MainActivity reads "uid" from the same preferences when it polls for
                            // chat counts.
                            Utils.getSharePreferenUser(LoginActivity.this)
                                    .putInt("publisNotyPower", publisNotyPower);
                            Utils.getSharePreferenUser(LoginActivity.this)
                                    .putString("uid", uid);
                            Tools.saveUserInfo(context, dataObj);
                            Utils.getSharePreferenUser(context).putString("userCode", username);
                            Toast.makeText(context, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, MainActivity.class);
                            // This activity is not finished here, so Back from the main screen
                            // returns to the login form.
                            startActivity(intent);
                        } else {
                            showMsgDialog(LoginActivity.this.context, jsonObj.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty response body gets a short toast instead of reaching the JSON
                    // parser.
                    Toast.makeText(context, "服务器数据异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Launches the given package if it is installed. Otherwise it shows a confirm dialog that
     * reuses the version-update layout and, on confirmation, hands url to DownloadService.
     */
    private void startApp2(String packageName, final String url) {
        if (isAppInstalled(packageName)) {
            // 如果已经安装
            doStartApplicationWithPackageName(packageName);
        } else {
            // The custom layout is set only after show(), and the text views are then looked up
            // through the dialog's window. They are not available before that point.
            final AlertDialog dialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
            // Touches outside the dialog do not close it, leaving the two text buttons as the
            // intended way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            final Window window = dialog.getWindow();
            // 设置窗口的内容页面,xml文件
            dialog.setContentView(R.layout.dialog_version_update);
            final TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
            final TextView tv_update = (TextView) window.findViewById(R.id.tv_update);
            final TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
            tv_msg.setText("安装客户端App才能操作，需要下载并安装吗？");
            tv_update.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(LoginActivity.this, DownloadService.class);
                    // Uses the same "path" extra key that MainActivity passes to DownloadService
                    // for update downloads.
                    intent.putExtra("path", url);
                    startService(intent);
                    dialog.dismiss();
                }

            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }

            });
        }
    }

    /**
     * Returns true when getPackageInfo succeeds. An unknown package raises NameNotFoundException,
     * which maps to false.
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }


    /**
     * Finds the launcher activity of an installed package by querying MAIN/LAUNCHER intents
     * restricted to that package. It starts the first match through an explicit component and does
     * nothing if the package or a launcher entry is missing.
     */
    private void doStartApplicationWithPackageName(String packagename) {

        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        try {
            packageinfo = getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The package can disappear between the installed check and this call, in which case the
        // lookup fails and the method returns silently.
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // When a package has several launcher activities, only the first one returned by the query
        // is used.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            // An explicit ComponentName starts exactly the resolved activity instead of going
            // through another intent resolution.
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_register:
                // Register and forgot-password run the same startApp2 call with the same package
                // and download location, so both links lead to the same client app.
                startApp2("com.zalvovan.cliffordapps.app", "http://downloads.example:80/fuwu/uploadFiles/apk/client.1.15.apk ");
                break;
            case R.id.tv_forgot_password:
                startApp2("com.zalvovan.cliffordapps.app", "http://downloads.example:80/fuwu/uploadFiles/apk/client.1.15.apk ");
                break;

        }
    }
}
