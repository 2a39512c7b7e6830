/*
 * Signs in and checks that the drawer's developer item stays hidden until the "geek" preference is
 * "1". It then checks that the item opens WebGeekActivity on the addUser page with the session id,
 * which the test server answers. Finally it checks that the page's links to the same server load
 * inside the WebView, while other links go to a VIEW intent.
 */
package cn.zenvolin.stats.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.zenvolin.stats.app.ui.activity.plus.HomeNewActivity;
import cn.zenvolin.stats.app.ui.activity.plus.WebGeekActivity;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The developer page (WebGeekActivity) from the drawer. */
public class GeekTest extends PageTestSupport {

    @Test
    public void geekItemOpensTheAddUserPageWhoseOwnLinksStay() throws Exception {
        Intent homeIntent = signIn();
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, homeIntent).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.stats_index_left_layout_geek).getVisibility());

        // Home reads the preference only when it is built, so a second home is built from the same
        // sign-in intent to see the change.
        SystemUtils.setSharedPreferences(home, "geek", "1");
        home = Robolectric.buildActivity(HomeNewActivity.class, homeIntent).setup().get();
        View item = home.findViewById(R.id.stats_index_left_layout_geek);
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WebGeekActivity.class.getName(), open.getComponent().getClassName());

        WebGeekActivity geek = Robolectric.buildActivity(WebGeekActivity.class, open).setup().get();
        WebView web = web(geek, R.id.stats_web_detail_wb_content);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page address is the configured server base plus the path, with SystemConfig.SID as
        // the query parameter.
        assertEquals(SystemConfig.HttpConfig.HTTP + "Member/addUser?SID=" + SystemConfig.SID, url);
        // The test fetches the same address itself to check that the server returns the page the
        // screen would show.
        String[] page = get(url);
        assertEquals("200", page[0]);
        assertTrue(page[1].contains("添加用户"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        String inside = attr(page[1], "inside", "href");
        // The client returns true for a link on the same server but loads it into the same WebView
        // itself, and starts no activity.
        assertTrue(client.shouldOverrideUrlLoading(web, inside));
        assertEquals(inside, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(geek).getNextStartedActivity());

        String outside = attr(page[1], "outside", "href");
        // An outside link is also taken (true), but it is not loaded: the last loaded address
        // stays the inside one, and a VIEW intent goes out instead.
        assertTrue(client.shouldOverrideUrlLoading(web, outside));
        assertEquals(inside, shadowOf(web).getLastLoadedUrl());
        Intent view = shadowOf(geek).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(outside), view.getData());
    }
}
