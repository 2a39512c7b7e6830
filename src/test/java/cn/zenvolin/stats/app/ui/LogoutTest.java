/*
 * Signs in with auto-login and taps logout in the drawer, then confirms the dialog. It checks that
 * every stored login preference is reset, that home opens UserLoginActivity and finishes, and that
 * a new app start asks to sign in again.
 */
package cn.zenvolin.stats.app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.zenvolin.stats.app.ui.activity.plus.HomeNewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logout from the drawer. */
public class LogoutTest extends AppTest {

    @Test
    public void logoutClearsSessionAndNextStartAsksToSignIn() throws Exception {
        // Signs in with auto-login turned on, so the preferences hold a session for the logout to
        // clear.
        Intent intent = SignInTest.signInWithAuto("cxs", "cxs2019");
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, intent).setup().get();
        home.findViewById(R.id.stats_index_left_layout_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.message_tips_exit),
                ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        // Before confirming, auto-login is still stored as on; the dialog alone changes nothing.
        assertEquals("true", pref("autouserlogin"));
        dialog.findViewById(R.id.ok).performClick();

        assertEquals("false", pref("autouserlogin"));
        assertEquals("false", pref("rememberpwd"));
        // The name, password, user id and key are each reset to an empty string rather than left
        // behind.
        assertEquals("", pref("loginname"));
        assertEquals("", pref("loginpwd"));
        assertEquals("", pref("userId"));
        assertEquals("", pref("userKey"));
        assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("UserLoginActivity"));
        assertTrue(home.isFinishing());

        // A fresh start no longer logs in by itself but opens the sign-in screen.
        assertTrue(StartTest.startApp().getComponent().getClassName().endsWith("UserLoginActivity"));
    }
}
