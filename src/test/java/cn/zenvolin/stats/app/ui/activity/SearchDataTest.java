/*
 * Tests SearchDataActivity built from a "menu" grid cell for M301. Once its loading view is gone,
 * each of the four tiles starts the screen its entry names: two list screens and two
 * WebDetailActivity pages. Each intent has its own url, id and title extras and a menu with the
 * signed-in user id. The first tile's intent then runs CommonListOneActivity. Further tests edit
 * the server data so the fourth tile has no entry, and make the request fail both through a down
 * server and through an HTTP error.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.greendao.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The sub-menu (SearchDataActivity) with its four tiles, from a home grid cell. */
public class SearchDataTest extends ListScreens {

    @Test
    public void gridCellShowsFourTilesAndEachOpensItsScreen() throws Exception {
        final SearchDataActivity a = Robolectric.buildActivity(SearchDataActivity.class,
                gridCell("menu", "getSearchDataMenu", "M301", "专题数据")).setup().get();
        assertEquals("专题数据", ((TextView) a.findViewById(R.id.home_center_tv_title)).getText().toString());
        // Tiles are clicked only after loading ends, since the tile entries come from the server's
        // answer.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.stats_common_layout_loading).getVisibility() == View.GONE;
            }
        });

        int[] tiles = {R.id.stats_searchdata_funtion_1, R.id.stats_searchdata_funtion_2,
                R.id.stats_searchdata_funtion_3, R.id.stats_searchdata_funtion_4};
        Class<?>[] screens = {CommonListOneActivity.class, CommonListTwoActivity.class,
                WebDetailActivity.class, WebDetailActivity.class};
        String[][] expected = {{"getChooseMenuList", "L104", "人口统计"}, {"getDataSearch", "T201", "价格指数"},
                {"docView", "D9003", "数据解读"}, {"chartView", "C9004", "农业生产"}};
        Intent first = null;
        // getNextStartedActivity takes each intent off the queue, so every tap is checked against
        // its own intent.
        for (int i = 0; i < 4; i++) {
            a.findViewById(tiles[i]).performClick();
            Intent it = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), it.getComponent().getClassName());
            assertEquals(Arrays.asList(expected[i]), Arrays.asList(it.getStringExtra("function_url"),
                    it.getStringExtra("function_id"), it.getStringExtra("function_title")));
            Menu menu = (Menu) it.getSerializableExtra("menu");
            assertEquals(Arrays.asList(expected[i][1], "10001"), Arrays.asList(menu.getId(), menu.getUserId()));
            // Only the first tile's intent is kept, for the list screen built below.
            if (i == 0) {
                first = it;
            }
        }

        // the first tile's screen runs from the intent the tile built (year right, month left)
        CommonListOneActivity list = Robolectric.buildActivity(CommonListOneActivity.class, first).setup().get();
        waitRows(list.findViewById(R.id.stats_common_list), 8);
        assertEquals("人口统计", ((TextView) list.findViewById(R.id.home_center_tv_title)).getText().toString());
        assertEquals("月份", ((TextView) list.findViewById(R.id.stats_select_left_tv_choose)).getText().toString());
        assertEquals("年份", ((TextView) list.findViewById(R.id.stats_select_right_tv_choose)).getText().toString());
    }

    @Test
    public void aTileWithoutAnEntryOpensNothing() throws Exception {
        // Removes the entry at index 3, the fourth tile, from M301's tiles in the server data.
        serverWith(root -> root.getAsJsonObject("menus").getAsJsonObject("M301").getAsJsonArray("tiles").remove(3));

        SearchDataActivity a = Robolectric.buildActivity(SearchDataActivity.class,
                gridCell("menu", "getSearchDataMenu", "M301", "专题数据")).setup().get();
        waitFor(() -> a.findViewById(R.id.stats_common_layout_loading).getVisibility() == View.GONE);
        a.findViewById(R.id.stats_searchdata_funtion_4).performClick();
        // The fourth tile now starts nothing, while the third still opens D9003.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.stats_searchdata_funtion_3).performClick();
        assertEquals("D9003", shadowOf(a).getNextStartedActivity().getStringExtra("function_id"));
    }

    @Test
    public void aFailedRequestEndsTheLoadingWithTheNetworkToast() throws Exception {
        Intent cell = gridCell("menu", "getSearchDataMenu", "M301", "专题数据");
        serverDown();
        SearchDataActivity a = Robolectric.buildActivity(SearchDataActivity.class, cell).setup().get();
        waitForToast("网络不给力");
        assertEquals(View.GONE, a.findViewById(R.id.stats_common_layout_loading).getVisibility());

        // Appending "x/" to the base URL sends requests to a path the server answers with an
        // error; HTTP is a static field, so the new value stays in place after this line.
        SystemConfig.HttpConfig.HTTP = server.baseUrl() + "x/"; // the server answers an HTTP error
        // The reset keeps the earlier network toast from satisfying the wait below.
        ShadowToast.reset();
        a = Robolectric.buildActivity(SearchDataActivity.class, cell).setup().get();
        waitForToast("网络不给力");
        assertEquals(View.GONE, a.findViewById(R.id.stats_common_layout_loading).getVisibility());
    }
}
