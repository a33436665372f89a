/*
 * Runs the app's real start-up under Robolectric on a 360x720 dp xhdpi screen with native
 * graphics, tapping through consent, guide and tabs as a user would and waiting on the test
 * server's requests and on-screen texts rather than fixed delays. The nested shadows replace
 * Robolectric's tab and activity shadows so TabHost starts real tab activities; they apply through
 * the class's Config, which CheckAppUpdateTest reuses. The single test depends on order: the first
 * launcher start completes consent and guide, which is why the second start reaches the ad.
 */
package com.zalvovan.cliffordapps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.zalvovan.cliffordapps.app.activitys.commonactivity.PGActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.LifeHomeActivity;
import com.zalvovan.cliffordapps.app.activitys.loginactivity.FlashPicActivity;
import com.zalvovan.cliffordapps.app.activitys.loginactivity.GuidePagerActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallNewMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The start, as Android runs it: the Application, the launcher FlashPicActivity, the privacy consent,
 * the guide, then HomeTabActivity with the home tab showing what the stand-in backend served; then
 * each of the four tabs; then a second start from the launcher, through the start ad. Prints what each
 * screen shows and saves the home tab's picture as target/home-tab.png (each tab's as target/tab-TAG.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = {AppStartTest.RealTabHost.class, AppStartTest.RealTabSpec.class,
        AppStartTest.RealTabActivity.class, AppStartTest.RealActivityGroup.class, AppStartTest.NoSdkSandbox.class, AppStartTest.RealParent.class})
public class AppStartTest extends AppJobs {
    // Robolectric's own TabHost/TabActivity shadows only record tabs and start no tab activity; these empty
    // shadows take their place, so the framework's TabHost and LocalActivityManager run as on a device.
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Empty, so TabSpec's framework code runs instead of Robolectric's recording.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    // ActivityGroup is TabActivity's base, so its shadow is emptied too, letting
    // LocalActivityManager run.
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    // a tab's activity asks getParent() for its TabActivity, as set by ActivityThread.startActivityNow
    @Implements(Activity.class)
    public static class RealParent extends ShadowActivity {
        /**
         * Robolectric injects the real Activity behind this shadow here.
         */
        @RealObject
        private Activity real;

        @Implementation
        @Override
        protected Activity getParent() {
            // Reads the parent straight from the framework field, so a tab's activity finds its
            // host.
            return ReflectionHelpers.getField(real, "mParent");
        }
    }

    // ActivityThread.startActivityNow asks this with the system context, which Robolectric leaves unset.
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // False sends every intent down the normal activity path.
            return false;
        }
    }

    @Test
    public void startsFromTheLauncherToTheHomeTabs() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.zalvovan.cliffordapps.app", FlashPicActivity.class.getName());
        // setup drives create, start, postCreate, resume and visible, so the consent dialog is
        // already up.
        FlashPicActivity flash = Robolectric.buildActivity(FlashPicActivity.class, launcher).setup().get();

        // the privacy consent: the user taps "agree"
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("no consent dialog", consent);
        consent.findViewById(R.id.tv_agree).performClick();
        // Runs what the tap queued on the main looper.
        idle();

        // a new install goes to the guide; the user pages to its last page and taps the button
        GuidePagerActivity guide = next(flash, GuidePagerActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewPager_lib);
        // Jumps to the last page, count minus one, where the guide's button is.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        guide.findViewById(R.id.bnLoginguidepager).performClick();
        // Both the launcher and the guide finish once the home tabs open.
        assertTrue(flash.isFinishing() && guide.isFinishing());

        HomeTabActivity tabs = next(guide, HomeTabActivity.class);
        assertEquals(HomeActivity.class, tabs.getCurrentActivity().getClass());
        View decor = tabs.getWindow().getDecorView();
        // Waits for the text and the banner request together, so neither assertion below races the
        // load.
        waitFor(() -> texts(decor).contains("停车缴费")
                && server.requests().stream().anyMatch(r -> r.contains("/banner/home1.jpg")));
        List<String> shown = texts(decor);
        System.out.println("---- home tab shows ----");
        shown.forEach(System.out::println);
        // Saved before the asserts, so a failing run still leaves the picture.
        save(decor, new File("target/home-tab.png"));

        // the menus and banners of stubs/server/data/start.json
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("停车缴费", "物业缴费", "更多")));
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.contains("/banner/home1.jpg")));

        // each tab, with a text that its screen shows (the life tab's menus come from the stand-in)
        // (the guest's tap on 我的 opens the login page instead, the tabs staying on 首页)
        Class<?>[] screens = {LifeHomeActivity.class, MallNewMainActivity.class, HomeActivity.class};
        int[] radios = {R.id.rbLifeHometabs, R.id.rbMallHometabs, R.id.rbHomeHometabs};
        String[] expected = {"宠物圈", "分类", "停车缴费"};
        for (int i = 0; i < 3; i++) {
            HomeTabActivity.check(radios[i]);
            // Copied to a local so the lambda below captures an effectively final value, which i
            // is not.
            String text = expected[i];
            waitFor(() -> texts(tabs.getCurrentActivity().getWindow().getDecorView()).contains(text));
            Activity current = tabs.getCurrentActivity();
            List<String> tabTexts = texts(current.getWindow().getDecorView());
            System.out.println("---- tab " + tabs.getTabHost().getCurrentTabTag() + ": " + current.getClass().getSimpleName() + " ----");
            tabTexts.forEach(System.out::println);
            // Draws the outer decor, which holds the current tab's content too.
            save(decor, new File("target/tab-" + tabs.getTabHost().getCurrentTabTag() + ".png"));
            assertEquals(screens[i], current.getClass());
            assertTrue(tabTexts.toString(), tabTexts.contains(text));
        }

        HomeTabActivity.check(R.id.rbMyHometabs);
        // The login page is started as a separate activity, read from the application's
        // started-intent queue.
        Intent login = shadowOf(tabs.getApplication()).getNextStartedActivity();
        assertEquals(PGActivity.class.getName(), login.getComponent().getClassName());
        // The web page to load is passed in the uurl extra.
        assertEquals("index/login.html", login.getStringExtra("uurl"));
        assertEquals(HomeActivity.class, tabs.getCurrentActivity().getClass());

        // the next start from the launcher: consent and guide are done, so the stand-in's start ad shows
        // with its countdown; the clock runs it down and the home screen is started again
        FlashPicActivity again = Robolectric.buildActivity(FlashPicActivity.class, launcher).setup().get();
        View ad = again.findViewById(R.id.rlFlashPicAd);
        ImageView adImage = again.findViewById(R.id.ivFlashAd);
        waitFor(() -> ad.isShown() && !(adImage.getDrawable() instanceof ColorDrawable)); // the image, not the placeholder
        List<String> adTexts = texts(again.getWindow().getDecorView());
        System.out.println("---- start ad: " + adTexts);
        assertTrue(adTexts.toString(), ad.isShown() && adTexts.contains("3秒跳过"));
        // Advances the main looper's clock by four seconds, running the ad's delayed steps without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Read from the activity itself, since FlashPicActivity starts the home screen.
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), home.getComponent().getClassName());
    }

    // Writes a view's current drawing to a PNG; the view must already be laid out, since a zero
    // width or height makes createBitmap throw.
    private static void save(View v, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // Under native graphics mode this renders real pixels.
        v.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }
}
