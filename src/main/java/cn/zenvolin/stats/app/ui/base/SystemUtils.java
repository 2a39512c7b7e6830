/*
 * Static helpers shared by the screens: string reads and writes in one private SharedPreferences
 * file, lowercase MD5 hex digests used to sign requests, dp-to-pixel conversion, and device or OS
 * details. The string getters turn a missing value into "", and so do the ones that catch
 * exceptions when one is thrown, so callers can concatenate the results without null checks.
 */
package cn.zenvolin.stats.app.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 系统工具类：缓存读写、MD5、尺寸换算、设备信息
 */
public class SystemUtils {

    /** 缓存文件名 */
    private static final String PREFS_NAME = "stats_config";

    /**
     * 读取缓存，键不存在时返回 ""
     */
    public static String getSharedPreferences(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        return value == null ? "" : value;
    }

    /**
     * 写入缓存
     */
    public static void setSharedPreferences(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after this call already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 32位小写MD5（UTF-8）
     */
    public static String getMapMD5(String str) {
        if (str == null) {
            str = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking turns the signed byte into 0–255. Example: byte -1 becomes 255 and gives
                // "ff", whereas toHexString(-1) would give "ffffffff".
                int v = b & 0xff;
                // Single-digit values get a leading zero, so 10 becomes "0a". Each byte then gives
                // two characters, 32 in all for the 16-byte digest.
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Java requires every platform to support MD5 and UTF-8, so this "" is not expected to be
        // returned in practice.
        return "";
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. Example: 3dp
        // at density 1.5 gives 4.5 + 0.5 = 5.0, so the result is 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取设备信息，类别见 SystemConfig.MobileInfo；取不到时返回 ""
     */
    public static String getMobileInfo(int kind, Context context) {
        String info = null;
        try {
            switch (kind) {
                case SystemConfig.MobileInfo.MAC:
                    // Taken from the application context so the system service does not keep a
                    // reference to an Activity.
                    WifiManager wifi = (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    if (wifi != null) {
                        WifiInfo wifiInfo = wifi.getConnectionInfo();
                        if (wifiInfo != null) {
                            info = wifiInfo.getMacAddress();
                        }
                    }
                    break;
                case SystemConfig.MobileInfo.DeviceId:
                    info = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    break;
                case SystemConfig.MobileInfo.BuildName:
                    info = Build.MODEL;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a missing permission, leaves info null; an unknown kind also
            // leaves it null, and both end up as "".
            e.printStackTrace();
        }
        return info == null ? "" : info;
    }

    /**
     * 系统版本号
     */
    public static String getMoblieSDK() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }
}
