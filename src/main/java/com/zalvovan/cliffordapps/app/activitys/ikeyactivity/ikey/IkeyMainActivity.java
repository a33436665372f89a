/*
 * Smart-key screen. It loads the bound households from the server, picks the default one and loads
 * its door keys into a map keyed by upper-case MAC. A tap or a shake starts a scan through
 * LopeAPI. This activity is the SDK listener, set in onCreate and cleared in onDestroy, and
 * onState matches each found device against the key map and opens the first match. The opening
 * flag lets one attempt run at a time and ignores scan reports outside it. The lift button fetches
 * a MAC and broadcasts to it. Returning from binding or editing households reloads everything.
 */
package com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.ILightLiftListener;
import com.dranoto.smartlife.sdk.ILopeStateListener;
import com.dranoto.smartlife.sdk.LopeAPI;
import com.dranoto.smartlife.sdk.lift.Const;
import com.google.gson.reflect.TypeToken;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.IkeyShakeListener;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey_service.DialogUtil;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey_service.IkeyUrl;
import com.zalvovan.cliffordapps.app.models.common.Globals;
import com.zalvovan.cliffordapps.app.models.modikey.IkeyUserModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.PermissionUtils;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能钥匙: the door keys of the default household. Tapping the key or shaking the phone scans
 * for a door whose key the user holds and opens it; the lift button calls the community's lift.
 * With no household bound, the user is asked to bind one first.
 */
public class IkeyMainActivity extends CommonActivity implements ILopeStateListener {

    /**
     * These request codes route results in onActivityResult.
     */
    private static final int EDIT_ADDRESS_REQUESTCODE = 104;//更改住房请求码
    private static final int REQUEST_ENABLE_BT = 103;
    private static final int SCAN_TIME = 5000;//扫描门禁时间(毫秒)

    private TextView tvHouse;
    private TextView tvState;
    private IkeyShakeListener shakeListener;
    private Globals globals;

    /**
     * Replaced with a new list on each load. It is also passed to the edit screen.
     */
    private ArrayList<IkeyUserModel> houses = new ArrayList<>();//已绑定住户
    private IkeyUserModel house;//默认住户
    /**
     * Upper-case keys make matching ignore case, so a scanned "aa:bb" finds a key stored as
     * "AA:BB".
     */
    private Map<String, Lock> keys = new HashMap<>();//默认住户的门禁钥匙, MAC(大写) -> 钥匙
    /**
     * True from the start of a scan until a key matches, the scan ends or an error arrives.
     */
    private boolean opening;
    /**
     * Set only by a failed INIT report. It takes priority over the key status text.
     */
    private String initError;//智能钥匙初始化失败的原因, 钥匙读取后仍显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ikey_main);
        setTitle("智能钥匙");
        goBackEnable(true);

        tvHouse = (TextView) findViewById(R.id.ikey_main_house);
        tvState = (TextView) findViewById(R.id.ikey_main_state);
        CheckBox cbSound = (CheckBox) findViewById(R.id.ikey_main_sound);

        // The listener is set before init so the INIT result arrives in onState.
        LopeAPI.create(getApplicationContext(), false);
        LopeAPI.get().setListener(this);
        LopeAPI.get().init(getPackageName());

