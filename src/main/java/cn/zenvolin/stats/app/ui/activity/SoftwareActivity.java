/*
 * Shows a server-rendered page in a WebView for the signed-in user. initView configures scripting,
 * zoom and scaling, shows the loading overlay and calls bindData. bindData builds a query of the
 * software url, the stored user id and key, and an MD5 signature, and loads it against the HTTP
 * base address. The page client hides the overlay once loading finishes and keeps links from
 * navigating, while the chrome client turns script alerts into a two-button dialog.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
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
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.custom.progress.ProgressWheel;
import cn.zenvolin.stats.app.ui.util.IosDialog;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class SoftwareActivity extends CustomActivity {
    @BindView(R.id.stats_common_layout_loading)
    FrameLayout stats_common_layout_loading;
    @BindView(R.id.stats_commond_layout_loading_pb)
    ProgressWheel stats_commond_layout_loading_pb;
    @BindView(R.id.stats_common_layout_failure)
    FrameLayout stats_common_layout_failure;
    @BindView(R.id.stats_software_wb)
    WebView stats_software_wb;

    /**
     * Holds only the query part; the base address is prepended in loadUrl.
     */
    private String webUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_software_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Scripts are enabled; their alert calls reach webChromeClient below.
        stats_software_wb.getSettings().setJavaScriptEnabled(true);
        stats_software_wb.getSettings().setDefaultTextEncodingName("UTF-8");
        stats_software_wb.setWebViewClient(webViewClient);
        stats_software_wb.setWebChromeClient(webChromeClient);
        stats_software_wb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        stats_software_wb.setHorizontalScrollBarEnabled(false);//水平不显示
        stats_software_wb.setVerticalScrollBarEnabled(false); //垂直不显示
        // A wide viewport together with overview mode fits the page's width to the screen when it
        // opens.
        stats_software_wb.getSettings().setUseWideViewPort(true);


        stats_software_wb.getSettings().setLoadWithOverviewMode(true);
        stats_software_wb.getSettings().setSupportZoom(true); //支持缩放
        stats_software_wb.getSettings().setBuiltInZoomControls(true); //显示放大缩小
        stats_software_wb.getSettings().setDisplayZoomControls(true);
        // The value is a percentage, so the page starts at a quarter of its scale.
        stats_software_wb.setInitialScale(25);
        // Stays visible until onPageFinished hides it.
        stats_common_layout_loading.setVisibility(View.VISIBLE);
        bindData();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            stats_common_layout_loading.setVisibility(View.GONE);
            // Shows the WebView in case its layout starts it hidden.
            stats_software_wb.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // Returning true tells the WebView the app handles the navigation; nothing loads the url
        // here, so tapped links leave the current page in place.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            final IosDialog dialog = new IosDialog(SoftwareActivity.this, R.style.TipsDialog, R.layout.tips_dialog);
            dialog.show();
            dialog.setCancelable(false);
            TextView cancelView = dialog.findViewById(R.id.cancel);
            TextView okView = dialog.findViewById(R.id.ok);
            TextView textView = dialog.findViewById(R.id.dialog_text);
            textView.setText(message);
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    result.confirm();
                    dialog.dismiss();
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    result.cancel();
                    dialog.dismiss();
                }
            });

            return true;
        }
    };


    private void bindData() {
        String userId = SystemUtils.getSharedPreferences(SoftwareActivity.this, "userId");
        String userKey = SystemUtils.getSharedPreferences(SoftwareActivity.this, "userKey");
        // The query carries the software url, the stored credentials and a secret signed over
        // those three values.
        webUrl = "?url=" + SystemConfig.URL.softwareUrl
                + "&userID=" + userId
                + "&userKey=" + userKey
                + "&secret=" + getMd5(userId, userKey);
        stats_software_wb.loadUrl(SystemConfig.HttpConfig.HTTP + webUrl);
    }


    /**
     * Sorted keys put the values in the order url, userID, userKey: url "a", user "u" and key "k"
     * give "auk" before hashing. A null value is joined as "null".
     */
    private String getMd5(String userId, String userKey) {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("url", SystemConfig.URL.softwareUrl);
        map.put("userID", userId);
        map.put("userKey", userKey);
        String value = "";
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            value += entry.getValue();
        }
        return SystemUtils.getMapMD5(value);
    }
}
