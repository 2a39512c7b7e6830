// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), written for this project from its callers.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.ColorView;

/**
 * 经典文字头部：底色为主色，居中显示“下拉可以刷新 / 释放立即刷新 / 正在刷新...”。
 */
public class ClassicsHeader extends ColorView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context, 0xFFF5F5F5, 0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(primaryColor);
        // Unlike the library's ClassicsHeader, no arrow, progress icon, update time or 刷新完成 text
        // is drawn here.
        String text = isActivated() ? "正在刷新..." : isSelected() ? "释放立即刷新" : "下拉可以刷新";
        paint.setColor(accentColor);
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, y, paint);
    }
}
