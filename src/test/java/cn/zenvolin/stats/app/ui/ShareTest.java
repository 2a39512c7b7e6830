/*
 * Drives the share button of the two web screens through the share dialog, then feeds WeChat's
 * replies back in as intents to WXEntryActivity. shareTo opens the dialog and picks the session or
 * timeline scene. Because WeChat is not installed here, it then checks that exactly one toast
 * follows and that it is the failure one. weChatAnswers packs a SendMessageToWX.Resp into extras
 * next to the message fields the SDK reads, and creates WXEntryActivity, which must toast the
 * result and finish. ShadowToast keeps only the latest toast text, so each answer is checked
 * before the next is sent.
 */
package cn.zenvolin.stats.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zenvolin.stats.app.ui.activity.WebDetailActivity;
import cn.zenvolin.stats.app.ui.activity.plus.WebPushActivity;
import cn.zenvolin.stats.app.ui.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Share from WebDetail and WebPush through WXShare; WeChat's answer through WXEntryActivity. */
public class ShareTest extends PageTestSupport {

    @Test
    public void webDetailSharesToBothScenesAndShowsWeChatsAnswer() throws Exception {
        WebDetailActivity detail = Robolectric.buildActivity(WebDetailActivity.class, docItem()).setup().get();
        // WeChat is not installed here: WXShare cannot hand the request over and reports the failure
        shareTo(detail, R.id.wx_tv_session);
        shareTo(detail, R.id.wx_tv_timeline);

        // Each answer replaces the latest toast, so its text is checked at once: ERR_OK gives the
        // success text, user cancel the cancel text, and sent-failed the failure text.
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        weChatAnswers(BaseResp.ErrCode.ERR_SENT_FAILED);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webPushSharesItsPage() throws Exception {
        signIn();
        WebPushActivity push = Robolectric.buildActivity(WebPushActivity.class, openPush()).setup().get();
        shareTo(push, R.id.wx_tv_timeline);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesOpenedWithoutAMenuStillShare() throws Exception {
        signIn();
        // These intents carry only a function_title and no menu extra, and sharing from such
        // screens must still end in the failure toast.
        shareTo(Robolectric.buildActivity(WebDetailActivity.class, new Intent(app(), WebDetailActivity.class)
                .putExtra("function_title", "经济概况")).setup().get(), R.id.wx_tv_session);
        shareTo(Robolectric.buildActivity(WebPushActivity.class, new Intent(app(), WebPushActivity.class)
                .putExtra("function_title", "楚雄州经济概况")).setup().get(), R.id.wx_tv_timeline);
    }

    /** Opens the share dialog and picks a scene: WXShare's failure shows as its toast. */
    private static void shareTo(Activity screen, int scene) {
        // Counting toasts before the click lets the check below prove that this share added
        // exactly one toast, not that a stale toast from an earlier step is still the latest.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.layout_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(scene).performClick();
        // Picking a scene must itself close the dialog.
        assertFalse(dialog.isShowing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /** WeChat's part: it opens <package>.wxapi.WXEntryActivity with its answer to the share request. */
    private static void weChatAnswers(int errCode) {
        // toBundle writes the response, errCode included, into the extras the intent below
        // carries.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The content, SDK version and package given here are passed again, unchanged, to build
        // the checksum extra, so changing one of them changes that extra too.
        String content = "weixin://sendresp?appid=";
        int sdkVersion = 0x27000D00;
        Intent answer = new Intent(app(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 2);
        // Only create() runs: WXEntryActivity must handle the answer and finish itself in
        // onCreate, with no resume.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).create().get().isFinishing());
    }
}
