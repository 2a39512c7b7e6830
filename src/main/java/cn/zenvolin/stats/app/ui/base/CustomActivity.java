/*
 * Base Activity for the app's screens. onCreate stores the Activity as context and builds a
 * gesture detector. Helpers read the app's version name and the display width, height and density
 * from resources. Subclasses must call super.onCreate before they use context or mgd, because both
 * are set there.
 */
package cn.zenvolin.stats.app.ui.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;

/**
 * Activity 基类
 * 子类自行调用 setContentView
 */
public class CustomActivity extends AppCompatActivity {

    protected Context context;

    /** 手势识别（不做额外处理，所有回调返回 false，触摸照常交给控件） */
    protected GestureDetector mgd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mgd = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
    }

    /**
     * 获取版本名称，取不到时返回 ""
     */
    public String getVersionName(Context context) {
        // The context argument, not this Activity, decides which package is looked up; flag 0 asks
        // for no extra package details.
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 屏幕宽度（像素）
     */
    public int getWidth() {
        // Read from the current resources' DisplayMetrics, so width and height follow the current
        // configuration, for example swapping on rotation.
        return getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public int getHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕密度
     */
    public float getDensity() {
        return getDisplayMetrics().density;
    }

    private DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }
}
