/*
 * Binds the view fields of CommonListTwoActivity to views in a layout by id and clears them again.
 * The list, pull-to-refresh, failure and selector views come with a footer made of three layouts
 * and two text views. The constructor looks each field up under the source view and casts it to
 * its declared type, so the layout must already be inflated. unbind nulls the same fields and
 * works only once per binding.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenvolin.stats.app.ui.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class CommonListTwoActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private CommonListTwoActivity target;

  @UiThread
  public CommonListTwoActivity_ViewBinding(CommonListTwoActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonListTwoActivity_ViewBinding(CommonListTwoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field from the quoted text, when the id is missing
    // or the view has another type, so the layout must hold every id below.
    target.stats_common_layout_content = Utils.findRequiredViewAsType(source, R.id.stats_common_layout_content, "field 'stats_common_layout_content'", LinearLayout.class);
    target.stats_common_layout_failure = Utils.findRequiredViewAsType(source, R.id.stats_common_layout_failure, "field 'stats_common_layout_failure'", FrameLayout.class);
    target.home_center_tv_title = Utils.findRequiredViewAsType(source, R.id.home_center_tv_title, "field 'home_center_tv_title'", TextView.class);
    target.stats_common_list = Utils.findRequiredViewAsType(source, R.id.stats_common_list, "field 'stats_common_list'", ListView.class);
    // RefreshLayout is an interface, so the view with this id must implement it.
    target.stats_common_layout_pull = Utils.findRequiredViewAsType(source, R.id.stats_common_layout_pull, "field 'stats_common_layout_pull'", RefreshLayout.class);
    target.stats_common_failure_tv_info = Utils.findRequiredViewAsType(source, R.id.stats_common_failure_tv_info, "field 'stats_common_failure_tv_info'", TextView.class);
    target.stats_common_failure_tv_reload = Utils.findRequiredViewAsType(source, R.id.stats_common_failure_tv_reload, "field 'stats_common_failure_tv_reload'", TextView.class);
    target.stats_select_right_tv_choose = Utils.findRequiredViewAsType(source, R.id.stats_select_right_tv_choose, "field 'stats_select_right_tv_choose'", TextView.class);
    target.stats_select_left_tv_choose = Utils.findRequiredViewAsType(source, R.id.stats_select_left_tv_choose, "field 'stats_select_left_tv_choose'", TextView.class);
    target.stats_select_right_layout_choose = Utils.findRequiredViewAsType(source, R.id.stats_select_right_layout_choose, "field 'stats_select_right_layout_choose'", RelativeLayout.class);
    target.stats_select_left_layout_choose = Utils.findRequiredViewAsType(source, R.id.stats_select_left_layout_choose, "field 'stats_select_left_layout_choose'", RelativeLayout.class);
    target.stats_select_layout_head = Utils.findRequiredViewAsType(source, R.id.stats_select_layout_head, "field 'stats_select_layout_head'", FrameLayout.class);
    // The footer views are required as well, so a layout without the footer fails at bind time
    // instead of leaving them null.
    target.stats_common_layout_foot_1 = Utils.findRequiredViewAsType(source, R.id.stats_common_layout_foot_1, "field 'stats_common_layout_foot_1'", LinearLayout.class);
    target.stats_common_layout_foot_2 = Utils.findRequiredViewAsType(source, R.id.stats_common_layout_foot_2, "field 'stats_common_layout_foot_2'", LinearLayout.class);
    // The two footer text views are bound separately from their enclosing layouts foot_1 and
    // foot_2.
    target.tv_foot_1 = Utils.findRequiredViewAsType(source, R.id.tv_foot_1, "field 'tv_foot_1'", TextView.class);
    target.tv_foot_2 = Utils.findRequiredViewAsType(source, R.id.tv_foot_2, "field 'tv_foot_2'", TextView.class);
    target.stats_common_layout_foot = Utils.findRequiredViewAsType(source, R.id.stats_common_layout_foot, "field 'stats_common_layout_foot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonListTwoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the activity.
    this.target = null;

    // Every field bound in the constructor is reset, the footer ones included, so the activity
    // must not use these views after unbind.
    target.stats_common_layout_content = null;
    target.stats_common_layout_failure = null;
    target.home_center_tv_title = null;
    target.stats_common_list = null;
    target.stats_common_layout_pull = null;
    target.stats_common_failure_tv_info = null;
    target.stats_common_failure_tv_reload = null;
    target.stats_select_right_tv_choose = null;
    target.stats_select_left_tv_choose = null;
    target.stats_select_right_layout_choose = null;
    target.stats_select_left_layout_choose = null;
    target.stats_select_layout_head = null;
    target.stats_common_layout_foot_1 = null;
    target.stats_common_layout_foot_2 = null;
    target.tv_foot_1 = null;
    target.tv_foot_2 = null;
    target.stats_common_layout_foot = null;
  }
}
