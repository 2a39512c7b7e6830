/*
 * Bridges a script call from page content to a native image viewer: intoImagShow packs the url and
 * desc strings into an Intent and starts ImageTouchActivity from the stored context.
 */
package cn.zenvolin.stats.app.ui.jsimp;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.zenvolin.stats.app.ui.activity.plus.ImageTouchActivity;

public class JSImgClick implements JSImgClickImp {

    private Context context;

    public JSImgClick(Context content){
        context=content;
    }

    @JavascriptInterface
    @Override
    public boolean intoImagShow(String url,String desc) {
         Intent intent=new Intent(context,ImageTouchActivity.class);
         intent.putExtra("url",url);
         intent.putExtra("desc",desc);
         context.startActivity(intent);
        return true;
    }
}
