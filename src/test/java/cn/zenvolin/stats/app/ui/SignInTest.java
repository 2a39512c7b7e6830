/*
 * Exercises UserLoginActivity: a good sign-in with remember and auto ticked, a later sign-in with
 * them unticked, leaving the screen mid-request, and the empty-field, wrong-password and no-server
 * paths. signInWithAuto is package-visible so other tests can reuse it as a step. It clicks both
 * boxes, submits and returns the intent of the started screen. Stored choices are read back
 * through pref, and the stored sites through the app's DaoSession.
 */
package cn.zenvolin.stats.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import cn.zenvolin.stats.app.ui.activity.UserLoginActivity;
import cn.zenvolin.stats.app.ui.base.CustomApplication;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.greendao.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in on UserLoginActivity. */
public class SignInTest extends AppTest {

    /** Ticks "remember" and "auto", signs in and returns the intent of the next screen. */
    static Intent signInWithAuto(String name, String password) throws Exception {
        // The two box clicks toggle, so they tick remember and auto only when the screen opens
        // with both unticked.
        UserLoginActivity login = loginScreen(null, name, password);
        login.findViewById(R.id.stats_userlogin_img_remember).performClick();
        login.findViewById(R.id.stats_userlogin_img_auto).performClick();
        login.findViewById(R.id.stats_userlogin_btn_login).performClick();
        return started(login);
    }

    @Test
    public void goodSignInStoresChoicesAndNextStartSignsInBySelf() throws Exception {
        // The user id, the key, site_id and three Site rows all come from this one sign-in and are
        // stored for later starts.
        Intent home = signInWithAuto("demo", "demo123");
        assertTrue(home.getComponent().getClassName().endsWith("HomeNewActivity"));
        assertEquals("10001", ((Menu) home.getSerializableExtra("menu")).getUserId());
        assertEquals("true", pref("rememberpwd"));
        assertEquals("true", pref("autouserlogin"));
        assertEquals("demo123", pref("loginpwd"));
        assertEquals("10001", pref("userId"));
        assertEquals("7d3f2a9c41b8e605", pref("userKey"));
        assertEquals("1", pref("site_id"));
        assertEquals(3, CustomApplication.getInstances().getDaoSession().getSiteDao().loadAll().size());

        // Deleting the sites first shows that the automatic sign-in at the next start fetches them
        // again, since the count is back to 3 after it.
        CustomApplication.getInstances().getDaoSession().getSiteDao().deleteAll();
        Intent next = StartTest.startApp();
        assertTrue(next.getComponent().getClassName().endsWith("HomeNewActivity"));
        // The menu that the automatic path hands to home carries the getSiteMenu url and the
        // stored key.
        Menu menu = (Menu) next.getSerializableExtra("menu");
        assertEquals("getSiteMenu", menu.getUrl());
        assertEquals("7d3f2a9c41b8e605", menu.getUserKey());
        assertEquals(3, CustomApplication.getInstances().getDaoSession().getSiteDao().loadAll().size());
    }

    /** A later sign-in with "remember" unticked drops the stored password. */
    @Test
    public void untickedRememberDropsTheStoredPassword() throws Exception {
        signInWithAuto("demo", "demo123");
        // After the first sign-in the screen reopens with both boxes ticked, so the same two
        // clicks now untick remember and auto.
        UserLoginActivity login = loginScreen(null, "demo", "demo123");
        login.findViewById(R.id.stats_userlogin_img_remember).performClick();
        login.findViewById(R.id.stats_userlogin_img_auto).performClick();
        login.findViewById(R.id.stats_userlogin_btn_login).performClick();
        started(login);
        assertEquals("false", pref("rememberpwd"));
        assertEquals("", pref("loginpwd"));
    }

    /** The screen is left while its sign-in waits for the server: no dialog comes up on it after. */
    @Test
    public void leavingDuringSignInShowsNoDialogAfter() throws Exception {
        // Port 0 lets the system pick a free port; the socket takes the connection and never
        // replies, so the request is still pending when the screen is torn down.
        ServerSocket silent = new ServerSocket(0); // takes the connection, answers nothing
        SystemConfig.HttpConfig.HTTP = "http://127.0.0.1:" + silent.getLocalPort() + "/";
        ActivityController<UserLoginActivity> screen = Robolectric.buildActivity(UserLoginActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.stats_userlogin_edt_user)).setText("demo");
        ((EditText) screen.get().findViewById(R.id.stats_userlogin_edt_pwd)).setText("demo123");
        screen.get().findViewById(R.id.stats_userlogin_btn_login).performClick();
        // The activity is destroyed before any reply; closing the socket afterwards ends the
        // pending request, and settle lets the app act on that failure.
        screen.pause().stop().destroy();
        silent.close();
        settle();
        // The latest dialog is still the progress dialog shown at submit, so nothing was shown on
        // the destroyed screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void emptyFieldsWrongPasswordAndNoServer() throws Exception {
        // An empty name or password stops before any request, so the toast is already there with
        // no waiting.
        loginScreen(null, "", "demo123").findViewById(R.id.stats_userlogin_btn_login).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        loginScreen(null, "demo", "").findViewById(R.id.stats_userlogin_btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A wrong password needs a round trip to the server, so its toast is waited for, and no
        // userId may be stored after it.
        loginScreen(null, "demo", "wrong").findViewById(R.id.stats_userlogin_btn_login).performClick();
        waitForToast("用户名或密码错误");
        assertEquals("", pref("userId"));

        serverDown();
        final UserLoginActivity login = loginScreen(null, "demo", "demo123");
        login.findViewById(R.id.stats_userlogin_btn_login).performClick();
        final String network = login.getString(R.string.msg_error_network);
        // The network error appears as a MaterialDialog whose content is the network message; the
        // check is polled until such a dialog is the latest one.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof MaterialDialog && network.equals(
                        ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
            }
        });
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }
}
