/*
 * PushEntity turns a push message's JSON object text into a page type, title and url. It returns a
 * usable object even when the text is empty or malformed.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送跳转内容：type/title/url
 */
public class PushEntity {

    /** 页面类型，见 IntentCommon */
    private String type = "";
    private String title = "";
    private String url = "";

    /**
     * 解析推送 JSON 对象文本，出错时返回空的实体
     */
    public PushEntity getEntity(String json) {
        // The result is always a new instance, and the receiver's fields stay unchanged.
        PushEntity entity = new PushEntity();
        // With null or "" input, the returned object has every field set to "".
        if (TextUtils.isEmpty(json)) {
            return entity;
        }
        try {
            // Only this constructor can throw. On malformed text, the catch leaves the fields at
            // "".
            JSONObject object = new JSONObject(json);
            entity.type = object.optString("type");
            entity.title = object.optString("title");
            entity.url = object.optString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
