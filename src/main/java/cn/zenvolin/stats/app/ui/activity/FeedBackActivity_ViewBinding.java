/*
 * Binds the feedback activity's text field and submit button by id, using the window's decor view
 * unless a root view is given, and nulls both on unbind.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenvolin.stats.app.ui.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.stats_feedback_et_content = Utils.findRequiredViewAsType(source, R.id.stats_feedback_et, "field 'stats_feedback_et_content'", EditText.class);
    // The button field is filled from the id stats_feedback_btn_confirmpwd, so that id must exist
    // in the feedback layout.
    target.stats_feedback_btn_confirm = Utils.findRequiredViewAsType(source, R.id.stats_feedback_btn_confirmpwd, "field 'stats_feedback_btn_confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stats_feedback_et_content = null;
    target.stats_feedback_btn_confirm = null;
  }
}
