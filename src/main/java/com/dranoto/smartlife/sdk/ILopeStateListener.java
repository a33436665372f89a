/*
 * Gives the codes LopeManager passes to onState: module numbers 1 to 3, a success code 0 shared by
 * all modules, error codes 1 to 6, and 100 for each device found during a scan.
 */
package com.dranoto.smartlife.sdk;

/**
 * Lope Manager 监听器. Each module reports its state through {@link #onState}; the module
 * numbers are those the modules are registered under. Called on the main thread.
 */
public interface ILopeStateListener {

    /** 模块: 初始化 ({@link LopeAPI#init}); data null */
    int INIT = 1;
    /** 模块: 扫描 ({@link LopeAPI#startScan}) */
    int SCAN = 2;
    /** 模块: 开门 ({@link LopeAPI#openLock}); data 为设备MAC */
    int LOCK = 3;

    /** 初始化完成 / 扫描结束 / 开门成功 */
    int STATE_OK = 0;
    /** 蓝牙未打开 */
    int ERROR_BT_NOT_OPEN = 1;
    /** 手机不支持低功耗蓝牙 */
    int ERROR_BT_NOT_SUPPORT = 2;
    /** 扫描失败 / 连接、写入失败或门锁未响应 */
    int ERROR_FAIL = 3;
    /** 数据错误 (appId 为空, MAC 或密码不合格式) */
    int ERROR_DATA = 4;
    /** sdk 未初始化 */
    int ERROR_SDK_NOT_INIT = 5;
    /** 蓝牙正忙 (上一次开门未结束) */
    int ERROR_BT_BUSY = 6;
    /** 扫描到设备; data 为 {@link com.dranoto.smartlife.frame.model.Lock} */
    int STATE_FOUND = 100;

    /**
     * Called from LopeManager's handler with arg1 as module, arg2 as state and obj as data.
     */
    void onState(int module, int state, Object data);
}
