package cn.zenvolin.stats.app.ui.recrofit.entity;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表底部切换项：id/name/url
 */
public class ChangeDataEntity {

    private String id = "";
    private String name = "";
    private String url = "";

    /**
     * 解析底部切换 JSON 数组文本，出错或为空时返回空列表
     */
    public List<ChangeDataEntity> getChangeData(String json) {
        List<ChangeDataEntity> list = new ArrayList<ChangeDataEntity>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                ChangeDataEntity entity = new ChangeDataEntity();
                entity.id = object.optString("id");
                entity.name = object.optString("name");
                entity.url = object.optString("url");
                list.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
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
