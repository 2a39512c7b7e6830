/*
 * CommonUtil holds static helpers. Its one check compares free space in the internal data
 * directory with a required byte count.
 */
package cn.zenvolin.stats.app.ui.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 手机内部存储（data 目录）可用空间是否大于 bytes
     */
    public static boolean enoughSpaceOnPhone(long bytes) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The comparison is strict, so exactly bytes free gives false. For example, 100 available
        // with bytes = 100 returns false.
        return statFs.getAvailableBytes() > bytes;
    }
}
