package cn.zenvolin.stats.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.zenvolin.stats.app.ui.AppTest;
import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.util.IntentCommon;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the list, sub-menu and search screen tests (jobs 7 to 10). */
abstract class ListScreens extends AppTest {

    /**
     * Signs in, then builds the intent MainFragment builds for a tapped grid cell: the screen by
     * type, the function extras, and the signed-in menu with the cell's fields.
     */
    protected Intent gridCell(String type, String url, String id, String name) throws Exception {
        Menu menu = (Menu) signIn().getSerializableExtra("menu");
        Intent intent = IntentCommon.jumpIntent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("function_url", url);
        intent.putExtra("function_title", name);
        intent.putExtra("function_id", id);
        menu.setType(type);
        menu.setUrl(url);
        menu.setName(name);
        menu.setId(id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("menu", menu);
        intent.putExtras(bundle);
        return intent;
    }

    /** The titles of the list's rows as its adapter shows them. */
    protected static List<String> rows(ListView list) {
        return rows(list, R.id.stats_common_news_list_item_tv_title);
    }

    protected static List<String> rows(ListView list, int titleId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(titleId)).getText().toString());
        }
        return out;
    }

    protected static void waitRows(final ListView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
    }

    protected static void waitRowsStartingWith(ListView list, String first) throws Exception {
        waitRowsStartingWith(list, R.id.stats_common_news_list_item_tv_title, first);
    }

    protected static void waitRowsStartingWith(final ListView list, final int titleId, final String first) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0
                        && rows(list, titleId).get(0).equals(first);
            }
        });
    }

    /** Taps a row on screen. */
    protected static void tapRow(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The next screen the activity started, or fails when there is none. */
    protected static Intent started(Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the item with this text in the popup the last selector tap opened. */
    protected static void pickInPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView().findViewById(R.id.stats_popup_common_layout);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (((TextView) item.findViewById(R.id.stats_selector_tv_title)).getText().toString().equals(text)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the popup");
    }

    /** A finger dragging over the pull layout: down (dy > 0) refreshes, up (dy < 0) loads more. */
    protected static void drag(View pull, ListView list, int dy) {
        // as a person does, wait until the list has settled back from the last pull
        if (dy < 0) {
            list.setSelection(list.getAdapter().getCount() - 1);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        float x = pull.getWidth() / 2f;
        float y = dy > 0 ? 10 : pull.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** An address where no server answers: port 1 on this machine refuses the connection. */
    protected static String noServer() {
        return "http://127.0.0.1:1/";
    }
}
