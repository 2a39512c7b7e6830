/*
 * Drives the favourites tab of the signed-in home screen. The tests cover edit mode with checked
 * rows deleted, a single delete by long press, opening a row, and paging to the end. They also
 * cover a failed load and its retry, deleting everything until the empty state shows, a delete
 * answered with an HTTP error, and leaving home while a failed reload's answer is still queued.
 * After each delete, the tests compare favIds with the ids expected from the server's next
 * listing.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.activity.WebDetailActivity;
import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.recrofit.entity.CollectEntity;
import cn.zenvolin.stats.app.ui.util.OkHttpUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The favourites tab (FavFragment); demo has F01..F07, 5 a page. */
public class FavTest extends HomeBase {

    private ListView list() {
        return view(FavFragment.class, R.id.stats_common_list);
    }

    /**
     * Joins each row's favourite id with single spaces and trims the trailing one. For example,
     * rows F02 and F04 give "F02 F04", and an empty list gives "".
     */
    private String favIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list().getCount(); i++) {
            ids.append(((CollectEntity) list().getAdapter().getItem(i)).getFavId()).append(' ');
        }
        return ids.toString().trim();
    }

    private void openFavTab() throws Exception {
        openHome();
        home.findViewById(R.id.rb_collection).performClick();
        settle(); // both loads the tab starts (new page, tab tapped) answer before the test goes on
        // Five rows is one full page.
        until(() -> list().getAdapter() != null && list().getCount() == 5);
    }

    /**
     * After the click, 10 ms pass so that work posted by the click runs before the next step.
     */
    private void click(int id) {
        view(FavFragment.class, id).performClick();
        idle(10);
    }

    /** Answers the confirm dialog with OK. */
    private void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text must be the delete question before OK is pressed, so any other dialog
        // fails the test here.
        assertEquals("是否确认删除", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
    }

    @Test
    public void editDeletesCheckedRowsLongPressDeletesOneAndARowOpens() throws Exception {
        openFavTab();
        click(R.id.btn_edit);
        assertEquals(View.VISIBLE, view(FavFragment.class, R.id.stats_common_layout_edit).getVisibility());
        // Edit mode shows the edit bar and a checkbox on each row; the first row's checkbox is
        // checked here.
        assertEquals(View.VISIBLE, list().getChildAt(0).findViewById(R.id.stats_common_fav_list_item_cb).getVisibility());
        // Deleting with nothing checked is refused with a toast.
        click(R.id.stats_common_tv_edit_del);
        assertEquals("请选择至少一项", toast());

        // In edit mode a tap checks a row instead of opening it. Rows 0 and 2 are F01 and F03.
        tapRow(list(), 0);
        tapRow(list(), 2);
        click(R.id.stats_common_tv_edit_del);
        confirm();
        until(() -> favIds().equals("F02 F04 F05 F06 F07")); // listed again by the server without F01, F03
        // Remaining answers run before the toast is read, and the toast reports two deletions.
        settle();
        assertEquals("已删除2条收藏", toast());

        // Edit mode is left. A long press on row 0, which now holds F02, then asks to delete just
        // that row.
        click(R.id.stats_common_tv_edit_cancel);
        longPress(list(), 0);
        confirm();
        until(() -> favIds().equals("F04 F05 F06 F07"));
        settle();

        // Outside edit mode, a tap opens WebDetailActivity with the row's name as its title.
        tapRow(list(), 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("chartView", next.getStringExtra("function_url"));
        assertEquals(((CollectEntity) list().getAdapter().getItem(0)).getName(), next.getStringExtra("function_title"));
    }

    @Test
    public void pagesFailureRetryAndNoFavouritesLeft() throws Exception {
        openFavTab();
        // Seven favourites at five a page, so the second page adds two rows.
        pull(list(), false);
        until(() -> list().getCount() == 7);
        pull(list(), false);
        until(() -> "没有更多数据了".equals(toast())); // the second page said paging "false"

        View failure = view(FavFragment.class, R.id.stats_common_layout_failure);
        settle(); // home's own loads answer before the server goes
        serverDown();
        pull(list(), true);
        until(() -> "网络不给力".equals(toast()));
        assertEquals(View.VISIBLE, failure.getVisibility());
        serverUp();
        failure.performClick();
        // The retry tap hides the failure view once the first page of five is back.
        until(() -> failure.getVisibility() == View.GONE && list().getCount() == 5);

        // select all and delete, twice: the server's list is then "[]"
        click(R.id.btn_edit);
        // Select all covers only the five rows shown, so F06 and F07 from the second page remain.
        click(R.id.stats_common_tv_edit_all);
        click(R.id.stats_common_tv_edit_del);
        confirm();
        until(() -> favIds().equals("F06 F07"));
        settle();
        // The second round deletes the last two. The failure view then shows with the
        // no-favourites text instead of an empty list.
        click(R.id.stats_common_tv_edit_all);
        click(R.id.stats_common_tv_edit_del);
        confirm();
        until(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals("暂无收藏内容", ((TextView) view(FavFragment.class, R.id.stats_common_failure_tv_info)).getText().toString());
    }

    @Test
    public void aDeleteAnsweredWithAnHttpErrorDeletesNothing() throws Exception {
        openFavTab();
        // The dialog opens before the base URL changes, so only the delete request goes to the 404
        // path.
        longPress(list(), 0);
        SystemConfig.HttpConfig.HTTP = server.baseUrl() + "x/"; // unknown paths answer 404: no body
        confirm();
        settle();
        serverUp();
        view(FavFragment.class, R.id.stats_common_layout_failure).performClick();
        // The retry lists the first page with F01 still in place, which shows nothing was deleted.
        until(() -> favIds().equals("F01 F02 F03 F04 F05"));
    }

    @Test
    public void leavingHomeWhileTheListReloadsAndFails() throws Exception {
        // The controller is kept so the activity can be paused, stopped and destroyed later in the
        // test.
        ActivityController<HomeNewActivity> screen = Robolectric.buildActivity(HomeNewActivity.class, signIn()).setup();
        home = screen.get();
        home.findViewById(R.id.rb_collection).performClick();
        settle();
        until(() -> list().getCount() == 5);
        serverDown();
        pull(list(), true);
        until(() -> "网络不给力".equals(toast()));
        view(FavFragment.class, R.id.stats_common_layout_failure).performClick(); // reloads
        // Loops until OkHttp's dispatcher has no running call left.
        while (OkHttpUtils.getInstance(null).dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10); // the reload has failed; its answer waits on the main looper
        }
        // Home is destroyed while the failed answer is still queued. settle then runs that answer,
        // and the test passes as long as nothing throws.
        screen.pause().stop().destroy();
        settle();
    }
}
