/*
 * Binds SearchListEntity results to simple title-only rows. getCount, getItem and getItemId read
 * the constructor's list directly, so the caller must call notifyDataSetChanged after changing it.
 * getView recycles rows through a ViewHolder kept in each row's tag, writes the entity title and
 * tags the title view with the row position.
 */
package cn.zenvolin.stats.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.recrofit.entity.SearchListEntity;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference; positions index straight into this list.
     */
    private List<SearchListEntity> list;
    private Context context;
    private Activity activity;
    ListView listview;

    public SearchListAdapter(Activity activity, Context context, List<SearchListEntity> list) {//LayoutInflater.from(context)实际上也是调用Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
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
        // The id is the position, so it does not stay with an item across list changes.
        return position;
    }

    /**
     * 每一个convert view都会调用此方法，获得当前所需要的view样式
     */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position past the end throws IndexOutOfBoundsException from List.get.
        SearchListEntity entity = list.get(position);
        ViewHolder holder;
        // Only a fresh row is inflated and searched for its title view. Recycled rows reuse the
        // holder saved in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.stats_home_index_default_list_items, null);
            holder = new ViewHolder();
            holder.stats_home_index_default_tv_title = convertView.findViewById(R.id.stats_home_index_default_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.stats_home_index_default_tv_title.setText(entity.getTitle());
        // The tag is the position as a String: position 3 becomes "3", so readers must parse it
        // rather than cast it to Integer.
        holder.stats_home_index_default_tv_title.setTag("" + position);

        return convertView;
    }

    /**
     * Only the title field is filled by getView.
     */
    static class ViewHolder {
        public LinearLayout stats_home_index_default_layout_item;
        public TextView stats_home_index_default_tv_title;

    }

}
