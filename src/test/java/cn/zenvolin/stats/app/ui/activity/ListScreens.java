package cn.zenvolin.stats.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import cn.zenvolin.stats.app.ui.AppTest;
import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.greendao.Menu;
import cn.zenvolin.stats.app.ui.util.IntentCommon;
import cn.zenvolin.stats.stub.server.StubServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the list, sub-menu and search screen tests. */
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

    /** Taps the item with this text in the popup the last selector tap opened. */
    protected static void pickInPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = popup.getContentView().findViewById(R.id.stats_popup_common_layout);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (((TextView) item.findViewById(R.id.stats_selector_tv_title)).getText().toString().equals(text)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the popup");
    }

    /** Opens the screen while no server answers: its failure view shows, with the network toast. */
    protected static <T extends Activity> T openWithoutServer(Class<T> screen, Intent cell) throws Exception {
        serverDown();
        T a = Robolectric.buildActivity(screen, cell).setup().get();
        waitShown(a.findViewById(R.id.stats_common_layout_failure));
        assertEquals("网络不给力", toast());
        return a;
    }

    /** The server is back: a tap on the failure view loads the first page and hides the view. */
    protected void reloadFromFailure(Activity a) throws Exception {
        serverUp();
        View failure = a.findViewById(R.id.stats_common_layout_failure);
        failure.performClick();
        waitRows(a.findViewById(R.id.stats_common_list), 8);
        assertEquals(View.GONE, failure.getVisibility());
    }

    protected static void waitShown(final View view) throws Exception {
        waitFor(() -> view.getVisibility() == View.VISIBLE);
    }

    /** Starts this test's server anew on a copy of data.json with this change made. */
    protected void serverWith(Consumer<JsonObject> change) throws Exception {
        File data = File.createTempFile("data", ".json");
        data.deleteOnExit();
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), UTF_8)).getAsJsonObject();
        change.accept(root);
        Files.write(data.toPath(), root.toString().getBytes(UTF_8));
        server.stop();
        System.setProperty("stats.stub.data", data.getPath());
        server = StubServer.start(0);
        System.clearProperty("stats.stub.data");
        serverUp();
    }
}
