// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), written for this project from its callers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * 刷新头部：一个普通的 View，由布局在下拉和刷新时显示。
 * 布局用 View.setSelected(true) 表示“已拉过阈值，松开刷新”，View.setActivated(true) 表示“正在刷新”。
 */
public interface RefreshHeader {

    View getView();

    void setPrimaryColors(int... colors);
}
