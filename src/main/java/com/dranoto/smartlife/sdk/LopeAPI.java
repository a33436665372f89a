/*
 * Static entry point of the SDK. create builds the single LopeAPI and, unless one already exists,
 * the LopeManager with its context holders, database, stores and four numbered modules. Instance
 * methods mostly do not act themselves: they pack their arguments into a Bundle or message fields
 * and post a numbered message to the manager's handler, which does the work later. create must run
 * before get, and the docs ask for init(appId) before other calls; openLock and lightLift also
 * check the manager's readiness first.
 */
package com.dranoto.smartlife.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.log.util.Logger;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.data.store.CardStore;
import com.dranoto.smartlife.sdk.data.store.CommunityStore;
import com.dranoto.smartlife.sdk.data.store.DeviceStore;
import com.dranoto.smartlife.sdk.data.store.LockStore;
import com.dranoto.smartlife.sdk.data.store.Preferences;
import com.dranoto.smartlife.sdk.data.store.RecordStore;
import com.dranoto.smartlife.sdk.data.store.UserStore;
import com.dranoto.smartlife.sdk.data.store.db.DatabaseHelper;
import com.dranoto.smartlife.sdk.device.AppContext;
import com.dranoto.smartlife.sdk.device.AppInfo;
import com.dranoto.smartlife.sdk.device.Clock;
import com.dranoto.smartlife.sdk.device.DeviceInfo;
import com.dranoto.smartlife.sdk.device.GlobalContext;
import com.dranoto.smartlife.sdk.device.SystemInfo;
import com.dranoto.smartlife.sdk.lift.Const;
import com.dranoto.smartlife.sdk.lock.AdvertisementParser;
import com.dranoto.smartlife.sdk.manager.LiftModule;
import com.dranoto.smartlife.sdk.manager.LockModule;
import com.dranoto.smartlife.sdk.manager.LopeManager;
import com.dranoto.smartlife.sdk.manager.ScanModule;
import com.dranoto.smartlife.sdk.manager.SystemModule;
import com.dranoto.smartlife.sdk.manager.base.BaseModule;
import com.dranoto.smartlife.sdk.manager.base.ModuleContext;
import com.dranoto.smartlife.sdk.manager.base.ModuleRegistry;
import com.dranoto.smartlife.sdk.net.request.RequestDispatcher;
import com.dranoto.smartlife.sdk.net.request.UploadDispatcher;
import com.stat.agent.StatAgent;
import com.stat.agent.StatConfig;

/**
 * LopeAPI 接口
 * <ul>
 * <li>初始化请先调用 {@link #create(Context context,boolean isDebug) Create}</li>
 * 
 */
public class LopeAPI {

    private static final String TAG          = "LopeAPI";

    private static LopeAPI      sInstance    = null;

    public static void create(Context context, boolean isDebug) {

        // A repeated create returns here, before the log level is set, so its isDebug argument has
        // no effect.
        if (sInstance != null) {
            Log.w(TAG, "LopeAPI instance exist.");
            return;
        }

        sInstance = new LopeAPI(context);

        // The manager is guarded separately: if one already exists, its setup is skipped but the
        // LopeAPI instance is still created.
        if (LopeManager.instance != null) {
            Logger.tag("LopeManager").warn("LopeManager has already created.");
        } else {
            LopeManager manager = new LopeManager(context);
            LopeManager.instance = manager;
            long startTime = Clock.now();
            Context managerContext = manager.context;
            if (managerContext != null) {
                AppContext.context = managerContext;
            }
            GlobalContext.appContext = manager.context.getApplicationContext();
            DatabaseHelper.init(manager.context);
            SystemInfo.init(manager.context);
            AppInfo.init(manager.context);
            DeviceInfo.setContext(manager.context);
            // Both dispatchers post to the same manager handler as the API methods.
            RequestDispatcher.getInstance().handler = manager.handler;
            UploadDispatcher.getInstance().handler = manager.handler;
            LockStore.getInstance().init();
            CardStore.getInstance().init();
            UserStore.getInstance().init();
            CommunityStore.getInstance().init();
            RecordStore.getInstance().init();
            DeviceStore.getInstance().init();
            if (!TextUtils.isEmpty("")) {
                Preferences.getInstance();
                if (Preferences.getBoolean("statistic_enable")) {
                    StatConfig.setAppKey("");
                    StatAgent.init(manager.context, "http://stat.example/stat/ikey/sdk/index.php?/ums", "");
                    StatAgent.start();
                    StatAgent.upload(manager.context);
                }
            }
            ModuleRegistry registry = manager.moduleRegistry;
            ModuleContext moduleContext = manager.moduleContext;
            // 模块按编号 1..4 注册
            for (int i = 1; i < 5; i++) {
                BaseModule module;
                switch (i) {
                    case 1:
                        module = new SystemModule(moduleContext);
                        break;
                    case 2:
                        module = new ScanModule(moduleContext);
                        break;
                    case 3:
                        module = new LockModule(moduleContext);
                        break;
                    default:
                        module = new LiftModule(moduleContext);
                        break;
                }
                // Each module is started before it is put into the registry under its number.
                module.start();
                registry.modules.put(i, module);
            }
            long cost = Clock.now() - startTime;
            // Warns only when setup took more than 100 as measured by Clock.now.
            if (cost > 100L) {
                Logger.tag("LopeManager").warn("LopeAPI init cost: ".concat(String.valueOf(cost)));
            }
        }

        LopeManager.getInstance();

        // 100 is above every android.util.Log priority constant (the highest, ASSERT, is 7), while
        // debug mode uses INFO (4).
        int logLevel = isDebug ? Log.INFO : 100;

        Logger.config("Lope").logLevel = logLevel;
    }

