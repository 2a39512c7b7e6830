// Stand-in for navasmdc MaterialDesign (com.gc.materialdesign), written for this project from its callers.
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按钮的共同部分：从 XML 读 android:text / textColor / textSize / background（纯色），
 * 画出形状和文字，按下时从手指处扩散一个半透明圆（每帧扩大 rippleSpeed 像素，盖满按钮后消失）。
 */
public abstract class Button extends View {

    // obtainStyledAttributes 要求属性按 id 升序：textSize(0x01010095) < textColor(0x01010098) < text(0x0101014f)
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    protected int backgroundColor = 0xFF1E88E5;
    protected int textColor = Color.WHITE;
    protected CharSequence text;

    private float rippleSpeed = 10f;
    private float rippleX;
    private float rippleY;
    private float rippleRadius = -1;

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        paint.setTextSize(a.getDimension(0, 14 * getResources().getDisplayMetrics().scaledDensity));
        textColor = a.getColor(1, textColor);
        text = a.getText(2);
        a.recycle();
        if (getBackground() instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) getBackground()).getColor();
        }
        // 形状自己画，背景去掉
        setBackground(null);
        setClickable(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRippleSpeed(float rippleSpeed) {
        this.rippleSpeed = rippleSpeed;
    }

    /** 填充按钮的形状（矩形或圆） */
    protected abstract void drawShape(Canvas canvas, Paint paint);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled()) {
            rippleX = event.getX();
            rippleY = event.getY();
            rippleRadius = 0;
            invalidate();
        }
        // Clicks go through View's own handling at once, whereas the library's button by default
        // calls its click listener only after the ripple has finished.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(backgroundColor);
        drawShape(canvas, paint);
        if (rippleRadius >= 0) {
            int saved = canvas.save();
            paint.setColor(0x40FFFFFF);
            canvas.clipRect(0, 0, getWidth(), getHeight());
            canvas.drawCircle(rippleX, rippleY, rippleRadius, paint);
            canvas.restoreToCount(saved);
            rippleRadius += Math.max(rippleSpeed, 1f);
            if (rippleRadius < Math.max(getWidth(), getHeight())) {
                postInvalidateOnAnimation();
            } else {
                rippleRadius = -1;
            }
        }
        if (text != null) {
            paint.setColor(textColor);
            float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text.toString(), getWidth() / 2f, y, paint);
        }
    }
}
