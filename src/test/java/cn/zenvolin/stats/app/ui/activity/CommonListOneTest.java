/*
 * Exercises CommonListOneActivity, opened from an intent built like a home grid cell, against the
 * test server. The tests check the title, first rows and filter labels. They check that a tapped
 * row opens WebDetailActivity with the row's id and a menu carrying year, month and user id. They
 * also check that each filter pick reloads, and that an empty answer shows the failure view
 * without its reload text. Others cover paging by pull-up until the no-more toast, recovery from a
 * failed first load, the wheel dialog of the L102 list, and a refused list whose adapter is never
 * set.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.greendao.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** List screen one (CommonListOneActivity), opened from a home grid cell. */
public class CommonListOneTest extends ListScreens {

    /**
     * The intent comes from gridCell, which signs in first, so it also carries the signed-in menu
     * with this cell's fields.
     */
    private CommonListOneActivity open(String id, String title) throws Exception {
        return Robolectric.buildActivity(CommonListOneActivity.class,
                gridCell("list", "getChooseMenuList", id, title)).setup().get();
    }

    private static String text(CommonListOneActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void gridCellShowsTitleRowsFiltersAndARowOpensItsPage() throws Exception {
        CommonListOneActivity a = open("L101", "统计月报");
        ListView list = a.findViewById(R.id.stats_common_list);
        waitRows(list, 8);
        assertEquals("统计月报", text(a, R.id.home_center_tv_title));
        assertEquals("2019年12月全州经济运行简况", rows(list).get(0));
        assertEquals("年份", text(a, R.id.stats_select_left_tv_choose));
        assertEquals("月份", text(a, R.id.stats_select_right_tv_choose));

        // Row 2 of the first page maps to id C1003 with year 2019 and month 10, as the menu
        // asserts below.
        tapRow(list, 2);
        Intent page = started(a);
        assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("chartView", page.getStringExtra("function_url"));
        assertEquals("C1003", page.getStringExtra("function_id"));
        assertEquals("统计月报", page.getStringExtra("function_title"));
        Menu menu = (Menu) page.getSerializableExtra("menu");
        assertEquals(Arrays.asList("C1003", "2019", "10", "10001"),
                Arrays.asList(menu.getId(), menu.getYear(), menu.getMonth(), menu.getUserId()));
    }

    @Test
    public void eachFilterReloadsFromTheServerAndNoMatchShowsTheEmptyView() throws Exception {
        CommonListOneActivity a = open("L101", "统计月报");
        ListView list = a.findViewById(R.id.stats_common_list);
        waitRows(list, 8);
        a.findViewById(R.id.stats_select_left_layout_choose).performClick();
        pickInPopup("2018");
        waitRowsStartingWith(list, "2018年12月全州经济运行简况");
        // After picking 2018 the list holds 7 rows, fewer than the 8 of the first load.
        assertEquals(7, list.getAdapter().getCount());
        // one page only (paging "false"): pulling up asks for nothing more
        pull(list, false);

        a.findViewById(R.id.stats_select_right_layout_choose).performClick();
        pickInPopup("12月");
        waitRows(list, 2);
        // A null latest toast means no toast has been shown in this test, failure or otherwise.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // 2018 has no January: the server answers "[]" and the empty view covers the list
        a.findViewById(R.id.stats_select_right_layout_choose).performClick();
        pickInPopup("1月");
        waitShown(a.findViewById(R.id.stats_common_layout_failure));
        // The reload text stays hidden for an empty answer; the failure test shows it visible
        // after a failed request.
        assertEquals(View.GONE, a.findViewById(R.id.stats_common_failure_tv_reload).getVisibility());
    }

    @Test
    public void pullingUpLoadsPagesToTheLastAndThenSaysNoMore() throws Exception {
        CommonListOneActivity a = open("L101", "统计月报");
        ListView list = a.findViewById(R.id.stats_common_list);
        waitRows(list, 8);
        pull(list, false);
        // Pages arrive 8 rows at a time, giving 8, then 16, then 20, so the third page holds the
        // last 4 rows and a further pull only gives the toast.
        waitRows(list, 16);
        pull(list, false);
        waitRows(list, 20);
        pull(list, false);
        waitForToast("没有更多数据了....");
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("2018年全州财政收支情况", rows(list).get(19));
    }

    @Test
    public void failureViewReloadsWhenTheServerIsBack() throws Exception {
        CommonListOneActivity a = openWithoutServer(CommonListOneActivity.class,
                gridCell("list", "getChooseMenuList", "L101", "统计月报"));
        // Unlike the empty-answer case, a network failure shows the reload text.
        assertEquals(View.VISIBLE, a.findViewById(R.id.stats_common_failure_tv_reload).getVisibility());
        reloadFromFailure(a);
    }

    @Test
    public void bothOptionShowsTheWheelFromItsSelectorAndOkFiltersByItsChoice() throws Exception {
        CommonListOneActivity a = open("L102", "统计年鉴");
        ListView list = a.findViewById(R.id.stats_common_list);
        waitRows(list, 8);
        for (Dialog shown : ShadowDialog.getShownDialogs()) { // none on load
            assertNull(shown.findViewById(R.id.stats_common_then_year));
        }
        assertEquals("选择时间", text(a, R.id.stats_select_right_tv_choose));
        a.findViewById(R.id.stats_select_right_layout_choose).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // the year wheel turned up two rows (2019, 2018, 2017), the month wheel left on its one row (12月)
        View years = dialog.findViewById(R.id.stats_common_then_year);
        // The swipe distance below is derived from the wheel's height, which is only set once the
        // dialog is laid out.
        idle(100); // the dialog's window is laid out
        // The offset is negative, so the drag goes upward; for a wheel 300 pixels high the drag is
        // 200 pixels.
        move(years, 0, -2 * years.getHeight() / 3f);
        dialog.findViewById(R.id.stats_common_then_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        waitRows(list, 2);
        // OK closes the dialog and reloads with the chosen year, giving two 2017 rows.
        assertEquals(Arrays.asList("2017年统计年鉴·人口与就业", "2017年统计年鉴·地区生产总值构成"), rows(list));
    }

    @Test
    public void pullingUpBeforeAFirstPageAsksForNothing() throws Exception {
        CommonListOneActivity a = open("L999", "统计月报"); // a list the server no longer has: refused
        ListView list = a.findViewById(R.id.stats_common_list);
        // There is no row count to wait on, so settle() lets the refused request finish before and
        // after the pull.
        settle();
        pull(list, false);
        settle();
        // A null adapter shows that neither the refused load nor the pull-up filled the list.
        assertNull(list.getAdapter());
    }
}
