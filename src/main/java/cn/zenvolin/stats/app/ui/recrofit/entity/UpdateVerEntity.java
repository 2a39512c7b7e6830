package cn.zenvolin.stats.app.ui.recrofit.entity;

/**
 * 版本检测返回（Index/UpgradeClientVer）
 */
public class UpdateVerEntity {

    /** "1" 验证通过，"0" 失败（UpdataApk 直接读取） */
    public String success;
    /** "1" 有新版本，"0" 已是最新 */
    private String status;
    /** 新版本 APK 下载地址 */
    private String appUrl;
    /** 更新说明 */
    private String note;

    public String getStatus() {
        return status;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getNote() {
        return note;
    }
}
