/*
 * Binds nine views found by id to fields of a HomeNewActivity and later clears them, following
 * Butter Knife's Unbinder contract. The one-argument constructor searches under the activity
 * window's decor view, while the two-argument one searches under any root view it is given. unbind
 * drops every view reference and can run only once, because it nulls target before clearing the
 * fields.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenvolin.stats.app.ui.R;

public class HomeNewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the binding as already cleared.
   */
  private HomeNewActivity target;

  @UiThread
  public HomeNewActivity_ViewBinding(HomeNewActivity target) {
    // The decor view is the window's top-level view, so any id in the activity's content can be
    // found beneath it; this needs the content view set first, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeNewActivity_ViewBinding(HomeNewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name appears in that error message.
    target.stats_more_function_tv_7 = Utils.findRequiredViewAsType(source, R.id.stats_more_function_tv_7, "field 'stats_more_function_tv_7'", TextView.class);
    target.stats_index_left_layout_updatepwd = Utils.findRequiredViewAsType(source, R.id.stats_index_left_layout_updatepwd, "field 'stats_index_left_layout_updatepwd'", LinearLayout.class);
    target.stats_index_left_layout_font = Utils.findRequiredViewAsType(source, R.id.stats_index_left_layout_font, "field 'stats_index_left_layout_font'", LinearLayout.class);
    target.stats_index_left_layout_cache = Utils.findRequiredViewAsType(source, R.id.stats_index_left_layout_cache, "field 'stats_index_left_layout_cache'", LinearLayout.class);
    target.stats_index_left_layout_updateapk = Utils.findRequiredViewAsType(source, R.id.stats_index_left_layout_updateapk, "field 'stats_index_left_layout_updateapk'", LinearLayout.class);
    target.stats_index_left_layout_explan = Utils.findRequiredViewAsType(source, R.id.stats_index_left_layout_explan, "field 'stats_index_left_layout_explan'", LinearLayout.class);
    target.stats_index_left_layout_feedback = Utils.findRequiredViewAsType(source, R.id.stats_index_left_layout_feedback, "field 'stats_index_left_layout_feedback'", LinearLayout.class);
    target.stats_index_left_layout_logout = Utils.findRequiredViewAsType(source, R.id.stats_index_left_layout_logout, "field 'stats_index_left_layout_logout'", LinearLayout.class);
    target.stats_index_left_layout_geek = Utils.findRequiredViewAsType(source, R.id.stats_index_left_layout_geek, "field 'stats_index_left_layout_geek'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNewActivity target = this.target;
    // A second call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from keeping the views after teardown.
    target.stats_more_function_tv_7 = null;
    target.stats_index_left_layout_updatepwd = null;
    target.stats_index_left_layout_font = null;
    target.stats_index_left_layout_cache = null;
    target.stats_index_left_layout_updateapk = null;
    target.stats_index_left_layout_explan = null;
    target.stats_index_left_layout_feedback = null;
    target.stats_index_left_layout_logout = null;
    target.stats_index_left_layout_geek = null;
  }
}
