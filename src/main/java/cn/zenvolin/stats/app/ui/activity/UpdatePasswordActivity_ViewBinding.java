/*
 * Assigns the four UpdatePasswordActivity view fields by resource id and nulls them again in
 * unbind. The one-argument constructor searches the activity's decor view, and the other searches
 * a given root. After unbind the stored target is null, so a second call throws. Two field names
 * differ from their ids: stats_updatepwd_tv_name uses stats_updatepassword_tv_username, and
 * stats_updatepwd_btn_confirmpwd uses stats_updatepassword_btn_confirmpwd.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenvolin.stats.app.ui.R;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null here to detect a repeated call.
     */
    private UpdatePasswordActivity target;

    @UiThread
    public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
        // Starts from the window's root view, so every id in the content layout is reachable.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target, View source) {
        this.target = target;

        // Throws if a required id is missing or has the wrong view class; the quoted text names
        // the field in that error.
        target.stats_updatepwd_tv_name = Utils.findRequiredViewAsType(source, R.id.stats_updatepassword_tv_username, "field 'stats_updatepwd_tv_name'", TextView.class);
        target.stats_updatepassword_edt_oldpwd = Utils.findRequiredViewAsType(source, R.id.stats_updatepassword_edt_oldpwd, "field 'stats_updatepassword_edt_oldpwd'", EditText.class);
        target.stats_updatepassword_edt_newpwd = Utils.findRequiredViewAsType(source, R.id.stats_updatepassword_edt_newpwd, "field 'stats_updatepassword_edt_newpwd'", EditText.class);
        target.stats_updatepwd_btn_confirmpwd = Utils.findRequiredViewAsType(source, R.id.stats_updatepassword_btn_confirmpwd, "field 'stats_updatepwd_btn_confirmpwd'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdatePasswordActivity target = this.target;
        // A null target means the bindings are already gone, so the call fails instead of nulling
        // the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stats_updatepwd_tv_name = null;
        target.stats_updatepassword_edt_oldpwd = null;
        target.stats_updatepassword_edt_newpwd = null;
        target.stats_updatepwd_btn_confirmpwd = null;
    }
}
