/*
 * ChangeDataEntity turns a JSON array of switch items into a list of objects with id, name and
 * url, through the shared JsonList parser.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

import org.json.JSONObject;

import java.util.List;

/**
 * 列表底部切换项：id/name/url
 */
public class ChangeDataEntity {

    /**
     * Fields start as "", so getters never return null, even on an instance that was never filled.
     */
    private String id = "";
    private String name = "";
    private String url = "";

    /**
     * 解析底部切换 JSON 数组文本，出错或为空时返回空列表
     */
    public List<ChangeDataEntity> getChangeData(String json) {
        // This acts as a factory. Each item is a new instance, and the receiver's own fields are
        // not changed.
        return JsonList.parse(json, new JsonList.Item<ChangeDataEntity>() {
            @Override
            public ChangeDataEntity from(JSONObject object) {
                ChangeDataEntity entity = new ChangeDataEntity();
                // optString yields "" when a key is absent, so missing keys keep the empty-string
                // guarantee.
                entity.id = object.optString("id");
                entity.name = object.optString("name");
                entity.url = object.optString("url");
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

    public String getUrl() {
        return url;
    }
}
