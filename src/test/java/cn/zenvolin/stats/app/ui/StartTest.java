/*
 * Tests the app's launch path. WelcomeActivity asks for permissions and saves device details, then
 * starts either the sign-in screen or, after a stored automatic sign-in, home. startApp grants the
 * permissions first and uses next to wait both for the started intent and for the welcome screen
 * to finish; SignInTest reuses it. Other tests deliver the permission result by hand between pause
 * and resume, cover a refused automatic sign-in and an HTTP error, pause during the wait, and feed
 * AMap locations to the static site code, which is put back afterwards.
 */
package cn.zenvolin.stats.app.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.zenvolin.stats.app.ui.AMap.LocationTask;
import cn.zenvolin.stats.app.ui.activity.WelcomeActivity;
import cn.zenvolin.stats.app.ui.base.CustomApplication;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void launcherStartsWelcomeThroughCustomApplication() {
        // The application Robolectric creates must be the app's own CustomApplication class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CustomApplication);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity is built with the launcher intent, as the system would build it, and the
        // welcome background view shows that the layout was inflated.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.welcome_bg));
    }

    @Test
    public void signInOpensHome() throws Exception {
        Intent home = signIn();
        assertTrue(home.getComponent().getClassName().endsWith("HomeNewActivity"));
        assertNotNull(home.getSerializableExtra("menu"));
        // Home must build from the intent that sign-in produced without throwing.
        Robolectric.buildActivity(cn.zenvolin.stats.app.ui.activity.plus.HomeNewActivity.class, home).setup();
    }

    /** The intent the launcher starts the app with. */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Starts the app from the launcher with its permissions already granted and returns the intent
     * of the screen it goes on to.
     */
    static Intent startApp() throws Exception {
        // Granting first lets the welcome screen go on to its wait without a permission result
        // being delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return next(Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get());
    }

    /** Waits out the welcome pause (3 s of real time on its own thread) for the screen it goes on to. */
    private static Intent next(WelcomeActivity welcome) throws Exception {
        Intent next = started(welcome);
        waitFor(welcome::isFinishing); // its thread finishes it just after starting the next screen
        return next;
    }

    /**
     * The order matters: the first-start test compares the requested permissions with this array
     * as lists.
     */
    static final String[] PERMISSIONS = {
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};

    /** The first start: the system asks for the permissions, the person grants them. */
    @Test
    public void firstStartSavesDeviceDetailsThenOpensSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup();
        WelcomeActivity welcome = controller.get();
        // Without granted permissions, setup makes the screen request these five. Robolectric
        // records the request and also shows it as a started REQUEST_PERMISSIONS intent.
        // devicetype stays empty until they are granted.
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(welcome).getNextStartedActivity().getAction());
        assertEquals("", pref("devicetype"));

        // Both the shadow application and the result array report the permissions as granted.
        shadowOf(app).grantPermissions(PERMISSIONS);
        int[] granted = new int[PERMISSIONS.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The result is delivered between pause and resume, as when the system's permission dialog
        // covers the screen and then returns to it.
        controller.pause();
        welcome.onRequestPermissionsResult(request.requestCode, PERMISSIONS, granted);
        controller.resume();
        // Once granted, the device details are written: devicetype, appname and the screen width
        // in pixels.
        assertEquals("Android", pref("devicetype"));
        assertEquals("楚雄数据", pref("appname"));
        assertEquals(String.valueOf(welcome.getResources().getDisplayMetrics().widthPixels), pref("devicewidth"));

        assertTrue(next(welcome).getComponent().getClassName().endsWith("UserLoginActivity"));
    }

    @Test
    public void deniedPermissionsShowTheMissingPermissionDialog() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        int[] denied = new int[PERMISSIONS.length];
        // With every permission denied, the screen shows its permission tip dialog and writes no
        // device details.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        controller.pause();
        controller.get().onRequestPermissionsResult(request.requestCode, PERMISSIONS, denied);
        controller.resume();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(controller.get().getString(R.string.tip_permission), dialog.getContentView().getText().toString());
        assertEquals("", pref("devicetype"));
    }

    /** A stored password that the server no longer takes. */
    @Test
    public void refusedAutoLoginShowsToastAndSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A stored name, an outdated password and autouserlogin set to true make the welcome
        // screen try to sign in by itself.
        SystemUtils.setSharedPreferences(app, "loginname", "demo");
        SystemUtils.setSharedPreferences(app, "loginpwd", "demo-old");
        SystemUtils.setSharedPreferences(app, "autouserlogin", "true");
        Intent next = startApp();
        assertTrue(next.getComponent().getClassName().endsWith("UserLoginActivity"));
        // The refusal shows the auto-login error toast and turns automatic sign-in off, so the
        // next start does not try again.
        assertEquals(app.getString(R.string.auto_login_error), ShadowToast.getTextOfLatestToast());
        assertEquals("false", pref("autouserlogin"));
    }

    /** The server answers the automatic sign-in with an HTTP error: the sign-in screen opens. */
    @Test
    public void autoLoginHttpErrorOpensSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SystemUtils.setSharedPreferences(app, "loginname", "demo");
        SystemUtils.setSharedPreferences(app, "loginpwd", "demo123");
        SystemUtils.setSharedPreferences(app, "autouserlogin", "true");
        // The x/ suffix sends the automatic sign-in to a path the test server answers with an HTTP
        // error.
        SystemConfig.HttpConfig.HTTP = server.baseUrl() + "x/";
        assertTrue(startApp().getComponent().getClassName().endsWith("UserLoginActivity"));
    }

    /** Screen off and on during the welcome pause: one screen follows, not two. */
    @Test
    public void pauseAndResumeDuringTheWaitForwardsOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup();
        // A pause and resume during the wait must not schedule a second forward.
        controller.pause().resume();
        assertTrue(next(controller.get()).getComponent().getClassName().endsWith("UserLoginActivity"));
        // Half a second of real time gives a second forward, if one was scheduled, the chance to
        // start before the check.
        Thread.sleep(500);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** Host's part: AMap hands its location to the task the welcome screen listens on. */
    @Test
    public void locationSetsSiteCode() {
        // Setting up the welcome screen first puts a listener on the shared LocationTask that
        // getInstance returns below.
        Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup();
        LocationTask task = LocationTask.getInstance(RuntimeEnvironment.getApplication());
        AMapLocation location = new AMapLocation("lbs");
        location.setAdCode("532322");
        AMapLocation failed = new AMapLocation("lbs");
        // A nonzero error code marks this location as failed, even though it carries an ad code.
        failed.setErrorCode(12);
        failed.setAdCode("532301");
        try {
            task.onLocationChanged(location);
            assertEquals("532322", CustomApplication.SITECODE);
            task.onLocationChanged(failed); // to onFailedGet, which leaves the site code
            assertEquals("532322", CustomApplication.SITECODE);
        } finally {
            // SITECODE is static and outlives the test in the same JVM, so its default is put back
            // even if an assertion fails.
            CustomApplication.SITECODE = "532300";
        }
    }
}
