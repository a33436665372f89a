/*
 * Holds the app-wide static state and helpers: the application and its context, a shared Gson, and
 * a table that maps menu keys to screens, all set up by init. Menu clicks go through
 * jumpActivityOrHtml. It sends each key to a web page, to one of a few special-cased screens, or
 * through getTarget and then keyToActivity. getTarget parses parameters from the key into the
 * matching Target's bundle, and keyToActivity applies the login, mini-program and permission rules
 * before starting the activity. The HTTP helpers add common headers and stored credentials, and
 * the callback classes parse JSON replies and broadcast a forced logout when the server reports
 * the out-of-login status. init must run before anything else, because nearly every method reads
 * the static fields it sets.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.jpush.android.api.JPushInterface;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.commonactivity.PGActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey.IkeyMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express.AirportExpressActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.apartment_pay.ApartmentPayMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.april_beacon.BeaconListActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.bus_ticket.BusTicketMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.dynamic_paradise.dynamicParadiseGoodsActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.dynamic_paradise.dynamicParadiseMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.ejy_pay.EjyMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.feedback.FeedbackMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketDetailActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.hospital.HPRegistrationHomeActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.lock_card.LockCarActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.parking_pay.ParkingPayMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay.PeccancyPayMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle.PetCircleAddActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle.PetCircleMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle.PetCircleMsgActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.property_pay.PropertyPayMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.public_repair.PublicRepairMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.shop_pay_fee.ShopPayFeeMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.ticket_time.TicketTimeMainActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.MallFoodCourtActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallGoodsDetailsActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallSearchActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallStoreMainActivity;
import com.zalvovan.cliffordapps.app.db.UserExt;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.global.DaoConfig;
import com.zalvovan.cliffordapps.app.models.common.Globals;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.models.phonegap.UserInfoMainMod;
import com.zalvovan.cliffordapps.app.utils.permissionshelper.PermissionsHelper;
import com.zalvovan.cliffordapps.app.utils.pinchimageview.withviewpager.ImageViewPagerActivity;
import com.zalvovan.cliffordapps.app.utils.shortcutbadger.ShortcutBadger;
import com.zalvovan.cliffordapps.app.utils.ywxdialog.YwxAlertDialog;
import com.zalvovan.cliffordapps.hospital.activity.HospitalInitActivity;
import com.zalvovan.cliffordapps.hospital.activity.SelectVisitorActivity;
import com.zalvovan.cliffordapps.jdmall.JDMallTabMainActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallGoodsDetailActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallSearchActivity;
import com.zalvovan.cliffordapps.jdmall.util.JDApiException;
import com.zalvovan.cliffordapps.jdmall.util.SPTool;
import com.zalvovan.cliffordapps.util.Util;
import com.zalvovan.education.SplashActivity;
import com.zalvovan.education.utils.EduKeyToActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every member is used statically. The one instance is made by init so that the constructor can
 * fill the static fields and create the non-static inner Target objects.
 */
public class $ {

    /**
     * Lets init check whether setup has run, so the constructor and the key table are built only
     * once per process.
     */
    private static $ instance = null;
    /**
     * Set by the constructor; getApp and getContext return null until init has run.
     */
    private static MyApplication app;
    /**
     * Shared Gson instance. It is created once and reused by getModFromSp, getGlobals and the
     * response callbacks.
     */
    private static Gson gson;
    public static Gson gson() {
        return gson;
    }

    /**
     * 1000 × 40 = 40,000 ms, so 40 seconds. Only get applies it, as the connect timeout; post
     * leaves the request library's own setting.
     */
    private static int httpTimeout = 1000 * 40;//超时时间

    /**
     * Application context. It is used for broadcasts and for launches from code that has no
     * activity, which is why those launches add FLAG_ACTIVITY_NEW_TASK.
     */
    private static Context context;

    public static MyApplication getApp() {
        return app;
    }


    private static final String StateErrorLogin = "101";
    /**
     * Server "stat" value meaning the session was ended elsewhere. Both Resp.onResult and
     * CCommonCallback.onSuccess compare replies against it.
     */
    private static final String StateOutLogin = "105";

    /**
     * Supplied from outside through setPermissionsHelper and stays null until then. The
     * permission-denied paths call it to find out which permission was refused.
     */
    private static PermissionsHelper permissionsHelper;
    /**
     * Maps menu keys to Targets and is shared for the life of the process. getTarget replaces the
     * bundle of some entries in place, so an entry keeps the parameters of the last key parsed for
     * it.
     */
    private static HashMap<String, Target> targetActivity;

    /**
     * Describes one jump destination: the activity class name, optional extras, and flags that
     * keyToActivity checks in order (login, mini-program, permissions). It is a non-static inner
     * class, so it needs an enclosing $ instance, which is why the table is filled in the
     * constructor. Setters return this so entries can be built in one chained expression.
     */
    private class Target {
        private String className;
        /**
         * Defaults to true, so every entry needs a login unless it calls setCheckLogin(false).
         */
        private boolean isCheckLogin = true;
        /**
         * Null until createBundle or setBundle runs; putString and putBoolean silently do nothing
         * while it is null.
         */
        private Bundle bundle;

        private boolean isCheckPermission = false;
        private String[] permissions;
        /**
         * When true, the denied branch in keyToActivity still opens the activity after showing the
         * permission hint.
         */
        private boolean isNoMustNeedPermission = false;//拒绝授权是否允许进入目标界面

        /**
         * When set, keyToActivity never launches className and opens a WeChat mini program with
         * this bundle's id and path instead.
         */
        private boolean isWXLaunchMini = false;//跳转到 微信小程序


        /**
         * The Class-based constructors store only getName(), so both constructor styles give the
         * same className.
         */
        public Target(Class c) {
            this.className = c.getName();
        }

        public Target(Class c, Bundle bundle) {
            this.className = c.getName();
            this.bundle = bundle;
        }

        public Target(String className) {
            this.className = className;
        }

