/*
 * Fills each @BindView field of WebPushActivity by looking up its id in a source view, which is
 * the window's decor view when only the activity is given. unbind nulls the same fields and
 * detaches the target, so a second unbind throws.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.custom.progress.ProgressWheel;

public class WebPushActivity_ViewBinding implements Unbinder {
    private WebPushActivity target;

    @UiThread
    public WebPushActivity_ViewBinding(WebPushActivity target) {
        // Uses the decor view as the root of the search, so the content view must already be set,
        // as onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebPushActivity_ViewBinding(WebPushActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type.
        // The quoted field name is used in that error.
        target.layout_back = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'layout_back'", RelativeLayout.class);
        target.layout_share = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'layout_share'", RelativeLayout.class);
        target.stats_common_layout_loading = Utils.findRequiredViewAsType(source, R.id.stats_common_layout_loading, "field 'stats_common_layout_loading'", FrameLayout.class);
        target.stats_commond_layout_loading_pb = Utils.findRequiredViewAsType(source, R.id.stats_commond_layout_loading_pb, "field 'stats_commond_layout_loading_pb'", ProgressWheel.class);
        target.stats_web_detail_layout_content = Utils.findRequiredViewAsType(source, R.id.stats_web_detail_layout_content, "field 'stats_web_detail_layout_content'", FrameLayout.class);
        target.stats_common_layout_failure = Utils.findRequiredViewAsType(source, R.id.stats_common_layout_failure, "field 'stats_common_layout_failure'", FrameLayout.class);
        target.home_center_tv_title = Utils.findRequiredViewAsType(source, R.id.home_center_tv_title, "field 'home_center_tv_title'", TextView.class);
        target.stats_web_detail_wb_content = Utils.findRequiredViewAsType(source, R.id.stats_web_detail_wb_content, "field 'stats_web_detail_wb_content'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebPushActivity target = this.target;
        // target is cleared on the first unbind, so calling unbind twice fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_back = null;
        target.layout_share = null;
        target.stats_common_layout_loading = null;
        target.stats_commond_layout_loading_pb = null;
        target.stats_web_detail_layout_content = null;
        target.stats_common_layout_failure = null;
        target.home_center_tv_title = null;
        target.stats_web_detail_wb_content = null;
    }
}
