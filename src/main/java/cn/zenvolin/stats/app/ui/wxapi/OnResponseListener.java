package cn.zenvolin.stats.app.ui.wxapi;

/**
 * 微信分享结果回调，由 WXShare 在收到微信的应答（或无法发送）时调用。
 */
public interface OnResponseListener {

    /** 微信返回分享成功 */
    void onSuccess();

    /** 用户在微信里取消了分享 */
    void onCancel();

    /** 分享失败：微信未安装、请求未发出，或微信返回了错误 */
    void onFail(String message);
}
