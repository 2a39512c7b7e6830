/*
 * JsonList is the one place where the entity classes turn JSON array text into lists. Callers
 * supply an Item that maps one JSONObject to one entity, and parse drives the loop and absorbs
 * failures.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体共用的 JSON 数组文本解析：每个对象交给 Item 做成一项，不是对象的跳过；出错或为空时返回空列表
 */
final class JsonList {

    /**
     * from must not return null if callers are to avoid null entries, because each result is added
     * as is.
     */
    interface Item<T> {
        T from(JSONObject object);
    }

    private JsonList() {
    }

    static <T> List<T> parse(String json, Item<T> item) {
        List<T> list = new ArrayList<T>();
        // Both null and "" return the new empty list without any parsing.
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for numbers, strings and nested arrays. For example,
                // [{"id":"1"},5] yields one item.
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                list.add(item.from(object));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
