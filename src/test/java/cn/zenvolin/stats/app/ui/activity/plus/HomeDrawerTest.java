package cn.zenvolin.stats.app.ui.activity.plus;

import org.robolectric.RuntimeEnvironment;

import cn.zenvolin.stats.app.ui.AppTest;
import cn.zenvolin.stats.app.ui.base.SystemUtils;

/** Base of the drawer's tests: home opened after signing in as demo. */
public abstract class HomeDrawerTest extends AppTest {

    /** Signs in and opens home with the app version that WelcomeActivity would have stored. */
    protected HomeNewActivity openHome(String appVersion) throws Exception {
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "appversion", appVersion);
        return home();
    }
}
