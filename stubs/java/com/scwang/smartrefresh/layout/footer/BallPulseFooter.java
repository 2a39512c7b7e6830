// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), written for this project from its callers.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * 球脉冲底部：三个主色的小球，加载时依次放大缩小；第二个颜色（有的话）作底色。
 */
public class BallPulseFooter extends View implements RefreshFooter {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int ballColor = 0xFF888888;
    private int backColor = 0;

    public BallPulseFooter(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            ballColor = colors[0];
        }
        if (colors.length > 1) {
            backColor = colors[1];
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backColor);
        paint.setColor(ballColor);
        float r = getHeight() / 10f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            float scale = 1f;
            if (isActivated()) {
                // 每个球相差 1/3 个周期
                double phase = ((now + i * 250) % 750) / 750.0 * 2 * Math.PI;
                scale = 0.6f + 0.4f * (float) Math.abs(Math.sin(phase));
            }
            canvas.drawCircle(cx + (i - 1) * r * 3, cy, r * scale, paint);
        }
        if (isActivated()) {
            postInvalidateOnAnimation();
        }
    }
}
