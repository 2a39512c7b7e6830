package cn.zenvolin.stats.app.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.greendao.Menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: list screen two (CommonListTwoActivity) with its two footer tabs, from a home grid cell. */
public class CommonListTwoTest extends ListScreens {

    private CommonListTwoActivity open() throws Exception {
        return Robolectric.buildActivity(CommonListTwoActivity.class,
                gridCell("tabs", "getDataSearch", "T201", "价格指数")).setup().get();
    }

    @Test
    public void gridCellShowsTitleRowsAndTabsAndARowOpensItsPage() throws Exception {
        CommonListTwoActivity a = open();
        ListView list = a.findViewById(R.id.stats_common_list);
        waitRows(list, 8);
        assertEquals("价格指数", ((TextView) a.findViewById(R.id.home_center_tv_title)).getText().toString());
        assertEquals("2019年12月居民消费价格指数", rows(list).get(0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.stats_common_layout_foot).getVisibility());

        a.findViewById(R.id.stats_common_layout_foot_2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitRowsStartingWith(list, "2019年12月工业生产者出厂价格指数");

        tapRow(list, 1);
        Intent page = started(a);
        assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("chartView", page.getStringExtra("function_url"));
        assertEquals("C611", page.getStringExtra("function_id"));
        assertEquals("价格指数", page.getStringExtra("function_title"));
        Menu menu = (Menu) page.getSerializableExtra("menu");
        assertEquals(Arrays.asList("C611", "11", "10001"), Arrays.asList(menu.getId(), menu.getMonth(), menu.getUserId()));

        a.findViewById(R.id.stats_common_layout_foot_1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
        assertEquals("3月", ((TextView) a.findViewById(R.id.stats_select_right_tv_choose)).getText().toString());
        // a pick is used by the next load: the pull-down
        drag(a.findViewById(R.id.stats_common_layout_pull), list, 300);
        waitRows(list, 1);
        assertEquals("2019年3月居民消费价格指数", rows(list).get(0));
    }

    @Test
    public void pullingUpLoadsToTheLastPageAndThenSaysNoMore() throws Exception {
        CommonListTwoActivity a = open();
        ListView list = a.findViewById(R.id.stats_common_list);
        View pull = a.findViewById(R.id.stats_common_layout_pull);
        waitRows(list, 8);
        drag(pull, list, -300);
        waitRows(list, 12);
        assertEquals("2019年1月居民消费价格指数", rows(list).get(11));
        drag(pull, list, -300);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有更多数据了....".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void failureViewReloadsWhenTheServerIsBack() throws Exception {
        Intent cell = gridCell("tabs", "getDataSearch", "T201", "价格指数");
        SystemConfig.HttpConfig.HTTP = noServer();
        CommonListTwoActivity a = Robolectric.buildActivity(CommonListTwoActivity.class, cell).setup().get();
        final View failure = a.findViewById(R.id.stats_common_layout_failure);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failure.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());

        SystemConfig.HttpConfig.HTTP = server.baseUrl();
        failure.performClick();
        ListView list = a.findViewById(R.id.stats_common_list);
        waitRows(list, 8);
        assertEquals(View.GONE, failure.getVisibility());
    }
}
