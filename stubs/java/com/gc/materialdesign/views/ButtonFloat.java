// Stand-in for navasmdc MaterialDesign (com.gc.materialdesign), written for this project from its callers.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 圆形浮动按钮（56dp），show()/hide() 显示或隐藏（GONE）
 */
public class ButtonFloat extends Button {

    private final int sizeDp;

    public ButtonFloat(Context context, AttributeSet attrs) {
        this(context, attrs, 56);
    }

    ButtonFloat(Context context, AttributeSet attrs, int sizeDp) {
        super(context, attrs);
        this.sizeDp = sizeDp;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Hides at once with GONE, whereas the library slides the button away with an animation.
     */
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (sizeDp * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
