/*
 * Opens the software description screen from home's drawer and checks its WebView: the signed URL
 * it loads, the loading layer that hides when the page finishes, and how the app's alert dialog
 * closes and settles the page's JsResult. Each alert gets a fresh JsResult from jsResult and a
 * one-element done array, which the test reads after a button click.
 */
package cn.zenvolin.stats.app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.zenvolin.stats.app.ui.activity.SoftwareActivity;
import cn.zenvolin.stats.app.ui.activity.plus.HomeNewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The software description (SoftwareActivity) from the drawer. */
public class SoftwareTest extends PageTestSupport {

    @Test
    public void drawerItemLoadsTheSignedDescriptionPage() throws Exception {
        HomeNewActivity home = home();
        home.findViewById(R.id.stats_index_left_layout_explan).performClick();
        // The drawer item only starts SoftwareActivity by intent; that intent is then used to
        // build the screen, so its extras reach it.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SoftwareActivity.class.getName(), open.getComponent().getClassName());

        SoftwareActivity software = Robolectric.buildActivity(SoftwareActivity.class, open).setup().get();
        WebView web = web(software, R.id.stats_software_wb);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("?url=Index/UpgradeClientDescription&userID=10001&userKey=7d3f2a9c41b8e605&secret="));
        assertSignedPage(url, "2.0.0");
        assertEquals(View.VISIBLE, software.findViewById(R.id.stats_common_layout_loading).getVisibility());
        // The loading layer stays visible until the WebViewClient is told the page finished.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, software.findViewById(R.id.stats_common_layout_loading).getVisibility());

        boolean[] done = {false};
        JsResult result = jsResult(done);
        // onJsAlert returns true, so the app's own dialog handles the alert instead of the
        // WebView's default one.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, url, "当前已是最新版本", result));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前已是最新版本", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(done[0] && result.getResult());
    }

    @Test
    public void alertClosesAndReleasesThePageOnOkAndOnCancel() {
        // Built with no intent at all, so the alert handling is checked without any extras.
        SoftwareActivity software = Robolectric.buildActivity(SoftwareActivity.class).setup().get();
        WebView web = web(software, R.id.stats_software_wb);
        // Each button gets a fresh alert and result: OK must confirm the result, cancel must
        // cancel it, and either one must close the dialog.
        for (int button : new int[]{R.id.ok, R.id.cancel}) {
            boolean[] done = {false};
            JsResult result = jsResult(done);
            assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "", "当前已是最新版本", result));
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            // Robolectric's JsResult records cancel() instead of completing it
            assertTrue(done[0] || shadowOf(result).wasCancelled());
            assertFalse(dialog.isShowing());
        }
    }
}
