package cn.zenvolin.stats.app.ui.activity.plus;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.zenvolin.stats.app.ui.AppTest;
import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Home opened after a real sign-in, and a person's gestures on it (tests of jobs 3 to 6). */
public abstract class HomeBase extends AppTest {

    protected HomeNewActivity home;
    private int port;

    protected void openHome() throws Exception {
        home = Robolectric.buildActivity(HomeNewActivity.class, signIn()).setup().get();
        until(() -> grid().getAdapter() != null);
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

    /** Lets time pass on the main looper (delayed posts run) until the condition holds. */
    protected static void until(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            idle(50);
            return condition.call();
        });
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View v, long t, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A finger put down in the view's middle, moved by (dx, dy) and lifted. */
    protected static void move(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        touch(v, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 4; i++) {
            idle(10);
            touch(v, t, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
        }
        touch(v, t, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle(500);
    }

    /** Pulls the list down at its top (refresh) or up at its end (load-more), once the last spinner is gone. */
    protected static void pull(ListView list, boolean down) {
        idle(3100);
        list.setSelection(down ? 0 : list.getCount() - 1);
        idle(10);
        move((View) list.getParent(), 0, down ? 400 : -400);
    }

    protected static void longPress(ListView list, int row) {
        View r = list.getChildAt(row);
        long t = SystemClock.uptimeMillis();
        touch(list, t, MotionEvent.ACTION_DOWN, r.getWidth() / 2f, r.getTop() + r.getHeight() / 2f);
        idle(ViewConfiguration.getLongPressTimeout() + 200);
        touch(list, t, MotionEvent.ACTION_UP, r.getWidth() / 2f, r.getTop() + r.getHeight() / 2f);
    }

    protected static void tapRow(ListView list, int row) {
        list.performItemClick(list.getChildAt(row), row, row);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The server goes away (nothing answers on its port), and comes back with fresh state. */
    protected void serverDown() {
        port = server.port();
        server.stop();
    }

    protected void serverUp() {
        server = StubServer.start(port);
    }
}
