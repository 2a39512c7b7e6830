/*
 * Shows a page in a WebView that sits under loading, content and failure overlays. onCreate binds
 * the views and calls initView. initView registers the "Android" and "IMGCLICK" JavaScript
 * bridges, enables JavaScript, sets the zoom and scroll options and installs both clients, then
 * calls bindData to load the page with the SID appended. The WebViewClient keeps links whose host
 * matches the addUser URL inside the WebView and passes other links to an external ACTION_VIEW
 * activity. Its page callbacks switch which overlay is visible. The WebChromeClient turns
 * JavaScript alerts into a modal dialog.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.base.CustomActivity;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.jsimp.JSImgClick;
import cn.zenvolin.stats.app.ui.jsimp.JavaScriptManage;

/**
 * 新増用户
 */

public class WebGeekActivity extends CustomActivity {
    //加载前web界面
    @BindView(R.id.stats_common_layout_loading)
    FrameLayout stats_common_layout_loading;
    //加载后web界面
    @BindView(R.id.stats_web_detail_layout_content)
    FrameLayout stats_web_detail_layout_content;
    //加载失败界面
    @BindView(R.id.stats_common_layout_failure)
    FrameLayout stats_common_layout_failure;
    //标题
    @BindView(R.id.home_center_tv_title)
    TextView home_center_tv_title;
    //web
    @BindView(R.id.stats_web_detail_wb_content)
    WebView stats_web_detail_wb_content;

    //js交互
    private JavaScriptManage js;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_web_detail_layout);


        ButterKnife.bind(this);

        initView();


    }

    private void initView() {
        //标题
        home_center_tv_title.setText(getString(R.string.item_add_user));

        /************************Web********************************/
        js = new JavaScriptManage(this, getApplicationContext());
        // Pages reach this object through the global name "Android". It is registered before any
        // page loads so the first page can already call it.
        stats_web_detail_wb_content.addJavascriptInterface(js, "Android");//webview和js交互


        // 一、WebView基本设置

        // 0.设置WebView支持JavaScript脚本, 默认是禁用JavaScript脚本
        stats_web_detail_wb_content.getSettings().setJavaScriptEnabled(true);

        // 1.设置默认编码
        stats_web_detail_wb_content.getSettings().setDefaultTextEncodingName("UTF-8");

        // 2.设置在当前WebView加载页面, 如果不设置的话, 系统会自动调用浏览器
        stats_web_detail_wb_content.setWebViewClient(webViewClient);
        // Both clients are installed before bindData so that the first load's redirects, errors
        // and alerts reach them.
        stats_web_detail_wb_content.setWebChromeClient(webChromeClient);
        // 3.设置滚动条
        stats_web_detail_wb_content.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        stats_web_detail_wb_content.setHorizontalScrollBarEnabled(false);
        stats_web_detail_wb_content.setVerticalScrollBarEnabled(false);

        // 二、 与缩放相关

        // 1.不使用宽视口和概览模式
        stats_web_detail_wb_content.getSettings().setUseWideViewPort(false);
        stats_web_detail_wb_content.getSettings().setLoadWithOverviewMode(false);

        // 2. 设置支持缩放
        stats_web_detail_wb_content.getSettings().setSupportZoom(true);

        // 3.关闭内置缩放工具
        stats_web_detail_wb_content.getSettings().setBuiltInZoomControls(false);
        // 隐藏缩放按钮
        stats_web_detail_wb_content.getSettings().setDisplayZoomControls(false);
// 设置image的参数
        stats_web_detail_wb_content.addJavascriptInterface(new JSImgClick(this), "IMGCLICK");
        stats_web_detail_wb_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Whatever mgd.onTouchEvent returns decides the outcome; returning true keeps the
                // event from the WebView's own touch handling.
                return mgd.onTouchEvent(event);
            }

        });
        bindData();

    }

    private void bindData() {
        stats_common_layout_loading.setVisibility(View.VISIBLE);//动态设置为可视状态
        // Query is built by plain concatenation, e.g. base "…/add" and SID "abc" give
        // "…/add?SID=abc".
        stats_web_detail_wb_content.loadUrl(SystemConfig.URL.addUser + "?SID=" + SystemConfig.SID);

    }

    /**
     * Compares hosts case-insensitively. A URL with no host, such as a mailto: link, yields null
     * and counts as external.
     */
    private static boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        String appHost = Uri.parse(SystemConfig.URL.addUser).getHost();
        return host != null && host.equalsIgnoreCase(appHost);
    }


    /************************Web********************************/
    //监听事件
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载,
            // 如果应用程序接管, 则返回TRUE, 不接管则返回false
            if (isAppHost(url)) {
                // Because the method returns true, the WebView does not navigate by itself, so
                // same-host links must be loaded explicitly.
                view.loadUrl(url);
            } else {
                try {
                    // If no installed app can handle the link, the exception is swallowed and the
                    // tap does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hides both the loading and content layers so that only the failure layer shows.
            stats_common_layout_loading.setVisibility(View.GONE);
            stats_web_detail_layout_content.setVisibility(View.GONE);
            stats_common_layout_failure.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 页面载入完毕时回调

            /**
             * 页面载入完毕 隐藏加载对话框
             */
            stats_common_layout_loading.setVisibility(View.GONE);//动态设置为不可视状态
            // Content becomes visible only once a page finishes loading.
            stats_web_detail_layout_content.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }

        // Runs for every navigation, including same-host links loaded via loadUrl, so the loading
        // layer reappears each time.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 页面开始载入时回调
            /**
             * 页面开始载入 动态加载Dialog
             */
            stats_common_layout_loading.setVisibility(View.VISIBLE);//动态设置为可视状态
            super.onPageStarted(view, url, favicon);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        // 处理JavaScript中的alert
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // Only the positive button calls result.confirm, which releases the page's blocked
            // alert call.
            final AlertDialog.Builder builder = new AlertDialog.Builder(WebGeekActivity.this).setTitle("系统提示").setMessage(message).setPositiveButton("确定",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            // Not cancelable, so back or outside taps cannot close the dialog without confirming
            // the JsResult.
            builder.setCancelable(false);
            builder.create();
            builder.show();
            // 不要忘记: 需要确认操作, 否则点击alert的确认按钮, alert不会消失
            return true;
        }

    };
}
