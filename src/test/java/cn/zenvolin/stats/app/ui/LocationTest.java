/*
 * Tests LocationActivity with a counting AMap client put in place of the real one. Reflection puts
 * the client into the private "client" field of the shared LocationTask. This works because the
 * activity gets the task through LocationTask.getInstance, which hands back the same instance
 * until destory releases it. Each test destroys any task left over first, so the swap lands on the
 * task the activity will use. Each test releases the task again at its end.
 */
package cn.zenvolin.stats.app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import cn.zenvolin.stats.app.ui.AMap.LocationActivity;
import cn.zenvolin.stats.app.ui.AMap.LocationTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

/** The location screen. */
public class LocationTest extends AppTest {

    /** Host's part: the AMap client, counting the location requests it is asked for. */
    static class AMapClient extends AMapLocationClient {
        /**
         * Counts startLocation calls; the override does nothing else, so no real location request
         * is made.
         */
        int starts;
        /**
         * Counts onDestroy calls, which show whether the task released its client.
         */
        int destroys;

        AMapClient(Context context) {
            super(context);
        }

        @Override
        public void startLocation() {
            starts++;
        }

        @Override
        public void onDestroy() {
            destroys++;
        }
    }

    @Test
    public void showsLayoutAndStartsOneLocationRequest() throws Exception {
        // A fresh process has no shared task yet: drop one an earlier test left, then hand the new
        // one its AMap client.
        LocationTask.getInstance(RuntimeEnvironment.getApplication()).destory();
        LocationTask task = LocationTask.getInstance(RuntimeEnvironment.getApplication());
        AMapClient client = new AMapClient(RuntimeEnvironment.getApplication());
        // The field is private, so reflection is the only way in without changing LocationTask.
        Field field = LocationTask.class.getDeclaredField("client");
        field.setAccessible(true);
        field.set(task, client);
        try {
            LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
            ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("正在定位…", ((TextView) layout.getChildAt(0)).getText().toString());
            // Right after setup no request has gone out yet; the start is delayed on the main
            // looper.
            assertEquals(0, client.starts);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // Half a second of looper time lets the delayed start run exactly once.
            assertEquals(1, client.starts);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            // Five more seconds bring no second request: the start does not repeat.
            assertEquals(1, client.starts);
        } finally {
            // Releasing in finally means a failed assertion still leaves no client-holding task
            // for the next test.
            task.destory();
        }
    }

    /** Closing the screen (or its recreation on rotation) releases the shared task and its client. */
    @Test
    public void closingReleasesTheSharedTask() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocationTask.getInstance(app).destory();
        LocationTask task = LocationTask.getInstance(app);
        AMapClient client = new AMapClient(app);
        Field field = LocationTask.class.getDeclaredField("client");
        field.setAccessible(true);
        field.set(task, client);
        // Destroying the activity must destroy the client once and drop the shared task.
        Robolectric.buildActivity(LocationActivity.class).setup().destroy();
        assertEquals(1, client.destroys);
        // A new task from getInstance after the release shows that the old one was cleared.
        assertNotSame(task, LocationTask.getInstance(app));
        LocationTask.getInstance(app).destory();
    }
}
