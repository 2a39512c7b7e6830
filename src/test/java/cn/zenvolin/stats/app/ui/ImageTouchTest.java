/*
 * Opens the doc item's detail page and plays the page's image tap by calling the IMGCLICK bridge
 * object directly with the image's src and alt. It then checks that ImageTouchActivity is started
 * with that src as its "url" extra, shows the description text, and gets a drawable once the image
 * has loaded.
 */
package cn.zenvolin.stats.app.ui;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import cn.zenvolin.stats.app.ui.activity.WebDetailActivity;
import cn.zenvolin.stats.app.ui.activity.plus.ImageTouchActivity;
import cn.zenvolin.stats.app.ui.jsimp.JSImgClick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page's image tap (IMGCLICK bridge) opens ImageTouchActivity. */
public class ImageTouchTest extends PageTestSupport {

    @Test
    public void pageImageOpensTheViewerWithImageAndText() throws Exception {
        WebDetailActivity detail = Robolectric.buildActivity(WebDetailActivity.class, docItem()).setup().get();
        android.webkit.WebView web = web(detail, R.id.stats_web_detail_wb_content);
        // The page HTML is fetched from the server at the address the detail screen loaded, so the
        // image attributes match what the page would pass.
        String page = get(loaded(detail, R.id.stats_web_detail_wb_content))[1];
        // the page's <img id="pic" onclick="IMGCLICK.intoImagShow(this.src, this.alt)">
        String src = attr(page, "pic", "src");
        String alt = attr(page, "pic", "alt");
        // The bridge returns true once it has started the viewer.
        assertTrue(((JSImgClick) shadowOf(web).getJavascriptInterface("IMGCLICK")).intoImagShow(src, alt));

        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageTouchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(src, open.getStringExtra("url"));
        ImageTouchActivity viewer = Robolectric.buildActivity(ImageTouchActivity.class, open).setup().get();
        assertEquals("楚雄州经济概况", ((TextView) viewer.findViewById(R.id.image_touch_tv_desc)).getText().toString());
        final ImageView image = viewer.findViewById(R.id.image_touch_img);
        // The image loads off the main thread, so waitFor keeps running the main looper until a
        // drawable is set, and fails after 15 seconds.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
    }
}
