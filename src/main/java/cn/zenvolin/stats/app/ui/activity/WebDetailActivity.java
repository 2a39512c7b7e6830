/*
 * Shows one web page inside a WebView and lets the user share its address. onCreate reads a
 * serialized Menu and string extras from the launching Intent and sets up the WebView with two
 * script bridges. bindData then builds a signed query URL from the Menu and loads it. The
 * WebViewClient switches the loading, content and failure layers as pages start, finish or fail,
 * and a tap on the failure layer calls bindData again. The share button opens a dialog whose
 * choices pass loadUrl to WXShare, which is registered in onStart and unregistered in onDestroy.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebDetailActivity extends AppCompatActivity {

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
    @BindView(R.id.stats_web_detail_wb_content)
    WebView stats_web_detail_wb_content;
    private String title = "";
    private String webUrl = "";
    /**
     * URL last loaded by bindData; shareInfo sends this same value, so a share carries the signed
     * address with its secret parameter.
     */
    private String loadUrl = "";
    private JavaScriptManage js;
    private String functionid = "";
    private Menu menu;
    private Intent intent;
    private IWXAPI api;
    WXShare share;
    /**
     * Retries after a failed load. Content goes INVISIBLE rather than GONE, so it keeps its layout
     * space while hidden, and the failure layer is removed. bindData then shows the loading layer
     * and reloads, and onPageFinished later makes the content visible.
     */
    private View.OnClickListener failureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            stats_web_detail_layout_content.setVisibility(View.INVISIBLE);
            stats_common_layout_failure.setVisibility(View.GONE);
            bindData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_web_detail_layout);
        ButterKnife.bind(this);
        // share must exist before onStart calls share.register(). getMenu must run before
        // initView, because initView ends in bindData, which reads menu.
        share = new WXShare(this);
        getMenu();
        initView();
        back();
        shareClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the fade animations to the transition that takes this screen away.
        overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
    }

    private void back() {
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void shareClick() {
        layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopwindow();
            }
        });
    }

    //弹出选择框
    private void showPopwindow() {
        final IosDialog dialog = new IosDialog(this, R.style.TipsDialog, R.layout.choise_dialog);
        dialog.show();
        TextView wxSession = dialog.findViewById(R.id.wx_tv_session);
        TextView wxTimeline = dialog.findViewById(R.id.wx_tv_timeline);
        TextView cancel = dialog.findViewById(R.id.cancel);
        // Each choice passes a share type to shareInfo, 0 for the session item and 1 for the
        // timeline item, and then closes the dialog; cancel only closes it.
        wxSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareInfo(0);
                dialog.dismiss();
            }
        });
        wxTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareInfo(1);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void shareInfo(int shareType) {
        // A new listener is set before each share, and each outcome (success, cancel or failure)
        // shows a short toast.
        share.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(WebDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(WebDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String message) {
                Toast.makeText(WebDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        });
        // Shares loadUrl with the Menu name as its title, or with the function_title extra when no
        // Menu was passed; null is passed as the last argument.
        share.shareUrl(shareType, WebDetailActivity.this, loadUrl, menu != null ? menu.getName() : title, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Matched by share.unregister() in onDestroy.
        share.register();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        share.unregister();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen instead of stepping back through the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //获取传递过来的菜单参数
    private void getMenu() {
        // Extras may be absent; menu then stays null, and bindData leaves loadUrl as it is instead
        // of building the signed URL.
        if (getIntent().getExtras() != null) {
            menu = (Menu) getIntent().getExtras().getSerializable("menu");
        }
    }

    private void initView() {
        // Reads the id, title and URL extras; a missing extra yields null. The title is shown in
        // the header.
        intent = getIntent();
        functionid = intent.getStringExtra("function_id");
        title = intent.getStringExtra("function_title");
        webUrl = intent.getStringExtra("function_url");
        home_center_tv_title.setText(title);
        js = new JavaScriptManage(this, getApplicationContext());
        // Exposes JavaScriptManage to page script as window.Android. The bridges and settings are
        // all set before bindData, so the first page already sees them.
        stats_web_detail_wb_content.addJavascriptInterface(js, "Android");
        stats_web_detail_wb_content.getSettings().setJavaScriptEnabled(true);
        stats_web_detail_wb_content.getSettings().setDefaultTextEncodingName("UTF-8");
        stats_web_detail_wb_content.setWebViewClient(webViewClient);
        stats_web_detail_wb_content.setWebChromeClient(webChromeClient);
        stats_web_detail_wb_content.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条一点空间
        //滚动条在WebView内侧显示
        stats_web_detail_wb_content.setHorizontalScrollBarEnabled(false);
        stats_web_detail_wb_content.setVerticalScrollBarEnabled(false);
        // Wide viewport and overview mode are off, so the page lays out at device width without
        // zooming out. Pinch zoom stays allowed while the on-screen zoom controls are hidden.
        stats_web_detail_wb_content.getSettings().setUseWideViewPort(false);
        stats_web_detail_wb_content.getSettings().setLoadWithOverviewMode(false);
        stats_web_detail_wb_content.getSettings().setSupportZoom(true);//设置是否支持缩放。
        stats_web_detail_wb_content.getSettings().setBuiltInZoomControls(false);//不使用内置缩放控件
        stats_web_detail_wb_content.getSettings().setDisplayZoomControls(false);//隐藏Zoom buttons
        stats_common_layout_failure.setOnClickListener(failureClickListener);
        // A second bridge, JSImgClick, is exposed to page script under the name IMGCLICK.
        stats_web_detail_wb_content.addJavascriptInterface(new JSImgClick(this), "IMGCLICK");
        bindData();
    }

    /**
     * Concatenates the six Menu values in TreeMap key order, which compares by character code: id,
     * month, url, userID, userKey, year. For example, id "7", month "3", url "a", userID "u",
     * userKey "k" and year "9" give "73auk9", which SystemUtils.getMapMD5 turns into the secret.
     * The url is hashed raw, unlike the encoded one in the query, and a null value appends the
     * text "null". Callers must ensure menu is non-null.
     */
    private String getMd5() {
        Map<String, String> map = new TreeMap<String, String>();//使用 TreeMap 按键排序
        map.put("url", menu.getUrl());
        map.put("id", menu.getId());
        map.put("userID", menu.getUserId());
        map.put("userKey", menu.getUserKey());
        map.put("year", menu.getYear());
        map.put("month", menu.getMonth());
        String value = "";
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {

            value += iterator.next().getValue();

        }
        return SystemUtils.getMapMD5(value);
    }

    /**
     * Shows the loading layer and applies the saved text size. When a Menu is present it rebuilds
     * loadUrl: the Menu fields become query parameters on SystemConfig.HttpConfig.HTTP, plus the
     * getMd5 digest as secret. Only url is percent-encoded; the other values go in as they are.
     */
    private void bindData() {
        stats_common_layout_loading.setVisibility(View.VISIBLE);
        setFont();
        if (menu != null) {
            loadUrl = SystemConfig.HttpConfig.HTTP + "?url=" + Uri.encode(menu.getUrl()) + "&id=" + menu.getId()
                    + "&userID=" + menu.getUserId() + "&userKey=" + menu.getUserKey() + "&year=" + menu.getYear()
                    + "&month=" + menu.getMonth() + "&secret=" + getMd5();
        }
        stats_web_detail_wb_content.loadUrl(loadUrl);
    }

    /**
     * Maps the saved size index to a text zoom: "0" gives 80%, "2" gives 120%, and "1" or any
     * other value gives 100%. With no saved value, the WebView keeps its current zoom.
     */
    private void setFont() {
        String sizeValue = SystemUtils.getSharedPreferences(this, "sizeindex");
        if (sizeValue == null) {
            return;
        }
        if (sizeValue.equals("0")) {
            stats_web_detail_wb_content.getSettings().setTextZoom(80);
        } else if (sizeValue.equals("1")) {
            stats_web_detail_wb_content.getSettings().setTextZoom(100);
        } else if (sizeValue.equals("2")) {
            stats_web_detail_wb_content.getSettings().setTextZoom(120);
        } else {
            stats_web_detail_wb_content.getSettings().setTextZoom(100);
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        //本站链接在当前WebView中打开，其他链接交给外部应用
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link loads in this WebView when its scheme is http or https and its host equals
            // the host of SystemConfig.HttpConfig.HTTP, ignoring case. Anything else, such as a
            // mailto link or another site, goes to an ACTION_VIEW intent and is dropped when no
            // app can handle it. Returning true in every case means the WebView never navigates on
            // its own.
            Uri target = Uri.parse(url);
            if (("http".equalsIgnoreCase(target.getScheme()) || "https".equalsIgnoreCase(target.getScheme()))
                    && target.getHost() != null
                    && target.getHost().equalsIgnoreCase(Uri.parse(SystemConfig.HttpConfig.HTTP).getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用
                }
            }
            return true;
        }
        //网页html加载失败

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hides the loading and content layers and shows the failure layer, whose tap handler
            // retries.
            stats_common_layout_loading.setVisibility(View.GONE);
            stats_web_detail_layout_content.setVisibility(View.GONE);
            stats_common_layout_failure.setVisibility(View.VISIBLE);
        }
        //网页html加载成功

        @Override
        public void onPageFinished(WebView view, String url) {
            stats_common_layout_loading.setVisibility(View.GONE);
            stats_web_detail_layout_content.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each navigation, including same-host link loads, shows the loading layer again until
            // onPageFinished hides it.
            stats_common_layout_loading.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            // Lets every request through unchanged.
            return super.shouldInterceptRequest(view, url);
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            //弹窗
            AlertDialog.Builder builder = new AlertDialog.Builder(WebDetailActivity.this)
                    .setTitle("系统提示")
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            // Without the button the dialog cannot be dismissed, and the button is the only path
            // to result.confirm(), which resumes the page script blocked on alert(). Returning
            // true tells the WebView not to show its own dialog.
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;

        }
    };

    private Handler handlerRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.what;
            switch (index) {
                case 1:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Waits 100 ms on handlerRefresh's thread, then sends a message with what set to 1 to the same
     * handler.
     */
    public void setOnRefresh() {
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerRefresh.sendMessage(message);
            }
        }, 100);
    }

    /**
     * Collects the value of attribute attr from each <tag ...> in html, without surrounding
     * quotes. For tag img, attr src and <img src="a.png" alt=""> the capture is a.png. A match
     * needs whitespace before the attribute name and after its value, and tag and attr go into the
     * pattern as they are.
     */
    private List<String> matchHtml(String html, String tag, String attr) {
        List<String> result = new ArrayList<String>();
        String reg_img = "<" + tag + "[^<>]*?\\s" + attr + "=['\"]?(.*?)['\"]?\\s.*?>";
        Pattern p_img = Pattern.compile(reg_img);
        Matcher m_img = p_img.matcher(html);
        while (m_img.find()) {
            result.add(m_img.group(1));
        }
        return result;
    }
}
