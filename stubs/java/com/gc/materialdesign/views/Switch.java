// Stand-in for navasmdc MaterialDesign (com.gc.materialdesign), written for this project from its callers.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点一下切换并回调 OnCheckListener。
 * setChecked 只改状态不回调（HomeNewActivity 用它恢复保存的状态，自己处理推送）。
 * 开：底色（android:background 的纯色，默认蓝），圆钮在右；关：灰色，圆钮在左。
 */
public class Switch extends View {

    public interface OnCheckListener {
        void onCheck(Switch view, boolean check);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private int onColor = 0xFF1E88E5;
    private boolean check;
    private OnCheckListener onCheckListener;

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        if (getBackground() instanceof ColorDrawable) {
            onColor = ((ColorDrawable) getBackground()).getColor();
        }
        setBackground(null);
        setClickable(true);
    }

    public void setOncheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public void setChecked(boolean check) {
        this.check = check;
        invalidate();
    }

    @Override
    public boolean performClick() {
        check = !check;
        invalidate();
        if (onCheckListener != null) {
            onCheckListener.onCheck(this, check);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float r = h / 2;
        rect.set(0, h / 6, w, h * 5 / 6);
        // 开：半透明的底色轨道 + 底色圆钮；关：灰色轨道 + 白色圆钮
        paint.setColor(check ? (onColor & 0x00FFFFFF) | 0x80000000 : 0xFFBDBDBD);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(check ? onColor : 0xFFFAFAFA);
        // The knob jumps straight to its end, whereas the library's switch animates it and lets it
        // be dragged.
        canvas.drawCircle(check ? w - r : r, r, r, paint);
    }
}
