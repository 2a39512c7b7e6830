/*
 * IntentCommon maps a menu's page type text to the activity that shows it and returns an explicit
 * Intent. Callers then add their own extras and start it.
 */
package cn.zenvolin.stats.app.ui.util;

import android.content.Context;
import android.content.Intent;

import cn.zenvolin.stats.app.ui.activity.CommonListOneActivity;
import cn.zenvolin.stats.app.ui.activity.CommonListTwoActivity;
import cn.zenvolin.stats.app.ui.activity.SearchDataActivity;
import cn.zenvolin.stats.app.ui.activity.WebDetailActivity;

/**
 * 按菜单类型生成跳转的 Intent
 */
public class IntentCommon {

    /**
     * doc、chart：网页详情；list：列表一；tabs：列表二；menu：子菜单；其它：网页详情
     * 不会返回 null
     */
    public static Intent jumpIntent(Context context, String type) {
        Class<?> cls;
        // Calling equals on the literal makes a null type safe; it falls through to the web detail
        // page.
        if ("list".equals(type)) {
            cls = CommonListOneActivity.class;
        } else if ("tabs".equals(type)) {
            cls = CommonListTwoActivity.class;
        } else if ("menu".equals(type)) {
            cls = SearchDataActivity.class;
        } else {
            // "doc"、"chart" 及未知类型
            cls = WebDetailActivity.class;
        }
        // An explicit component is set, so the Intent always targets an activity in this app.
        return new Intent(context, cls);
    }
}
