package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.utils.MyApplication;
import com.zalvovan.cliffordapps.testsupport.StandInJobTest;
import com.zalvovan.education.utils.Utils;

import org.robolectric.RuntimeEnvironment;

/** The stand-in backend for a test class, the logged-in education user of stubs/server/data/edu.json, and waiting for async replies. */
public abstract class EduTestBase extends StandInJobTest {
    /** The clock moves on too, so that the frame (layout of what a reply filled in) runs. */
    protected EduTestBase() {
        super(StandIn.PER_CLASS, Seen.SHOWN, 50, 50);
    }

    /** Nobody of the host app: each test logs its own user in. */
    @Override
    protected void logInAtStart() {
    }

    /** The user that login/index gives for 13800138000 (a parent, uid 101, school 1), as Tools.saveUserInfo stores it. */
    protected static void loggedInParent() {
        loggedIn("101", "4", 0);
    }

    /** The teacher 13900139000 (uid 201, may publish). */
    protected static void loggedInTeacher() {
        loggedIn("201", "3", 1);
    }

    private static void loggedIn(String uid, String type, int publisNotyPower) {
        Context ctx = RuntimeEnvironment.getApplication();
        Utils.getSharePreferenUser(ctx).putString("uid", uid);
        Utils.getSharePreferenUser(ctx).putString("type", type);
        Utils.getSharePreferenUser(ctx).putString("sid", "1");
        Utils.getSharePreferenUser(ctx).putInt("publisNotyPower", publisNotyPower);
    }

    /** The host app's logged-in user of stubs/server/data/start.json (password 123456), whose userCode/pw the host-side calls send. */
    protected static void hostUser(String userCode) {
        UserInfoMod user = new UserInfoMod();
        user.setUserCode(userCode);
        user.setPassWord("123456");
        user.setRegmobile(userCode);
        ((MyApplication) RuntimeEnvironment.getApplication()).setUserInfo(user, null);
    }
}
