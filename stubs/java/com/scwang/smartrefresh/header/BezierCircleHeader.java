// Stand-in for SmartRefreshHeader 1.1 (com.scwang.smartrefresh), written for this project from its callers.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.ColorView;

/**
 * 圆形头部：底色为主色，中间一个白色圆环；刷新时圆环上一段弧在转。
 */
public class BezierCircleHeader extends ColorView implements RefreshHeader {

    private final RectF oval = new RectF();

    public BezierCircleHeader(Context context) {
        super(context, 0xFF2196F3, Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only a ring or a turning arc, whereas the library header animates a bezier wave
        // with a ball and a ring as it is pulled.
        canvas.drawColor(primaryColor);
        float r = getHeight() / 4f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setColor(accentColor != primaryColor ? accentColor : Color.WHITE);
        paint.setStrokeWidth(r / 4);
        if (isActivated()) {
            float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
            canvas.drawArc(oval, start, 270, false, paint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(oval, 0, isSelected() ? 360 : 180, false, paint);
        }
    }
}
