/*
 * WXEntryActivity is started by WeChat with a result intent. It hands the intent to the SDK, which
 * calls back into this class, and onResp forwards the response to WXShare. The activity then
 * finishes, so it never stays on screen. onNewIntent repeats the same handling for a reused
 * instance.
 */
package cn.zenvolin.stats.app.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页面（微信按 包名.wxapi.WXEntryActivity 调起）。把应答交给 WXShare 后立即关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api uses the same app id as WXShare, so responses match the app that sent the
        // request.
        api = WXAPIFactory.createWXAPI(this, WXShare.APP_ID, true);
        api.handleIntent(getIntent(), this);
        // Finishing right after handling keeps the page from appearing between WeChat and the
        // caller.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the latest result rather than the first one.
        setIntent(intent);
        // This reuses the api made in onCreate, which has already run for any instance that
        // receives a new intent.
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every response, whether success, cancel or error, goes to WXShare, which decides which
        // callback to fire.
        WXShare.onResponse(resp);
    }
}
