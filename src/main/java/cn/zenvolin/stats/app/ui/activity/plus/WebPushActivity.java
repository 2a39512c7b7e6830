/*
 * Shows a server web page for a report entry handed over in the intent, inside a WebView, with
 * back navigation to HomeNewActivity and sharing through WXShare. onCreate binds the views, reads
 * the optional serialized Menu, and then initView configures the WebView and calls bindData.
 * bindData resolves the user id and key from the menu or from shared preferences. It either shows
 * a login prompt or builds a signed URL with getMd5 and loads it. The WebViewClient switches
 * between the loading, content and failure layouts, and a tap on the failure layout runs bindData
 * again. Links on the configured server host stay in the WebView, other links go to an external
 * browsing activity, and JavaScript alerts appear in an IosDialog.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.activity.UserLoginActivity;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.custom.progress.ProgressWheel;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.jsimp.JSImgClick;
import cn.zenvolin.stats.app.ui.jsimp.JavaScriptManage;
import cn.zenvolin.stats.app.ui.util.IosDialog;
import cn.zenvolin.stats.app.ui.wxapi.OnResponseListener;
import cn.zenvolin.stats.app.ui.wxapi.WXShare;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;
import java.util.TreeMap;

public class WebPushActivity extends AppCompatActivity {

    @BindView(R.id.layout_back)
    RelativeLayout layout_back;
    @BindView(R.id.layout_share)
    RelativeLayout layout_share;
    @BindView(R.id.stats_common_layout_loading)
    FrameLayout stats_common_layout_loading;

    @BindView(R.id.stats_commond_layout_loading_pb)
    ProgressWheel stats_commond_layout_loading_pb;

    @BindView(R.id.stats_web_detail_layout_content)
    FrameLayout stats_web_detail_layout_content;

    @BindView(R.id.stats_common_layout_failure)
    FrameLayout stats_common_layout_failure;

    @BindView(R.id.home_center_tv_title)
    TextView home_center_tv_title;

    //网页
    @BindView(R.id.stats_web_detail_wb_content)
    WebView stats_web_detail_wb_content;
    private Intent intent;
    private String title = "";
    private String webUrl = "";
    private String loadUrl = "";
    private JavaScriptManage js;
    private String functionid = "";
    /**
     * Its listener is set again before every share, so the toast refers to the share that was just
     * started.
     */
    WXShare share;
    private IWXAPI api;

    /**
     * Serialized entry from the "menu" extra, and may be null. After bindData it also carries the
     * resolved user id and key, so the back, share and login paths pass them on.
     */
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_web_push_layout);
        ButterKnife.bind(this);
        share = new WXShare(this);
        getMenu();
        initView();
        back();
        shareClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the fade animations used for the transition that runs when this activity leaves the
        // foreground.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    private void back() {
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Goes back by starting HomeNewActivity with the current menu instead of returning
                // to the previous activity. The back key does the same in onKeyDown.
                Intent intent = new Intent(WebPushActivity.this, HomeNewActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("menu", menu);
                intent.putExtras(b);
                startActivity(intent);
                finish();
            }
        });
    }


    private void shareClick() {
        layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showPopwindow();
            }
        });
    }

    private void showPopwindow() {
        final IosDialog dialog = new IosDialog(this, R.style.TipsDialog,
                R.layout.choise_dialog);
        dialog.show();
        TextView wx_tv_session = dialog.findViewById(R.id.wx_tv_session);
        TextView wx_tv_timeline = dialog.findViewById(R.id.wx_tv_timeline);
        TextView cancel = dialog.findViewById(R.id.cancel);
        wx_tv_session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInfo(0);
                dialog.dismiss();
            }
        });

        wx_tv_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInfo(1);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * type is 0 from the session button and 1 from the timeline button. Without a menu the
     * function_title extra is the title.
     */
    private void shareInfo(int type) {
        share.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(WebPushActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(WebPushActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String errorMsg) {
                Toast.makeText(WebPushActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        });
        // Shares loadUrl, which bindData builds only when a menu is present. Without a menu,
        // loadUrl keeps its earlier value.
        share.shareUrl(type, this,
                loadUrl, menu != null ? menu.getName() : title, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        share.register();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        share.unregister();
    }

    private void getMenu() {
        // A missing extras bundle leaves menu as it was, so after onNewIntent without extras the
        // earlier menu is kept.
        if (getIntent().getExtras() != null) {
            menu = (Menu) getIntent().getExtras().getSerializable("menu");
        }
    }

    private void initView() {
        intent = getIntent();
        // function_url is read into webUrl, but the page that loads is always loadUrl.
        functionid = intent.getStringExtra("function_id");
        title = intent.getStringExtra("function_title");
        webUrl = intent.getStringExtra("function_url");
        home_center_tv_title.setText(title);
        // Both JavaScript interfaces are added before bindData loads the page, so the page's
        // scripts can reach "Android" and "IMGCLICK" under those names.
        js = new JavaScriptManage(this, this.getApplicationContext());
        stats_web_detail_wb_content.addJavascriptInterface(js, "Android"); // 第二个参数"Android"是JS中声明的名称，即此对象在JS代码中名字。
        //支持Js功能
        stats_web_detail_wb_content.getSettings().setJavaScriptEnabled(true);
        stats_web_detail_wb_content.getSettings().setDefaultTextEncodingName("UTF-8");
        stats_web_detail_wb_content.setWebViewClient(webViewClient);
        stats_web_detail_wb_content.setWebChromeClient(webChromeClient);
        //滚动条
        stats_web_detail_wb_content.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        stats_web_detail_wb_content.setHorizontalScrollBarEnabled(false);//水平不显示
        stats_web_detail_wb_content.setVerticalScrollBarEnabled(false); //垂直不显示
        //设定缩放控制
        stats_web_detail_wb_content.getSettings().setUseWideViewPort(false);
        stats_web_detail_wb_content.getSettings().setLoadWithOverviewMode(false);
        stats_web_detail_wb_content.getSettings().setSupportZoom(true);//支持缩放
        stats_web_detail_wb_content.getSettings().setBuiltInZoomControls(false);//不启用内置缩放装置
        stats_web_detail_wb_content.getSettings().setDisplayZoomControls(false);//不显示放大缩小
        //设置加载失败的点击事件
        stats_common_layout_failure.setOnClickListener(failureClickListener);
        stats_web_detail_wb_content.addJavascriptInterface(new JSImgClick(this), "IMGCLICK");
        bindData();
    }

    /* 按键排序后拼接参数值，再计算MD5
    * */
    private String getMd5(String userId, String userKey) {
        Map<String, String> params = new TreeMap<>();
        //排序
        params.put("url", menu.getUrl());
        params.put("id", menu.getId());
        params.put("userID", userId);
        params.put("userKey", userKey);
        params.put("year", menu.getYear());
        params.put("month", menu.getMonth());
        String secretKey = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            secretKey += entry.getValue();
        }
        //md5加密
        return SystemUtils.getMapMD5(secretKey);
    }

    /* 请求数据
         * */
    private void bindData() {
        // The menu's credentials come first. Shared preferences are used only when either menu
        // value is empty, and both preference values must be non-empty to go on.
        String userId = menu != null ? menu.getUserId() : null;
        String userKey = menu != null ? menu.getUserKey() : null;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userKey)) {
            userId = SystemUtils.getSharedPreferences(WebPushActivity.this, "userId");
            userKey = SystemUtils.getSharedPreferences(WebPushActivity.this, "userKey");
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userKey)) {
                // The dialog cannot be dismissed by an outside touch, so its only exit is the
                // button that opens UserLoginActivity and finishes this activity.
                final IosDialog dialog = new IosDialog(this, R.style.TipsDialog,
                        R.layout.one_button_dialog);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                TextView ok = dialog.findViewById(R.id.ok);
                TextView dialog_text = dialog.findViewById(R.id.dialog_text);
                dialog_text.setText("请先登陆！");
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WebPushActivity.this, UserLoginActivity.class);
                        // isPushLogin "1" and the menu are passed along to UserLoginActivity.
                        intent.putExtra("isPushLogin", "1");
                        if (menu != null) {
                            Bundle b = new Bundle();
                            b.putSerializable("menu", menu);
                            intent.putExtras(b);
                        }
                        startActivity(intent);
                        finish();
                    }
                });

                // Returns before any URL is built or loaded, so nothing is shown behind the login
                // prompt.
                return;
            }
        }
        // The loading layout is shown here and hidden again by onPageFinished or onReceivedError.
        stats_common_layout_loading.setVisibility(View.VISIBLE);
        setFont();
        if (menu != null) {
            // The menu url is encoded, as it can carry its own '&' or '?'; the other values go
            // in as they are. The secret is computed from the plain values the server decodes.
            loadUrl = SystemConfig.HttpConfig.HTTP + "?url=" + Uri.encode(menu.getUrl()) + "&id=" + menu.getId() + "&userID=" + userId + "&userKey=" + userKey + "&year=" + menu.getYear() + "&month=" + menu.getMonth() + "&secret=" + getMd5(userId, userKey);
            // The resolved credentials are stored back on the menu, so the next bindData, for
            // example a retry from the failure layout, finds them without reading preferences
            // again.
            menu.setUserId(userId);
            menu.setUserKey(userKey);
        }
        stats_web_detail_wb_content.loadUrl(loadUrl);
    }

    private void setFont() {
        // Maps the saved size index to a text zoom: "0" gives 80, "1" gives 100, "2" gives 120,
        // and any other value gives 100. A missing value leaves the current zoom unchanged.
        String index = SystemUtils.getSharedPreferences(WebPushActivity.this, "sizeindex");
        if (index == null) {
            return;
        }
        if (index.equals("0")) {
            stats_web_detail_wb_content.getSettings().setTextZoom(80);
        } else if (index.equals("1")) {
            stats_web_detail_wb_content.getSettings().setTextZoom(100);
        } else if (index.equals("2")) {
            stats_web_detail_wb_content.getSettings().setTextZoom(120);
        } else {
            stats_web_detail_wb_content.getSettings().setTextZoom(100);
        }
    }

    /**
     * 失败布局的点击事件监听器
     */
    private View.OnClickListener failureClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Content is hidden while the reload runs and made visible again in onPageFinished.
            stats_web_detail_layout_content.setVisibility(View.INVISIBLE);
            stats_common_layout_failure.setVisibility(View.GONE);
            bindData();
        }
    };

    private Handler handlerRefresh = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
            }
        }

    };

    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        //改写shouldOverrideUrlLoading方法，当用户点击本站网页中的链接，在当前的webview中跳转，其他链接交给系统浏览器
        //如果不改写该方法的话，则会跳转到系统自带的浏览器或者第三方浏览器
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isServerUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Log.w("FFF", "no activity for url----" + url);
                }
            }
            return true;
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The failure layout replaces both the loading and content layouts, and it stays until
            // the user taps it.
            stats_common_layout_loading.setVisibility(View.GONE);
            stats_web_detail_layout_content.setVisibility(View.GONE);
            stats_common_layout_failure.setVisibility(View.VISIBLE);
        }

        public void onPageFinished(WebView view, String url) {
            stats_common_layout_loading.setVisibility(View.GONE);
            stats_web_detail_layout_content.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }

        // 网页开始加载的时候
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            stats_common_layout_loading.setVisibility(View.VISIBLE);
            Log.i("FFF", "url----" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    };

    private boolean isServerUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(SystemConfig.HttpConfig.HTTP);
        String scheme = target.getScheme();
        String host = target.getHost();
        return host != null && host.equalsIgnoreCase(base.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            final IosDialog dialog = new IosDialog(WebPushActivity.this, R.style.TipsDialog,
                    R.layout.tips_dialog);
            dialog.show();
            dialog.setCancelable(false);
            TextView cancel = dialog.findViewById(R.id.cancel);
            TextView ok = dialog.findViewById(R.id.ok);
            TextView dialog_text = dialog.findViewById(R.id.dialog_text);
            dialog_text.setText(message);
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    result.confirm();
                    dialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    result.cancel();
                    dialog.dismiss();
                }
            });
            return true;
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first so that getMenu and initView read the new extras. initView
        // then reapplies the WebView settings and reloads through bindData.
        setIntent(intent);
        getMenu();
        initView();
        super.onNewIntent(intent);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key starts HomeNewActivity with the menu and finishes this activity, like the
        // layout_back click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, HomeNewActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("menu", menu);
            intent.putExtras(b);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
