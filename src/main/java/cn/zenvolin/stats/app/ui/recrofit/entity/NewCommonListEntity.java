/*
 * NewCommonListEntity turns list JSON array text into items with id, name, page type, url, icon
 * and period, through JsonList. The receiver only acts as the factory.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

import org.json.JSONObject;

import java.util.List;

/**
 * 列表项：id/name/type/url/icon/year/month
 */
public class NewCommonListEntity {

    /**
     * The "" defaults mean a missing key never produces null.
     */
    private String id = "";
    private String name = "";
    /** 页面类型，见 IntentCommon */
    private String type = "";
    private String url = "";
    /** 图标地址，没有时为 "" */
    private String icon = "";
    private String year = "";
    private String month = "";

    /**
     * 解析列表 JSON 数组文本，出错或为空时返回空列表
     */
    public List<NewCommonListEntity> getJsonInfo(String json) {
        // A new instance is built per object. Non-object entries are dropped by JsonList before
        // this runs.
        return JsonList.parse(json, new JsonList.Item<NewCommonListEntity>() {
            @Override
            public NewCommonListEntity from(JSONObject object) {
                NewCommonListEntity entity = new NewCommonListEntity();
                entity.id = object.optString("id");
                entity.name = object.optString("name");
                entity.type = object.optString("type");
                entity.url = object.optString("url");
                entity.icon = object.optString("icon");
                // year and month are kept as the reply's text; for example, "2020" stays a String
                // and is not converted to a number.
                entity.year = object.optString("year");
                entity.month = object.optString("month");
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

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }
}
