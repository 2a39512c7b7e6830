/*
 * Checks FeedBackActivity while signed in, using server.feedback() as the record of what the test
 * server kept. An empty field gives a local toast. Real text reaches the server and shows an
 * IosDialog whose OK closes the screen. Blank spaces and an unreachable server each give their own
 * toast and leave the server's record empty.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.zenvolin.stats.app.ui.AppTest;
import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.util.IosDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The drawer's feedback screen, signed in as demo. */
public class FeedbackTest extends AppTest {

    @Test
    public void feedbackReachesServerAndThankYouClosesScreen() throws Exception {
        signIn();
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText text = screen.findViewById(R.id.stats_feedback_et);
        screen.findViewById(R.id.stats_feedback_btn_confirmpwd).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        text.setText("希望增加季度数据");
        screen.findViewById(R.id.stats_feedback_btn_confirmpwd).performClick();
        // The server already holds the text while the dialog is up, and the screen stays open
        // until OK is tapped.
        Dialog thanks = dialogShown(IosDialog.class);
        assertEquals(Collections.singletonList("希望增加季度数据"), server.feedback());
        assertEquals("感谢您的反馈", ((TextView) thanks.findViewById(R.id.dialog_text)).getText().toString());
        assertFalse(screen.isFinishing());
        thanks.findViewById(R.id.ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedFeedbackAndNoServerGiveTheirToasts() throws Exception {
        signIn();
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText text = screen.findViewById(R.id.stats_feedback_et);
        // Spaces pass the app's empty check; the server refuses blank content with status "0".
        text.setText("   ");
        screen.findViewById(R.id.stats_feedback_btn_confirmpwd).performClick();
        waitForToast("提交失败，请稍后重试");
        assertEquals(Collections.<String>emptyList(), server.feedback());

        text.setText("离线反馈");
        // The text is set before the server goes down, so the connection is the only thing that
        // differs from a successful submit.
        serverDown();
        screen.findViewById(R.id.stats_feedback_btn_confirmpwd).performClick();
        waitForToast("无法连接到网络，请检查网络设置");
        assertEquals(Collections.<String>emptyList(), server.feedback());
    }
}
