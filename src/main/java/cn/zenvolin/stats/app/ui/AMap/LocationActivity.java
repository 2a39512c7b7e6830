package cn.zenvolin.stats.app.ui.AMap;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.base.CustomActivity;
import cn.zenvolin.stats.app.ui.greendao.Position;

/**
 * Shows the location layout and requests a position once; the listener callbacks are left empty.
 */
public class LocationActivity extends CustomActivity implements OnLocationGetListener{
    LocationTask locationTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location2);
        initObj();
    }

    private void initObj() {
        Log.i("FFF", "初始化定位");
        // The task is a shared instance; passing the application context keeps its client from
        // holding this activity, and onDestroy clears this activity as its listener.
        locationTask = LocationTask.getInstance(getApplicationContext());
        locationTask.setLocationGetListener(this);
        // Starting is delayed 500 ms, after the listener has been set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                locationTask.start();

            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // The shared task outlives this activity: drop it as listener and release the client.
        locationTask.setLocationGetListener(null);
        locationTask.destory();
        super.onDestroy();
    }

    @Override
    public void onLocationGet(Position position) {
        //完成定位
    }

    @Override
    public void onRegecodeGet(Position position) {
        //完成逆地址编码
    }

    @Override
    public void onFailedGet(int errorCode) {
    }

}
