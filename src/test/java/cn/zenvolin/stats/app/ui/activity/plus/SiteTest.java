/*
 * Switches the site from home's title through SiteActivity and checks what follows: the title, the
 * data tab text, the stored site id, the new site's menu and carousel, and the data tab's list.
 * SiteActivity is built from the intent home started for a result. Its result is fed back through
 * receiveResult, the same path chooseSite takes. The last test destroys home while the chosen
 * site's menu answer is still queued.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.recrofit.entity.IndexColumnEntity;
import cn.zenvolin.stats.app.ui.recrofit.entity.NewCommonListEntity;
import cn.zenvolin.stats.app.ui.util.OkHttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Switching the site from home's title (SiteActivity). */
public class SiteTest extends HomeBase {

    @Test
    public void choosingASiteRetitlesHomeAndReloadsItsMenu() throws Exception {
        openHome();
        home.title.performClick();
        // Takes the intent that home started for a result and builds SiteActivity from it
        // directly.
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        SiteActivity sites = Robolectric.buildActivity(SiteActivity.class, open).setup().get();
        ListView list = sites.findViewById(R.id.listv);
        assertEquals(3, list.getCount()); // the sites stored at sign-in
        assertEquals("楚雄市", ((TextView) list.getChildAt(1).findViewById(R.id.item_site_tv_name)).getText().toString());

        // Tapping a row finishes SiteActivity with result code 3. Home then receives that code and
        // the result intent as if the activity had returned.
        tapRow(list, 1);
        assertTrue(sites.isFinishing());
        assertEquals(3, shadowOf(sites).getResultCode());
        shadowOf(home).receiveResult(open, 3, shadowOf(sites).getResultIntent());

        assertEquals("楚雄市", home.title.getText().toString());
        assertEquals("市级数据", home.rb_data.getText().toString());
        // The chosen site's id is stored under site_id.
        assertEquals("2", SystemUtils.getSharedPreferences(home, "site_id"));
        // The new site's menu fills five cells.
        until(() -> grid().getCount() == 5);
        assertEquals("楚雄市月报", ((IndexColumnEntity) grid().getAdapter().getItem(0)).getName());
        assertEquals(android.view.View.GONE, view(MainFragment.class, R.id.layout_carousel).getVisibility()); // headRoll "[]"
        // the data tab follows the new site's footBar (L111)
        ListView data = view(DataFragment.class, R.id.stats_common_list);
        // The data tab reloads for the new site, so its first row now names that site.
        until(() -> ((NewCommonListEntity) data.getAdapter().getItem(0)).getName().startsWith("2019年12月楚雄市"));
    }

    /** Chooses the site of this row in SiteActivity, opened from home's title; home gets the choice. */
    private void chooseSite(int row) {
        home.title.performClick();
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        SiteActivity sites = Robolectric.buildActivity(SiteActivity.class, open).setup().get();
        tapRow((ListView) sites.findViewById(R.id.listv), row);
        // Result code 3 is handed on as the choosing test checks it.
        shadowOf(home).receiveResult(open, 3, shadowOf(sites).getResultIntent());
    }

    @Test
    public void theCarouselGoesOnWithTheNewSitesShorterHeadRoll() throws Exception {
        openHome();
        TextSwitcher carousel = view(MainFragment.class, R.id.tv_carousel);
        until(() -> ((TextView) carousel.getCurrentView()).getText().length() > 0); // 楚雄州's first of 3 names
        chooseSite(2); // 双柏县: one name
        // The carousel keeps running with the new site's list of one name.
        until(() -> "双柏县县情简介".equals(((TextView) carousel.getCurrentView()).getText().toString()));
    }

    @Test
    public void leavingHomeBeforeTheChosenSitesMenuIsHandled() throws Exception {
        ActivityController<HomeNewActivity> screen = Robolectric.buildActivity(HomeNewActivity.class, signIn()).setup();
        home = screen.get();
        until(() -> grid().getAdapter() != null);
        settle();
        chooseSite(1);
        // Loops until OkHttp's dispatcher has no running call left.
        while (OkHttpUtils.getInstance(null).dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10); // the menu has answered; its answer waits on the main looper
        }
        // Home is destroyed before the queued menu answer runs. settle then runs it, and the test
        // passes as long as nothing throws.
        screen.pause().stop().destroy();
        settle();
    }
}
