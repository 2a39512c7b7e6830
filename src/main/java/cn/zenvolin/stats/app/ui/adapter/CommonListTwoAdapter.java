/*
 * Binds NewCommonListEntity items to rows built from the type-2 item layout, with alternating row
 * backgrounds. The list passed to the constructor is read directly by getCount, getItem and
 * getItemId, so the caller must call notifyDataSetChanged after changing it. getView recycles rows
 * through a tagged ViewHolder, sets the title and background colour, and shows or hides the
 * picture block based on the item's icon. It then shifts the title margin to fit.
 */
package cn.zenvolin.stats.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.base.SystemUtils;
import cn.zenvolin.stats.app.ui.recrofit.entity.NewCommonListEntity;

import com.bumptech.glide.Glide;

import java.util.List;

public class CommonListTwoAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference; each row position indexes straight into this list.
     */
    private List<NewCommonListEntity> list;
    private Context context;
    private Activity activity;

    /**
     * Defaults to "false" but is always overwritten by the constructor argument, which may itself
     * be null.
     */
    private String arrow = "false";

    public CommonListTwoAdapter(Activity activity, Context context, List<NewCommonListEntity> list, String arrow) {//LayoutInflater.from(context)实际上也是调用Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        // One inflater taken from the context serves every row this adapter creates.
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = activity;
        this.list = list;
        this.arrow = arrow;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever items are inserted or removed ahead of a
        // row.
        return position;
    }

    /**
     * 每一个convert view都会调用此方法，获得当前所需要的view样式
     */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // List.get throws IndexOutOfBoundsException for a position past the end, before any view
        // is touched.
        NewCommonListEntity entity = list.get(position);
        ViewHolder holder;
        // No recycled row available, so a new row is inflated and its children are found once.
        // They are stored in a ViewHolder set as the row's tag, and later reuse reads the holder
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.stats_common_list_type_2_item, null);
            holder = new ViewHolder();
            holder.stats_common_news_list_item_layout_item = convertView.findViewById(R.id.stats_common_news_list_item_layout_item);
            holder.stats_common_news_list_item_layout_pic = convertView.findViewById(R.id.stats_common_news_list_item_layout_pic);
            holder.stats_common_news_list_item_layout_content = convertView.findViewById(R.id.stats_common_news_list_item_layout_content);
            holder.stats_common_news_list_item_layout_arrow = convertView.findViewById(R.id.stats_common_news_list_item_layout_arrow);
            holder.stats_common_news_list_item_img_pic = convertView.findViewById(R.id.stats_common_news_list_item_img_pic);
            holder.stats_common_news_list_item_tv_title = convertView.findViewById(R.id.stats_common_news_list_item_tv_title);
            holder.stats_common_news_list_item_tv_summary = convertView.findViewById(R.id.stats_common_news_list_item_tv_summary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置标题
        holder.stats_common_news_list_item_tv_title.setText(entity.getName());

        //设置颜色
        if (position % 2 == 0) {
            holder.stats_common_news_list_item_layout_item.setBackgroundColor(
                    activity.getResources().getColor(R.color.app_index_list_function_bg_3)
            );
        } else {
            holder.stats_common_news_list_item_layout_item.setBackgroundColor(
                    activity.getResources().getColor(R.color.white)
            );
        }


        //设置图片
        if (entity.getIcon().length() > 0) {
            holder.stats_common_news_list_item_layout_pic.setVisibility(View.VISIBLE);
            Glide.with(activity).load(entity.getIcon()).into(holder.stats_common_news_list_item_img_pic);

            // The title's layout params are rebuilt on every bind so a recycled row never keeps a
            // margin from its last item. With an icon the left margin is
            // SystemUtils.dip2px(activity, 70), clearing the picture block.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(SystemUtils.dip2px(activity, 70), 0, 0, 0);
            holder.stats_common_news_list_item_tv_title.setLayoutParams(params);
        } else {
            // GONE drops the picture block from layout, and the title margin falls back to
            // SystemUtils.dip2px(activity, 10).
            holder.stats_common_news_list_item_layout_pic.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(SystemUtils.dip2px(activity, 10), 0, 0, 0);
            holder.stats_common_news_list_item_tv_title.setLayoutParams(params);
        }
        // The row position is stored as an Integer tag on the title view for later lookup from the
        // view.
        holder.stats_common_news_list_item_tv_title.setTag(position);

        return convertView;
    }

    /**
     * Per-row cache of child views, filled once at inflation; names mirror the view ids, and the
     * outer item frame is what gets the alternating colour.
     */
    static class ViewHolder {
        public FrameLayout stats_common_news_list_item_layout_item;
        public LinearLayout stats_common_news_list_item_layout_pic;
        public LinearLayout stats_common_news_list_item_layout_content;
        public LinearLayout stats_common_news_list_item_layout_arrow;
        public ImageView stats_common_news_list_item_img_pic;
        public TextView stats_common_news_list_item_tv_title;
        public TextView stats_common_news_list_item_tv_summary;

    }

}
