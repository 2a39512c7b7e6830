/*
 * Exposes device and app facts and simple UI actions to script running in a WebView: each method
 * marked @JavascriptInterface can be called from the page once an instance is registered with the
 * WebView. The version, screen sizes and device ID come back as strings, while toasts and alerts
 * are shown through the context and activity passed to the constructor. The activity must be
 * non-null at construction, since its launch intent is read there.
 */
package cn.zenvolin.stats.app.ui.jsimp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JavaScriptManage {

    private String id = "";
    private Activity activity;
    private Intent intent;
    private Context context;

    public JavaScriptManage(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        intent = this.activity.getIntent();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取当前应用版本号
     */
    @JavascriptInterface
    public String getSysVerSion() {
        String version = "";

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // versionName comes from the manifest; if the package lookup fails, the method returns
            // the value it started with.
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     *
     * @param message
     *            弹出提示
     *
     */

    @JavascriptInterface
    public void getToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 获取屏幕高度
     */
    @JavascriptInterface
    public String getScreenHeight() {
        DisplayMetrics m = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(m);
        // The pixel count is turned into decimal text, so a display 1920 pixels high yields
        // "1920".
        return m.heightPixels + "";
    }

    /**
     * 获取屏幕宽度
     */
    @JavascriptInterface
    public String getScreenWidth() {
        DisplayMetrics m = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(m);
        return m.widthPixels + "";
    }

    @JavascriptInterface
    public String getDeviceID() {

        return "";
    }

    @JavascriptInterface
    public void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // The later setCancelable(false) overrides this, so only the button can close the dialog.
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Pressing the button already dismisses the dialog by AlertDialog default; this
                // call only closes the activity's options menu.
                activity.closeOptionsMenu();
            }
        });
        // 设为不能取消
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    @JavascriptInterface
    public void showAlert(String title, String message, String p, String n, int id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);

        // p and n become the button labels; the positive button does nothing beyond the default
        // dismissal, and only the negative one closes the options menu.
        builder.setPositiveButton(p, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton(n, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.closeOptionsMenu();
            }
        });
        // 设为不能取消
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

}
