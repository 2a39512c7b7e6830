/*
 * Drives the data tab of the signed-in home screen. The tests page its list by pulling up, filter
 * it through the popups beside it, and open a row. They also check the failure view, its retry,
 * and a filter that matches nothing. Each test starts from openDataTab, which waits for a first
 * page of eight rows. list() and row() look the list up again on every call, so they always read
 * the adapter the fragment currently holds.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.activity.WebDetailActivity;
import cn.zenvolin.stats.app.ui.recrofit.entity.NewCommonListEntity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The data tab (DataFragment) on the footBar's list (L103 数据发布, 18 rows, 8 a page). */
public class DataTabTest extends HomeBase {

    /**
     * The lookup runs through the fragment manager each time instead of keeping a reference.
     */
    private ListView list() {
        return view(DataFragment.class, R.id.stats_common_list);
    }

    /**
     * Casts the adapter's item at position i. The index must be below the list's current count.
     */
    private NewCommonListEntity row(int i) {
        return (NewCommonListEntity) list().getAdapter().getItem(i);
    }

    private void openDataTab() throws Exception {
        openHome();
        // Checking the data radio button switches the pager to DataFragment.
        home.rb_data.performClick();
        settle(); // the tab's own reload (on each visibility change) answers before the test goes on
        // Eight rows is exactly one page. The null check covers the time before the fragment has
        // set an adapter.
        until(() -> list().getAdapter() != null && list().getCount() == 8);
    }

    /** Opens the filter popup beside the list and picks the value; the list reloads. */
    private void choose(int side, String value) {
        view(DataFragment.class, side).performClick();
        // The popup opened by the click is taken as the application's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = popup.getContentView().findViewById(R.id.stats_popup_common_layout);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Items are matched by tag, not by text, so value must equal the tag string exactly,
            // e.g. "12" for a month.
            if (value.equals(items.getChildAt(i).getTag())) {
                items.getChildAt(i).performClick();
                // Only the first item with a matching tag is clicked.
                return;
            }
        }
        // No item carried the tag, so the test fails here instead of waiting for a reload that
        // never comes.
        throw new AssertionError("no " + value);
    }

    @Test
    public void listPagesToItsEndFiltersAndOpensARow() throws Exception {
        openDataTab();
        assertEquals("2019年12月统计数据发布", row(0).getName());
        // There are eighteen rows at eight a page, so pull-ups give 16 and then 18, and the last
        // page holds two rows.
        pull(list(), false);
        until(() -> list().getCount() == 16);
        pull(list(), false);
        until(() -> list().getCount() == 18);
        // A third pull-up finds no further page: the toast shows and the count stays at 18.
        pull(list(), false);
        until(() -> "没有更多数据了".equals(toast()));
        assertEquals(18, list().getCount());

        choose(R.id.stats_select_right_layout_choose, "12"); // month popup on the right
        until(() -> list().getCount() == 2);
        assertEquals("2018年12月统计数据发布", row(1).getName());
        // A tap on the row starts WebDetailActivity with the tab's title and the row's id and url
        // as extras.
        tapRow(list(), 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("数据发布", next.getStringExtra("function_title"));
        assertEquals("D312", next.getStringExtra("function_id"));
        assertEquals("docView", next.getStringExtra("function_url"));
    }

    @Test
    public void failureViewRetriesAndFiltersReachTheLastPageOrNothing() throws Exception {
        openDataTab();
        View failure = view(DataFragment.class, R.id.stats_common_layout_failure);
        // With the server down, a pull-down fails, which shows both the toast and the failure view
        // with its reload text.
        serverDown();
        pull(list(), true);
        until(() -> "网络不给力".equals(toast()));
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(View.VISIBLE, view(DataFragment.class, R.id.stats_common_failure_tv_reload).getVisibility());
        serverUp();
        // Tapping the failure view reloads page 1, and the view hides again once eight rows show.
        failure.performClick();
        until(() -> failure.getVisibility() == View.GONE && list().getCount() == 8);
        pull(list(), false);
        until(() -> list().getCount() == 16);
        pull(list(), true); // pull-down works again: page 1 anew
        until(() -> list().getCount() == 8);

        choose(R.id.stats_select_left_layout_choose, "2018"); // year popup on the left
        // The year filter leaves six rows, all of them on one page.
        until(() -> list().getCount() == 6);
        pull(list(), false); // paging "false": no further page is asked for
        until(() -> "没有更多数据了".equals(toast()));
        assertEquals(6, list().getCount());

        choose(R.id.stats_select_right_layout_choose, "1"); // no row of 2018 in January: data "[]"
        // An empty result shows the failure view instead of an empty list.
        until(() -> failure.getVisibility() == View.VISIBLE);
    }
}
