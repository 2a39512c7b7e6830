/*
 * A View that draws a 270-degree arc and spins it by requesting a redraw on every animation frame
 * while it is shown. It measures to 48dp square by default and draws with a 3dp stroke that has
 * round caps. The arc is inset so the stroke stays inside the view's bounds.
 */
package cn.zenvolin.stats.app.ui.custom.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的转圈：一段不停旋转的圆弧。代码里只用 setVisibility 显示/隐藏它。
 */
public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * density);
        paint.setColor(0xFF1E88E5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 48dp default unless the parent's spec is exact or allows less
        // room.
        int size = (int) (48 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset is half the stroke width so the stroke is not clipped. Example: a 48px view
        // with a 6px stroke gets an oval running from 3 to 45.
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        // 每秒转一圈
        float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
        canvas.drawArc(oval, start, 270, false, paint);
        // 只在显示时继续下一帧；隐藏后不再绘制，动画自然停止
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
