/*
 * FeedEntity carries the result of submitting feedback: a success flag and a status code, both as
 * text.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

/**
 * 意见反馈返回（Index/feedback）
 */
public class FeedEntity {

    private String success;
    /** "1" 已保存，"0" 失败 */
    private String status;

    public String getSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }
}
