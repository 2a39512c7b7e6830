// Stand-in for navasmdc MaterialDesign (com.gc.materialdesign), written for this project from its callers.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 小号圆形浮动按钮（40dp）
 */
public class ButtonFloatSmall extends ButtonFloat {

    public ButtonFloatSmall(Context context, AttributeSet attrs) {
        super(context, attrs, 40);
    }
}
