/*
 * LogUtil offers thin wrappers over android.util.Log at the debug, error and warning levels.
 */
package cn.zenvolin.stats.app.ui.util;

import android.util.Log;

/**
 * 打印 Log
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into "null", so a null message is logged as that text.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
