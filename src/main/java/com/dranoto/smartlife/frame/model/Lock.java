/*
 * Holds the state of one lock device as a serializable value object: its identifiers,
 * advertisement details, credential, validity time and community. Besides plain accessors, it
 * builds display strings for the device model and the numeric device number. It can also take
 * every field from another instance or return the fields to empty defaults.
 */
package com.dranoto.smartlife.frame.model;

import java.io.Serializable;

public class Lock implements Serializable {

    private int type = 0;
    /* 设备固件版本 */
    private int fwVersion;
    /* 设备型号 1:iKey  2:iKey+ */
    private int devType = 1;
    /* 设备ID */
    private String id;
    /* 设备号 */
    private int devId = -1;
    /* 设备ssid */
    private String ssid;
    /* 设备广播的信号强度 */
    private int rssi;
    /* 厂商数据 */
    private String vendor;
    /* MAC地址 */
    private String mac;
    /* 设备备注 */
    private String desc;
    /* 密码 */
    private String password;
    /* 门锁有效时间 */
    private long expire;
    /* 设备是否存在 */
    private boolean exist;
    /* 门锁所属的小区Id */
    private int communityId;

    public Lock(){}

    /**
     * Delegates to copy, so every field, including password, is taken from the source lock.
     */
    public Lock(Lock device) {
        copy(device);
    }

    public int getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(int fwVersion) {
        this.fwVersion = fwVersion;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    /**
     * 设备型号字符串
     * @return 设备型号
     */
    public String getDevTypeStr() {
        // With no MAC address the model string is empty, even if devType is set; otherwise 1 maps
        // to "iKey", 2 to "iKey+" and any other value, including the 0 that reset leaves, to
        // "Unknown".
        if (mac == null || mac.isEmpty()) {
            return "";
        }

        String strType = "Unknown";
        if (devType == 1) {
            strType = "iKey";
        } else if (devType == 2) {
            strType = "iKey+";
        }
        return strType;
    }

    /**
     * 设备ID字符串
     * @return 设备Id
     */
    public String getDevIdStr() {
        // -1 means no device number (the initial value and the value after reset) and yields an
        // empty string.
        if (devId == -1) {
            return "";
        }
        int n = devId;
        // Splits devId into four bytes, most significant first: for example, 0x0102ABCD gives 01,
        // 02, AB, CD.
        byte arr[] = new byte[4];
        arr[0] = (byte) (n >> 24 & 0xff);
        arr[1] = (byte) (n >> 16 & 0xff);
        arr[2] = (byte) (n >> 8 & 0xff);
        arr[3] = (byte) (n & 0xff);

        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < 4; i++) {
            // Masking with 0xFF undoes sign extension, so byte 0xAB prints as "ab" and not
            // "ffffffab". Padding single digits makes the result always eight lowercase hex
            // digits; for example, 258 gives "00000102" and -2 gives "fffffffe".
            String s = Integer.toHexString(arr[i] & 0xFF);
            if (s.length() == 1) {
                s = "0" + s;
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 拷贝设备
     * @param device 拷贝设备
     */
    public void copy(Lock device) {
        // Copies field by field; the string fields end up referring to the same String objects as
        // the source.
        type = device.type;
        fwVersion = device.fwVersion;
        devType = device.devType;
        devId = device.devId;
        id = device.id;
        ssid = device.ssid;
        rssi = device.rssi;
        vendor = device.vendor;
        mac = device.mac;
        desc = device.desc;
        password = device.password;
        expire = device.expire;
        exist = device.exist;
        communityId = device.communityId;
    }

    /**
     * 重置设备
     */
    public void reset() {
        // Unlike a new instance, reset sets devType to 0 rather than 1 and the strings to ""
        // rather than null; rssi is left as it was.
        type = 0;
        fwVersion = 0;
        devType = 0;
        devId = -1;
        id = "";
        ssid = "";
        vendor = "";
        mac = "";
        desc = "";
        password = "";
        expire = 0;
        exist = false;
        communityId = 0;

    }
}
