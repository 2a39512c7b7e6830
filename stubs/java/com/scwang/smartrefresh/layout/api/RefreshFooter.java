// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), written for this project from its callers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * 加载更多底部：一个普通的 View，由布局在上拉和加载时显示。
 * 布局用 View.setSelected(true) 表示“已拉过阈值，松开加载”，View.setActivated(true) 表示“正在加载”。
 */
public interface RefreshFooter {

    View getView();

    void setPrimaryColors(int... colors);
}
