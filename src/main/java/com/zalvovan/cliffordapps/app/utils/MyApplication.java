/*
 * Sets up the libraries in onCreate, exposes the single instance, and stores and reads the
 * logged-in user. setUserInfo writes the login to SharedPreferences and the user tables, while
 * getUserInfo and getUserExt read the tables back. checkVersionUpdateUserInfo refreshes both from
 * the server by passing the answer to setUserInfo.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalvovan.cliffordapps.app.db.UserExt;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.models.phonegap.UserInfoMainMod;
import com.zalvovan.cliffordapps.apps.UILApplication;
import com.tendcloud.tenddata.TCAgent;
import com.zxy.tiny.Tiny;

import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The application class of the app. It extends UILApplication so that the wallet screens, which
 * ask UILApplication.getInstance(), get this same object.
 * <p>
 * The login is kept in two places, where its readers look for it: SharedPreferences "user"
 * (userId, userCode, passWord, loginCode, regmobile) and the xUtils tables "user" and "user_ext".
 */
public class MyApplication extends UILApplication {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this line has run.
        instance = this;
        UILApplication.setApp(this, getApplicationContext());
        x.Ext.init(this);
        $.init(this);
        new com.zalvovan.education.MyApplication().init(this);
        TCAgent.init(this);
        Tiny.getInstance().init(this);
    }

    /**
     * The logged-in user, or an empty one (userCode null) when nobody is logged in.
     */
    public UserInfoMod getUserInfo() {
        UserInfoMod user = null;
        try {
            user = $.db().findFirst(UserInfoMod.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Never null: a read failure gives the same empty user as no login.
        return user == null ? new UserInfoMod() : user;
    }

    /**
     * The counters and flags of the logged-in user (wallet, cart, vouchers), or null.
     */
    public UserExt getUserExt() {
        try {
            return $.db().findFirst(UserExt.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Null both when no row is stored and when the read fails.
        return null;
    }

    /**
     * Stores the login. A null user keeps the stored one and only replaces the UserExt; values the
     * server left out (null) keep the ones stored before.
     */
    public void setUserInfo(UserInfoMod user, UserExt ext) {
        try {
            if (user != null) {
                // The preferences are committed before the tables are touched, so a later
                // DbException still leaves them updated. commit() writes synchronously.
                SharedPreferences.Editor editor = $.getSP("user").edit();
                putIfSet(editor, "userId", user.getUserId());
                putIfSet(editor, "userCode", user.getUserCode());
                putIfSet(editor, "passWord", user.getPassWord());
                putIfSet(editor, "loginCode", user.getLoginCode());
                putIfSet(editor, "regmobile", user.getRegmobile());
                editor.commit();

                UserInfoMod old = $.db().findFirst(UserInfoMod.class);
                if (old != null) {
                    // Only passWord and loginCode are carried over from the stored row, and they
                    // are set on the caller's own object. Other null fields are saved as null in
                    // the table, while the preferences keep their old values. Example: stored
                    // passWord "a" and new passWord null give a saved "a".
                    if (user.getPassWord() == null) user.setPassWord(old.getPassWord());
                    if (user.getLoginCode() == null) user.setLoginCode(old.getLoginCode());
                }
                $.db().delete(UserInfoMod.class);
                $.db().save(user);
            }
            // A null ext leaves the stored UserExt as it is. The Gson round trip below keeps only
            // the fields UserExt declares.
            if (ext != null) {
                $.db().delete(UserExt.class);
                // as the UserExt entity itself: a subclass (the login's content) is another table entity to xUtils
                $.db().save(ext.getClass() == UserExt.class ? ext : $.gson().fromJson($.gson().toJson(ext), UserExt.class));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static void putIfSet(SharedPreferences.Editor editor, String key, String value) {
        if (value != null) {
            editor.putString(key, value);
        }
    }

    /**
     * On start: when a user is logged in, fetches the user and its counters again, so that a new
     * version of the app works with the server's current values.
     */
    public void checkVersionUpdateUserInfo() {
        // A missing userCode reads as "", so no request is sent when nobody is logged in.
        if (TextUtils.isEmpty($.getSP("user").getString("userCode", ""))) {
            return;
        }
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getOrderType");
        params.addBodyParameter("times", "2");
        $.post(params, new $.Resp<UserInfoMainMod>(UserInfoMainMod.class) {
            @Override
            public void onResult(UserInfoMainMod mod, String jstr) {
                super.onResult(mod, jstr);
                // Only an answer with stat "0" is stored. Its content also serves as the UserExt,
                // which setUserInfo turns into a plain UserExt before saving.
                if (mod != null && "0".equals(mod.getStat())) {
                    setUserInfo(mod.getContent().getUser(), mod.getContent());
                }
            }
        });
    }
}
