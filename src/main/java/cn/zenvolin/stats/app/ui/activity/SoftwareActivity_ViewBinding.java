/*
 * Butter Knife binder that assigns SoftwareActivity's WebView, loading overlay, progress wheel and
 * failure layout from a view tree and clears them on unbind.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.custom.progress.ProgressWheel;

public class SoftwareActivity_ViewBinding implements Unbinder {
  private SoftwareActivity target;

  @UiThread
  public SoftwareActivity_ViewBinding(SoftwareActivity target) {
    // Binds from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoftwareActivity_ViewBinding(SoftwareActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or of another type; the quoted text names the field in the
    // error.
    target.stats_software_wb = Utils.findRequiredViewAsType(source, R.id.stats_software_wb, "field 'stats_software_wb'", WebView.class);
    target.stats_common_layout_loading = Utils.findRequiredViewAsType(source, R.id.stats_common_layout_loading, "field 'stats_common_layout_loading'", FrameLayout.class);
    target.stats_commond_layout_loading_pb = Utils.findRequiredViewAsType(source, R.id.stats_commond_layout_loading_pb, "field 'stats_commond_layout_loading_pb'", ProgressWheel.class);
    target.stats_common_layout_failure = Utils.findRequiredViewAsType(source, R.id.stats_common_layout_failure, "field 'stats_common_layout_failure'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftwareActivity target = this.target;
    // Fails on a second unbind, since the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stats_software_wb = null;
    target.stats_common_layout_loading = null;
    target.stats_commond_layout_loading_pb = null;
    target.stats_common_layout_failure = null;
  }
}
