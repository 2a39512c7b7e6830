package cn.zenvolin.stats.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

import cn.zenvolin.stats.app.ui.activity.UserLoginActivity;
import cn.zenvolin.stats.app.ui.activity.plus.HomeNewActivity;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.util.OkHttpUtils;
import cn.zenvolin.stats.stub.server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test runs the app in Robolectric against a fresh stand-in server
 * (stubs/server) on a free port, which SystemConfig.HttpConfig.HTTP points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        SystemConfig.HttpConfig.HTTP = server.baseUrl();
        SystemConfig.URL.addUser = SystemConfig.HttpConfig.HTTP + "Member/addUser";
    }

    /**
     * The app's calls still in flight are answered by this test's server, not posted into the next
     * test; then the process ends with the test: its windows close, so what still lands on their
     * views (an image Glide loaded) lays nothing out in the next test, and its threads stop (see
     * RealSleepSystemClock).
     */
    @After
    public void stopServer() throws Exception {
        try {
            settle();
        } finally {
            server.stop();
            WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
                windows.removeViewImmediate(window);
            }
            RealSleepSystemClock.endProcess();
        }
    }

    /** The app's requests go where no server answers: port 1 on this machine refuses the connection. */
    protected static void serverDown() {
        SystemConfig.HttpConfig.HTTP = "http://127.0.0.1:1/";
    }

    /** The app's requests reach the stand-in server again. */
    protected void serverUp() {
        SystemConfig.HttpConfig.HTTP = server.baseUrl();
    }

    /** UserLoginActivity started with this intent (null: from the launcher), the user and password typed in. */
    protected static UserLoginActivity loginScreen(Intent intent, String name, String password) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.stats_userlogin_edt_user)).setText(name);
        ((EditText) login.findViewById(R.id.stats_userlogin_edt_pwd)).setText(password);
        return login;
    }

    /**
     * Signs in on UserLoginActivity as a person does, with the stand-in server's demo user, and
     * returns the intent it opens the next screen with (HomeNewActivity with the "menu" extra).
     */
    protected Intent signIn() throws Exception {
        return signIn(null);
    }

    /** Signs in as demo on UserLoginActivity started with this intent; returns the intent of the next screen. */
    protected static Intent signIn(Intent intent) throws Exception {
        UserLoginActivity login = loginScreen(intent, "demo", "demo123");
        login.findViewById(R.id.stats_userlogin_btn_login).performClick();
        return started(login);
    }

    /** Home as it opens after signing in as demo. */
    protected HomeNewActivity home() throws Exception {
        return Robolectric.buildActivity(HomeNewActivity.class, signIn()).setup().get();
    }

    /** Runs the main looper until the condition holds: server answers arrive on other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Lets time pass on the main looper (delayed posts run) until the condition holds. */
    protected static void until(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            idle(50);
            return condition.call();
        });
    }

    /**
     * Lets the app's server calls and the reloads their answers post run out: no call in flight
     * over four turns of 50 ms on the main looper.
     */
    protected static void settle() throws Exception {
        final Dispatcher calls = OkHttpUtils.getInstance(null).dispatcher();
        final int[] quiet = {0};
        until(() -> (quiet[0] = calls.runningCallsCount() == 0 ? quiet[0] + 1 : 0) >= 4);
    }

    /** Waits until the latest dialog is one of this type, and returns it. */
    protected static Dialog dialogShown(final Class<? extends Dialog> type) throws Exception {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    /** The next screen the activity starts, waited for. */
    protected static Intent started(final Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast reads text. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    protected static String pref(String key) {
        return SystemUtils.getSharedPreferences(RuntimeEnvironment.getApplication(), key);
    }

    /** Lets this much time pass on the main looper (delayed posts run). */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void touch(View v, long t, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A finger put down in the view's middle, moved by (dx, dy) and lifted. */
    protected static void move(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        touch(v, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 4; i++) {
            idle(10);
            touch(v, t, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
        }
        touch(v, t, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle(500);
    }

    /**
     * A finger on the list's pull layout: down at its top refreshes, up at its end loads more; as a
     * person does, once the last spinner is gone.
     */
    protected static void pull(ListView list, boolean down) {
        idle(3100);
        list.setSelection(down ? 0 : list.getCount() - 1);
        idle(10);
        move((View) list.getParent(), 0, down ? 400 : -400);
    }

    /** Taps a row on screen. */
    protected static void tapRow(ListView list, int position) {
        list.setSelection(position);
        idle(100);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
