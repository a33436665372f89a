/*
 * Works out which delivery address to report to a single success listener. It tries a saved
 * default location, then the user's address list (from preferences or a server "getUserAddrs"
 * request), and otherwise a Baidu SDK position that the server turns into a four-level address via
 * "getLocation". Results go to OnGetSuccessOnListener. OnHasDefaultAddressListener receives
 * hasDefault(false) when nothing can be found and is then cleared, so it fires at most once per
 * registration. The fields default_beanInfo, cacheLocationMap, gettingLocation and
 * isNoHasUserLocation are shared by the network callbacks and the public entry points. Only save()
 * writes the in-memory state back to SPTool.
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.MyApplication;
import com.zalvovan.cliffordapps.jdmall.model.JDUserAddressBean;
import com.zalvovan.cliffordapps.jdmall.util.SPTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class JDGetDefaultLocationManager {
    private OnGetSuccessOnListener onGetSuccessOnListener;
    private OnHasDefaultAddressListener onHasDefaultAddressListener;
    /**
     * Default address. It is filled from preferences, from a successful getLocation reply
     * (isIdUser false, empty addr_id), or by putDefaultAddress.
     */
    private JDUserAddressBean.ContentBean default_beanInfo;
    /**
     * User addresses keyed by addr_id. LinkedHashMap keeps the server order, so the first entry is
     * the first address in the list. The map stays null until it is loaded from preferences, the
     * server or setNewUserAddressArr, and getDefaultAddress uses that null to decide whether to
     * load it.
     */
    private LinkedHashMap<String, JDUserAddressBean.ContentBean> cacheLocationMap;
    private String KEY_DEFAULT_LOCATUION = "jd_mall_default_BKLocation";
    private String KEY_USER_ADDRESS = "jd_mall_user_address";
    public LocationClient mLocationClient = null;
    private static JDGetDefaultLocationManager jdGetDefaultLocation;
    private Gson gson = $.gson();
    private Callback.Cancelable userAddressBeanCall;
    /**
     * True from the start of an SDK request until getLocation succeeds or isNoHasBaiduLocation
     * runs. The getDefaultAddress callback checks it so it does not report "no default" while a
     * location is still pending.
     */
    private boolean gettingLocation = false;// 是否正在获取定位
    /**
     * Set true by every getUserAddrs reply or error, and reset to false only when the reply
     * carries at least one address.
     */
    private boolean isNoHasUserLocation = false;// 是否没有用户地址

    public LinkedHashMap<String, JDUserAddressBean.ContentBean> getCacheLocationMap() {
        return cacheLocationMap;
    }

    public void setOnGetSuccessOnListener(OnGetSuccessOnListener onGetSuccessOnListener) {
        this.onGetSuccessOnListener = onGetSuccessOnListener;
    }

    public void setOnHasDefaultAddressListener(OnHasDefaultAddressListener onHasDefaultAddressListener) {
        this.onHasDefaultAddressListener = onHasDefaultAddressListener;
    }

    /**
     * Lazy singleton with a second null check inside the lock, so two threads racing past the
     * first check still create a single instance.
     */
    public static JDGetDefaultLocationManager getInstance() {
        if (null == jdGetDefaultLocation) {
            synchronized (JDGetDefaultLocationManager.class) {
                if (null == jdGetDefaultLocation)
                    jdGetDefaultLocation = new JDGetDefaultLocationManager();
            }
        }
        return jdGetDefaultLocation;
    }

    /**
     * Creates a fresh LocationClient on each call. Only GPS, network or offline fixes are
     * accepted, and their coordinates go to getLocation as strings, longitude first. A null or any
     * other fix type takes the no-location path.
     */
    private void getBaiDuSKDLocation() {
        mLocationClient = new LocationClient(MyApplication.getInstance());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation)) {
                    getLocation(bdLocation.getLongitude() + "", bdLocation.getLatitude() + "");
                    return;
                }
                isNoHasBaiduLocation();
            }
        });

        // Set before start() so that a callback arriving early already sees a location request in
        // progress.
        gettingLocation = true;
        mLocationClient.start();
    }

    /**
     * Ends the pending location request. It reports hasDefault(false) only if the address list is
     * known to be empty or the server returned none. A map that is still null does not count as
     * empty, so nothing is reported then.
     */
    private void isNoHasBaiduLocation() {
        gettingLocation = false;
        if ((cacheLocationMap != null && cacheLocationMap.isEmpty()) || isNoHasUserLocation) {
            if (onHasDefaultAddressListener != null) {
                onHasDefaultAddressListener.hasDefault(false);
                onHasDefaultAddressListener = null;
            }
        }
    }

    /**
     * Loads the saved default or, if none is saved, starts SDK location. If the address map exists
     * but is empty it is reloaded from preferences; in every other case, including a null map, it
     * is fetched from the server with no callback. Returns this so calls can be chained.
     */
    public JDGetDefaultLocationManager init() {
        if (default_beanInfo == null) {
            String strdefault_beanInfo = SPTool.getInstance().getString(KEY_DEFAULT_LOCATUION, "");
            if (!strdefault_beanInfo.isEmpty()) {
                default_beanInfo = gson.fromJson(strdefault_beanInfo, JDUserAddressBean.ContentBean.class);
            } else {
                getBaiDuSKDLocation();
            }
        }

        if (cacheLocationMap != null && cacheLocationMap.isEmpty()) {
            String strLocationList = SPTool.getInstance().getString(KEY_USER_ADDRESS, "");
            cacheLocationMap = gson.fromJson(strLocationList, new TypeToken<LinkedHashMap<String, JDUserAddressBean.ContentBean>>() {
            }.getType());
        } else {
            getUserAddrs(null);
        }
        return this;
    }

    /**
     * Fallback used by getLocationStart. A default already in memory is reported at once; one read
     * from preferences is only stored, not reported. If the address map is null, it is read from
     * preferences or fetched from the server. The fetch callback prefers the first user address,
     * then the default, and otherwise reports "no default" unless a location request is still
     * running.
     */
    private void getDefaultAddress() {
        if (default_beanInfo == null) {
            String strdefault_beanInfo = SPTool.getInstance().getString(KEY_DEFAULT_LOCATUION, "");
            if (!strdefault_beanInfo.isEmpty()) {
                default_beanInfo = gson.fromJson(strdefault_beanInfo, JDUserAddressBean.ContentBean.class);
            } else {
                getBaiDuSKDLocation();
            }
        } else {
            success(default_beanInfo);
        }

        if (cacheLocationMap == null) {
            String strLocationList = SPTool.getInstance().getString(KEY_USER_ADDRESS, "");
            if (!TextUtils.isEmpty(strLocationList)) {
                cacheLocationMap = gson.fromJson(strLocationList, new TypeToken<LinkedHashMap<String, JDUserAddressBean.ContentBean>>() {
                }.getType());
            } else {
                getUserAddrs(new Runnable() {
                    @Override
                    public void run() {
                        if (cacheLocationMap != null && !cacheLocationMap.isEmpty()) {
                            success(getUserAddress_beanInfo());
                        } else if (default_beanInfo != null) {
                            success(default_beanInfo);
                        } else {
                            if (onHasDefaultAddressListener != null && !gettingLocation) {
                                onHasDefaultAddressListener.hasDefault(false);
                                onHasDefaultAddressListener = null;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * With no argument, the order is: in-memory default, then the first cached user address, then
     * getDefaultAddress. A user address is looked up again by addr_id so the cached copy is
     * reported; if it has been removed, the code falls back the same way. A non-null bean with
     * isIdUser false reports nothing.
     */
    public void getLocationStart(@Nullable JDUserAddressBean.ContentBean beanInfo) {
        if (beanInfo == null) {
            if (default_beanInfo != null) {
                success(default_beanInfo);
                return;
            }
            if (cacheLocationMap != null && !cacheLocationMap.isEmpty()) {
                success(getUserAddress_beanInfo());
            } else {
                getDefaultAddress();
            }
        } else if (beanInfo.isIdUser()) {
            JDUserAddressBean.ContentBean beanInfoUser = cacheLocationMap != null ? cacheLocationMap.get(beanInfo.getAddr_id()) : null;
            if (beanInfoUser == null) {
                if (cacheLocationMap != null && !cacheLocationMap.isEmpty()) {
                    success(getUserAddress_beanInfo());
                } else {
                    getDefaultAddress();
                }
            } else {
                success(beanInfoUser);
            }
        }
    }

    /**
     * Returns the first entry in insertion order. The caller must make sure the map is non-empty,
     * or iterator().next() throws NoSuchElementException.
     */
    private JDUserAddressBean.ContentBean getUserAddress_beanInfo() {
        String key = cacheLocationMap.keySet().iterator().next();
        return cacheLocationMap.get(key);
    }

    /**
     * @description 获取用户地址
     */
    private void getUserAddrs(final Runnable backCall) {
        final $.HttpParams baseParams = new $.PGHttpParams("/cfapp/jd.spring");
        baseParams.addBodyParameter("method", "getUserAddrs");
        // Drops the handle of an earlier request before issuing a new one. The new Cancelable is
        // kept in userAddressBeanCall.
        if (null != userAddressBeanCall && userAddressBeanCall.isCancelled()) {
            userAddressBeanCall.cancel();
            userAddressBeanCall = null;
        }
        userAddressBeanCall = $.post(baseParams, new $.Resp<JDUserAddressBean>(JDUserAddressBean.class) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request counts as having no user address, and the callback still runs
                // so waiters can fall back.
                isNoHasUserLocation = true;
                if (backCall != null) {
                    backCall.run();
                }
            }

            @Override
            public void onResult(JDUserAddressBean respBody, String content) {
                super.onResult(respBody, content);
                // Assumed true until the loop below adds at least one address. A successful reply
                // with empty content therefore leaves it true.
                isNoHasUserLocation = true;
                // The cache is replaced only when code is "0" and stat is "1"; any other reply
                // keeps the previous map.
                if (respBody.getCode().equals("0") && respBody.getStat().equals("1")) {
                    if (cacheLocationMap == null)
                        cacheLocationMap = new LinkedHashMap<>();
                    cacheLocationMap.clear();
                    for (int i = 0; i < respBody.getContent().size(); i++) {
                        isNoHasUserLocation = false;
                        JDUserAddressBean.ContentBean beanInfo = respBody.getContent().get(i);
                        // Marks each entry as a user address so that getLocationStart looks it up
                        // by addr_id.
                        beanInfo.setIdUser(true);
                        cacheLocationMap.put(beanInfo.getAddr_id(), beanInfo);
                    }
                }
                if (backCall != null) {
                    backCall.run();
                }
            }
        });
    }

    /**
     * Replaces the cache with the given list. A duplicate addr_id overwrites the earlier value but
     * keeps the earlier position, since LinkedHashMap.put on an existing key does not change the
     * order.
     */
    public void setNewUserAddressArr(List<JDUserAddressBean.ContentBean> arr) {
        if (cacheLocationMap == null)
            cacheLocationMap = new LinkedHashMap<>();
        cacheLocationMap.clear();
        for (int i = 0; i < arr.size(); i++) {
            JDUserAddressBean.ContentBean beanInfo = arr.get(i);
            beanInfo.setIdUser(true);
            cacheLocationMap.put(beanInfo.getAddr_id(), beanInfo);
        }
    }

    public void deleteAdd_id(String add_id) {
        if (cacheLocationMap != null)
            cacheLocationMap.remove(add_id);
    }

    /**
     * Sends the coordinates to the server and builds a location-derived address from four id/name
     * pairs, with empty addr_id and detail. A missing key raises JSONException and leads to the
     * no-location path, as does a reply other than stat "1" and code "0".
     */
    private void getLocation(String lng, String lat) {
        final $.HttpParams baseParams = new $.PGHttpParams("/cfapp/jd.spring");
        baseParams.addBodyParameter("method", "getLocation");
        baseParams.addBodyParameter("lng", lng);
        baseParams.addBodyParameter("lat", lat);
        $.post(baseParams, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                String stat = jsonObject.optString("stat", "");
                String code = jsonObject.optString("code", "");
                if (stat.equals("1") && code.equals("0")) {
                    JDUserAddressBean.ContentBean beanInfo = new JDUserAddressBean.ContentBean();
                    try {
                        JSONObject content = jsonObject.getJSONObject("content");
                        beanInfo.setAddr_id("");
                        beanInfo.setAddr_id_1(content.getString("addr_id_1"));
                        beanInfo.setAddr_id_2(content.getString("addr_id_2"));
                        beanInfo.setAddr_id_3(content.getString("addr_id_3"));
                        beanInfo.setAddr_id_4(content.getString("addr_id_4"));
                        beanInfo.setAddr_name_1(content.getString("addr_name_1"));
                        beanInfo.setAddr_name_2(content.getString("addr_name_2"));
                        beanInfo.setAddr_name_3(content.getString("addr_name_3"));
                        beanInfo.setAddr_name_4(content.getString("addr_name_4"));
                        beanInfo.setAddr_detail("");
                        beanInfo.setIdUser(false);
                        default_beanInfo = beanInfo;
                        successDefaultLocation(default_beanInfo);
                        gettingLocation = false;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isNoHasBaiduLocation();
                    }
                } else {
                    isNoHasBaiduLocation();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                isNoHasBaiduLocation();
            }
        });
    }

    /**
     * Reports the located address only when no user addresses are cached, so a position fix never
     * replaces an address from the user's list.
     */
    private void successDefaultLocation(JDUserAddressBean.ContentBean beanInfo) {
        if (onGetSuccessOnListener == null) {
            return;
        }
        if (cacheLocationMap == null || cacheLocationMap.isEmpty()) {
            if (beanInfo == null) {
                return;
            }
            onGetSuccessOnListener.success(beanInfo);
        }
    }

    /**
     * Clears the no-default listener first, so a later failure path cannot report
     * hasDefault(false) after an address has been delivered.
     */
    private void success(JDUserAddressBean.ContentBean beanInfo) {
        onHasDefaultAddressListener = null;
        if (onGetSuccessOnListener == null) {
            return;
        }
        onGetSuccessOnListener.success(beanInfo);
    }

    /**
     * Kept in memory only; it persists after save().
     */
    public void putDefaultAddress(JDUserAddressBean.ContentBean default_beanInfo) {
        this.default_beanInfo = default_beanInfo;
    }

    /**
     * Writes each non-null part as JSON. A null part leaves its earlier saved value untouched.
     */
    public void save() {
        if (default_beanInfo != null) {
            String strdefault_beanInfo = gson.toJson(default_beanInfo);
            SPTool.getInstance().put(KEY_DEFAULT_LOCATUION, strdefault_beanInfo);
        }
        if (cacheLocationMap != null) {
            String strLocationList = gson.toJson(cacheLocationMap);
            SPTool.getInstance().put(KEY_USER_ADDRESS, strLocationList);
        }
    }

    /**
     * Empties memory, calls SPTool's clear(), and drops both listeners.
     */
    public void clear() {
        default_beanInfo = null;
        cacheLocationMap = null;
        SPTool.getInstance().clear();
        clearOnListener();
    }

    public void clearOnListener() {
        if (onGetSuccessOnListener != null) {
            onGetSuccessOnListener = null;
        }
        if (onHasDefaultAddressListener != null) {
            onHasDefaultAddressListener = null;
        }
    }

    /**
     * Refreshes the address cache from the server without reporting anything.
     */
    public void UpdateAddress() {
        getUserAddrs(null);
    }

    public interface OnHasDefaultAddressListener {
        void hasDefault(boolean has);
    }

    public interface OnGetSuccessOnListener {
        void success(JDUserAddressBean.ContentBean beanInfo);
    }
}
