// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), written for this project from its callers.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 * 头部和底部的共同部分：一个普通的 View，setPrimaryColors 的第一、二个颜色存为 primaryColor、accentColor，
 * 由子类在 onDraw 里画出。
 */
public abstract class ColorView extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int primaryColor;
    protected int accentColor;

    protected ColorView(Context context, int primaryColor, int accentColor) {
        super(context);
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
    }

    public View getView() {
        return this;
    }

    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            primaryColor = colors[0];
        }
        if (colors.length > 1) {
            accentColor = colors[1];
        }
        invalidate();
    }
}
