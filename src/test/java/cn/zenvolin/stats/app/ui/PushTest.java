/*
 * Tests the opening of a JPush notification, JPushReceiver's handling of other broadcasts, and the
 * drawer's push switch. openPush sends the notification-opened broadcast as JPush would. It
 * returns the WebPushActivity intent, and the test then builds that activity in Robolectric and
 * checks the page address against the test server. With a stored sign-in, the page is signed with
 * the user's id and key. Without one, the screen asks for sign-in, and signing in leads back to
 * the same page. The switch test checks that JPush's stopped state and the "isPush" preference
 * follow each tap across restarts.
 */
package cn.zenvolin.stats.app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.zenvolin.stats.app.ui.activity.UserLoginActivity;
import cn.zenvolin.stats.app.ui.activity.plus.HomeNewActivity;
import cn.zenvolin.stats.app.ui.activity.plus.WebPushActivity;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.push.JPushReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An opened push notification, and the drawer's push switch. */
public class PushTest extends PageTestSupport {

    /**
     * The part of the page address built from the push extra and the demo user's id and key; it
     * ends at "secret=" so the check holds whatever the signature is.
     */
    private static final String DEMO_PAGE = "?url=docView&id=D9001&userID=10001&userKey=7d3f2a9c41b8e605&year=2019&month=12&secret=";

    @Test
    public void openedPushShowsThePageSignedWithTheStoredUserAndBackGoesHome() throws Exception {
        // Signing in stores the demo user, which the push screen reads to sign the page.
        signIn();
        Intent opened = openPush();
        assertEquals(WebPushActivity.class.getName(), opened.getComponent().getClassName());
        WebPushActivity push = Robolectric.buildActivity(WebPushActivity.class, opened).setup().get();
        String url = loaded(push, R.id.stats_web_detail_wb_content);
        assertTrue(url, url.contains(DEMO_PAGE));
        // The server must answer the address with the page, and answer 403 once the secret's first
        // character is changed.
        assertSignedPage(url, "楚雄州经济概况");
        assertEquals("楚雄州经济概况", ((TextView) push.findViewById(R.id.home_center_tv_title)).getText().toString());

        // Back finishes the push screen and starts home, since a pushed page can be opened with no
        // home behind it.
        push.findViewById(R.id.layout_back).performClick();
        assertTrue(push.isFinishing());
        Intent home = shadowOf(push).getNextStartedActivity();
        assertEquals(HomeNewActivity.class.getName(), home.getComponent().getClassName());
        // singleTask: a running home comes back rather than a second one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, push.getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode);
        // Home gets the stored user in its "menu" extra, so it can open without a new sign-in.
        assertEquals("10001", ((Menu) home.getSerializableExtra("menu")).getUserId());
        // Building home from that intent checks that it starts with the extra as given.
        Robolectric.buildActivity(HomeNewActivity.class, home).setup();
    }

    /** Broadcasts that carry no extras reach the receiver's branches without a crash. */
    @Test
    public void broadcastsWithoutExtrasAreTakenQuietly() {
        JPushReceiver receiver = new JPushReceiver();
        // The three actions carry no extras, and none of them may start an activity.
        for (String action : new String[]{"REGISTRATION", "MESSAGE_RECEIVED", "CONNECTION"}) {
            receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("cn.jpush.android.intent." + action));
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Even with no extras, an opened notification still leads to WebPushActivity.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebPushActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void failureTapReloadsThePageAndAlertCancelReleasesIt() throws Exception {
        signIn();
        WebPushActivity push = Robolectric.buildActivity(WebPushActivity.class, openPush()).setup().get();
        WebView web = web(push, R.id.stats_web_detail_wb_content);
        String url = loaded(push, R.id.stats_web_detail_wb_content);
        // Reporting a load error makes the screen show its failure layout; -2 is the WebViewClient
        // code for a failed host lookup.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", url);
        // Tapping the failure layout hides it, shows the loading layout and reloads the same
        // address.
        push.findViewById(R.id.stats_common_layout_failure).performClick();
        assertEquals(View.GONE, push.findViewById(R.id.stats_common_layout_failure).getVisibility());
        assertEquals(View.VISIBLE, push.findViewById(R.id.stats_common_layout_loading).getVisibility());
        assertEquals(url, loaded(push, R.id.stats_web_detail_wb_content));

        // The flag array lets the receiver report completion, though this test checks the result's
        // cancelled state instead.
        JsResult result = jsResult(new boolean[1]);
        // onJsAlert returns true: the app shows its own dialog and answers the page itself.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, url, "楚雄州经济概况", result));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        // Cancel must cancel the JsResult, which frees the page's script, and close the dialog.
        assertTrue(shadowOf(result).wasCancelled());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutStoredUserSignInLeadsBackToThePushedPage() throws Exception {
        // No sign-in first, so there is no stored user: nothing is loaded and a dialog asks the
        // user to log in.
        WebPushActivity push = Robolectric.buildActivity(WebPushActivity.class, openPush()).setup().get();
        assertNull(loaded(push, R.id.stats_web_detail_wb_content));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先登陆！", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        Intent toLogin = shadowOf(push).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // "isPushLogin" set to "1" marks that the login screen was opened from a pushed page.
        assertEquals("1", toLogin.getStringExtra("isPushLogin"));

        // Signing in on that login screen leads back to WebPushActivity rather than home.
        Intent back = signIn(toLogin);
        assertEquals(WebPushActivity.class.getName(), back.getComponent().getClassName());
        push = Robolectric.buildActivity(WebPushActivity.class, back).setup().get();
        String url = loaded(push, R.id.stats_web_detail_wb_content);
        assertTrue(url, url.contains(DEMO_PAGE));
        assertSignedPage(url, "楚雄州经济概况");
    }

    @Test
    public void drawerSwitchStopsAndResumesPushAndIsRemembered() throws Exception {
        Intent homeIntent = signIn();
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, homeIntent).setup().get();
        // Push is running after sign-in until the switch is tapped.
        assertFalse(JPushInterface.isPushStopped(home));
        home.findViewById(R.id.switch_push).performClick();
        assertEquals("消息推送已关闭", ShadowToast.getTextOfLatestToast());
        assertTrue(JPushInterface.isPushStopped(home));
        // The choice is stored as the string "false" under "isPush", and the next start reads it.
        assertEquals("false", SystemUtils.getSharedPreferences(home, "isPush"));

        // next start: the switch comes back off, so one tap turns push on again
        home = Robolectric.buildActivity(HomeNewActivity.class, homeIntent).setup().get();
        assertTrue(JPushInterface.isPushStopped(home));
        home.findViewById(R.id.switch_push).performClick();
        assertEquals("消息推送已开启", ShadowToast.getTextOfLatestToast());
        assertFalse(JPushInterface.isPushStopped(home));
        // Turning push on again stores "true".
        assertEquals("true", SystemUtils.getSharedPreferences(home, "isPush"));
    }
}
