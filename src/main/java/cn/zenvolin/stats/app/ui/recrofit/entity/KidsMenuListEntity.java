/*
 * KidsMenuListEntity is the raw reply for a menu list. It carries paging numbers and holds option
 * and data as JSON text for the year, month and item parsers.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

/**
 * 列表返回（getChooseMenuList / getSearchDataMenu）
 */
public class KidsMenuListEntity {

    private String success;
    private String title;
    private String url;
    /**
     * The field is spelled siteID, unlike siteId elsewhere. With name-based JSON mapping, the
     * reply key must use this exact spelling.
     */
    private String siteID;
    /** "true" 还有下一页，"false" 没有 */
    private String paging;
    /**
     * pageIndex and pageSize are ints and read 0 when absent.
     */
    private int pageIndex;
    private int pageSize;
    /** 年月筛选，JSON 对象文本，见 YearEntity/MonthEntity */
    private String option;
    /** 列表，JSON 数组文本，见 NewCommonListEntity/SearchDataEntity */
    private String data;

    public String getSuccess() {
        return success;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSiteID() {
        return siteID;
    }

    public String getPaging() {
        return paging;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getOption() {
        return option;
    }

    public String getData() {
        return data;
    }
}
