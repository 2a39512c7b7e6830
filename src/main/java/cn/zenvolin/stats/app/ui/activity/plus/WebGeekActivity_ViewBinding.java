/*
 * Fills WebGeekActivity's five @BindView fields (three overlay layouts, the title and the WebView)
 * with views looked up by id, and nulls them on unbind. The one-argument constructor searches the
 * window's decor view, so it must run after setContentView.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenvolin.stats.app.ui.R;

public class WebGeekActivity_ViewBinding implements Unbinder {
    private WebGeekActivity target;

    @UiThread
    public WebGeekActivity_ViewBinding(WebGeekActivity target) {
        // Uses the activity's decor view as the search root, which covers the whole content set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebGeekActivity_ViewBinding(WebGeekActivity target, View source) {
        this.target = target;

        // Each lookup is required. A missing id or a view of the wrong class throws, naming the
        // field in the error message.
        target.stats_common_layout_loading = Utils.findRequiredViewAsType(source, R.id.stats_common_layout_loading, "field 'stats_common_layout_loading'", FrameLayout.class);
        target.stats_web_detail_layout_content = Utils.findRequiredViewAsType(source, R.id.stats_web_detail_layout_content, "field 'stats_web_detail_layout_content'", FrameLayout.class);
        target.stats_common_layout_failure = Utils.findRequiredViewAsType(source, R.id.stats_common_layout_failure, "field 'stats_common_layout_failure'", FrameLayout.class);
        target.home_center_tv_title = Utils.findRequiredViewAsType(source, R.id.home_center_tv_title, "field 'home_center_tv_title'", TextView.class);
        target.stats_web_detail_wb_content = Utils.findRequiredViewAsType(source, R.id.stats_web_detail_wb_content, "field 'stats_web_detail_wb_content'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebGeekActivity target = this.target;
        // Guards against a second unbind; target is cleared below, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the activity's view references; the activity code must not
        // touch them after unbind.
        target.stats_common_layout_loading = null;
        target.stats_web_detail_layout_content = null;
        target.stats_common_layout_failure = null;
        target.home_center_tv_title = null;
        target.stats_web_detail_wb_content = null;
    }
}
