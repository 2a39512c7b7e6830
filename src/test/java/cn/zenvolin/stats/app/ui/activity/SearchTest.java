/*
 * Tests SearchActivity, opened from the home screen's query menu item with no extras. A keyword
 * that is typed and searched fills the result list, and every row contains the keyword. A tapped
 * result starts its screen with the signed-in user's id and key in the menu. Scrolling to the last
 * row loads the second page without repeats, and a new keyword replaces the rows. An empty
 * keyword, a keyword with no match, a tapped hot keyword and a down server each give their
 * expected toast or list.
 */
package cn.zenvolin.stats.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.activity.plus.HomeNewActivity;
import cn.zenvolin.stats.app.ui.greendao.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keyword search (SearchActivity) from the home action bar's search item. */
public class SearchTest extends ListScreens {

    /**
     * Both the result list and the hot-keyword list show their titles in this view id, so rows()
     * reads either list with it.
     */
    private static final int TITLE = R.id.stats_home_index_default_tv_title;

    /**
     * openFromHome sets this field, and each test calls that method first; searchFor reads the
     * field.
     */
    private SearchActivity search;

    private void openFromHome() throws Exception {
        HomeNewActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_query);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getExtras());
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private void searchFor(String key) {
        ((EditText) search.findViewById(R.id.stats_search_edt_key)).setText(key);
        search.findViewById(R.id.stats_search_btn_search).performClick();
    }

    @Test
    public void keywordFromTheActionBarFindsResultsAndOneOpensItsScreen() throws Exception {
        openFromHome();
        searchFor("人口");
        ListView results = search.findViewById(R.id.stats_search_list);
        waitRowsStartingWith(results, TITLE, "人口统计");
        for (String title : rows(results, TITLE)) {
            assertTrue(title, title.contains("人口"));
        }

        tapRow(results, 0);
        Intent screen = started(search);
        assertEquals(CommonListOneActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(Arrays.asList("getChooseMenuList", "L104", "人口统计"), Arrays.asList(screen.getStringExtra("function_url"),
                screen.getStringExtra("function_id"), screen.getStringExtra("function_title")));
        Menu menu = (Menu) screen.getSerializableExtra("menu");
        assertEquals(Arrays.asList("L104", "10001", "7d3f2a9c41b8e605"),
                Arrays.asList(menu.getId(), menu.getUserId(), menu.getUserKey()));
        CommonListOneActivity list = Robolectric.buildActivity(CommonListOneActivity.class, screen).setup().get();
        waitRows(list.findViewById(R.id.stats_common_list), 8);
    }

    @Test
    public void theEndOfTheResultsShowsTheNextPageAndANewKeywordStartsAgain() throws Exception {
        openFromHome();
        searchFor("人口"); // 16 results, 10 a page
        ListView results = search.findViewById(R.id.stats_search_list);
        waitRowsStartingWith(results, TITLE, "人口统计");
        // Selecting the last row is what asks for page 2 here; 10 rows plus 6 gives the 16 waited
        // on.
        results.setSelection(results.getCount() - 1);
        waitRows(results, 16);
        assertEquals(16, new HashSet<>(rows(results, TITLE)).size()); // page 2 follows page 1, none twice

        searchFor("GDP");
        waitRowsStartingWith(results, TITLE, "2019年楚雄州GDP构成");
        // The new keyword replaces the rows instead of adding to them, leaving one row.
        assertEquals(1, results.getCount());
    }

    @Test
    public void emptyKeywordNoMatchHotKeysAndNoServer() throws Exception {
        openFromHome();
        // A single space is treated as empty, and the toast is read at once without a wait.
        searchFor(" ");
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        searchFor("无此内容");
        waitForToast("没有搜索到相关内容");
        ListView keys = search.findViewById(R.id.stats_search_list_key);
        // After a search with no match, the hot-keyword list is shown.
        assertEquals(View.VISIBLE, keys.getVisibility());
        assertEquals(Arrays.asList("GDP", "人口", "工业", "价格指数", "财政"),
                rows(keys, TITLE));

        // a hot keyword is searched for at once
        tapRow(keys, 0);
        assertEquals("GDP", ((EditText) search.findViewById(R.id.stats_search_edt_key)).getText().toString());
        ListView results = search.findViewById(R.id.stats_search_list);
        waitRowsStartingWith(results, TITLE, "2019年楚雄州GDP构成");

        settle(); // home's own loads answer before the server goes (their failure toasts the same words)
        serverDown();
        searchFor("工业");
        waitForToast("网络不给力");
    }
}
