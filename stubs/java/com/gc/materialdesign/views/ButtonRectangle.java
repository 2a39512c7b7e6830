// Stand-in for navasmdc MaterialDesign (com.gc.materialdesign), written for this project from its callers.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 矩形按钮：圆角矩形加文字
 */
public class ButtonRectangle extends Button {

    private final RectF rect = new RectF();

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = text == null ? 0 : paint.measureText(text.toString());
        int width = (int) (textWidth + 32 * density);
        int height = (int) (36 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, 2 * density, 2 * density, paint);
    }
}
