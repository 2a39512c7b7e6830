/*
 * Butter Knife binder that assigns SearchDataActivity's six annotated view fields from a view tree
 * and clears them again on unbind.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenvolin.stats.app.ui.R;

public class SearchDataActivity_ViewBinding implements Unbinder {
  private SearchDataActivity target;

  @UiThread
  public SearchDataActivity_ViewBinding(SearchDataActivity target) {
    // Uses the window's decor view as the root, so setContentView must run before binding, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDataActivity_ViewBinding(SearchDataActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type; the quoted text names
    // the field in that error.
    target.stats_searchdata_funtion_1 = Utils.findRequiredViewAsType(source, R.id.stats_searchdata_funtion_1, "field 'stats_searchdata_funtion_1'", LinearLayout.class);
    target.stats_searchdata_funtion_2 = Utils.findRequiredViewAsType(source, R.id.stats_searchdata_funtion_2, "field 'stats_searchdata_funtion_2'", LinearLayout.class);
    target.stats_searchdata_funtion_3 = Utils.findRequiredViewAsType(source, R.id.stats_searchdata_funtion_3, "field 'stats_searchdata_funtion_3'", LinearLayout.class);
    target.stats_searchdata_funtion_4 = Utils.findRequiredViewAsType(source, R.id.stats_searchdata_funtion_4, "field 'stats_searchdata_funtion_4'", LinearLayout.class);
    target.stats_common_layout_loading = Utils.findRequiredViewAsType(source, R.id.stats_common_layout_loading, "field 'stats_common_layout_loading'", FrameLayout.class);
    target.home_center_tv_title = Utils.findRequiredViewAsType(source, R.id.home_center_tv_title, "field 'home_center_tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDataActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so a later unbind call sees null.
    this.target = null;

    target.stats_searchdata_funtion_1 = null;
    target.stats_searchdata_funtion_2 = null;
    target.stats_searchdata_funtion_3 = null;
    target.stats_searchdata_funtion_4 = null;
    target.stats_common_layout_loading = null;
    target.home_center_tv_title = null;
  }
}
