package cn.zenvolin.stats.app.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.zenvolin.stats.app.ui.activity.plus.HomeNewActivity;
import cn.zenvolin.stats.app.ui.base.SystemConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the web-page tests. Robolectric's WebView renders nothing: the tests check the
 * address a screen loads against the stand-in server and play the page's part.
 */
abstract class PageTestSupport extends AppTest {

    /** The extra JSON of a pushed page, as the JPush service hands it. */
    static final String PUSH_EXTRA =
            "{\"url\":\"docView\",\"id\":\"D9001\",\"name\":\"楚雄州经济概况\",\"year\":\"2019\",\"month\":\"12\"}";

    /** Taps the home grid's cell with this name; returns the intent the app opens it with. */
    Intent tapGridCell(final HomeNewActivity home, String name) throws Exception {
        final GridView grid = home.findViewById(R.id.grid_box);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getChildCount() > 0;
            }
        });
        int i = 0;
        while (!name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_gird)).getText().toString())) {
            i++;
        }
        grid.performItemClick(grid.getChildAt(i), i, i);
        return started(home);
    }

    /** The doc item D9001 经济概况 of home's grid. */
    Intent docItem() throws Exception {
        return tapGridCell(home(), "经济概况");
    }

    /** JPush's part when the user opens the notification; returns the intent the app opens. */
    static Intent openPush() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", PUSH_EXTRA));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    static WebView web(android.app.Activity activity, int id) {
        return (WebView) activity.findViewById(id);
    }

    static String loaded(android.app.Activity activity, int id) {
        return shadowOf(web(activity, id)).getLastLoadedUrl();
    }

    /** Plain GET: {status, body}. */
    static String[] get(String address) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String[]{String.valueOf(status), out.toString("UTF-8")};
    }

    /** The server answers the address with the page (200, with text) and an altered secret with 403. */
    static String assertSignedPage(String address, String text) throws Exception {
        assertTrue(address, address.startsWith(SystemConfig.HttpConfig.HTTP + "?url="));
        String[] page = get(address);
        assertEquals(address, "200", page[0]);
        assertTrue(page[1], page[1].contains(text));
        int at = address.indexOf("&secret=") + 8;
        assertEquals("403", get(address.substring(0, at) + (address.charAt(at) == '0' ? '1' : '0')
                + address.substring(at + 1))[0]);
        return page[1];
    }

    /** An attribute of the tag with this id in the page. */
    static String attr(String html, String id, String name) {
        Matcher m = Pattern.compile("<[^>]*id=\"" + id + "\"[^>]*\\s" + name + "=\"([^\"]*)\"").matcher(html);
        assertTrue(id, m.find());
        return m.group(1).replace("&amp;", "&");
    }

    /** The JsResult a WebView hands onJsAlert; done[0] turns true once the page is released. */
    static JsResult jsResult(final boolean[] done) {
        return new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                done[0] = true;
            }
        });
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
