/*
 * Checks SystemLoginActivity's stored key, its two check-box images and its empty-key guard. The
 * rememberkey and loginkey preferences are written before the screen is built, so it opens with
 * the key filled in and remember ticked. image reads the drawable resource an ImageView's picture
 * was created from, which tells a checked box from an unchecked one.
 */
package cn.zenvolin.stats.app.ui;

import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.zenvolin.stats.app.ui.activity.SystemLoginActivity;
import cn.zenvolin.stats.app.ui.base.SystemUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The system-key sign-in screen. */
public class SystemLoginTest extends AppTest {

    private static int image(SystemLoginActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void togglesStoredKeyAndEmptyKey() {
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "rememberkey", "true");
        SystemUtils.setSharedPreferences(RuntimeEnvironment.getApplication(), "loginkey", "k-2019");
        SystemLoginActivity activity = Robolectric.buildActivity(SystemLoginActivity.class).setup().get();
        EditText key = activity.findViewById(R.id.stats_syslogin_edt_pwd);
        assertEquals("k-2019", key.getText().toString());
        assertEquals(R.drawable.stats_syslogin_check, image(activity, R.id.stats_syslogin_img_remember));
        assertEquals(R.drawable.stats_syslogin_uncheck, image(activity, R.id.stats_syslogin_img_auto));

        // Each click toggles only its own box: remember goes to unchecked and auto to checked, and
        // a second click on auto unchecks it again, so auto is not tied to remember.
        activity.findViewById(R.id.stats_syslogin_img_remember).performClick();
        activity.findViewById(R.id.stats_syslogin_img_auto).performClick();
        assertEquals(R.drawable.stats_syslogin_uncheck, image(activity, R.id.stats_syslogin_img_remember));
        assertEquals(R.drawable.stats_syslogin_check, image(activity, R.id.stats_syslogin_img_auto));
        activity.findViewById(R.id.stats_syslogin_img_auto).performClick();
        assertEquals(R.drawable.stats_syslogin_uncheck, image(activity, R.id.stats_syslogin_img_auto));

        // An empty key stops before any request (the button also sets its fixed server address).
        key.setText("");
        activity.findViewById(R.id.stats_syslogin_btn_login).performClick();
        assertEquals("请输入系统公匙", ShadowToast.getTextOfLatestToast());
    }
}
