/*
 * Holds process-wide settings as static fields: the server base address, the relative endpoint
 * paths appended to it, a log tag and the device-info kind codes used by
 * SystemUtils.getMobileInfo. UID and SID are mutable static strings shared across screens.
 */
package cn.zenvolin.stats.app.ui.base;

/**
 * 系统配置：服务器地址、接口地址、日志标签、设备信息类别
 */
public class SystemConfig {

    /** 当前用户ID（登录后写入，注销时置空） */
    public static String UID = "";

    /** 当前会话ID（注销时置空） */
    public static String SID = "";

    /**
     * 服务器配置
     */
    public static class HttpConfig {
        /** 服务器根地址，以 "/" 结尾；可用系统属性 stats.server 覆盖 */
        public static String HTTP = System.getProperty("stats.server", "http://127.0.0.1:9168/");
    }

    /**
     * 接口地址（相对 HttpConfig.HTTP）
     */
    public static class URL {
        /** 登录 */
        public static final String loginApi = "Member/login";
        /** 首页地址在 SharedPreferences 中的键 */
        public static final String homeUrl = "homeUrl";
        /** 检查版本 */
        public static final String updateApkUrl = "Index/UpgradeClientVer";
        /** 软件说明 */
        public static final String softwareUrl = "Index/UpgradeClientDescription";
        /** 修改密码 */
        public static final String passWordUrl = "Index/ChangePass";
        /** 意见反馈 */
        public static final String feedUrl = "Index/feedback";
        /** 收藏列表 */
        public static final String collectUrl = "Index/FavList";
        /** 删除收藏 */
        public static final String delCollectUrl = "Index/FavDel";
        /** 搜索 */
        public static final String searchUrl = "Index/Search";
        /** 系统公匙登录 */
        public static final String systemLogin = "Member/systemLogin";
        /** 添加用户页面（绝对地址） */
        public static String addUser = HttpConfig.HTTP + "Member/addUser";
    }

    /**
     * 日志标签
     */
    public static class LogTag {
        public static final String TAG_ERROR = "stats_error";
    }

    /**
     * 设备信息类别，见 SystemUtils.getMobileInfo
     */
    public static class MobileInfo {
        /**
         * getMobileInfo matches these codes in a switch, so they must stay distinct compile-time
         * constants.
         */
        public static final int MAC = 1;
        public static final int DeviceId = 2;
        public static final int BuildName = 3;
    }
}
