/*
 * CollectEntity plays two roles. As a response it carries success, message, paging and the
 * favourites array as raw text. getJsonInfo then turns that text into new CollectEntity items
 * through JsonList, filling only the item fields. checked is local selection state that the screen
 * toggles with setChecked while editing.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

import org.json.JSONObject;

import java.util.List;

/**
 * 收藏列表（Index/FavList、Index/FavDel 的返回），同时也是收藏列表项
 */
public class CollectEntity {

    /** 返回部分 */
    private String success;
    /**
     * The response fields have no default, so they stay null unless filled from a reply.
     */
    private String message;
    /** "true" 还有下一页，"false" 没有 */
    private String paging;
    /** 收藏列表，JSON 数组文本 */
    private String data;

    /** 列表项部分 */
    private String favId = "";
    /**
     * The item fields default to "" so that list items and unparsed instances never give null.
     */
    private String id = "";
    private String name = "";
    /** 页面类型，同时显示为分类 */
    private String type = "";
    private String url = "";
    private String year = "";
    private String month = "";
    /** 编辑时是否选中，界面状态，不来自服务器 */
    private String checked = "false";

    /**
     * 解析收藏 JSON 数组文本，出错或为空时返回空列表
     */
    public List<CollectEntity> getJsonInfo(String json) {
        // Each parsed item is a fresh instance, so its checked starts at "false" and its response
        // fields stay null. The receiver itself is not modified.
        return JsonList.parse(json, new JsonList.Item<CollectEntity>() {
            @Override
            public CollectEntity from(JSONObject object) {
                CollectEntity entity = new CollectEntity();
                // optString gives "" for a missing key. For example, {"id":"7"} produces an item
                // with favId "" and id "7".
                entity.favId = object.optString("favId");
                entity.id = object.optString("id");
                entity.name = object.optString("name");
                entity.type = object.optString("type");
                entity.url = object.optString("url");
                entity.year = object.optString("year");
                entity.month = object.optString("month");
                return entity;
            }
        });
    }

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getPaging() {
        return paging;
    }

    public String getData() {
        return data;
    }

    public String getFavId() {
        return favId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getChecked() {
        return checked;
    }

    /**
     * It is stored as text, not a boolean, so callers compare against "true" or "false".
     */
    public void setChecked(String checked) {
        this.checked = checked;
    }
}
