package cn.zenvolin.stats.app.ui.recrofit.entity;

import org.json.JSONObject;

/**
 * 年份筛选，取自 option 文本：{"type":..., "year":{"loc":..., "title":..., "list":[{"name":..., "value":...}]}, "month":{...}}
 */
public class YearEntity extends OptionPart {

    /** "both" 年月合为一个选择框，其它为分开的弹窗 */
    private String type = "";

    /**
     * 解析 option 文本中的年份部分，出错时返回空的实体
     */
    public YearEntity getDataList(String json) {
        YearEntity entity = new YearEntity();
        JSONObject option = entity.read(json, "year");
        if (option != null) {
            entity.type = option.optString("type");
        }
        return entity;
    }

    public String getType() {
        return type;
    }
}
