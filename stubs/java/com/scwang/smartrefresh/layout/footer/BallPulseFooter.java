// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh), written for this project from its callers.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.ColorView;

/**
 * 球脉冲底部：三个主色的小球，加载时依次放大缩小；第二个颜色（有的话）作底色。
 */
public class BallPulseFooter extends ColorView implements RefreshFooter {

    public BallPulseFooter(Context context) {
        super(context, 0xFF888888, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(accentColor);
        // The library's footer uses separate idle and loading ball colours; this stub paints both
        // states with primaryColor.
        paint.setColor(primaryColor);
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
