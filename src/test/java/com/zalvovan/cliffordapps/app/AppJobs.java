/*
 * Base for the app-home tests: sets up the test server per class unless a subclass passes another
 * StandIn, starts every test logged out, and offers helpers that set the login state the way the
 * app stores it.
 */
package com.zalvovan.cliffordapps.app;

import com.zalvovan.cliffordapps.app.db.UserExt;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.MyApplication;
import com.zalvovan.cliffordapps.testsupport.StandInJobTest;

/** The app-home job tests: the stand-in for a test class, the user's login state as each test sets it, what is on screen. */
public abstract class AppJobs extends StandInJobTest {
    protected AppJobs() {
        this(StandIn.PER_CLASS);
    }

    protected AppJobs(StandIn standIn) {
        super(standIn, Seen.ON_SCREEN, 50, 0);
    }

    /** Nobody logged in until the test says who is. */
    @Override
    protected void logInAtStart() {
    }

    /** Nobody logged in (the xUtils tables outlive a test, so they are emptied too). */
    static void guest() throws Exception {
        $.getSP("user").edit().clear().commit();
        $.db().delete(UserInfoMod.class);
        $.db().delete(UserExt.class);
    }

    /** The seeded user logged in, stored as the login stores it. */
    static void loggedIn() throws Exception {
        // Clearing first means no login left by an earlier test survives into this one.
        guest();
        MyApplication.getInstance().setUserInfo(user("1", USER, PASSWORD), new UserExt());
    }

    /** The web login page's hand-over of the seeded user's login (index/login.html is not in the tree). */
    static void logInThroughThePage() throws Exception {
        // Sends the same saveUserInfo payload the page would, with userId "1" as in loggedIn.
        plugin("saveUserInfo", "{\"user\":{\"userId\":\"1\",\"userCode\":\"" + USER + "\",\"passWord\":\"" + PASSWORD
                + "\",\"regmobile\":\"" + USER + "\",\"logoImgUrl\":\"/avatar/1.png\"},\"memberlevel\":\"1\",\"hasWallet\":\"1\"}");
    }

    /** Pauses past XClickTool's 500 ms double-click guard. */
    static void pauseBetweenTaps() throws InterruptedException {
        // 550 ms clears the 500 ms guard with 50 ms to spare.
        Thread.sleep(550);
    }
}
