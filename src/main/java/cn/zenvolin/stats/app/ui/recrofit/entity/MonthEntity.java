package cn.zenvolin.stats.app.ui.recrofit.entity;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 月份筛选，取自 option 文本的 "month" 部分，格式见 YearEntity
 */
public class MonthEntity {

    /** "left" 左侧，其它为右侧 */
    private String loc = "";
    private String title = "";
    private List<Item> list = new ArrayList<Item>();

    /**
     * 解析 option 文本中的月份部分，出错时返回空的实体
     */
    public MonthEntity getDataList(String json) {
        MonthEntity entity = new MonthEntity();
        if (TextUtils.isEmpty(json)) {
            return entity;
        }
        try {
            JSONObject option = new JSONObject(json);
            JSONObject month = option.optJSONObject("month");
            if (month != null) {
                entity.loc = month.optString("loc");
                entity.title = month.optString("title");
                JSONArray array = month.optJSONArray("list");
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
