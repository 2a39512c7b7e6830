/*
 * Tests CommonListTwoActivity built from a "tabs" grid cell for T201 against the test server.
 * Footer tab 2 switches the list to a second data set and tab 1 switches back, and a row opens
 * WebDetailActivity with the row's id and month. The month picker only sets the filter, which the
 * next pull-down load uses. Pull-up paging ends at 12 rows with the no-more toast, and a failed
 * first load recovers through the failure view. A refused list never gets an adapter, and with one
 * tab in the data the second footer tab leaves the list as it was.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.greendao.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** List screen two (CommonListTwoActivity) with its two footer tabs, from a home grid cell. */
public class CommonListTwoTest extends ListScreens {

    private CommonListTwoActivity open() throws Exception {
        return Robolectric.buildActivity(CommonListTwoActivity.class,
                gridCell("tabs", "getDataSearch", "T201", "价格指数")).setup().get();
    }

    @Test
    public void gridCellShowsTitleRowsAndTabsAndARowOpensItsPage() throws Exception {
        CommonListTwoActivity a = open();
        ListView list = a.findViewById(R.id.stats_common_list);
        // The footer is visible for this list, so its two tab views can be clicked below.
        waitRows(list, 8);
        assertEquals("价格指数", ((TextView) a.findViewById(R.id.home_center_tv_title)).getText().toString());
        assertEquals("2019年12月居民消费价格指数", rows(list).get(0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.stats_common_layout_foot).getVisibility());

        a.findViewById(R.id.stats_common_layout_foot_2).performClick();
        // idle(100) lets the tab click's work run before the wait on the new first row.
        idle(100);
        waitRowsStartingWith(list, "2019年12月工业生产者出厂价格指数");

        // Row 1 of the second tab's list maps to id C611 and month 11.
        tapRow(list, 1);
        Intent page = started(a);
        assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("chartView", page.getStringExtra("function_url"));
        assertEquals("C611", page.getStringExtra("function_id"));
        assertEquals("价格指数", page.getStringExtra("function_title"));
        Menu menu = (Menu) page.getSerializableExtra("menu");
        assertEquals(Arrays.asList("C611", "11", "10001"), Arrays.asList(menu.getId(), menu.getMonth(), menu.getUserId()));

        a.findViewById(R.id.stats_common_layout_foot_1).performClick();
        idle(100);
        waitRowsStartingWith(list, "2019年12月居民消费价格指数");
    }

    @Test
    public void monthFilterOffersMonthsAndThePullDownLoadsThem() throws Exception {
        CommonListTwoActivity a = open();
        ListView list = a.findViewById(R.id.stats_common_list);
        waitRows(list, 8);
        assertEquals("年份", ((TextView) a.findViewById(R.id.stats_select_left_tv_choose)).getText().toString());
        assertEquals("月份", ((TextView) a.findViewById(R.id.stats_select_right_tv_choose)).getText().toString());
        a.findViewById(R.id.stats_select_right_layout_choose).performClick();
        pickInPopup("3月");
        // The label changes at once but the rows do not; only the pull-down below reloads with
        // month 3, giving one row.
        assertEquals("3月", ((TextView) a.findViewById(R.id.stats_select_right_tv_choose)).getText().toString());
        // a pick is used by the next load: the pull-down
        pull(list, true);
        waitRows(list, 1);
        assertEquals("2019年3月居民消费价格指数", rows(list).get(0));
    }

    @Test
    public void pullingUpLoadsToTheLastPageAndThenSaysNoMore() throws Exception {
        CommonListTwoActivity a = open();
        ListView list = a.findViewById(R.id.stats_common_list);
        waitRows(list, 8);
        pull(list, false);
        // There are two pages, 8 rows and then 4 more, so row 11 is the last and a third pull only
        // shows the toast.
        waitRows(list, 12);
        assertEquals("2019年1月居民消费价格指数", rows(list).get(11));
        pull(list, false);
        waitForToast("没有更多数据了....");
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void failureViewReloadsWhenTheServerIsBack() throws Exception {
        reloadFromFailure(openWithoutServer(CommonListTwoActivity.class,
                gridCell("tabs", "getDataSearch", "T201", "价格指数")));
    }

    @Test
    public void pullingUpBeforeAFirstPageAsksForNothing() throws Exception {
        CommonListTwoActivity a = Robolectric.buildActivity(CommonListTwoActivity.class,
                gridCell("tabs", "getDataSearch", "T999", "价格指数")).setup().get(); // refused
        ListView list = a.findViewById(R.id.stats_common_list);
        settle();
        pull(list, false);
        settle();
        assertNull(list.getAdapter());
    }

    @Test
    public void withOneTabTheSecondFooterTabKeepsTheList() throws Exception {
        // Removes the second entry of T201's changeData array from the server data, leaving the
        // list one tab.
        serverWith(root -> root.getAsJsonObject("lists").getAsJsonObject("T201").getAsJsonArray("changeData").remove(1));

        CommonListTwoActivity a = open();
        ListView list = a.findViewById(R.id.stats_common_list);
        waitRows(list, 8);
        a.findViewById(R.id.stats_common_layout_foot_2).performClick();
        // settle() is used instead of a row wait because the rows must not change; the first row
        // is still tab 1's.
        settle();
        assertEquals("2019年12月居民消费价格指数", rows(list).get(0));
    }
}
