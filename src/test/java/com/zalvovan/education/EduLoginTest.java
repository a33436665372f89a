/*
 * Tests LoginActivity on its own. The helper fills in the user name and password and presses
 * login, and each test then waits for its outcome. A correct password must start MainActivity,
 * send login/index with the hashed password and store the user in the shared preferences. A wrong
 * password must show the server's message in a dialog, start nothing and store no uid.
 */
package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.education.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Standalone login: LoginActivity against login/index of the stand-in. */
public class EduLoginTest extends EduTestBase {

    /**
     * Returns right after the click without waiting, so each caller waits for the result it
     * expects.
     */
    private LoginActivity loginAs(String user, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    @Test
    public void loginStoresTheUserAndOpensTheMainTabs() throws Exception {
        LoginActivity login = loginAs("13800138000", "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // the password goes as its MD5
        assertTrue(server.requests().toString(),
                requested("s=login/index") && requested("password=e14fcd72fc01736928c70c08a0328de5"));
        assertEquals("101", Utils.getSharePreferenUser(login).getString("uid", ""));
        assertEquals("4", Utils.getSharePreferenUser(login).getString("type", ""));
        assertEquals("13800138000", Utils.getSharePreferenUser(login).getString("userCode", ""));
        // bg_imgs holding school1.jpg shows that the login's picture list was stored along with
        // the user.
        assertTrue(Utils.getSharePreferenUser(login).getString("bg_imgs", "").contains("school1.jpg"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
        LoginActivity login = loginAs("13800138000", "654321");
        // The dialog must exist and must also contain tv_msg, so a dialog with another layout is
        // not taken for the answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_msg) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户名或密码错误", ((TextView) dialog.getWindow().findViewById(R.id.tv_msg)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The default "" is read back, so no uid was stored.
        assertEquals("", Utils.getSharePreferenUser(login).getString("uid", ""));
    }
}
