/*
 * CommonListOneEntity holds the title, url, paging flag and site id of the list currently shown.
 * Each field defaults to "" so that reads never give null.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

/**
 * 列表页（CommonListOneActivity、数据页）的当前列表信息
 */
public class CommonListOneEntity {

    private String title = "";
    /**
     * url and siteId have setters but no getters here, so they are write-only from outside this
     * class.
     */
    private String url = "";
    private String paging = "";
    private String siteId = "";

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
}
