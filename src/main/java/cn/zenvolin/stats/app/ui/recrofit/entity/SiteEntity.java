/*
 * SiteEntity is the login reply. All its fields are kept as text, with the site list left as raw
 * JSON for later parsing.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

/**
 * 登录返回（Member/login）：用户ID、密钥、所属站点、首页菜单地址及用户的站点列表
 */
public class SiteEntity {

    /** "1" 成功，"0" 失败 */
    private String success;
    /** 失败时的提示信息 */
    private String message;
    /** 首页菜单地址（getSiteMenu 的 url 字段） */
    private String url;
    /**
     * userID and userKey have no default and are null when the reply omits them, including on
     * failed logins.
     */
    private String userID;
    private String userKey;
    /** 用户所属站点ID */
    private String userSiteId;
    /** 站点列表 JSON 文本：subsite_id/subsite_name/subsite_code/subsite_alias_data */
    private String site;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getUserSiteId() {
        return userSiteId;
    }

    public String getSite() {
        return site;
    }
}
