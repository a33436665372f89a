package com.zalvovan.cliffordapps.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.StandInServer;

/**
 * The Cordova shell's update check (StartActivity, installed version 1.0) through the stand-in,
 * reached at the "update.host" setting: a newer version is offered, the installed one is not.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityUpdateTest {
    private StandInServer server;

    @After
    public void stopStandIn() {
        server.stop();
    }

    private Dialog startShell(String extraData) throws Exception {
        System.setProperty("standin.data", "stubs/server/data" + (extraData == null ? "" : File.pathSeparator + extraData));
        try {
            server = StandInServer.start();
        } finally {
            System.clearProperty("standin.data");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        Robolectric.buildActivity(StartActivity.class).setup();
        for (int i = 0; i < 100 && !server.requests().toString().contains("method=getApkVersionInfo"); i++) {
            Thread.sleep(50);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(server.requests().toString(), server.requests().contains(
                "POST http://127.0.0.1:" + server.port() + "/cfapp/app.spring?method=getApkVersionInfo"));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        Dialog dialog = startShell("src/test/standin/update");

        assertNotNull("no update dialog", dialog);
        assertEquals("修复已知问题\n  优化首页菜单", ((TextView) dialog.findViewById(R.id.text_view_update_info)).getText().toString());
    }

    @Test
    public void theInstalledVersionIsNotOffered() throws Exception {
        assertNull(startShell(null));
    }
}
