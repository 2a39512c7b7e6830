// Stand-in for the JPush Android SDK (cn.jpush.android.api), written for this project from its callers.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送服务在远端，这里只保存“推送已停止”的状态，放在单独的 SharedPreferences 文件 jpush_stub 里，
 * 和真实 SDK 一样重启后仍然有效。
 */
public class JPushInterface {

    private static final String PREFS = "jpush_stub";
    private static final String KEY_STOPPED = "stopped";

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
