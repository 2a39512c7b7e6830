/*
 * Covers WebDetailActivity opened from home's grid. It checks the signed doc and chart URLs the
 * screen loads, and the text zoom chosen by the sizeindex preference. It checks the loading,
 * content and failure layers driven by WebViewClient callbacks, and the page's alert shown through
 * the app's AlertDialog. It also covers closing by back button and back key, reloading from the
 * failure layer, and links kept in the view versus those handed to another app.
 */
package cn.zenvolin.stats.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.zenvolin.stats.app.ui.activity.WebDetailActivity;
import cn.zenvolin.stats.app.ui.activity.plus.HomeNewActivity;
import cn.zenvolin.stats.app.ui.base.SystemUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WebDetailActivity from a doc or chart item of home's grid. */
public class WebDetailTest extends PageTestSupport {

    private static final int WEB = R.id.stats_web_detail_wb_content;

    @Test
    public void docAndChartItemsLoadTheirSignedPages() throws Exception {
        HomeNewActivity home = home();
        // tapGridCell returns the intent that the titled cell starts, and it is passed on
        // unchanged so the screen gets home's extras.
        Intent doc = tapGridCell(home, "经济概况");
        assertEquals(WebDetailActivity.class.getName(), doc.getComponent().getClassName());
        WebDetailActivity detail = Robolectric.buildActivity(WebDetailActivity.class, doc).setup().get();
        assertEquals("经济概况", ((TextView) detail.findViewById(R.id.home_center_tv_title)).getText().toString());
        String url = loaded(detail, WEB);
        // Doc items load docView with their own id, followed by the user's id and key.
        assertTrue(url, url.contains("?url=docView&id=D9001&userID=10001&userKey=7d3f2a9c41b8e605&"));
        assertSignedPage(url, "楚雄州经济概况");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.stats_common_layout_loading).getVisibility());
        shadowOf(web(detail, WEB)).getWebViewClient().onPageFinished(web(detail, WEB), url);
        assertEquals(View.GONE, detail.findViewById(R.id.stats_common_layout_loading).getVisibility());
        // When the page finishes, the loading layer hides and the content layer shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.stats_web_detail_layout_content).getVisibility());

        // Chart items from the same home screen use chartView with their own id.
        detail = Robolectric.buildActivity(WebDetailActivity.class, tapGridCell(home, "GDP构成")).setup().get();
        url = loaded(detail, WEB);
        assertTrue(url, url.contains("?url=chartView&id=C9002&"));
        assertSignedPage(url, "2019年楚雄州GDP构成");
    }

    @Test
    public void fontSizeZoomsAndLoadErrorAlertAndBackWork() throws Exception {
        Intent doc = docItem();
        // sizeindex 0, 1 and 2 map to text zoom 80, 100 and 120; each value is stored before a
        // fresh screen is built from the same intent.
        int[] zooms = {80, 100, 120};
        for (int i = 0; i < 3; i++) {
            SystemUtils.setSharedPreferences(app(), "sizeindex", String.valueOf(i));
            WebDetailActivity detail = Robolectric.buildActivity(WebDetailActivity.class, doc).setup().get();
            assertEquals(zooms[i], web(detail, WEB).getSettings().getTextZoom());
        }

        WebDetailActivity detail = Robolectric.buildActivity(WebDetailActivity.class, doc).setup().get();
        WebView web = web(detail, WEB);
        String url = loaded(detail, WEB);
        // A load error for the main URL replaces both the content and loading layers with the
        // failure layer.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", url);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.stats_common_layout_failure).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.stats_web_detail_layout_content).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.stats_common_layout_loading).getVisibility());

        // the page's 数据说明 button calls alert(data-msg)
        String message = attr(get(url)[1], "about", "data-msg");
        boolean[] done = {false};
        JsResult result = jsResult(done);
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, url, message, result));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that any work the click posted runs before the result and
        // the dialog are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0] && result.getResult());
        assertFalse(alert.isShowing());

        // Both the layout's back button and the back key must finish the screen; a fresh screen is
        // built for the key because the first one is already finishing.
        detail.findViewById(R.id.layout_back).performClick();
        assertTrue(detail.isFinishing());
        detail = Robolectric.buildActivity(WebDetailActivity.class, doc).setup().get();
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void failureTapReloadsOtherKeysStayAndOutsideLinksGoOut() throws Exception {
        WebDetailActivity detail = Robolectric.buildActivity(WebDetailActivity.class, docItem()).setup().get();
        WebView web = web(detail, WEB);
        String url = loaded(detail, WEB);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", url);
        // Tapping the failure layer hides it, shows the loading layer again and loads the same
        // URL.
        detail.findViewById(R.id.stats_common_layout_failure).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.stats_common_layout_failure).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.stats_common_layout_loading).getVisibility());
        assertEquals(url, loaded(detail, WEB));

        // Keys other than back leave the screen open.
        detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(detail.isFinishing());

        // links on the server's host stay in the view, others go to an outside app
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        assertEquals(url, loaded(detail, WEB));
        String outside = "https://www.example.com/";
        // An outside URL also returns true but loads nothing in the view; an ACTION_VIEW intent
        // for it is started instead.
        assertTrue(client.shouldOverrideUrlLoading(web, outside));
        assertEquals(url, loaded(detail, WEB));
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(outside), view.getData());
    }
}
