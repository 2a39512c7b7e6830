/*
 * Site is a plain holder for one row of the SITE table that SiteDao reads and writes. Its four
 * text fields stay null until set, and null fields are stored as SQL NULL.
 */
package cn.zenvolin.stats.app.ui.greendao;

/**
 * 站点（本地数据库 SITE 表）
 */
public class Site {

    private String id;
    private String name;
    private String code;
    private String alias;

    public Site() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
