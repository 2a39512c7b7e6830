/*
 * Drives the change-password screen under Robolectric against the test server. One helper signs in
 * through UserLoginActivity and returns the intent it started; another fills the old and new
 * password fields and taps confirm. The first test checks that a valid change shows the success
 * toast, clears the stored password and the remember and auto-login flags, and opens sign-in only
 * after a delay, after which only the new password signs in. The second checks each local check's
 * toast in turn, and that an old password the server refuses leaves everything unchanged.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.zenvolin.stats.app.ui.AppTest;
import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.activity.plus.HomeNewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's change-password screen. */
public class ChangePasswordTest extends AppTest {

    /** Signs in on UserLoginActivity; returns the screen it opened, or null after the server's refusal toast. */
    private static Intent login(String name, String password, boolean rememberAndAuto) throws Exception {
        final UserLoginActivity login = loginScreen(null, name, password);
        // Both toggles are clicked only when asked, so that a caller has a stored password and
        // auto-login flag for the change to clear.
        if (rememberAndAuto) {
            login.findViewById(R.id.stats_userlogin_img_remember).performClick();
            login.findViewById(R.id.stats_userlogin_img_auto).performClick();
        }
        // The reset stops a toast left by an earlier call from ending the wait below at once,
        // since the wait ends on either a started screen or a toast.
        ShadowToast.reset();
        login.findViewById(R.id.stats_userlogin_btn_login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null;
            }
        });
        // The result is null when only the toast arrived; unlike peek, this call also takes the
        // intent off the shadow's queue.
        return shadowOf(login).getNextStartedActivity();
    }

    private static void submit(UpdatePasswordActivity screen, String oldPass, String newPass) {
        ((EditText) screen.findViewById(R.id.stats_updatepassword_edt_oldpwd)).setText(oldPass);
        ((EditText) screen.findViewById(R.id.stats_updatepassword_edt_newpwd)).setText(newPass);
        screen.findViewById(R.id.stats_updatepassword_btn_confirmpwd).performClick();
    }

    @Test
    public void validChangeIsKeptClearsStoredLoginAndOpensSignIn() throws Exception {
        login("demo", "demo123", true);
        assertEquals("demo123", pref("loginpwd"));
        assertEquals("true", pref("autouserlogin"));
        UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        assertEquals("demo", ((TextView) screen.findViewById(R.id.stats_updatepassword_tv_username)).getText().toString());

        submit(screen, "demo123", "demo456");
        waitForToast("密码修改成功，请重新登录");
        assertEquals("", pref("loginpwd"));
        assertEquals("false", pref("rememberpwd"));
        assertEquals("false", pref("autouserlogin"));
        // No screen is started when the toast shows; the sign-in screen follows only after the
        // idle(1000) below.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        idle(1000);
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The server now refuses the old password, while the new one leads to the home screen.
        assertNull(login("demo", "demo123", false));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeNewActivity.class.getName(), login("demo", "demo456", false).getComponent().getClassName());
    }

    @Test
    public void emptyEqualAndWrongPasswordsGiveTheirToasts() throws Exception {
        login("demo", "demo123", true);
        UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        submit(screen, "", "x");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        submit(screen, "demo123", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        // Equal passwords: "原密码错误" unless they equal the stored password.
        submit(screen, "abc", "abc");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        submit(screen, "demo123", "demo123");
        assertEquals("新密码不能与原密码相同", ShadowToast.getTextOfLatestToast());
        // A wrong old password reaches the server, whose message is shown.
        ShadowToast.reset();
        submit(screen, "wrong", "demo456");
        waitForToast("原密码错误");
        // No screen is started and the stored password stays "demo123", so a refused change leaves
        // the sign-in state as it was, and the new password still cannot sign in.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("demo123", pref("loginpwd"));
        assertNull(login("demo", "demo456", false));
    }
}
