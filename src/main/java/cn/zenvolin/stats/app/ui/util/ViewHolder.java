/*
 * Caches child views by ID inside a parent view's tag, so repeated lookups call findViewById once
 * per ID.
 */
package cn.zenvolin.stats.app.ui.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    /**
     * 通过view的id获取子view，并缓存在view的tag中
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int viewId) {
        // If the tag already holds any other object, this cast throws ClassCastException.
        SparseArray<View> viewSa = (SparseArray<View>) view.getTag();
        if (viewSa == null) {
            viewSa = new SparseArray<>();
            view.setTag(viewSa);
        }
        View childView = viewSa.get(viewId);
        if (childView == null) {
            childView = view.findViewById(viewId);
            viewSa.put(viewId, childView);
        }
        return (T) childView;

    }


}
