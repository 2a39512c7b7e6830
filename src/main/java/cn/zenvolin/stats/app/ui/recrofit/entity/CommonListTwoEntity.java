/*
 * CommonListTwoEntity holds the title, url, paging flag, site id and menu id of the current list.
 * It also holds an arrow flag, and every field starts non-null.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

/**
 * 带底部切换的列表页（CommonListTwoActivity）的当前列表信息
 */
public class CommonListTwoEntity {

    private String title = "";
    private String url = "";
    private String paging = "";
    private String siteId = "";
    /**
     * menuId identifies the selected switch item, in addition to the site.
     */
    private String menuId = "";
    /** 是否显示列表箭头，服务器不返回，默认 "false" */
    private String arrow = "false";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPaging() {
        return paging;
    }

    public void setPaging(String paging) {
        this.paging = paging;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    /**
     * No setter exists for arrow, so through this class it always reads "false".
     */
    public String getArrow() {
        return arrow;
    }
}
