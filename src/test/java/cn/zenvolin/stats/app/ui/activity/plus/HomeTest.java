/*
 * Checks the signed-in home screen. It covers the title, data tab text and nine grid cells from
 * the site's menu, the head image, and a cell tap and carousel tap that open other screens. It
 * also covers pull-down reload with its failure status and retry, the tabs and pager following
 * each other, and the carousel's thread ending when home is destroyed. carouselThreads counts
 * threads by id, so the thread test can separate its own threads from older ones.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.activity.CommonListOneActivity;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.recrofit.entity.IndexColumnEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home (HomeNewActivity + MainFragment). */
public class HomeTest extends HomeBase {

    @Test
    public void homeShowsTheSitesMenuAndOpensACell() throws Exception {
        openHome();
        assertEquals("楚雄州", home.title.getText().toString());
        assertEquals("州级数据", home.rb_data.getText().toString());
        assertEquals(9, grid().getAdapter().getCount());
        assertEquals("统计年鉴", ((TextView) grid().getChildAt(1).findViewById(R.id.tv_gird)).getText().toString());
        assertEquals(View.VISIBLE, view(MainFragment.class, R.id.layout_carousel).getVisibility());
        ImageView head = view(MainFragment.class, R.id.img_home_top);
        // the server's head_532300.png, cropped by Glide to the view (the 64x40 placeholder is not)
        until(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight() == head.getHeight());

        // Clicks the first cell with its view, position 0 and id 0, as a tap on it would.
        grid().performItemClick(grid().getChildAt(0), 0, 0);
        idle(600); // the cell turns once before the jump
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonListOneActivity.class.getName(), next.getComponent().getClassName());
        // The cell's intent carries its url, id and title, and a menu holding the signed-in user's
        // id.
        assertEquals("getChooseMenuList", next.getStringExtra("function_url"));
        assertEquals("L101", next.getStringExtra("function_id"));
        assertEquals("统计月报", next.getStringExtra("function_title"));
        assertEquals("10001", ((Menu) next.getSerializableExtra("menu")).getUserId());

        // the carousel shows the server's headRoll names in turn, one every 3 s; a tap opens the one shown
        TextSwitcher carousel = view(MainFragment.class, R.id.tv_carousel);
        // Each pass lets 500 ms run. The wait ends once the switcher's current view shows the
        // wanted name.
        waitFor(() -> {
            idle(500);
            return "最新统计月报".equals(((TextView) carousel.getCurrentView()).getText().toString());
        });
        // A tap opens the name shown at that moment.
        carousel.performClick();
        assertEquals("最新统计月报", shadowOf(home).getNextStartedActivity().getStringExtra("function_title"));
    }

    @Test
    public void pullDownReloadsAndAFailedLoadRetriesOnTap() throws Exception {
        openHome();
        serverDown();
        // Dragging the pull layout 400 px down starts a reload while the server is down.
        move(view(MainFragment.class, R.id.stats_common_layout_pull), 0, 400);
        TextView status = view(MainFragment.class, R.id.tv_status);
        // The failed load shows a clickable status bar that carries the retry text.
        until(() -> status.getText().toString().equals("加载失败，点击重试"));
        assertEquals(View.VISIBLE, view(MainFragment.class, R.id.layout_status).getVisibility());
        assertTrue(view(MainFragment.class, R.id.layout_status).isClickable());

        serverUp();
        // With the server back, tapping the bar reloads. The bar hides and the grid's first cell
        // is the menu's first entry again.
        view(MainFragment.class, R.id.layout_status).performClick();
        until(() -> view(MainFragment.class, R.id.layout_status).getVisibility() == View.GONE);
        assertEquals("统计月报", ((IndexColumnEntity) grid().getAdapter().getItem(0)).getName());
    }

    @Test
    public void tabsAndPagerFollowEachOther() throws Exception {
        openHome();
        ViewPager pager = home.findViewById(R.id.vpager);
        // A 200 px drag to the left moves the pager to page 1, which checks the data tab.
        move(pager, -200, 0); // swipe to the next page
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.rb_data.isChecked());

        // Checking the home tab brings the pager back to page 0.
        home.findViewById(R.id.rb_home).performClick();
        assertEquals(0, pager.getCurrentItem());
        // the favourites page is not made yet when its tab is tapped from the first page
        home.findViewById(R.id.rb_collection).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The favourites page is then made and loads its first five rows.
        until(() -> ((ListView) view(FavFragment.class, R.id.stats_common_list)).getCount() == 5);
        assertTrue(((RadioButton) home.findViewById(R.id.rb_collection)).isChecked());
    }

    /** The carousel's threads started since this thread id that are still alive. */
    private static long carouselThreads(long since) {
        // Counts live threads whose id is above since and whose class is declared inside
        // MainFragment. Java gives each new thread a larger id, so threads made before the mark
        // are left out.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getId() > since && t.getClass().getEnclosingClass() == MainFragment.class).count();
    }

    @Test
    public void theCarouselThreadEndsWithHome() throws Exception {
        // A new, unstarted thread takes the next id and marks where this test's threads begin.
        long since = new Thread().getId();
        ActivityController<HomeNewActivity> screen = Robolectric.buildActivity(HomeNewActivity.class, signIn()).setup();
        home = screen.get();
        until(() -> grid().getAdapter() != null);
        settle();
        // Exactly one carousel thread runs while home is shown.
        assertEquals(1, carouselThreads(since));
        screen.pause().stop().destroy();
        // Destroying home ends that thread, so the count falls to zero.
        until(() -> carouselThreads(since) == 0);
    }
}
