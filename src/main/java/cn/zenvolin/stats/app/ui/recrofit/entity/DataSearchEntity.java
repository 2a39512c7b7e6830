/*
 * DataSearchEntity is the raw reply for a switchable list. Its scalar fields are read directly,
 * while option, changeData and data are kept as JSON text and handed to the matching parsers.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

/**
 * 带底部切换的列表返回（getDataSearch）
 */
public class DataSearchEntity {

    /**
     * There are no defaults here, so any String field missing from the reply is null. Callers
     * should check it before use.
     */
    private String success;
    private String title;
    private String url;
    private String siteId;
    private String menuId;
    /** "true" 还有下一页，"false" 没有 */
    private String paging;
    /**
     * As an int, pageIndex reads 0 when the reply omits it, so 0 and absent cannot be told apart.
     */
    private int pageIndex;
    /** 年月筛选，JSON 对象文本 */
    private String option;
    /** 底部切换，JSON 数组文本，见 ChangeDataEntity */
    private String changeData;
    /** 列表，JSON 数组文本，见 NewCommonListEntity */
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

    public String getSiteId() {
        return siteId;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getPaging() {
        return paging;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getOption() {
        return option;
    }

    public String getChangeData() {
        return changeData;
    }

    public String getData() {
        return data;
    }
}
