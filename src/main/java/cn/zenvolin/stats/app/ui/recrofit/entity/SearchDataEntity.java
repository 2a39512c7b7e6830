/*
 * SearchDataEntity turns submenu JSON array text into items with id, name, page type, url and
 * icon. It uses the shared JsonList loop, and the receiver serves only to call the method.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

import org.json.JSONObject;

import java.util.List;

/**
 * 子菜单（四宫格）项：id/name/type/url/icon
 */
public class SearchDataEntity {

    /**
     * Every field starts as "", so items never return null.
     */
    private String id = "";
    private String name = "";
    /** 页面类型，见 IntentCommon */
    private String type = "";
    private String url = "";
    private String icon = "";

    /**
     * 解析子菜单 JSON 数组文本，出错或为空时返回空列表
     */
    public List<SearchDataEntity> getJsonInfo(String json) {
        // Each element that is an object becomes a new instance. Elements that are not objects are
        // skipped, and malformed text gives an empty list.
        return JsonList.parse(json, new JsonList.Item<SearchDataEntity>() {
            @Override
            public SearchDataEntity from(JSONObject object) {
                SearchDataEntity entity = new SearchDataEntity();
                entity.id = object.optString("id");
                entity.name = object.optString("name");
                entity.type = object.optString("type");
                entity.url = object.optString("url");
                // The key here is "icon", unlike "ico" in IndexColumnEntity, so these two parsers
                // cannot be swapped.
                entity.icon = object.optString("icon");
                return entity;
            }
        });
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

    public String getIcon() {
        return icon;
    }
}
