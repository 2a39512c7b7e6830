package cn.zenvolin.stats.app.ui.activity.plus;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListView;

import cn.zenvolin.stats.app.ui.AppTest;
import cn.zenvolin.stats.app.ui.R;

/** Home opened after a real sign-in, and a person's gestures on it. */
public abstract class HomeBase extends AppTest {

    protected HomeNewActivity home;

    /** Home after signing in, once its own loads (menu, then the data tab's list) have answered. */
    protected void openHome() throws Exception {
        home = home();
        until(() -> grid().getAdapter() != null);
        settle();
    }

    /** A view of one page's fragment (the pages share view ids). */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(Class<? extends Fragment> page, int id) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (T) f.getView().findViewById(id);
            }
        }
        throw new AssertionError(page.getSimpleName() + " not made");
    }

    protected GridView grid() {
        return view(MainFragment.class, R.id.grid_box);
    }

    protected static void longPress(ListView list, int row) {
        View r = list.getChildAt(row);
        long t = SystemClock.uptimeMillis();
        touch(list, t, MotionEvent.ACTION_DOWN, r.getWidth() / 2f, r.getTop() + r.getHeight() / 2f);
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        touch(list, t, MotionEvent.ACTION_UP, r.getWidth() / 2f, r.getTop() + r.getHeight() / 2f);
    }
}
