package cn.zenvolin.stats.app.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import cn.zenvolin.stats.app.ui.activity.UserLoginActivity;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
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

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Signs in on UserLoginActivity as a person does, with the stand-in server's demo user, and
     * returns the intent it opens the next screen with (HomeNewActivity with the "menu" extra).
     */
    protected Intent signIn() throws Exception {
        final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.stats_userlogin_edt_user)).setText("demo");
        ((EditText) login.findViewById(R.id.stats_userlogin_edt_pwd)).setText("demo123");
        login.findViewById(R.id.stats_userlogin_btn_login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(login).getNextStartedActivity();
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
}
