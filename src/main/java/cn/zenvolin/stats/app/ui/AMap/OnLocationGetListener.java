package cn.zenvolin.stats.app.ui.AMap;

import cn.zenvolin.stats.app.ui.greendao.Position;

/**
 * 定位信息获取监听器
 */

public interface OnLocationGetListener {
    /**
     * 定位完成
     * @param position
     */
    public void onLocationGet(Position position);

    /**
     * 逆地址编码完成
     * @param position
     */
    public void onRegecodeGet(Position position);

    /**
     * 定位失败
     * @param errorCode 错误码
     */
    public void onFailedGet(int errorCode);
}
