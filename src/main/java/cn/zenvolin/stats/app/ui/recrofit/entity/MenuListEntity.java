/*
 * MenuListEntity is the raw reply for a site's home menu. Every part except siteImg is kept as
 * JSON text for later parsing.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

/**
 * 站点首页菜单（getSiteMenu）：宫格、滚动栏、底栏数据菜单和头图
 */
public class MenuListEntity {

    /**
     * None of these fields has a default, so each is null when the reply omits it.
     */
    private String success;
    /** 底栏菜单，JSON 对象文本（id/name/type/ico/url），没有时为 "[]" */
    private String footBar;
    /** 头图地址 */
    private String siteImg;
    /** 宫格菜单，JSON 数组文本，见 IndexColumnEntity */
    private String data;
    /** 滚动栏，JSON 数组文本，没有时为 "[]" */
    private String headRoll;

    public String getSuccess() {
        return success;
    }

    public String getFootBar() {
        return footBar;
    }

    public String getSiteImg() {
        return siteImg;
    }

    public String getData() {
        return data;
    }

    public String getHeadRoll() {
        return headRoll;
    }
}
