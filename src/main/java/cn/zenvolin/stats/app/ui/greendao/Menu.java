/*
 * Serializable value object for one menu entry that screens pass to each other in an Intent bundle
 * under the "menu" key, as SearchActivity does. Every field is a String with a plain getter and
 * setter and no checks, and fields that are never set stay null.
 */
package cn.zenvolin.stats.app.ui.greendao;

import java.io.Serializable;

/**
 * 菜单（作为 "menu" 在界面间传递）
 */
public class Menu implements Serializable {

    /**
     * A fixed serialVersionUID means compatible changes to the class do not change the UID, so
     * deserialization does not fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String url;
    private String type;
    private String icon;
    private String year;
    private String month;
    /**
     * userId and userKey travel with the menu so that the screen it opens can sign its requests.
     */
    private String userId;
    private String userKey;

    public Menu() {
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
