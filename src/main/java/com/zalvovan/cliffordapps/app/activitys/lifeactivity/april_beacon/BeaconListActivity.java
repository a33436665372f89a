/*
 * Shows an indoor map web page in a WebView and feeds it nearby Bluetooth LE beacon readings for
 * positioning in a parking area. Each time the screen starts, the BLE and location-permission
 * checks run, Bluetooth is requested if it is off, and the beacon service is connected. Once the
 * service is ready, it ranges a single region. Every ranging result is turned into a JSON array
 * and passed to the page's doLocate JavaScript function. The header button toggles ranging by
 * checking its own label. onStop stops ranging and disconnects, so the whole cycle repeats on the
 * next onStart.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.april_beacon;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.aprilbrother.aprilbrothersdk.Beacon;
import com.aprilbrother.aprilbrothersdk.BeaconManager;
import com.aprilbrother.aprilbrothersdk.Region;
import com.aprilbrother.aprilbrothersdk.utils.AprilL;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.MacUtils;
import com.zalvovan.cliffordapps.app.utils.PermissionUtils;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

import java.util.List;

public class BeaconListActivity extends CommonActivity {
    private static final String TAG = "BeaconList";
    /**
     * Region matching one proximity UUID with major and minor left null, so ranging reports every
     * beacon that carries that UUID.
     */
    private static final Region ALL_BEACONS_REGION = new Region("customRegionName",
            "FDA50693-A4E2-4FB1-AFCF-C6EB07647825", null, null);
    /**
     * Created in init and reused across the connect and disconnect cycles driven by onStart and
     * onStop.
     */
    private BeaconManager beaconManager;
    private WebView web;
    private TextView tvBeaconProgress;
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beacon_list);
        setTitle("缤纷世界停车场");
        goBackEnable(true);
        setActionBarRightBtn(0,"开启扫描",0);
        // The action-bar right button. Its label doubles as the ranging state that the click
        // handler reads, and the service callbacks also change it.
        tv=tvHeaderRight;
        init();
    }

    private void init() {
        web= (WebView) findViewById(R.id.web);
        tvBeaconProgress = (TextView) findViewById(R.id.tvBeaconProgress);
        AprilL.enableDebugLogging(true);
        WebSettings webSettings = web.getSettings();
        // JavaScript must stay on, because beacon data reaches the page by running javascript:
        // URLs against it.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        web.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the label at 100 and otherwise shows the percentage; for example, 42 shows
                // the loading text followed by (42%).
                if (newProgress>=100){
                    tvBeaconProgress.setVisibility(View.GONE);
                    tvBeaconProgress.setText("");
                }else {
                    tvBeaconProgress.setVisibility(View.VISIBLE);
                    tvBeaconProgress.setText("加载中 ("+newProgress+"%)");
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to any requesting origin for this session without remembering
                // the choice.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }


        });
        web.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                UseCustomProgress.stopProgressDialog();
                tvBeaconProgress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i(TAG, errorCode+"=="+failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The WebResourceError getters exist only from API 23, hence the version check
                // around them.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    Log.i(TAG, error.getErrorCode()+"=="+error.getDescription());
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    Log.i(TAG, errorResponse.getStatusCode()+errorResponse.getData().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView and returns true, so navigation never hands
                // off to an outside browser.
                view.loadUrl(url);
                return true;
            }
        });
        // The Wi-Fi MAC is sent to the map page as the mac query parameter, together with
        // android=1.
        String wifiMac = MacUtils.getWifiMac();
        web.loadUrl("http://wx.indoorun.com/indoorun/app/qfapp/app/webapp/index.html?android=1&mac="+wifiMac);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        beaconManager = new BeaconManager(getApplicationContext());
        beaconManager.setRangingListener(new BeaconManager.RangingListener() {
            @Override
            public void onBeaconsDiscovered(Region region, final List<Beacon> list) {
                UseCustomProgress.stopProgressDialog();
                // An empty pass is skipped; without this check the trailing-comma removal below
                // would delete the opening bracket.
                if (list.size()>0){
                    StringBuilder strReplace = new StringBuilder();
                    strReplace.append("[");
                    for (Beacon beacon:list){
                        // Each beacon becomes an object with string values. For example, major 10,
                        // minor 3 and rssi -60 give
                        // {"major":"10","minor":"3","rssi":"-60","accuracy":"..."}, followed by a
                        // comma.
                        strReplace.append("{\"major\":\""+beacon.getMajor()+"\",\"minor\":\""+beacon.getMinor()+"\"," +
                                "\"rssi\":\""+beacon.getRssi()+"\",\"accuracy\":\""+beacon.getDistance()+"\"},");
                    }
                    // Drops the comma after the last object so the array parses; "[{..},{..},"
                    // becomes "[{..},{..}" before the closing bracket is added.
                    strReplace.deleteCharAt(strReplace.length()-1);
                    strReplace.append("]");
                    Log.i(TAG, "javascript:doLocate('"+strReplace.toString()+"')");
                    // The array is passed to doLocate as a single-quoted string argument.
                    web.loadUrl("javascript:doLocate('"+strReplace.toString()+"')");
                }
            }
        });

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the only record of whether ranging is on, so each branch swaps it
                // as it starts or stops ranging.
                if (tv.getText().equals("开启扫描")){
                    try {
                        tv.setText("停止扫描");
                        beaconManager.startRanging(ALL_BEACONS_REGION);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }


                }else {
                    try {
                        tv.setText("开启扫描");
                        beaconManager.stopRanging(ALL_BEACONS_REGION);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * Gatekeeper run from onStart and again after Bluetooth is enabled. Without BLE hardware, or
     * below API 18, it shows a toast, closes the screen and returns false. Otherwise it asks for
     * coarse and fine location permissions. Once they are granted, it requests Bluetooth if the
     * adapter is off and connects the beacon service; if they are denied, it shows a toast and
     * closes. It returns true as soon as the permission task is started, before the outcome is
     * known.
     */
    private boolean initBluDeviceToConnectService(){
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2){
                new PermissionUtils.PermussionTask(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION) {
                    @Override
                    protected void task() {
                        // connectToService runs right after the enable request is sent, without
                        // waiting for the user's answer.
                        if (!((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled()) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                        }
                        connectToService();
                    }

                    @Override
                    public void onPermissionsDenied() {
                        super.onPermissionsDenied();
                        $.toast("蓝牙扫描不可用，请检查是否开启地理信息访问权限！");
                        finish();
                    }
                }.run();
                return true;
            }else {
                $.toast("只支持4.3以上系统");
                finish();
                return false;
            }
        }else {
            $.toast("该手机不支持BLE蓝牙");
            finish();
            return false;
        }
    }

    /**
     * Request code that ties the enable-Bluetooth prompt to the check in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 103;

    /**
     * Opens the scanning dialog and binds the beacon service. When the service reports ready, it
     * starts ranging and switches the button to its stop label. The dialog closes on the first
     * ranging result.
     */
    private void connectToService() {
        Log.i(TAG, "connectToService");
        UseCustomProgress.startProgressDialog(this,"正在扫描...");
        beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
                try {
                    Log.i(TAG, "connectToService");
                    beaconManager.startRanging(ALL_BEACONS_REGION);
                    tv.setText("停止扫描");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Stops ranging, disconnects and resets the button label; a RemoteException is only logged.
     */
    private void disconnectService() {
        try {
            beaconManager.stopRanging(ALL_BEACONS_REGION);
            beaconManager.disconnect();
            tv.setText("开启扫描");
        } catch (RemoteException e) {
            Log.d(TAG, "Error while stopping ranging", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");
        // Runs on every start, so returning to the screen re-checks permissions and reconnects
        // after onStop has disconnected.
        initBluDeviceToConnectService();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Disconnects before the superclass stop, pairing with the connect made from onStart.
        disconnectService();
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the shared permissions helper, but only when one is set.
        if ($.getPermissionsHelper() != null) {
            $.getPermissionsHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable-Bluetooth request is handled here. On OK the whole check runs again; on
        // refusal a toast is shown and the screen stays open.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                initBluDeviceToConnectService();
            } else {
                $.toast("打开蓝牙失败");
            }
        }
    }
}
