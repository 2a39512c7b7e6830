/*
 * SearchKeyEntity serves both as the search reply (success, message, paging, and result and
 * keyword arrays as text) and as a keyword item. getJsonInfo turns the keys text into new items
 * that fill only name.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

import org.json.JSONObject;

import java.util.List;

/**
 * 搜索返回（Index/Search），同时也是推荐关键词项
 */
public class SearchKeyEntity {

    /** 返回部分 */
    private String success;
    /**
     * The response fields have no default and are null when absent.
     */
    private String message;
    /** "true" 还有下一页，"false" 没有 */
    private String paging;
    /** 搜索结果，JSON 数组文本，见 SearchListEntity */
    private String data;
    /** 推荐关键词，JSON 数组文本（name） */
    private String keys;

    /** 推荐关键词项部分 */
    private String name = "";

    /**
     * 解析推荐关键词 JSON 数组文本，出错或为空时返回空列表
     */
    public List<SearchKeyEntity> getJsonInfo(String json) {
        // Parsed items leave their response fields null. Only name is read from each object.
        return JsonList.parse(json, new JsonList.Item<SearchKeyEntity>() {
            @Override
            public SearchKeyEntity from(JSONObject object) {
                SearchKeyEntity entity = new SearchKeyEntity();
                // A missing "name" gives "". For example, [{"name":"GDP"},{}] yields the names
                // "GDP" and "".
                entity.name = object.optString("name");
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

    public String getKeys() {
        return keys;
    }

    public String getName() {
        return name;
    }
}
