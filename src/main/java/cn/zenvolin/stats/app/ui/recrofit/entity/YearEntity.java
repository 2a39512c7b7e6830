package cn.zenvolin.stats.app.ui.recrofit.entity;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 年份筛选，取自 option 文本：{"type":..., "year":{"loc":..., "title":..., "list":[{"name":..., "value":...}]}, "month":{...}}
 */
public class YearEntity {

    /** "both" 年月合为一个选择框，其它为分开的弹窗 */
    private String type = "";
    /** "left" 左侧，其它为右侧 */
    private String loc = "";
    private String title = "";
    private List<Item> list = new ArrayList<Item>();

    /**
     * 解析 option 文本中的年份部分，出错时返回空的实体
     */
    public YearEntity getDataList(String json) {
        YearEntity entity = new YearEntity();
        if (TextUtils.isEmpty(json)) {
            return entity;
        }
        try {
            JSONObject option = new JSONObject(json);
            entity.type = option.optString("type");
            JSONObject year = option.optJSONObject("year");
            if (year != null) {
                entity.loc = year.optString("loc");
                entity.title = year.optString("title");
                JSONArray array = year.optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object == null) {
                            continue;
                        }
                        Item item = new Item();
                        item.name = object.optString("name");
                        item.value = object.optString("value");
                        entity.list.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public String getType() {
        return type;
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
