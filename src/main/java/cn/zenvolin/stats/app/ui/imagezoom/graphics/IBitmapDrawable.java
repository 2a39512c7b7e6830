/*
 * Contract for a drawable that can hand out its backing Bitmap.
 */
package cn.zenvolin.stats.app.ui.imagezoom.graphics;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
    
    public Bitmap getBitmap();
}
