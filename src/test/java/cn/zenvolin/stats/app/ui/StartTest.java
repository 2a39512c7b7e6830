package cn.zenvolin.stats.app.ui;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.zenvolin.stats.app.ui.activity.WelcomeActivity;
import cn.zenvolin.stats.app.ui.base.CustomApplication;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherStartsWelcomeThroughCustomApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CustomApplication);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.welcome_bg));
    }

    @Test
    public void signInOpensHome() throws Exception {
        Intent home = signIn();
        assertTrue(home.getComponent().getClassName().endsWith("HomeNewActivity"));
        assertNotNull(home.getSerializableExtra("menu"));
        Robolectric.buildActivity(cn.zenvolin.stats.app.ui.activity.plus.HomeNewActivity.class, home).setup();
    }
}
