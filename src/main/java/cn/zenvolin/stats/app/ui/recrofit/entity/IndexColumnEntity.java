/*
 * IndexColumnEntity turns the home menu array into items with id, name, page type, url and icon
 * address. It reuses JsonList for the array handling.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

import org.json.JSONObject;

import java.util.List;

/**
 * 首页宫格及滚动栏菜单项：id/name/type/url/ico
 */
public class IndexColumnEntity {

    /**
     * The "" defaults keep every getter non-null on any instance.
     */
    private String id = "";
    private String name = "";
    /** 页面类型，见 IntentCommon */
    private String type = "";
    private String url = "";
    /** 图标地址 */
    private String ico = "";

    /**
     * 解析菜单 JSON 数组文本，出错或为空时返回空列表
     */
    public List<IndexColumnEntity> getJsonInfo(String json) {
        // The results are new instances. The receiver only serves to call the method, and its
        // fields stay as they were.
        return JsonList.parse(json, new JsonList.Item<IndexColumnEntity>() {
            @Override
            public IndexColumnEntity from(JSONObject object) {
                IndexColumnEntity entity = new IndexColumnEntity();
                entity.id = object.optString("id");
                entity.name = object.optString("name");
                entity.type = object.optString("type");
                entity.url = object.optString("url");
                // A missing "ico" gives "", so image loading code should expect an empty address.
                entity.ico = object.optString("ico");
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

    public String getIco() {
        return ico;
    }
}
