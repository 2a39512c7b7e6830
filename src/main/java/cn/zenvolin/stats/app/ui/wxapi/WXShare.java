/*
 * Sends a web page link to WeChat through the open SDK and turns WeChat's later answer into a
 * listener call. A static slot holds the instance that register() last set. WXEntryActivity calls
 * the static onResponse, which forwards the answer to that instance's handleResponse, and that
 * maps the SDK error code to onSuccess, onCancel or onFail. Failures found before sending go
 * through fail to the same onFail. A listener set before shareUrl hears both kinds of failure.
 */
package cn.zenvolin.stats.app.ui.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信网页分享。shareUrl 把网页发给微信（0 好友会话，1 朋友圈）；微信的应答经 WXEntryActivity
 * 交给 register() 挂上的那个 WXShare，再转成监听器的 onSuccess / onCancel / onFail。
 */
public class WXShare {

    /** 微信开放平台 AppID：本项目未给出，留空（设置项，发布前填入） */
    public static String APP_ID = "";

    /** register() 挂上的实例，WXEntryActivity 把应答交给它 */
    private static WXShare registered;

    private final IWXAPI api;
    private OnResponseListener listener;

    public WXShare(Context context) {
        // The third argument asks the SDK to check the app's signature when talking to WeChat.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public WXShare setListener(OnResponseListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 分享网页
     *
     * @param scene       0 微信好友（WXSceneSession），1 朋友圈（WXSceneTimeline）
     * @param context     调用的页面
     * @param url         网页地址
     * @param title       标题
     * @param description 描述，可为 null
     */
    public void shareUrl(int scene, Context context, String url, String title, String description) {
        // Without WeChat installed, the listener gets onFail right away and no request is built.
        if (!api.isWXAppInstalled()) {
            fail("未安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is made of the clock's milliseconds, so two shares in the same millisecond carry
        // the same tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only 1 picks the timeline; 0 and any other value, such as 2 or -1, go to a chat session.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A true result only means the request was handed over; the outcome arrives later through
        // onResponse.
        if (!api.sendReq(req)) {
            fail("无法发送到微信");
        }
    }

    /** 接收微信应答（onStart 调用，重复调用无副作用） */
    public void register() {
        registered = this;
    }

    /** 不再接收微信应答（onDestroy 调用） */
    public void unregister() {
        // The identity check keeps an older instance's onDestroy, run after a newer one's onStart,
        // from unhooking the newer one.
        if (registered == this) {
            registered = null;
        }
    }

    /** WXEntryActivity 收到微信应答时调用 */
    static void onResponse(BaseResp resp) {
        // The static slot is read once into a local, so the null check and the call see the same
        // instance.
        WXShare share = registered;
        if (share != null && resp != null) {
            share.handleResponse(resp);
        }
    }

    private void handleResponse(BaseResp resp) {
        // With no listener set, the answer is dropped.
        if (listener == null) {
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                listener.onSuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                listener.onCancel();
                break;
            // Every other code reaches onFail with the SDK's error text.
            default:
                listener.onFail(resp.errStr);
                break;
        }
    }

    private void fail(String message) {
        if (listener != null) {
            listener.onFail(message);
        }
    }
}