    public static LopeAPI get() {
        // get fails with a RuntimeException until create has run.
        if (sInstance == null) {
            throw new RuntimeException("must init lopeAPI first.");
        }
        return sInstance;
    }

    private LopeAPI(Context context) {

    }

    /**
     * 设置Lope Manager监听器
     * 
     * @param listener Lope Manager listener
     */
    public void setListener(ILopeStateListener listener) {
        LopeManager.getInstance().stateListener = listener;
    }

    /**
     * 初始化 Lope API. 异步操作, 应在调用其他API之前调用.
     * <p>
     * 执行完成后通过 {@link ILopeStateListener ILopeStateListener} 模块 INIT
     * 会抛出回调
     *
     * @param appId 申请的appId
     * @see ILopeStateListener ILopeStateListener
     */
    public void init(String appId) {
        LopeManager manager = LopeManager.getInstance();
        Logger.tag("LopeManager").info("Lope API init. ");
        // Preferences.getInstance runs before the static putString. The app id is then stored, and
        // message 1001 is queued with no delay, so the method returns before initialisation
        // finishes; the documented completion callback goes to ILopeStateListener.
        Preferences.getInstance();
        Preferences.putString("app_id", appId);
        manager.handler.sendEmptyMessageDelayed(1001, 0L);
    }

    /**
     * 开始扫描智能
     * 
     * @param timeout 设置超时
     */
    public void startScan(int timeout, boolean scanKey3) {
        LopeManager manager = LopeManager.getInstance();
        // The handler of message 2004 receives the timeout as "time", "key_2" fixed to false and
        // the caller's flag as "key_3".
        Bundle extras = new Bundle();
        extras.putInt("time", timeout);
        extras.putBoolean("key_2", false);
        extras.putBoolean("key_3", scanKey3);
        Message message = Message.obtain();
        message.what = 2004;
        message.setData(extras);
        manager.handler.sendMessageDelayed(message, 0L);
    }

    /**
     * 停止扫描智能锁
     * 
     */
    public void stopScan() {
        // Queues message 2009 with no arguments.
        LopeManager.getInstance().handler.sendEmptyMessageDelayed(2009, 0L);
    }

    /**
     * 解析广播报文
     * 
     * @param msg 广播报文
     */
    public Lock parseAdvertisementData(byte[] msg) {
        LopeManager.getInstance();
        // Unlike the other methods, parsing is done synchronously on the caller's thread, and the
        // parsed Lock is returned directly.
        return AdvertisementParser.parse(msg);
    }

    /**
     * 发送帧开门指令
     * 
     * @param mac 设备MAC地址
     * @param password 密码
     */
    public void openLock(String mac, String password, int fwType) {
        LopeManager manager = LopeManager.getInstance();
        // When the manager is not ready, the request is dropped without any message or callback.
        if (manager.isReady()) {
            Bundle extras = new Bundle();
            extras.putString("mac", mac);
            extras.putString("password", password);
            extras.putInt("fw_type", fwType);
            Message message = Message.obtain();
            message.what = 2022;
            message.setData(extras);
            manager.handler.sendMessageDelayed(message, 0L);
        }
    }

    /**
     * @param listener ILightLiftListener
     */
    public void lightLift(String lock, int keyDuration, ILightLiftListener listener) {
        LopeManager manager = LopeManager.getInstance();
        // The listener is stored before the readiness check, so it is already in place when the
        // not-ready result 2603 is sent.
        manager.lightLiftListener = listener;
        if (!manager.isReady()) {
            manager.handler.sendResult(2603, Const.ERROR_LIFT_SDK_NOT_INIT);
            return;
        }
        // Passes keyDuration, the constant 2 and the lock string as the fields of message 2601.
        manager.handler.sendMessage(2601, keyDuration, 2, lock);
    }


}
