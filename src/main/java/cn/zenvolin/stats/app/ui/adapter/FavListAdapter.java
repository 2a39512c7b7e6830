/*
 * Shows the user's saved CollectEntity items as rows with a title, a type label and a checkbox
 * whose visibility is switched for the whole list. The constructor's list is read directly, so the
 * caller must call notifyDataSetChanged after changing it. setVisible changes the shared
 * visibility flag and triggers a rebind, and getView then applies that flag plus each entity's own
 * checked string to every visible row.
 */
package cn.zenvolin.stats.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.recrofit.entity.CollectEntity;

import java.util.List;

public class FavListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<CollectEntity> list;
    private Context context;
    private Activity activity;
    ListView listview;

    /**
     * Only the exact string "false" hides the checkboxes; any other non-null value shows them. It
     * must never be null, because getView calls equals on it.
     */
    private String visible = "false";

    public FavListAdapter(Activity activity, Context context, List<CollectEntity> list) {//LayoutInflater.from(context)实际上也是调用Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = activity;
        this.list = list;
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
        return position;
    }

    public String getVisible() {
        return visible;
    }

    /**
     * notifyDataSetChanged makes every visible row run getView again, so the new checkbox
     * visibility takes effect at once.
     */
    public void setVisible(String visible) {
        this.visible = visible;
        notifyDataSetChanged();
    }

    /**
     * 每一个convert view都会调用此方法，获得当前所需要的view样式
     */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectEntity entity = list.get(position);
        ViewHolder holder;
        // Inflate and cache the three child views on first use; recycled rows take the cached
        // holder back from their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.stats_common_fav_list_item, null);
            holder = new ViewHolder();
            holder.stats_index_list_item_tv_title = convertView.findViewById(R.id.stats_common_news_list_item_tv_title);
            holder.stats_index_list_item_tv_type = convertView.findViewById(R.id.stats_common_news_list_item_tv_type);
            holder.stats_common_fav_list_item_cb = convertView.findViewById(R.id.stats_common_fav_list_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置CheckBox显示
        if (visible.equals("false")) {
            holder.stats_common_fav_list_item_cb.setVisibility(View.GONE);
        } else {
            holder.stats_common_fav_list_item_cb.setVisibility(View.VISIBLE);
        }

        //设置CheckBox
        if (entity.getChecked().equals("true")) {
            holder.stats_common_fav_list_item_cb.setChecked(true);
        } else {
            holder.stats_common_fav_list_item_cb.setChecked(false);
        }

        //设置标题
        holder.stats_index_list_item_tv_title.setText(entity.getName());
        //设置分类
        holder.stats_index_list_item_tv_type.setText(entity.getType());
        // The type label's tag holds the entity id, so a click handler can tell which saved item
        // the row shows.
        holder.stats_index_list_item_tv_type.setTag(entity.getId());

        return convertView;
    }

    static class ViewHolder {
        public TextView stats_index_list_item_tv_title;
        public TextView stats_index_list_item_tv_type;
        public CheckBox stats_common_fav_list_item_cb;
    }

}
