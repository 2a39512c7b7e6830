/*
 * Exercises the drawer of the signed-in home screen. It covers the font-size dialog and the text
 * zoom of a web page opened afterwards. It also covers cache clearing over Glide's files, an
 * external cache file and named databases. The remaining tests cover the feedback entries, the
 * logout confirmation's cancel, and the double back press that leaves the app. Each test opens
 * home through openHome("2.0.0") and reads stored settings back through pref.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.activity.FeedBackActivity;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.util.IntentCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's settings (all but the logout itself), its buttons and back to leave. */
public class DrawerSettingsTest extends HomeDrawerTest {

    @Test
    public void fontSizeIsSavedAndUsedByWebPages() throws Exception {
        HomeNewActivity home = openHome("2.0.0");
        home.findViewById(R.id.stats_index_left_layout_font).performClick();
        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no size chosen yet, the dialog checks position 0.
        assertEquals(0, sizes.getListView().getCheckedItemPosition());
        // Choosing item 2 closes the dialog and stores two values: the index as the string "2" and
        // the size's name.
        shadowOf(sizes).clickOnItem(2);
        assertFalse(sizes.isShowing());
        assertEquals("2", pref("sizeindex"));
        assertEquals("大号", pref("textsize"));

        // A page opened from the grid as MainFragment opens it.
        Menu menu = (Menu) home.getIntent().getSerializableExtra("menu");
        menu.setType("doc");
        menu.setUrl("docView");
        menu.setId("D9001");
        Intent page = IntentCommon.jumpIntent(home, "doc").putExtra("function_title", "经济概况").putExtra("menu", menu);
        // WebDetailActivity is built from that intent and run through setup, so it creates its
        // WebView after the size was stored.
        WebView web = Robolectric.buildActivity(cn.zenvolin.stats.app.ui.activity.WebDetailActivity.class, page)
                .setup().get().findViewById(R.id.stats_web_detail_wb_content);
        // Size index 2 gives the web page a text zoom of 120 percent.
        assertEquals(120, web.getSettings().getTextZoom());

        home.findViewById(R.id.stats_index_left_layout_font).performClick();
        sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reopening the dialog checks the stored index 2, so the choice is read back from the
        // preferences.
        assertEquals(2, sizes.getListView().getCheckedItemPosition());
        // Choosing item 0 stores index "0" and the smallest size's name, replacing both earlier
        // values.
        shadowOf(sizes).clickOnItem(0);
        assertEquals("0", pref("sizeindex"));
        assertEquals("小号", pref("textsize"));
    }

    @Test
    public void clearCacheEmptiesCacheFoldersAndRemovesNamedDatabases() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage
        Glide.tearDown(); // Glide outlives a test: a fresh one keeps its files in this test's cache folder
        final HomeNewActivity home = openHome("2.0.0");
        // Glide keeps the home's images (head image, grid icons) in the cache folder, in a folder of
        // its own, each written there before it is shown: wait until all are shown, none half-written.
        final File glide = new File(home.getCacheDir(), "image_manager_disk_cache");
        final ImageView head = home.findViewById(R.id.img_home_top);
        final GridView grid = home.findViewById(R.id.grid_box);
        // The wait needs three things at once. The head image must be a bitmap scaled to the
        // view's height. Every grid cell must have a drawable. Glide's folder must list no .tmp
        // file.
        until(() -> {
            boolean shown = head.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight() == head.getHeight()
                    && grid.getChildCount() > 0;
            for (int i = 0; shown && i < grid.getChildCount(); i++) {
                shown = ((ImageView) grid.getChildAt(i).findViewById(R.id.img_gird)).getDrawable() != null;
            }
            return shown && glide.list() != null && !Arrays.toString(glide.list()).contains(".tmp");
        });
        // Every file Glide wrote is expected to be removed, along with one extra file in the
        // external cache folder.
        List<File> cached = new ArrayList<>(Arrays.asList(glide.listFiles()));
        cached.add(new File(home.getExternalCacheDir(), "img.tmp"));
        // Creates that extra file empty and closes the stream at once.
        new FileOutputStream(cached.get(cached.size() - 1)).close();
        String[] named = {"filedownlog", "filedown", "webview.db", "webviewCache.db"};
        // Each named database is created and closed empty, so the clearing has something to
        // remove.
        for (String name : named) {
            home.openOrCreateDatabase(name, 0, null).close();
        }
        home.findViewById(R.id.stats_index_left_layout_cache).performClick();
        // The toast is asserted straight after the click, so the clearing's toast has shown by
        // then.
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
        for (File f : cached) {
            assertFalse(f.getPath(), f.exists());
        }
        // Only stats-db is left, so the four named databases are removed while that one stays.
        assertEquals(Arrays.asList("stats-db"), Arrays.asList(home.databaseList()));
    }

    @Test
    public void feedbackButtonDrawerItemAndExitIcon() throws Exception {
        HomeNewActivity home = openHome("2.0.0");
        // The floating button and the drawer item both start FeedBackActivity.
        // getNextStartedActivity consumes each intent, so each assert sees only its own click's
        // intent.
        home.findViewById(R.id.btn_fb).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.stats_index_left_layout_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The exit icon asks before logging out; cancel keeps the session.
        home.findViewById(R.id.btn_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗？", ((TextView) confirm.findViewById(R.id.dialog_text)).getText().toString());
        // Cancel closes the dialog and starts nothing, and userId keeps the value stored at
        // sign-in.
        confirm.findViewById(R.id.cancel).performClick();
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("10001", pref("userId"));
    }

    @Test
    public void backTwiceWithinWindowLeaves() throws Exception {
        HomeNewActivity home = openHome("2.0.0");
        // One ACTION_DOWN event is reused for every press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // After 3000 ms the next press counts as a first press again, so it shows the toast again
        // and starts nothing.
        idle(3000);

        // Reset so that the toast asserted next can only come from this press.
        ShadowToast.reset();
        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The next press comes 2000 ms later, inside the window, so it leaves: an ACTION_MAIN
        // intent with CATEGORY_HOME starts.
        idle(2000);
        home.dispatchKeyEvent(back);
        Intent leave = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, leave.getAction());
        assertTrue(leave.hasCategory(Intent.CATEGORY_HOME));
        // The password was not remembered: the session's id and key go.
        assertEquals("", pref("userId"));
        assertEquals("", pref("userKey"));
    }
}
