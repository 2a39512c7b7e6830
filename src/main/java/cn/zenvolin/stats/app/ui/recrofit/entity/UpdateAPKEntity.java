package cn.zenvolin.stats.app.ui.recrofit.entity;

/**
 * 更新包信息
 */
public class UpdateAPKEntity {
}
