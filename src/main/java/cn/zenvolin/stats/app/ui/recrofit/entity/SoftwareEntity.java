package cn.zenvolin.stats.app.ui.recrofit.entity;

/**
 * 软件说明返回（Index/UpgradeClientDescription），说明页以网页方式打开
 */
public class SoftwareEntity {
}
