/*
 * Fills SiteActivity's two @BindView fields with views looked up by id and clears them again on
 * unbind. The one-argument constructor searches the window's whole decor view.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenvolin.stats.app.ui.R;

public class SiteActivity_ViewBinding implements Unbinder {
    private SiteActivity target;

    @UiThread
    public SiteActivity_ViewBinding(SiteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SiteActivity_ViewBinding(SiteActivity target, View source) {
        this.target = target;

        // A required lookup throws if the id is absent from the layout or the view is not of the
        // expected class.
        target.layoutSite = Utils.findRequiredViewAsType(source, R.id.layout_site, "field 'layoutSite'", ViewGroup.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listv, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SiteActivity target = this.target;
        // unbind can run only once; the second call fails because target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutSite = null;
        target.listView = null;
    }
}
