package cn.zenvolin.stats.app.ui.recrofit.entity;

/**
 * 月份筛选，取自 option 文本的 "month" 部分，格式见 YearEntity
 */
public class MonthEntity extends OptionPart {

    /**
     * 解析 option 文本中的月份部分，出错时返回空的实体
     */
    public MonthEntity getDataList(String json) {
        MonthEntity entity = new MonthEntity();
        entity.read(json, "month");
        return entity;
    }
}
