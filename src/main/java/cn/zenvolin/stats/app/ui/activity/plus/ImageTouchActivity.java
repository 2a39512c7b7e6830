/*
 * Shows one image and its caption, taken from the launching Intent's "url" and "desc" string
 * extras. A missing description becomes an empty caption.
 */
package cn.zenvolin.stats.app.ui.activity.plus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenvolin.stats.app.ui.R;

import com.bumptech.glide.Glide;

/**
 * 网页图片查看：由页面脚本 IMGCLICK.intoImagShow 打开，extras "url"（图片地址）与 "desc"（说明）。
 */
public class ImageTouchActivity extends AppCompatActivity {

    private ImageView image_touch_img;
    private TextView image_touch_tv_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_touch);
        image_touch_img = findViewById(R.id.image_touch_img);
        image_touch_tv_desc = findViewById(R.id.image_touch_tv_desc);

        String url = getIntent().getStringExtra("url");
        String desc = getIntent().getStringExtra("desc");
        image_touch_tv_desc.setText(desc == null ? "" : desc);
        // Glide.with(this) ties the asynchronous load to this Activity's lifecycle, so the load is
        // dropped when the Activity is destroyed.
        Glide.with(this).load(url).into(image_touch_img);
    }
}
