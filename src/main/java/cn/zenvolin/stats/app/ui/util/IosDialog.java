/*
 * IosDialog is a Dialog that applies the given theme and installs the layout resource as soon as
 * it is constructed.
 */
package cn.zenvolin.stats.app.ui.util;

import android.app.Dialog;
import android.content.Context;

/**
 * 仿 iOS 样式对话框，构造时即设置布局，show() 后可直接 findViewById
 */
public class IosDialog extends Dialog {

    public IosDialog(Context context, int theme, int layout) {
        super(context, theme);
        setContentView(layout);
    }
}
