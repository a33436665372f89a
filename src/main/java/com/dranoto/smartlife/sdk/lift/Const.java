/*
 * Holds shared constants for lift advertising: the service and characteristic UUIDs, numeric error
 * codes, advertising times in milliseconds, the app device type and the protocol version.
 */
package com.dranoto.smartlife.sdk.lift;

import java.util.UUID;

public class Const {
    public final static UUID LIFT_PROTOCOL_SERVICE_UUID=
            UUID.fromString("00004C4F-0000-1000-8000-00805F9B34FB");
    public static final UUID LIFT_PROTOCOL_CHARACTERISTIC_UUID =
            UUID.fromString("00004C4E-0000-1000-8000-00805F9B34FB");

    public static final int ERROR_LIFT_BT_NOT_OPEN =  1; //蓝牙未打开
    public static final int ERROR_LIFT_BT_NOT_SUPPORT = 2; //手机不支持低功耗蓝牙
    public static final int ERROR_LIFT_BROADCAST_DATA_ERR = 4; // 广播数据错误
    public static final int ERROR_LIFT_SDK_NOT_INIT = 5; //sdk未初始化
    public static final int ERROR_LIFT_BT_BUSY = 6; //蓝牙正忙


        /**
         * MIN and MAX bound the dispatcher's light-step time in resetDuration, and the default of
         * 800 lies inside them.
         */
        public static final int APP_BROADCAST_DURATION_MIN = 50;

        public static final int APP_BROADCAST_DURATION_MAX = 5000;
        public static final int APP_BROADCAST_DURATION = 800;
        /**
         * The dispatcher uses this as the gap between steps and as the run time of the second
         * light and clean steps.
         */
        public static final int APP_BROADCAST_DURATION_CLEAN = 50; //清理广播时间
        public static final int APP_BROADCAST_DURATION_PREPARE = 50; //准备广播时间

    public static final int DEV_TYPE_APP = 0x04;

    public static final int LIFT_PROTOCOL_VERSION_1 = 1;


}
