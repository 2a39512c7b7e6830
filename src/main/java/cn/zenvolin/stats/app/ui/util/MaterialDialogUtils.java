/*
 * Builds MaterialDialog dialogs from the app's string resources: a bare builder, an indeterminate
 * wait dialog, a one-button message dialog and a titled OK/Cancel confirm dialog. getMessageDialog
 * shows its dialog at once, while the wait and confirm dialogs are returned built but not shown,
 * so callers must call show() themselves.
 */
package cn.zenvolin.stats.app.ui.util;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import cn.zenvolin.stats.app.ui.R;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 采用materialDialog并收集在此处
 */
public abstract class MaterialDialogUtils {
    
    public static MaterialDialog.Builder getDialog(Context context)
    {
        return new MaterialDialog.Builder(context);
    }

    /**
     * 可指定消息,传空则为默认消息
     * @param context
     * @param message
     * @param flag
     * @return
     */
    public static MaterialDialog getWaitDialog(Context context, String message, boolean flag)
    {
        // A null or empty message falls back to the msg_waiting string.
        if(TextUtils.isEmpty(message))
        {
            message = context.getString(R.string.msg_waiting);
        }
        return  new MaterialDialog.Builder(context)
                .content(message)
                .progress(true, 0)
                .progressIndeterminateStyle(flag)
                .build();
    }

    public static MaterialDialog getMessageDialog(Context context, String message)
    {
        return new MaterialDialog.Builder(context)
                .content(message)
                .positiveText(R.string.item_ok)
                .show();
    }

    /**
     * 带回调接口的自定义对话框
     * @param context
     * @param rsId
     * @param message
     * @param flag
     * @param positiveCallBack
     * @return
     */
    public static MaterialDialog getConfirmDialog(Context context, int rsId, String message, boolean flag, MaterialDialog.SingleButtonCallback positiveCallBack)
    {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // Zero means no icon; any other value is used as an icon resource, limited to the default
        // icon size.
        if(rsId != 0)
        {
            builder.iconRes(rsId).limitIconToDefaultSize();
        }
        // The message goes through Html.fromHtml, so markup in it is rendered; only the OK button
        // gets a callback, and Cancel has none.
        builder.title(R.string.item_tip)
                .content(Html.fromHtml(message))
                .negativeText(R.string.item_cancel)
                .positiveText(R.string.item_ok)
                .onPositive(positiveCallBack);
        if(flag)
        {
            builder.btnStackedGravity(GravityEnum.END).forceStacking(true);//按钮竖直排列
        }
        return builder.build();
    }

}
