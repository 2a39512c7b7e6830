/*
 * PassWordEntity is the reply to a password change: a success flag, a status code and a message
 * for the user, all as text.
 */
package cn.zenvolin.stats.app.ui.recrofit.entity;

/**
 * 修改密码返回（Index/ChangePass）
 */
public class PassWordEntity {

    private String success;
    /** "1" 修改成功，"0" 失败 */
    private String status;
    /** 提示信息 */
    private String info;

    public String getSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
