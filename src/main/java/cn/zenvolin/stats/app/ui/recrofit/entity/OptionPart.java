/*
 * OptionPart reads one named section of an option JSON object into location, title and a list of
 * name/value items. Subclasses call read on a fresh instance and may use the returned whole object
 * for keys outside the section, as YearEntity does with "type".
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * option 文本中的一个筛选部分（"year" 或 "month"）：位置、标题和筛选项，格式见 YearEntity
 */
public class OptionPart {

    /** "left" 左侧，其它为右侧 */
    private String loc = "";
    private String title = "";
    /**
     * read only appends, so calling it twice on one instance duplicates the items.
     */
    private List<Item> list = new ArrayList<Item>();

    /**
     * 读取 option 文本中 key 部分；返回整个 option 对象，文本为空或出错时返回 null
     */
    JSONObject read(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject option = new JSONObject(json);
            // A missing section leaves loc, title and list at their defaults, yet still counts as
            // success.
            JSONObject part = option.optJSONObject(key);
            if (part != null) {
                loc = part.optString("loc");
                title = part.optString("title");
                // When "list" is absent or not an array, the item list stays empty.
                JSONArray array = part.optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // Entries that are not objects are skipped. For example,
                        // "list":[{"name":"2020","value":"2020"},3] adds one item.
                        JSONObject object = array.optJSONObject(i);
                        if (object == null) {
                            continue;
                        }
                        Item item = new Item();
                        item.name = object.optString("name");
                        item.value = object.optString("value");
                        list.add(item);
                    }
                }
            }
            // The whole object is returned even when the section is missing, so callers can still
            // read sibling keys.
            return option;
        } catch (JSONException e) {
            e.printStackTrace();
            // Only the JSONObject constructor throws here, so on failure no field has been
            // changed.
            return null;
        }
    }

    public String getLoc() {
        return loc;
    }

    public String getTitle() {
        return title;
    }

    public List<Item> getList() {
        return list;
    }

    /**
     * 筛选项：显示名称和取值
     */
    public static class Item {

        private String name = "";
        private String value = "";

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
