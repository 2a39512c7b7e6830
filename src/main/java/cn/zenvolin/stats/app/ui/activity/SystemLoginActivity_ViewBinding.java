/*
 * Assigns four SystemLoginActivity view fields by resource id and clears them again. The
 * one-argument constructor searches the activity's decor view, and the two-argument one searches
 * any given root. unbind nulls both the fields and the stored target, so a second unbind throws.
 * The login button is not among these fields, so the activity finds it itself in onCreate.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.custom.progress.ProgressWheel;

public class SystemLoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it as its "already cleared" marker.
     */
    private SystemLoginActivity target;

    @UiThread
    public SystemLoginActivity_ViewBinding(SystemLoginActivity target) {
        // The decor view is the root of the whole window, so ids anywhere in the content layout
        // can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemLoginActivity_ViewBinding(SystemLoginActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not of the given class; the quoted text names
        // the field in that error.
        target.stats_syslogin_edt_pwd = Utils.findRequiredViewAsType(source, R.id.stats_syslogin_edt_pwd, "field 'stats_syslogin_edt_pwd'", EditText.class);
        target.stats_syslogin_img_remember = Utils.findRequiredViewAsType(source, R.id.stats_syslogin_img_remember, "field 'stats_syslogin_img_remember'", ImageView.class);
        target.stats_syslogin_img_auto = Utils.findRequiredViewAsType(source, R.id.stats_syslogin_img_auto, "field 'stats_syslogin_img_auto'", ImageView.class);
        target.stats_commond_layout_loading_pb = Utils.findRequiredViewAsType(source, R.id.stats_commond_layout_loading_pb, "field 'stats_commond_layout_loading_pb'", ProgressWheel.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemLoginActivity target = this.target;
        // A null target means unbind already ran, so a repeated call fails instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stats_syslogin_edt_pwd = null;
        target.stats_syslogin_img_remember = null;
        target.stats_syslogin_img_auto = null;
        target.stats_commond_layout_loading_pb = null;
    }
}
