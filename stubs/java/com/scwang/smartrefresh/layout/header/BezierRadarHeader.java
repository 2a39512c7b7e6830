// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), written for this project from its callers.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.ColorView;

/**
 * 雷达头部：底色为主色，中间一个强调色的圆点；刷新时一条扫描线绕着它转。
 */
public class BezierRadarHeader extends ColorView implements RefreshHeader {

    public BezierRadarHeader(Context context) {
        super(context, 0xFF3F51B5, Color.WHITE);
    }

    public BezierRadarHeader setPrimaryColor(int color) {
        primaryColor = color;
        invalidate();
        return this;
    }

    public BezierRadarHeader setAccentColor(int color) {
        accentColor = color;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The library's BezierRadarHeader draws a Bezier wave and moving dots while pulled; this
        // stub fills the background and draws one dot.
        canvas.drawColor(primaryColor);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = getHeight() / 8f;
        // 强调色和主色相同时用白色，保证看得见
        paint.setColor(accentColor != primaryColor ? accentColor : Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, isSelected() || isActivated() ? r : r / 2, paint);
        if (isActivated()) {
            double angle = (SystemClock.uptimeMillis() % 1000) / 1000.0 * 2 * Math.PI;
            float len = getHeight() / 3f;
            paint.setStrokeWidth(r / 3);
            canvas.drawLine(cx, cy, cx + (float) (len * Math.cos(angle)), cy + (float) (len * Math.sin(angle)), paint);
            postInvalidateOnAnimation();
        }
    }
}
