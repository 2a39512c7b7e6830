/*
 * Takes the object that the detail screen's WebView registered under the name "Android" and calls
 * its methods the way page script would. Each call is checked against what the app shows: a toast,
 * the screen size from the display metrics, and alert dialogs. The dialogs must close when their
 * positive or negative button is tapped.
 */
package cn.zenvolin.stats.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zenvolin.stats.app.ui.activity.WebDetailActivity;
import cn.zenvolin.stats.app.ui.jsimp.JavaScriptManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page bridge "Android" (JavaScriptManage), called as the page's script would. */
public class JavaScriptManageTest extends PageTestSupport {

    @Test
    public void bridgeAnswersThePage() throws Exception {
        WebDetailActivity detail = Robolectric.buildActivity(WebDetailActivity.class, docItem()).setup().get();
        // Robolectric's WebView keeps the interfaces added to it by name, so the test gets the
        // same object the page would see.
        JavaScriptManage js = (JavaScriptManage) shadowOf(web(detail, R.id.stats_web_detail_wb_content))
                .getJavascriptInterface("Android");

        assertEquals("1.0", js.getSysVerSion());
        js.getToast("页面提示");
        assertEquals("页面提示", ShadowToast.getTextOfLatestToast());
        DisplayMetrics screen = detail.getResources().getDisplayMetrics();
        // The height and width come back as strings of the pixel counts in the activity's display
        // metrics.
        assertEquals(String.valueOf(screen.heightPixels), js.getScreenHeight());
        assertEquals(String.valueOf(screen.widthPixels), js.getScreenWidth());
        assertEquals("", js.getDeviceID());

        js.showAlert("提示", "数据已更新");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(alert).getTitle().toString());
        assertEquals("数据已更新", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dismiss is posted, so the main looper is run before checking that the dialog has
        // closed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());

        // The five-argument form sets the positive and negative button labels from its third and
        // fourth arguments.
        js.showAlert("删除", "确定删除吗？", "删除", "取消", 1);
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("确定删除吗？", shadowOf(alert).getMessage().toString());
        assertEquals("删除", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button also closes the dialog.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
    }
}
