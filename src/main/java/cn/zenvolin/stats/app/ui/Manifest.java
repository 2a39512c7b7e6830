/*
 * Holds the app's custom message permission name as a string constant.
 */
package cn.zenvolin.stats.app.ui;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.zenvolin.stats.app.ui.permission.JPUSH_MESSAGE";
    }
}