        globals = $.getGlobals();
        cbSound.setChecked(globals.isIkeySoundEnabled());
        cbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                globals.setIkeySoundEnabled(isChecked);
            }
        });

        tvHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHouse();
            }
        });
        findViewById(R.id.ikey_main_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ac_context, IkeyEdtiAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("keys", houses);
                intent.putExtras(bundle);
                startActivityForResult(intent, EDIT_ADDRESS_REQUESTCODE);
            }
        });
        findViewById(R.id.ikey_main_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDoor();
            }
        });
        findViewById(R.id.ikey_main_lift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLift();
            }
        });

        shakeListener = new IkeyShakeListener(this);
        shakeListener.setOnShakeListener(new IkeyShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                openDoor();
            }
        });

        //首次使用 门禁卡使用向导
        if (!globals.isIkeyGuide()) {
            // The one-element array lets the listener reach a dialog that exists only after the
            // call returns.
            final Dialog[] guide = new Dialog[1];
            guide[0] = DialogUtil.isIkeyFirstDialog(this, new DialogUtil.OnDialogUtilListener() {
                @Override
                public void ensure() {
                    globals.setIsIkeyGuide(true);
                    guide[0].dismiss();
                }

                @Override
                public void cancel() {
                }
            });
        }

        loadHouses();
    }

    /**
     * 获得已绑定住户列表; none bound asks the user to bind one (or leave)
     */
    private void loadHouses() {
        // The dialog is closed in onFinished, whatever the result.
        UseCustomProgress.startProgressDialog(this, "");
        $.post(new $.PGHttpParams(IkeyUrl.IKEY_GET_BINDCARBLIST), new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json) {
                if (isFinishing()) {
                    return;
                }
                // A failed request or a stat other than "1" leaves the list empty, which leads to
                // the bind dialog.
                houses = new ArrayList<>();
                if (json.optString("stat").equals("1") && json.optJSONArray("content") != null) {
                    List<IkeyUserModel> list = $.gson().fromJson(json.optJSONArray("content").toString(),
                            new TypeToken<List<IkeyUserModel>>() {
                            }.getType());
                    houses.addAll(list);
                }
                if (houses.isEmpty()) {
                    showBindDialog();
                    return;
                }
                // The last household with isdefault "1" wins, and the first is used when none has
                // it. With "0","1","0" the second is chosen.
                house = houses.get(0);
                for (IkeyUserModel model : houses) {
                    if ("1".equals(model.getIsdefault())) {
                        house = model;
                    }
                }
                tvHouse.setText(house.getCommunityname() + house.getBind_card_houseno());
                // Keys are loaded only once the default household is known.
                loadDoorKeys();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    private void showBindDialog() {
        final Dialog[] bind = new Dialog[1];
        bind[0] = DialogUtil.IkeyBindDialog(this, new DialogUtil.OnDialogUtilListener() {
            @Override
            public void ensure() {
                bind[0].dismiss();
                // The result returns to onActivityResult: success reloads, anything else closes
                // this screen.
                startActivityForResult(new Intent(ac_context, IkeyBindUserCardActivity.class),
                        IkeyEdtiAddressActivity.BIND_USERCARD_REQUESTCODE);
            }

            @Override
            public void cancel() {
                bind[0].dismiss();
                finish();
            }
        });
    }

    /**
     * 获取门禁钥匙 of the default household
     */
    private void loadDoorKeys() {
        // Clearing before the request makes openDoor refuse while keys load or after the load
        // fails.
        keys.clear();
        $.PGHttpParams params = new $.PGHttpParams(IkeyUrl.IKEY_GET_DOORKEY);
        params.addBodyParameter("communityid", house.getCommunityid());
        params.addBodyParameter("bindId", house.getBind_id());
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json) {
                if (json.optString("stat").equals("1") && json.optJSONArray("content") != null) {
                    List<Lock> list = $.gson().fromJson(json.optJSONArray("content").toString(),
                            new TypeToken<List<Lock>>() {
                            }.getType());
                    for (Lock lock : list) {
                        keys.put(lock.getMac().toUpperCase(), lock);
                    }
                }
                // The text is chosen in this order: init error, then no keys, then the open
                // prompt.
                tvState.setText(initError != null ? initError : keys.isEmpty() ? "暂无可用的门禁钥匙" : "点击钥匙或摇一摇开门");
            }
        });
    }

    /**
     * 切换默认住户
     */
    private void selectHouse() {
        // With no households there is nothing to choose.
        if (houses.isEmpty()) {
            return;
        }
        String[] items = new String[houses.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = houses.get(i).getCommunityname() + houses.get(i).getBind_card_houseno();
        }
        $.popup(this, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setDefault(houses.get(position));
            }
        }, null);
    }

    private void setDefault(final IkeyUserModel model) {
        UseCustomProgress.startProgressDialog(this, "");
        $.PGHttpParams params = new $.PGHttpParams(IkeyUrl.IKEY_SET_DEFAULT);
        params.addBodyParameter("bindId", model.getBind_id());
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json) {
                if (json.optString("stat").equals("1")) {
                    for (IkeyUserModel m : houses) {
                        // Local default flags change only after the server accepts the change.
                        // They are matched by identity.
                        m.setIsdefault(m == model ? "1" : "0");
                    }
                    house = model;
                    tvHouse.setText(house.getCommunityname() + house.getBind_card_houseno());
                    loadDoorKeys();
                } else {
                    $.toast(json.optString("msg", "设置失败"));
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * 开门: scan for a door whose key the household holds, then open the first one found
     */
    private void openDoor() {
        // A tap or shake during an attempt is ignored. Every other path that ends an attempt calls
        // shakeListener.restart.
        if (opening) {
            return;
        }
        if (keys.isEmpty()) {
            $.toast("暂无可用的门禁钥匙");
            shakeListener.restart();
            return;
        }
        // Android delivers BLE scan results only with location permission (API 23 and up), so the
        // scan runs inside the permission task.
        new PermissionUtils.PermussionTask(this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION) {
            @Override
            protected void task() {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // With no adapter the scan still starts. The scan module then reports
                // ERROR_BT_NOT_SUPPORT, which ends the attempt in onState.
                if (adapter != null && !adapter.isEnabled()) {
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
                    shakeListener.restart();
                    return;
                }
                opening = true;
                tvState.setText("正在搜索门禁...");
                LopeAPI.get().startScan(SCAN_TIME, false);
            }

            @Override
            public void onPermissionsDenied() {
                super.onPermissionsDenied();
                $.toast("蓝牙扫描不可用，请检查是否开启地理信息访问权限！");
                shakeListener.restart();
            }
        }.run();
    }

    @Override
    public void onState(int module, int state, Object data) {
        // Scan reports outside an attempt are ignored, such as the STATE_OK that follows the stop
        // after a match.
        if (module == ILopeStateListener.SCAN) {
            if (!opening) {
                return;
            }
            if (state == ILopeStateListener.STATE_FOUND) {
                Lock found = (Lock) data;
                // Devices the household has no key for are skipped, and the scan runs on until a
                // match or its timeout.
                Lock key = keys.get(found.getMac().toUpperCase());
                if (key != null) {
                    opening = false;//扫描结束的回调不再处理
                    LopeAPI.get().stopScan();
                    tvState.setText("正在开门...");
                    // Opens with the scanned MAC and the password and firmware version from the
                    // stored key.
                    LopeAPI.get().openLock(found.getMac(), key.getPassword(), key.getFwVersion());
                }
            } else {
                // STATE_OK here means the scan ran out with no match. Any error state ends the
                // attempt with its text.
                opening = false;
                tvState.setText(state == ILopeStateListener.STATE_OK ? "附近没有可开的门禁" : errorText(state));
                shakeListener.restart();
            }
        } else if (module == ILopeStateListener.LOCK) {
            if (state == ILopeStateListener.STATE_OK) {
                tvState.setText("开门成功");
                if (globals.isIkeySoundEnabled()) {
                    // create can return null. The player frees itself when playback completes.
                    MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
                    if (player != null) {
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        player.start();
                    }
                }
                // The LOCK report's data is taken as the opened door's MAC.
                addOpenRecord((String) data);
            } else {
                tvState.setText("开门失败，" + errorText(state));
            }
            // The attempt ends here after success or failure alike.
            shakeListener.restart();
        } else if (module == ILopeStateListener.INIT && state != ILopeStateListener.STATE_OK) {
            // Kept so loadDoorKeys shows it instead of the key status.
            initError = errorText(state);
            tvState.setText(initError);
        }
    }

    private String errorText(int state) {
        switch (state) {
            case ILopeStateListener.ERROR_BT_NOT_OPEN:
                return "请打开蓝牙";
            case ILopeStateListener.ERROR_BT_NOT_SUPPORT:
                return "手机不支持低功耗蓝牙";
            case ILopeStateListener.ERROR_DATA:
                return "钥匙数据错误";
            case ILopeStateListener.ERROR_SDK_NOT_INIT:
                return "智能钥匙未初始化";
            case ILopeStateListener.ERROR_BT_BUSY:
                return "蓝牙正忙，请稍后再试";
            default:
                // ERROR_FAIL and any state not listed above fall here.
                return "请靠近门禁再试";
        }
    }

    /**
     * 上传开门记录
     */
    private void addOpenRecord(String mac) {
        $.PGHttpParams params = new $.PGHttpParams(IkeyUrl.IKEY_ADD_OPEN_RECORD);
        params.addBodyParameter("communityid", house.getCommunityid());
        params.addBodyParameter("mac", mac);
        // The server's answer is not used.
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json) {
            }
        });
    }

    /**
     * 呼梯: get the community's lift MAC, then broadcast to it
     */
    private void callLift() {
        // Nothing happens before a household is loaded.
        if (house == null) {
            return;
        }
        $.PGHttpParams params = new $.PGHttpParams(IkeyUrl.IKEY_GET_ELEVATOR_MAC);
        params.addBodyParameter("communityid", house.getCommunityid());
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json) {
                String mac = json.optString("content");
                // The call needs both stat "1" and a non-empty MAC in content.
                if (!json.optString("stat").equals("1") || mac.isEmpty()) {
                    $.toast("本小区暂无可呼叫的电梯");
                    return;
                }
                // Broadcasts to the lift for Const.APP_BROADCAST_DURATION. Each error code gets
                // its own message.
                LopeAPI.get().lightLift(mac, Const.APP_BROADCAST_DURATION, new ILightLiftListener() {
                    @Override
                    public void onSuccess() {
                        $.toast("呼梯成功");
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        switch (errorCode) {
                            case Const.ERROR_LIFT_BT_NOT_OPEN:
                                $.toast("请打开蓝牙");
                                break;
                            case Const.ERROR_LIFT_BT_NOT_SUPPORT:
                                $.toast("手机不支持低功耗蓝牙广播");
                                break;
                            case Const.ERROR_LIFT_BT_BUSY:
                                $.toast("正在呼梯，请稍候");
                                break;
                            case Const.ERROR_LIFT_SDK_NOT_INIT:
                                $.toast("智能钥匙未初始化");
                                break;
                            default:
                                $.toast("呼梯失败");
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IkeyEdtiAddressActivity.BIND_USERCARD_REQUESTCODE) {
            if (resultCode == RESULT_OK) {
                // A bound household means the list must be loaded again.
                loadHouses();
            } else {
                finish();//未绑定住户无法使用钥匙
            }
        } else if (requestCode == EDIT_ADDRESS_REQUESTCODE && resultCode == RESULT_OK) {
            //新添的住户没有bind_id, 重新读取
            loadHouses();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location requests from openDoor finish in the shared helper.
        if ($.getPermissionsHelper() != null) {
            $.getPermissionsHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shake detection runs only while the screen is in front.
        shakeListener.registerListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeListener.unregisterListener();
    }

    @Override
    protected void onDestroy() {
        // The scan is stopped and the listener cleared before the activity goes away, so no report
        // reaches a destroyed screen.
        LopeAPI.get().stopScan();
        LopeAPI.get().setListener(null);
        super.onDestroy();
    }
}
