/*
 * Checks the app's small helpers under the AppTest base class, mostly by feeding fixed inputs and
 * comparing the exact strings returned. Free space is faked with ShadowStatFs, and log output is
 * read back through ShadowLog. The OkHttp test sends a real request to the server inherited from
 * AppTest and watches the outgoing headers through an extra network interceptor. The static
 * LogUtils.isDebug switch is put back in a finally block so the logging state does not carry over
 * to other tests.
 */
package cn.zenvolin.stats.app.ui.util;

import android.os.Environment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.zenvolin.stats.app.ui.AppTest;
import cn.zenvolin.stats.app.ui.recrofit.ApiInterceptor;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The helpers StringTool, CommonUtil, Property, LogUtils and OkHttpUtils. */
public class HelpersTest extends AppTest {

    @Test
    public void stringToolTexts() {
        // 3723000 ms is 3723 s, which is 1 h 2 min 3 s; 62000 ms is only 62 s, and the next line
        // shows that under an hour the hours part is left out.
        assertEquals("01:02:03", StringTool.generateTime(3723000L));
        assertEquals("01:02", StringTool.generateTime(62000));
        assertEquals("01:01", StringTool.gennerTime(3661));
        // Sizes below 1024 stay in bytes with no decimals; 1536 / 1024 gives 1.5, and an exact 5
        // MiB still prints one decimal, 5.0.
        assertEquals("500B", StringTool.generateFileSize(500));
        assertEquals("1.5KB", StringTool.generateFileSize(1536));
        assertEquals("5.0MB", StringTool.generateFileSize(5L * 1024 * 1024));
        long now = System.currentTimeMillis();
        // Each offset sits a little past its boundary, so a few milliseconds between the two clock
        // reads do not change the text; three hours are still shown in minutes, as 180.
        assertEquals("30秒前", StringTool.getTimeDiff(now - 30500));
        assertEquals("180分钟前", StringTool.getTimeDiff(now - 3 * 3600000L - 1000));
        assertEquals("2天前", StringTool.getTimeDiff(now - 2 * 86400000L - 1000));
        assertEquals("1个月前", StringTool.getTimeDiff(now - 31 * 86400000L));
        assertEquals("", StringTool.ObjectToString(null));
        assertEquals(12, StringTool.ParameterToInt("12", 3));
        assertEquals(3, StringTool.ParameterToInt("12.5", 3));
        assertTrue(StringTool.getRandom(8).matches("[a-z]{8}"));
    }

    @Test
    public void stringToolNamesChecksAndJoin() {
        // Everything after the first dot is kept, so a name with two dots keeps both extensions.
        assertEquals("456.asserx", StringTool.getFileType("123.456.asserx"));
        assertEquals("userId", StringTool.toJavaAttributeName("USER_ID"));
        assertEquals("user_name", StringTool.toDbColumnName("userName"));
        assertEquals("getUserName", StringTool.asserGetMethodName("userName"));
        assertEquals("setUserName", StringTool.asserSetMethodName("userName"));
        assertTrue(StringTool.isUrl("http://127.0.0.1:9168/files/stats.apk"));
        assertTrue(StringTool.isUrl("www.example.com/a?b=1&c=2"));
        assertFalse(StringTool.isUrl("not a url"));
        assertFalse(StringTool.isUrl(null));
        assertTrue(StringTool.isEmail("stats.cx@example.com.cn"));
        assertFalse(StringTool.isEmail("stats@localhost"));
        assertFalse(StringTool.isEmail(null));
        assertTrue(StringTool.isBlank(" \t"));
        // Non-string parts are joined by their text, null elements are dropped with no trailing
        // separator, and a null separator joins with nothing between.
        assertEquals("2019,12,L101", StringTool.join(",", new Object[]{"2019", 12, "L101"}));
        assertEquals("a,b", StringTool.join(",", new Object[]{"a", "b", null}));
        assertEquals("ab", StringTool.join(null, new Object[]{"a", "b"}));
    }

    @Test
    public void fileWriteNeedsSpaceOnPhoneAndReadsBack() throws Exception {
        File data = Environment.getDataDirectory();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        ShadowStatFs.registerStats(data, 100, 10, 10); // 10 free blocks of 4096 bytes
        // 10 × 4096 = 40960 bytes are available, so a request one byte below that passes.
        assertTrue(CommonUtil.enoughSpaceOnPhone(40959));
        StringTool.toFile(file, "site=532300\nname=chuxiong");
        assertEquals("site=532300\nname=chuxiong", StringTool.fromFile(file));

        ShadowStatFs.registerStats(data, 100, 0, 0); // phone full: nothing is written
        assertFalse(CommonUtil.enoughSpaceOnPhone(1));
        // toFile must return without throwing when space is short, and the file keeps the first
        // text.
        StringTool.toFile(file, "other");
        assertEquals("site=532300\nname=chuxiong", StringTool.fromFile(file));
    }

    @Test
    public void propertyFiresChangesUnderItsNames() {
        final List<String> events = new ArrayList<>();
        Property property = new Property("532300", "1", "L101");
        property.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                events.add(e.getPropertyName() + ":" + e.getOldValue() + ">" + e.getNewValue());
            }
        });
        property.setSiteCode("532301");
        // Setting an equal value again must fire nothing, so only one code event is expected.
        property.setSiteCode("532301");
        property.setSiteId("2");
        property.setDataId("L111");
        assertEquals("[code:532300>532301, id:1>2, dataId:L101>L111]", events.toString());
        assertEquals("532301", property.getSiteCode());
    }

    @Test
    public void logUtilsWritesOnlyWhenSwitchedOn() {
        // With the switch in its default off state, even error-level calls leave no log.
        LogUtils.e("stats_error", "off");
        LogUtils.i("stats_error", "off");
        assertTrue(ShadowLog.getLogsForTag("stats_error").isEmpty());
        LogUtils.isDebug = true;
        try {
            LogUtils.e("stats_error", "on");
            LogUtils.d("stats_error", "on", new RuntimeException());
        } finally {
            LogUtils.isDebug = false;
        }
        // The two entries come from e and from d with its throwable, and none come from the
        // earlier calls.
        assertEquals(2, ShadowLog.getLogsForTag("stats_error").size());
    }

    @Test
    public void okHttpClientHasCacheTimeoutsAndClientName() throws Exception {
        OkHttpClient client = OkHttpUtils.getInstance(null);
        // A null context is accepted, and the later call with the application returns the same
        // client.
        assertEquals(client, OkHttpUtils.getInstance(RuntimeEnvironment.getApplication()));
        assertEquals("httpCache", client.cache().directory().getName());
        assertEquals(10L * 1024 * 1024, client.cache().maxSize());
        assertEquals(15000, client.connectTimeoutMillis());
        assertEquals(20000, client.readTimeoutMillis());
        assertTrue(client.interceptors().get(0) instanceof ApiInterceptor);

        // What reaches the network carries the client name.
        final AtomicReference<String> agent = new AtomicReference<>();
        // newBuilder copies the shared client, including ApiInterceptor. A network interceptor
        // runs after OkHttp has filled in its default headers, so it sees the User-Agent that is
        // actually sent.
        Response response = client.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws java.io.IOException {
                agent.set(chain.request().header("User-Agent"));
                return chain.proceed(chain.request());
            }
        }).build().newCall(new Request.Builder().url(server.baseUrl() + "files/logo.png").build()).execute();
        response.close();
        assertEquals(200, response.code());
        assertEquals("qxkj-android", agent.get());
    }
}