        public Target(String className, Bundle bundle) {
            this.className = className;
            this.bundle = bundle;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public Target setCheckLogin(boolean checkLogin) {
            isCheckLogin = checkLogin;
            return this;
        }

        public Bundle getBundle() {
            return bundle;
        }

        public void setBundle(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * Replaces any existing bundle with an empty one, so it must come before putString or
         * putBoolean in a chain; calling it afterwards would erase those values.
         */
        public Target createBundle() {
            this.bundle = new Bundle();
            return this;
        }

        /**
         * Skipped silently when no bundle exists. For example, new Target(x).putString("a", "b")
         * leaves the bundle null and the value is lost.
         */
        public Target putString(String key, String value) {
            if (bundle != null) {
                bundle.putString(key, value);
            }
            return this;
        }

        public Target putBoolean(String key, Boolean value) {
            if (bundle != null) {
                bundle.putBoolean(key, value);
            }
            return this;
        }

        public boolean isCheckPermission() {
            return isCheckPermission;
        }

        public String[] getPermissions() {
            return permissions;
        }

        /**
         * Stores the varargs array as given and turns on the permission check. An empty call still
         * sets the flag, with zero permissions.
         */
        public Target setCheckPermission(String... permissions) {
            this.permissions = permissions;
            this.isCheckPermission = true;
            return this;
        }

        public boolean isNoMustNeedPermission() {
            return this.isNoMustNeedPermission;
        }

        public Target setNoMustNeedPermission(boolean noMustNeedPermission) {
            this.isNoMustNeedPermission = noMustNeedPermission;
            return this;
        }


        public boolean isWXLaunchMini() {
            return isWXLaunchMini;
        }

        public Target setWXLaunchMini(boolean WXLaunchMini) {
            isWXLaunchMini = WXLaunchMini;
            return this;
        }
    }

    /**
     * Overwrites app and context on every call but builds Gson and the key table only while they
     * are still null, so a second construction keeps the first table.
     */
    public $(MyApplication myApplication) {
        app = myApplication;
        context = myApplication.getApplicationContext();

        if (gson == null) {
            gson = new Gson();
        }
        // Every entry is built here once. Entries without setCheckLogin(false) require a logged-in
        // user before keyToActivity opens them.
        if (targetActivity == null) {
            targetActivity = new HashMap<>();
            // These two market entries open without login; the details entry below states login
            // explicitly, which matches the default.
            targetActivity.put("MallFoodCourt", new Target(MallFoodCourtActivity.class.getName()).setCheckLogin(false));
            targetActivity.put("secondaryTrade", new Target(FleaMarketActivity.class.getName()).setCheckLogin(false));
            targetActivity.put("secondaryTradeDetails", new Target(FleaMarketDetailActivity.class.getName()).setCheckLogin(true));
            targetActivity.put("IntelligenceKey", new Target(IkeyMainActivity.class.getName()));
            targetActivity.put("shopPayFee", new Target(ShopPayFeeMainActivity.class.getName()));
            targetActivity.put("PublicRepair", new Target(PublicRepairMainActivity.class.getName()));
            targetActivity.put("ticketTime", new Target(TicketTimeMainActivity.class.getName()));
            targetActivity.put("lockCar", new Target(LockCarActivity.class.getName()));
            targetActivity.put("airportExpress", new Target(AirportExpressActivity.class.getName()));
            targetActivity.put("DynamicParadise", new Target(dynamicParadiseMainActivity.class.getName()));
            targetActivity.put("DynamicParadiseDetail", new Target(dynamicParadiseGoodsActivity.class.getName()));
            targetActivity.put("aprilBeacon", new Target(BeaconListActivity.class.getName()));

            //医院预约
            targetActivity.put("HPRegistration", new Target(HPRegistrationHomeActivity.class.getName()).createBundle()
                    .putString("type", "1").putString("title", "预约挂号"));//预约挂号
            // The hospital keys share HPRegistrationHomeActivity and differ only in the "type"
            // string ("1", "2", or "0" for HPManage) and the title passed in the bundle.
            targetActivity.put("HPOrderRecord", new Target(HPRegistrationHomeActivity.class.getName()).createBundle()
                    .putString("type", "2").putString("title", "记录查询"));//记录查询
            // HPRechange opens HospitalInitActivity and passes, as string extras, its own key and
            // the full class name of SelectVisitorActivity.
            targetActivity.put("HPRechange", new Target(HospitalInitActivity.class.getName()).createBundle()
                    .putString("target", "HPRechange")
                    .putString("activity", SelectVisitorActivity.class.getName()));//初始化 就诊人管理
            targetActivity.put("HPManage", new Target(HPRegistrationHomeActivity.class.getName()).createBundle()
                    .putString("type", "0").putString("title", "就诊管理"));

            //商城的直接地址跳转
            targetActivity.put("GoodsSort", new Target(MallSearchActivity.class.getName()).setCheckLogin(false).createBundle());
            //查违章
            targetActivity.put("ViolationPay", new Target(PeccancyPayMainActivity.class.getName()));
            //商城商品详情
            targetActivity.put("MallGoodsDetail", new Target(MallGoodsDetailsActivity.class.getName()));
            //商城商家页面
            targetActivity.put("MallStoreMain", new Target(MallStoreMainActivity.class.getName()));

            //意见反馈
            targetActivity.put("Feedback", new Target(FeedbackMainActivity.class.getName()));

            // Opens the home tabs with the boolean extra to_app_home set to true.
            targetActivity.put("appHome", new Target(HomeTabActivity.class.getName()).createBundle().putBoolean("to_app_home", true));
            // Asks for storage and coarse-location permission first; because NoMustNeedPermission
            // is true, the screen still opens if the user refuses.
            targetActivity.put("Ejiayou", new Target(EjyMainActivity.class.getName()).setCheckPermission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION").setNoMustNeedPermission(true));//e家油
            // Same screen and permissions as Ejiayou. createBundle comes after the permission
            // setters, so the only extra is isNeedUserCard = false.
            targetActivity.put("Ejiayou_NoCard", new Target(EjyMainActivity.class.getName()).setCheckPermission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION").setNoMustNeedPermission(true).createBundle().putBoolean("isNeedUserCard", false));//e家油

            // The class name is never launched, because keyToActivity checks isWXLaunchMini first.
            // This key has no bundle, so openWXLaunchMini falls back to its built-in id and path.
            targetActivity.put("miniProgram_TianLuo", new Target(HomeTabActivity.class.getName()).setWXLaunchMini(true));//天罗微信小程序
            // getTarget fills this entry's bundle on each call with id and path parsed from the
            // key.
            targetActivity.put("WXMiniProgram", new Target(HomeTabActivity.class.getName()).setWXLaunchMini(true));//跳转到微信小程序

            //商城相关
            targetActivity.put("JDSupermarket", new Target(JDMallTabMainActivity.class.getName()));
            // The JD goods-detail and goods-sort entries open without login; the JD main entries
            // keep the login default.
            targetActivity.put("JDMallGoodsDetail", new Target(JDMallGoodsDetailActivity.class.getName()).setCheckLogin(false));
            targetActivity.put("JDGoodsSort", new Target(JDMallSearchActivity.class.getName()).setCheckLogin(false));
            targetActivity.put("JDJumpToMallMain", new Target(JDMallTabMainActivity.class.getName()));

            //公寓缴费
            targetActivity.put("FlatsFee",new Target(ApartmentPayMainActivity.class.getName()));
            //宠物圈
            targetActivity.put("PetCircle",new Target(PetCircleMainActivity.class.getName()).setCheckLogin(false));
            //发布宠物圈
            targetActivity.put("PetCirclePublish",new Target(PetCircleAddActivity.class.getName()));
            //消息提醒
            targetActivity.put("PetCircleMsg",new Target(PetCircleMsgActivity.class.getName()));


            //停车缴费
            targetActivity.put("ParkingPay",new Target(ParkingPayMainActivity.class.getName()));
            //物业缴费
            targetActivity.put("PropertyPay",new Target(PropertyPayMainActivity.class.getName()));

            // Uses the Class constructor, which stores the same getName() string the other entries
            // pass directly.
            targetActivity.put("cbyp",new Target(BusTicketMainActivity.class));//汽车票


        }

    }

    /**
     * Looks up the entry by the part of the key before the first '&'. For names that carry
     * parameters, it then replaces that entry's bundle with values taken position by position from
     * the rest of the key. Example: "MallGoodsDetail&123" finds "MallGoodsDetail" and sets the
     * bundle to {activity="MallGoodsDetail", productid="123"}. An unknown name returns null.
     */
    public static Target getTarget(String key) {
        String keyName = getValueByName(key);
        // The returned object is the shared map value itself, so the new bundle stays on it until
        // the next call with the same name.
        Target target = targetActivity.get(keyName);
        // Prefix tests on the name. None of the earlier names is a prefix of a later one; for
        // example, "JDGoodsSort" does not start with "GoodsSort".
        if (keyName.startsWith("GoodsSort")) {   //商城商品类型直接跳转
            target.setBundle(getValueSortByUrl(key, "activity", "typeId", "typeName"));
            // Puts the same object back under its literal name, leaving the map pointing at the
            // Target whose bundle was just replaced.
            targetActivity.put("GoodsSort", target);
        } else if (keyName.startsWith("MallGoodsDetail")) {  //商城商品详情
            target.setBundle(getValueSortByUrl(key, "activity", "productid"));
            targetActivity.put("MallGoodsDetail", target);
        } else if (keyName.startsWith("MallStoreMain")) {  //商城商家页面
            target.setBundle(getValueSortByUrl(key, "activity", "mallid", "sellType", "typeId"));
            targetActivity.put("MallStoreMain", target);
        } else if (keyName.startsWith("WXMiniProgram")) {//微信小程序
            // Uses the mini-program splitter so the last field, path, may itself contain '&'.
            target.setBundle(getValueWXMiniByUrl(key, "activity", "id", "path"));
            targetActivity.put("WXMiniProgram", target);
        } else if (keyName.startsWith("JDMallGoodsDetail")) {//京东商品详情
            target.setBundle(getValueSortByUrl(key, "activity", "skuId"));
            targetActivity.put("JDMallGoodsDetail", target);
        } else if (keyName.startsWith("JDJumpToMallMain")) {//京东主页类型
            // The first slot here is named "type" rather than "activity", so "type" holds the
            // target name. Example: "JDJumpToMallMain&5&Phones" gives type="JDJumpToMallMain",
            // typeId="5", title="Phones".
            target.setBundle(getValueSortByUrl(key, "type", "typeId", "title"));
            targetActivity.put("JDJumpToMallMain", target);

        } else if (keyName.startsWith("secondaryTradeDetails")) {//二手交易详情
            // Example: "secondaryTradeDetails&77" gives activity="secondaryTradeDetails" and
            // junkid="77".
            target.setBundle(getValueSortByUrl(key, "activity", "junkid"));
            targetActivity.put("secondaryTradeDetails", target);
        } else if (keyName.startsWith("JDGoodsSort")) {//京东商品列表
            target.setBundle(getValueSortByUrl(key, "activity", "classId", "className"));
            targetActivity.put("JDGoodsSort", target);
        } else if (keyName.startsWith("DynamicParadiseDetail")) {
            // Same positional scheme: the second piece becomes productId.
            target.setBundle(getValueSortByUrl(key, "activity", "productId"));
            targetActivity.put("DynamicParadiseDetail", target);
        }
        return target;

    }

    /**
     * 获取用户自定义的 对应target
     *
     * @param key
     * @return
     */
    public static String getValueByName(String key) {
        // A null or empty key becomes "", which matches no entry, so getTarget returns null.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // A key without '&' is already a bare name and is returned unchanged.
        if (!key.contains("&")) {
            return key;
        }
        // split drops trailing empty pieces, so a key made only of '&' characters yields no pieces
        // and the whole key is returned. A key starting with '&' yields "" as its name.
        String[] keys = key.split("&");
        if (keys.length > 0) {
            return keys[0];
        }
        return key;
    }

    /**
     * 获取用户自定义的 对应target,value
     *
     * @param key
     * @return
     */
    public static Bundle getValueSortByUrl(String key, String... keyNames) {
        // A new bundle is built on every call, so values from an earlier call never carry over.
        Bundle bundle = new Bundle();
        // A bare name without '&' yields an empty bundle, which clears any earlier parameters on
        // the shared Target.
        if (!key.contains("&")) {
            return bundle;
        }
        // When there is no '?', indexOf returns -1 and substring(0) keeps the whole key. Example:
        // "GoodsSort?GoodsSort&5&Shoes" becomes "GoodsSort&5&Shoes".
        key = key.substring(key.indexOf("?") + 1);//截取 参数段
        String[] keys = key.split("&");
        // Pieces are matched to names by position. Extra pieces are ignored, and missing pieces
        // leave later names unset: "MallStoreMain&9" sets activity and mallid="9" but no sellType
        // or typeId.
        for (int i = 0; i < keys.length; i++) {
            String value = keys[i];
            if (keyNames.length >= i + 1) {
                bundle.putString(keyNames[i], value);
            }
        }

        return bundle;
    }

    /**
     * Cuts one piece per name at each '&' except for the last name, which takes all remaining
     * text, including any further '&'. Example: "WXMiniProgram&abc&pages/a?x=1&y=2" gives
     * activity="WXMiniProgram", id="abc", path="pages/a?x=1&y=2".
     */
    public static Bundle getValueWXMiniByUrl(String key, String... keyNames) {
        Bundle bundle = new Bundle();
        if (!key.contains("&")) {
            return bundle;
        }
        for (int i = 0; i < keyNames.length; i++) {
            if (i == keyNames.length - 1) {
                bundle.putString(keyNames[i], key);
            } else {
                // If the '&' characters run out before the last name, the bundle is returned
                // partly filled. For "WXMiniProgram&abc" only activity is set, because "abc" sits
                // in the id slot but has no '&' after it.
                if (!key.contains("&")) {
                    return bundle;
                }
                int indexOf = key.indexOf("&");
                String value = key.substring(0, indexOf);
                bundle.putString(keyNames[i], value);
                key = key.substring(indexOf + 1);
            }

        }
        return bundle;

    }


    /**
     * Sets the timeout and a desktop browser User-Agent header. If the callback is a Resp, it
     * reports loading before the request is sent. The returned Cancelable can abort the request.
     */
    public static Callback.Cancelable get(HttpParams params, Callback.CommonCallback<String> callback) {
        params.setConnectTimeout(httpTimeout);
        params.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.87 Safari/537.36");
        if (callback instanceof $.Resp) {
            (($.Resp) callback).onLoading();
        }
        return x.http().get(params, callback);
    }

    /**
     * Sends a browser-style Accept header and the same User-Agent, and triggers Resp loading the
     * same way as get, but leaves the connect timeout unset.
     */
    public static Callback.Cancelable post(HttpParams params, Callback.CommonCallback<String> callback) {
        params.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
        params.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.87 Safari/537.36");
        if (callback instanceof $.Resp) {
            (($.Resp) callback).onLoading();
        }
        return x.http().post(params, callback);
    }

    /**
     * Only the first call constructs the singleton; later calls, even with a different
     * application, change nothing.
     */
    public static void init(MyApplication context) {
        if (instance == null) {
            instance = new $(context);
        }
    }


    /**
     * Goes through the stored application, so it fails if init has not run yet.
     */
    public static Context getContext() {
        return getApp().getApplicationContext();
    }

    public static SharedPreferences getSP(String name, int mode) {
        return getContext().getSharedPreferences(name, mode);
    }

    /**
     * Private-mode overload. Nearly all preference files in this class, such as "user", "globals"
     * and the per-model caches, are opened through it.
     */
    public static SharedPreferences getSP(String name) {
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }



    /**
     * Reads the raw JSON that Resp.onSuccess cached, from a preference file and a key both named
     * after the model class. When nothing was cached, Gson receives "" and returns null.
     */
    public static <T> T getModFromSp(Class<T> tClass) {
        SharedPreferences sp = $.getSP(tClass.getName());
        String buffStr = sp.getString(tClass.getName(), "");
        T mod = gson().fromJson(buffStr, tClass);
        return mod;
    }

    /**
     * Opens the database described by DaoConfig and rethrows the checked DbException unchecked, so
     * callers need no try block unless they handle it themselves.
     */
    public static DbManager db() {
        try {
            return x.getDb(DaoConfig.getInstance().getDaoConfig());
        } catch (DbException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts another installed app from its launcher intent, optionally redirected to a given
     * activity and carrying extras. It reports through the callback.
     */
    public static void jumpApp(Context context, String packageName, String className, Bundle bundle, JumpAppCallback callback) {

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // An empty className keeps the launcher's default component.
            if (!TextUtils.isEmpty(className))
                intent.setComponent(new ComponentName(packageName, className));
            // NEW_TASK is required because callers such as jumpActivityOrHtml pass an application
            // context, which cannot start activities without it.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setAction("android.intent.action.VIEW");
            if (bundle != null)
                intent.putExtras(bundle);
            // callback.success() acts as a veto: returning false stops the launch without calling
            // error.
            if (callback != null) {
                if (callback.success())
                    context.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
        } else {
            // error is called only when the package manager has no launch intent for the package,
            // for example when the app is not installed.
            if (callback != null) {
                callback.error();
            }
        }

    }


    /**
     * Null or empty messages are dropped, so callers can pass optional text directly.
     */
    public static void toast(String msg) {
        if (!TextUtils.isEmpty(msg))
            Util.showToast(msg);
    }



    /**
     * 跳转 target对应的Activity
     *
     * @param context
     * @param targetAC
     * @param key      目标对应的key
     * @return
     */
    public static boolean keyToActivity(final Context context, final Target targetAC, String key, boolean isToast) {
        // A null key or a target without a class name shows the "function not open" toast and
        // returns false.
        if (key == null || TextUtils.isEmpty(targetAC.getClassName())) {
            toast(context.getString(R.string.function_not_open));
            return false;
        }

        // Always true here, because the empty case returned above.
        if (!TextUtils.isEmpty(targetAC.getClassName())) {
            // Login is checked first. toLogin receives the key and type 0 so the login flow can
            // come back to this same key.
            if (targetAC.isCheckLogin && !isLogin()) {
                toLogin(context, key, 0);
                return false;
            }
            // The mini-program branch comes before permissions and returns true without starting
            // any activity.
            if (targetAC.isWXLaunchMini()) {//跳转到 微信小程序
                openWXLaunchMini(context, targetAC.bundle);
                return true;
            }
            // The activity starts later, from the permission callbacks, so this branch returns
            // false even if the screen eventually opens.
            if (targetAC.isCheckPermission()) {//权限判断处理
                new PermissionUtils.PermussionTask(context, targetAC.getPermissions()) {
                    @Override
                    protected void task() {
                        Intent intent = new Intent();
                        // Falls back to the application context when none is given; NEW_TASK below
                        // lets a non-activity context start the screen.
                        intent.setClassName((context != null ? context : $.getContext()), targetAC.getClassName());
                        if (targetAC.getBundle() != null)
                            intent.putExtras(targetAC.getBundle());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onPermissionsDenied() {
                        super.onPermissionsDenied();
                        // Asks the helper which of this target's permissions were refused and
                        // shows the matching hint. It needs setPermissionsHelper to have been
                        // called.
                        $.checkPermissionState($.getPermissionsHelper().checkFalsePermissions(targetAC.getPermissions()));
                        // Entries marked NoMustNeedPermission, such as the Ejiayou keys, open
                        // after a refusal with the same intent as the granted path.
                        if (targetAC.isNoMustNeedPermission()) {
                            Intent intent = new Intent();
                            intent.setClassName((context != null ? context : $.getContext()), targetAC.getClassName());
                            if (targetAC.getBundle() != null)
                                intent.putExtras(targetAC.getBundle());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }.run();
                return false;
            }

            // Plain path for targets with no login, mini-program or permission rules left to
            // apply: start directly and report true.
            Intent intent = new Intent();
            intent.setClassName((context != null ? context : getContext()), targetAC.getClassName());
            if (targetAC.getBundle() != null)
                intent.putExtras(targetAC.getBundle());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 权限申请被拒绝的返回提示
     *
     * @param state
     */
    public static void checkPermissionState(String state) {
        // Matches exact permission names; any other string shows nothing. The read and write
        // storage permissions share one message.
        if (state.equals("android.permission.CAMERA")) {
            toast("摄像头不可用，请检查是否开启摄像头访问权限！");
        } else if (state.equals("android.permission.WRITE_EXTERNAL_STORAGE") || state.equals("android.permission.READ_EXTERNAL_STORAGE")) {
            toast("相册访问失败，请检查是否开启手机存储访问权限！");
        } else if (state.equals("android.permission.RECORD_AUDIO")) {
            toast("请检查是否开启录制音频权限！");
        } else if (state.equals("android.permission.READ_PHONE_STATE")) {
            toast("请检查是否开启 电话 权限！");
        } else if (state.equals("android.permission.ACCESS_COARSE_LOCATION")) {
            toast("请检查是否开启 定位 权限！");
        }

    }

    /**
     * 根据key 跳转到对应的activity
     *
     * @param myContext
     * @param msgtype
     * @param target
     */
    public static void jumpActivityOrHtml(final Context myContext, int msgtype, String target, String menuCode) {
        // When a menu code is given, it records the click on the server along with the device ID,
        // after asking for phone-state permission. All four callbacks are empty, so the reply is
        // ignored and the jump below runs independently.
        if (!TextUtils.isEmpty(menuCode)) {
            //被点击 进行记录
            new PermissionUtils.PermussionTask(myContext, "android.permission.READ_PHONE_STATE") {
                @Override
                public void task() {
                    // getDeviceId returns "" without permission, and the next line turns null into
                    // "" as well, so the request always carries a string.
                    String device = $.getDeviceId(myContext);
                    device = TextUtils.isEmpty(device) ? "" : device;
                    // The relative path is completed to the server address by HttpParams.
                    HttpParams params = new HttpParams("/cfapp/app.spring?method=addAccess");
                    params.addBodyParameter("deviceid", device);
                    params.addBodyParameter("menucode", menuCode);
                    $.post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onCancelled(CancelledException e) {

                        }

                        @Override
                        public void onError(Throwable e, boolean isOnCallback) {

                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onSuccess(String s) {

                        }
                    });
                }
            }.run();

        }
        // msgtype 0 routes to native screens. 2 opens a web page through the four-argument
        // openPGUrl, and any other value opens target as a web page.
        if (msgtype == 0) {
            // Keys listed by EduKeyToActivity need a logged-in user and then go through
            // SplashActivity's auto-login rather than the key table.
            if (EduKeyToActivity.getTargetActivity().contains(target)) {
                if (!$.isLogin()) {
                    // Passes the target and msgtype so the login flow can resume this jump.
                    $.toLogin(myContext,target,msgtype);
                } else {
                    // Requests storage, phone-state, camera and microphone access together before
                    // handing off.
                    new PermissionUtils.PermussionTask(myContext, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO") {
                        @Override
                        protected void task() {
                            Intent regIntent = new Intent();
                            regIntent.setClass($.context, SplashActivity.class);
                            regIntent.setAction(Intent.ACTION_VIEW);
                            Bundle b = new Bundle();
                            // Passes the current user's code, password and registered mobile, plus
                            // the target key, to SplashActivity.ywxAutoLogin, which drives the
                            // next step.
                            b.putString("username", $.getApp().getUserInfo().getUserCode());
                            b.putString("password", $.getApp().getUserInfo().getPassWord());
                            b.putString("regmobile", $.getApp().getUserInfo().getRegmobile());
                            b.putString("targetActivityKey",target);

                            regIntent.putExtras(b);
                            SplashActivity.ywxAutoLogin(myContext, regIntent);
                        }

                        @Override
                        public void onPermissionsDenied() {
                            super.onPermissionsDenied();
                            // Checks the camera, storage-write, audio and phone-state permissions
                            // and shows the hint for whichever one the helper reports as refused.
                            $.checkPermissionState($.getPermissionsHelper().checkFalsePermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE"));
                        }
                    }.run();
                }
            }
            else if (target.equals("parkCharge")) {
                // "parkCharge" opens an external app with no extras. If that app has no launch
                // intent, a toast is shown and its download link is opened with ACTION_VIEW.
                Bundle bundle = null;
                // The application context is used because jumpApp sets NEW_TASK itself.
                jumpApp(myContext.getApplicationContext(), "com.dahua.kingdo", "", bundle, new JumpAppCallback() {
                    @Override
                    public void error() {
                        super.error();
                        $.toast("您还没有安装筋斗云！");
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://203.0.113.10:8080/kingdo/config/download/android/Kingdo.apk");
                        intent.setData(content_url);
                        myContext.startActivity(intent);
                    }
                });
            } else {
                // isJumpToMallMain handles the "JumpToMallMain" and "YWXLifeMore" keys by opening
                // home tabs; when it returns true, nothing else runs.
                if (isJumpToMallMain(target)) {
                    return;
                }
                // getTarget runs twice here. Each call parses the key again and writes an
                // identical bundle onto the shared entry, so the second result matches the first.
                if ($.getTarget(target) == null) {
                    $.toast(myContext.getString(R.string.function_not_open));
                } else {
                    $.keyToActivity(myContext, $.getTarget(target), target, true);
                }
            }

        } else if (msgtype == 2) {
            // Hands target to openPGUrl twice, together with msgtype.
            CommonActivity.openPGUrl(target, myContext, target, msgtype);
        } else {
            // An empty target for web types shows the "function not open" toast instead of opening
            // a page.
            if (TextUtils.isEmpty(target)) {
                toast(myContext.getString(R.string.function_not_open));
            } else {
                CommonActivity.openPGUrl(target, myContext);
            }

        }

    }


    /**
     * 获取手机唯一识别码
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        // Returns "" without READ_PHONE_STATE. Otherwise it builds a UUID whose high 64 bits come
        // from the ANDROID_ID hash, and whose low 64 bits come from the device-ID hash shifted
        // into the upper half ORed with the SIM serial hash. The same three inputs therefore
        // always give the same string.
        final TelephonyManager tm = (TelephonyManager) $.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null result into the text "null", so a missing value still
        // hashes to a fixed number.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString($.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }

    /**
     * 可缩放浏览图片
     *
     * @param context
     * @param pathList
     * @param p
     */
    public static void previewImages(Context context, ArrayList<String> pathList, int p) {
        // The image viewer receives the list under "images" and the starting index under
        // "position"; the caller must pass an index within the list.
        Intent intent = new Intent(context, ImageViewPagerActivity.class);
        intent.putExtra("images", pathList);
        intent.putExtra("position", p);
        context.startActivity(intent);
    }

    /**
     * 判断用户是否登录
     *
     * @return
     */
    public static boolean isLogin() {
        // Logged in means the app's current user info has a non-empty user code; getUserInfo must
        // not return null.
        String userCode = getApp().getUserInfo().getUserCode();
        return (!TextUtils.isEmpty(getApp().getUserInfo().getUserCode()));
    }

    public static void toLogin(Context context) {
        // Opens the web login page at "index/login.html".
        CommonActivity.openPGUrl("index/login.html", context);

    }

    public static void toLogin(Context context, String target, int loginType) {
        // Delegates to CommonActivity with the target key and type so the caller's jump can
        // continue after login.
        CommonActivity.toLogin(context, target, loginType);

    }

    /**
     * 强制退出登录
     *
     * @param context
     */
    public static void forceOutLogin(Context context) {
        // Opens PGActivity on the login page with the "swewqwe" extra set to true.
        Intent intent = new Intent();
        intent.putExtra("swewqwe", true);
        intent.setClass(context, PGActivity.class);
        intent.putExtra("uurl", "index/login.html");

        context.startActivity(intent);
    }


    /**
     * 获取一些公共的值
     *
     * @return
     */
    public static Globals getGlobals() {
        // Serializes every entry of the "globals" preference file to JSON and binds it to Globals
        // by name. Only keys that match Globals field names are read; the others are skipped.
        Map<String, ?> spMap = $.getSP("globals").getAll();
        return gson().fromJson(gson().toJson(spMap), Globals.class);
    }

    /**
     * popup 弹窗
     *
     * @param context
     * @param items
     * @param itemClick
     * @param cancelClick
     */
    public static void popup(final Context context, String[] items, AdapterView.OnItemClickListener itemClick, View.OnClickListener cancelClick) {
        // The popup layout's first child must be the ListView and its second child the cancel
        // Button; the getChildAt casts below depend on that order.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_common, null);
        final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = (ListView) layout.getChildAt(0);
        Button bnPopup = (Button) layout.getChildAt(1);
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // Each item is wrapped in a one-entry map under "name", which the adapter binds to
        // R.id.bnPopup in every row.
        for (int i = 0; i < items.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", items[i]);
            list.add(map);
        }

        listView.setAdapter(new SimpleAdapter(context, list, R.layout.item_popup_common, new String[]{"name"}, new int[]{R.id.bnPopup}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the caller's listener runs, so the listener may
                // open another dialog safely.
                dialog.dismiss();
                if (itemClick != null) {
                    itemClick.onItemClick(parent, view, position, id);
                }
            }
        });
        bnPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelClick != null) {
                    cancelClick.onClick(v);
                }
            }
        });

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Offsetting by the full display height places the sheet at the bottom of the screen. The
        // cast means the context must be an Activity.
        wl.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Applies the edited attributes so the position and full width take effect before the
        // dialog is shown.
        dialog.onWindowAttributesChanged(wl);
        /*设置触摸dialog 外面,是否关闭*/
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

    }


    /**
     * 获取应用版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        // Stays -1 when the package lookup throws, so callers can tell a failure apart from a real
        // version code.
        int versionCode = -1;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String version = packInfo.versionName;
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static PermissionsHelper getPermissionsHelper() {
        return permissionsHelper;
    }

    public static void setPermissionsHelper(PermissionsHelper permissionsHelper) {
        $.permissionsHelper = permissionsHelper;
    }

    public static void log(String tag, String msg) {
    }


    /**
     * Reads the system "status_bar_height" dimension and returns 0 when the resource is not found.
     */
    public static int getStatusHeightPx(Activity activity) {
        int statusBarHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static int getFixStatusHeightPx(Activity activity) {
        // Reports the height only on API 21 and above and 0 on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getStatusHeightPx(activity);
        }
        return 0;
    }

    /**
     * Callback that parses a JSON reply into the model class. It caches the raw text for
     * getModFromSp, passes both forms to onResult, and reports progress to an optional
     * AnyLoadState.
     */
    public static class Resp<T> implements Callback.CommonCallback<String> {
        private Class<T> model;
        private AnyLoadState anyLoad;

        public Resp(Class<T> clazz) {
            model = clazz;
            // A null state means no loading UI is driven; setAnyLoadState can attach one before
            // the request is sent.
            setAnyLoadState(null); //使用默认的加载方式
        }

        public AnyLoadState getAnyLoad() {
            return anyLoad;
        }

        public void setAnyLoadState(AnyLoadState anyLoad) {
            this.anyLoad = anyLoad;
        }

        /**
         * Called by get and post just before the request goes out.
         */
        public void onLoading() {
            if (anyLoad != null) {
                this.anyLoad.onLoading();
            }
        }

        @Override
        public void onCancelled(CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            // On failure only the loading state is told; onResult is not called, so subclasses
            // that need failures must override onError.
            if (anyLoad != null) {
                anyLoad.onError();
            }
            if (arg0 instanceof HttpException) { // 网络错误
                HttpException ex = (HttpException) arg0;
                int responseCode = ex.getCode();
                String responseMsg = ex.getMessage();
                String errorResult = ex.getResult();
            }


        }

        @Override
        public void onFinished() {
            // onComplete runs here, after either success or error.
            if (anyLoad != null) {
                anyLoad.onComplete();
            }
        }

        @Override
        public void onSuccess(String arg0) {
            // The loading state is told about success before the reply is parsed.
            if (anyLoad != null) {
                anyLoad.onSuccess();
            }
            // Gson throws on text that does not fit the model, and nothing in this method catches
            // it.
            T mod = gson().fromJson(arg0.toString(), model);
            if (mod != null) {
                // Only replies that parse are cached. They are stored under the model's name with
                // a synchronous commit, so getModFromSp sees the new value right away.
                SharedPreferences sp = $.getSP(model.getName());
                sp.edit()
                        .putString(model.getName(), arg0.toString()).commit();
            }
            // onResult runs even when the model is null, and always receives the raw reply.
            Resp.this.onResult(mod, arg0.toString());
        }

        /**
         * Subclasses that override this must call super to keep the forced-logout broadcast.
         */
        public void onResult(T mod, String response) {
            //判断是否登录
            try {
                JSONObject json = new JSONObject(response);
                // optString returns "" for a missing key, so a reply without "stat" passes this
                // check quietly.
                String stat = json.optString("stat");
                String last_date = json.optString("last_date");
                // Broadcasts action "swewqwe" with last_date through the application context when
                // the server reports the out-of-login status.
                if (stat != null && stat.equals(StateOutLogin)) {
                    Intent intent = new Intent();
                    intent.setAction("swewqwe");
                    intent.putExtra("last_date", last_date);
                    context.sendBroadcast(intent);
                }
            } catch (JSONException e) {

            }

        }
    }

    /**
     * Same as Resp but also toasts an error message. It takes a raw Class, so the model type is
     * not checked at compile time.
     */
    public static class jdResp<T> extends Resp<T> {
        public jdResp(Class clazz) {
            super(clazz);
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            super.onError(arg0, arg1);
            // The message comes from JDApiException.handleException, which turns the failure into
            // user-facing text.
            if (arg0 != null) {
                $.toast(JDApiException.handleException(arg0).getMessage());
            }
        }
    }

    /**
     * 二进制形式返回
     *
     * @param <T>
     */
    public static class AResp<T> implements Callback.CommonCallback<String> {
        /**
         * Model class that onSuccess parses every reply into.
         */
        private Class<T> model;

        public AResp(Class<T> clazz) {
            model = clazz;
        }


        @Override
        public void onCancelled(CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            if (arg0 instanceof HttpException) { // 网络错误
                HttpException ex = (HttpException) arg0;
                int responseCode = ex.getCode();
                String responseMsg = ex.getMessage();
                String errorResult = ex.getResult();
            }
        }


        @Override
        public void onFinished() {
        }

        @Override
        public void onSuccess(String arg0) {
            // Parses and forwards the reply without caching, without the logout check and without
            // loading callbacks. The default onResult is empty, so subclasses supply the handling.
            T mod = gson().fromJson(arg0.toString(), model);
            AResp.this.onResult(mod, arg0.toString());
        }

        public void onResult(T mod, String response) {
        }
    }

    /**
     * Minimal callback for callers that want a JSONObject. Every method except onResult is a
     * no-op.
     */
    public static abstract class ACommonCallback implements Callback.CommonCallback<String> {

        public ACommonCallback() {
        }


        @Override
        public void onCancelled(CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }


        @Override
        public void onFinished() {
        }

        @Override
        public void onSuccess(String arg0) {

            JSONObject json = null;
            try {
                json = new JSONObject(arg0.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                // Text that is not JSON becomes an empty object, so onResult never receives null.
                json = new JSONObject();
            }
            onResult(json);
        }

        public abstract void onResult(JSONObject json);
    }

    /**
     * Like ACommonCallback, but it checks the reply for the out-of-login status before handing it
     * on.
     */
    public static abstract class CCommonCallback implements Callback.CommonCallback<String> {

        public CCommonCallback() {
        }


        @Override
        public void onCancelled(CancelledException arg0) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
        }


        @Override
        public void onFinished() {

        }

        @Override
        public void onSuccess(String arg0) {

            JSONObject json = null;
            try {
                json = new JSONObject(arg0.toString());
                String stat = json.optString("stat");
                String last_date = json.optString("last_date");

                // "0" and every value other than the out-of-login status fall through to onResult.
                // optString never returns null, so a missing stat counts as "".
                if (stat == null || stat.equals("0")) {
                } else {
                    // On a forced logout, the reLogin hook runs first, then the broadcast is sent,
                    // and onResult is skipped.
                    if (stat.equals(StateOutLogin)) {
                        Intent intent = new Intent();
                        intent.setAction("swewqwe");
                        intent.putExtra("last_date", last_date);
                        reLogin(last_date);
                        context.sendBroadcast(intent);
                        return;
                    }
                }
            } catch (JSONException e) {
                // Invalid JSON is passed on as an empty object, with no logout check.
                json = new JSONObject();
            }

            onResult(json);

        }

        public abstract void onResult(JSONObject json);

        /**
         * Hook for subclasses, called with last_date before the logout broadcast; it does nothing
         * by default.
         */
        public void reLogin(String msg) {
        }
    }

    /**
     * Defaults let callers override only what they need: success() allows the launch, and error()
     * does nothing.
     */
    public static class JumpAppCallback {
        public boolean success() {
            return true;
        }

        public void error() {
        }

    }

    /**
     * 带用户登录信息的请求参数
     */
    public static class PGHttpParams extends HttpParams {
        /**
         * Adds the stored user code, password and login code from the "user" preference file, plus
         * the version date and push registration ID. Missing values are sent as "", which is what
         * remains after clearUserInfo.
         */
        public PGHttpParams(String url) {
            super(getUrl(url));
            addBodyParameter("userCode", $.getSP("user").getString("userCode", ""));
            addBodyParameter("pw", $.getSP("user").getString("passWord", ""));
            addBodyParameter("versionDate", Constants.VERSION_DATE);
            // The registration ID is sent with the prefix "A_".
            addBodyParameter("jpushRegId", "A_" + JPushInterface.getRegistrationID($.getApp().getApplicationContext()));
            addBodyParameter("checkLoginCode", $.getSP("user").getString("loginCode", ""));
        }

        /**
         * This copy exists because HttpParams.getUrl is private. The URL it returns is already
         * absolute, so the superclass passes it through unchanged.
         */
        private static String getUrl(String url) {
            if (url.indexOf("http://") < 0 && url.indexOf("https://") < 0) {
                return Constants.HOST_NAME + url;
            }
            return url;
        }
    }

    public static class HttpParams extends RequestParams {
        public HttpParams(String url) {
            super(getUrl(url));
        }

        //相对地址补全为服务器地址
        private static String getUrl(String url) {
            if (url.indexOf("http://") < 0 && url.indexOf("https://") < 0) {
                return Constants.HOST_NAME + url;
            }
            return url;
        }

        /**
         * Removes the existing value first, so repeated calls replace it instead of sending the
         * name twice.
         */
        public void setBodyParameter(String name, String value) {
            removeParameter(name);
            addBodyParameter(name, value);
        }
    }

    /**
     * Opens the mall goods-detail screen with "productid" as its one extra, using NEW_TASK so any
     * context works.
     */
    public static void jumpToMallGoodsDetailAc(Context context, String productid) {
        Intent intent = new Intent();
        intent.putExtra("productid", productid);
        intent.setClass(context, MallGoodsDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到商家页面
     *
     * @param context
     * @param paramsMap key --> title
     *                  key --> value
     */
    public static void jumpToMallStoreAc(Context context, Map<String, String> paramsMap) {
        // Each map entry becomes a string extra with the same key, so the caller decides the exact
        // extras the store screen gets.
        Intent intent = new Intent();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.setClass(context, MallStoreMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到梦幻天堂的详情界面
     *
     * @param context
     * @param productId
     */
    public static void jumpToDynamicParadiseGoodsActivity(Context context, String productId) {
        // Opens the detail screen with the product ID and isShowMyOrder set to true.
        Intent intent = new Intent();
        intent.putExtra("productId", productId);
        intent.putExtra("isShowMyOrder", true);
        intent.setClass(context, dynamicParadiseGoodsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 验证二手商品规则
     *
     * @param forumName
     * @return
     */
    public static boolean getSpPublicRule(String forumName) {
        // Reads a value stored under "flea_market_rule_" followed by the forum name. It is true
        // only when that value equals the exact string compared below; an empty or different value
        // gives false.
        String publicRule = SPTool.getInstance().getString("flea_market_rule_" + forumName, "");
        if (publicRule.equals("") || !publicRule.equals("3.23")) {
            return false;
        }
        return true;
    }

    /**
     * 拨打电话
     *
     * @param mcontext
     * @param phoneNum
     */
    public static void toCallPhone(final Context mcontext, final String phoneNum) {
        // Asks for CALL_PHONE permission, then shows a confirmation dialog; the call starts only
        // after the user taps confirm.
        new PermissionUtils.PermussionTask(mcontext, "android.permission.CALL_PHONE") {
            @Override
            protected void task() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                // Stripping "tel:" means both "tel:123" and "123" show the plain number in the
                // title, and the prefix is added back once when the URI is built.
                final String phoneNumX = phoneNum.replace("tel:", "");
                builder.setTitle("确定要拨打电话 " + phoneNumX);
                builder.setCancelable(true);
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("tel:" + phoneNumX));
                        mcontext.startActivity(intent);
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }

            @Override
            public void onPermissionsDenied() {
                super.onPermissionsDenied();
                // Shows the phone hint only when the helper reports CALL_PHONE as the refused
                // permission.
                String pl = $.getPermissionsHelper().checkFalsePermissions("android.permission.CALL_PHONE");
                if (pl.equals("android.permission.CALL_PHONE")) {
                    $.toast("请检查是否开启 电话 权限！");
                }
            }
        }.run();


    }

    /**
     * @param dialogMsg
     * @Description 提示框
     */
    public static YwxAlertDialog.Builder alert(Context context, CharSequence dialogMsg, DialogInterface.OnClickListener confirmlistener) {
        // Returns the builder without showing it; the caller adds anything else it needs and shows
        // it.
        YwxAlertDialog.Builder builder = new YwxAlertDialog.Builder(context);
        builder.setMessage(dialogMsg);
        builder.setTitleAlign(Gravity.CENTER_HORIZONTAL);
        builder.setPositiveButton("确定", confirmlistener);

        return builder;
    }

    /**
     * 确认，取消对话框上边没有标题
     *
     * @param confirmlistener 确定
     * @param cancellistener  取消
     */
    public static YwxAlertDialog.Builder confirm(Context context, CharSequence dialogMsg, DialogInterface.OnClickListener confirmlistener, DialogInterface.OnClickListener cancellistener) {
        YwxAlertDialog.Builder dialog = new YwxAlertDialog.Builder(context);
        // An empty title string keeps the title area blank. The message is set only when it is
        // non-empty, and the builder is returned unshown.
        dialog.setTitle("");
        if (!TextUtils.isEmpty(dialogMsg))
            dialog.setMessage(dialogMsg);
        dialog.setPositiveButton("确定", confirmlistener);
        dialog.setNegativeButton("取消", cancellistener);
        return dialog;
    }

    /**
     * 格式化显示json 信息
     *
     * @param response
     */
    public static void logJson(String response) {
        // Pretty-prints a JSON reply to the debug log. Long output is split into chunks so that no
        // single log call is too large.
        try {
            JSONObject jo = new JSONObject(response);
            // Indents nested values by one space.
            String value = jo.toString(1);
            // Output of 300 characters or less is logged in one call, as the original response
            // rather than the indented form.
            if (value.length() > 300) {
                LineNumberReader reader = new LineNumberReader(new StringReader(value));
                try {
                    String l = "";
                    // Each pass takes one line and appends up to 50 more, so every Log.d call
                    // carries at most 51 lines.
                    while ((l = reader.readLine()) != null) {
                        String v = "";
                        for (int i = 0; i < 50; i++) {
                            if ((v = reader.readLine()) != null)
                                l += "\n" + v;
                        }
                        Log.d("result: ", l);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("result: ", response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Text that is not JSON is logged raw.
            Log.d("result: ", response);
        }
    }


    /**
     * 判断是否 跳转到 商品分类界面
     *
     * @param targetactivity
     * @return
     */
    public static Boolean isJumpToMallMain(String targetactivity) {
        // "JumpToMallMain&7" saves typeId "7" and a flag to the "JumpToMallMain" preference file
        // for the home screen to pick up, then opens HomeTabActivity with to_app_sort set.
        if (targetactivity.startsWith("JumpToMallMain")) { //跳转商品分类界面
            try {
                //根据target 提取typeid
                String[] split = targetactivity.split("&");
                // A key without '&' throws here; the exception is caught and the method returns
                // false, so the caller falls back to getTarget.
                String typeId = split[1];
                // apply writes in the background, while the activity starts right away.
                getSP("JumpToMallMain").edit().putString("typeId", typeId).putBoolean("isJumpToMallMain", true).apply();
                Intent intent = new Intent();
                intent.setClass(context, HomeTabActivity.class);
                Bundle bundleSort = new Bundle();
                bundleSort.putBoolean("to_app_sort", true);
                intent.putExtras(bundleSort);
                // CLEAR_TOP brings an existing HomeTabActivity to the front and removes the
                // screens above it; NEW_TASK is needed because the application context is used.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (targetactivity.startsWith("YWXLifeMore")) { //跳到生活缴费界面
            // "YWXLifeMore" opens HomeTabActivity with to_app_life set, using the same flags as
            // the mall branch.
            try {
                Intent intent = new Intent();
                intent.setClass(context, HomeTabActivity.class);
                Bundle bundleLife = new Bundle();
                bundleLife.putBoolean("to_app_life", true);
                intent.putExtras(bundleLife);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 退出登陆时，显示对话框
     *
     * @param context 上下文
     * @param user
     */
    public static void showOutLoginDialog(Context context, String user) {
        // Shows a one-button notice that the account was signed in on another device.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        // When a user string is given, it is inserted after "于" in the message; otherwise the
        // message reads as in the no-argument version.
        String email = !TextUtils.isEmpty(user) ? ("于" + user) : "";
        builder.setMessage("帐号" + email + "在其他设备登录，您已被迫退出登录。" +
                "如果不是您本人操作，您的帐号可能已经被盗，请及时修改密码。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 退出登陆时，显示对话框
     *
     * @param context 上下文
     */
    public static void showOutLoginDialog(Context context) {
        // Same notice without any account detail.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("温馨提示");
        String email = "";
        builder.setMessage("帐号" + email + "在其他设备登录，您已被迫退出登录。" +
                "如果不是您本人操作，您的帐号可能已经被盗，请及时修改密码。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 退出登录后,清空用户信息
     */
    public static void clearUserInfo() {
        //清空保存的用户信息
        $.getSP("user").edit()
                .clear()
                .commit();
        $.getSP(UserInfoMainMod.class.getName()).edit().clear().commit(); // the my tab's cached user and counters

        try {
            // Database rows are deleted only when both the user extension and the user info are
            // present, using the IDs of the current objects.
            if ($.getApp().getUserExt() != null && $.getApp().getUserInfo() != null) {
                db().deleteById(UserInfoMod.class, $.getApp().getUserInfo().getId());
                db().deleteById(UserExt.class, $.getApp().getUserExt().getId());
            }
            // Resets the launcher badge to 0; this runs only if the deletes above did not throw.
            ShortcutBadger.applyCount(context, 0);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 微信小程序
     *
     * @param context
     */
    public static void openWXLaunchMini(Context context, Bundle bundle) {
        // Shows a toast when WeChat is not installed; the request below is built and sent in
        // either case.
        if (!isWeixinAvilible(context)) {
            $.toast("未安装微信客户端");
        }
        // Creates and registers the API object on every call, with the app ID used in both places.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // A null bundle uses the built-in default id and path. This is the case for
        // miniProgram_TianLuo, whose Target has no bundle.
        if (bundle == null) {

            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            req.path = "pages/start/start?route=mchCardList&channel=qfxc&from=qfxc";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        } else {
            // With a bundle, id and path come from the values getValueWXMiniByUrl parsed out of
            // the WXMiniProgram key.
            req.userName = bundle.getString("id"); // 填小程序原始id
            req.path = bundle.getString("path");                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        // Always asks for the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

        api.sendReq(req);
    }

    //判断是否安装微信客户端
    public static boolean isWeixinAvilible(Context context) {
        // Scans the installed package list for "com.tencent.mm"; a null list gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

}
