/*
 * Holds relative paths for the door-key service, where the method query parameter selects the
 * server operation: getting keys and elevator MACs, listing communities and bound residents,
 * binding, setting a default, and uploading open records. The fields are public, static and not
 * final.
 */
package com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey_service;

public class IkeyUrl {

    //获取门禁钥匙
    public static String IKEY_GET_DOORKEY = "cfapp/prop.spring?method=getDoorKey";

    //获得小区列表
    public static String IKEY_GET_FINDCOMMLIST = "cfapp/prop.spring?method=findCommList";

    //获得已绑定住户列表
    public static String IKEY_GET_BINDCARBLIST = "cfapp/prop.spring?method=getBindCardList";

    //绑定住户
    public static String IKEY_SET_BINDCARD = "cfapp/prop.spring?method=bindCard";

    //设置默认住户
    public static String IKEY_SET_DEFAULT = "cfapp/prop.spring?method=setDefault";

    //上传开门记录
    public static String IKEY_ADD_OPEN_RECORD = "/cfapp/prop.spring?method=addOpenRecord";

    //获取电梯mac
    public static String IKEY_GET_ELEVATOR_MAC = "/cfapp/prop.spring?method=getElevatorMac";

}
