/*
 * SearchListEntity turns search result JSON array text into items with id, title, url, page type,
 * year and month. It relies on JsonList for empty or malformed input.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

import org.json.JSONObject;

import java.util.List;

/**
 * 搜索结果项：id/title/url/type/year/month
 */
public class SearchListEntity {

    /**
     * The "" defaults keep every getter non-null.
     */
    private String id = "";
    private String title = "";
    private String url = "";
    /** 页面类型，见 IntentCommon */
    private String type = "";
    private String year = "";
    private String month = "";

    /**
     * 解析搜索结果 JSON 数组文本，出错或为空时返回空列表
     */
    public List<SearchListEntity> getJsonInfo(String json) {
        // The results are fresh instances. Calling this does not change the receiver.
        return JsonList.parse(json, new JsonList.Item<SearchListEntity>() {
            @Override
            public SearchListEntity from(JSONObject object) {
                SearchListEntity entity = new SearchListEntity();
                entity.id = object.optString("id");
                // The key read here is "title", not "name" as in the other list items, so result
                // JSON must use "title".
                entity.title = object.optString("title");
                entity.url = object.optString("url");
                entity.type = object.optString("type");
                entity.year = object.optString("year");
                entity.month = object.optString("month");
                return entity;
            }
        });
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }
}
