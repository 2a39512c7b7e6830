// Stand-in for SmartRefreshHeader 1.1 (com.scwang.smartrefresh), written for this project from its callers.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 圆形头部：底色为主色，中间一个白色圆环；刷新时圆环上一段弧在转。
 */
public class BezierCircleHeader extends View implements RefreshHeader {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int primaryColor = 0xFF2196F3;
    private int accentColor = Color.WHITE;

    public BezierCircleHeader(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            primaryColor = colors[0];
        }
        if (colors.length > 1) {
            accentColor = colors[1];
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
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
