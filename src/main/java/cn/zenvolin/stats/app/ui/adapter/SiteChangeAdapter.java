/*
 * Feeds a ListView one row per Site and shows the site's name. The adapter keeps the caller's list
 * reference, so the row count and text follow changes to that list once notifyDataSetChanged is
 * called. Rows are reused through a ViewHolder stored as the view's tag.
 */
package cn.zenvolin.stats.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenvolin.stats.app.ui.R;
import cn.zenvolin.stats.app.ui.greendao.Site;

import java.util.List;

/**
 * 站点切换列表：按 list 的顺序每行显示一个站点名称（SiteActivity 用同一位置取站点）。
 */
public class SiteChangeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Site> list;

    public SiteChangeAdapter(Context context, List<Site> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows. The ListView asks getItem and getView only for positions
        // below this count, so those methods never see a null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs are not stable when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the row; the ListView adds the row itself.
            convertView = mInflater.inflate(R.layout.item_site_change, parent, false);
            holder = new ViewHolder();
            holder.item_site_tv_name = convertView.findViewById(R.id.item_site_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_site_tv_name.setText(list.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        public TextView item_site_tv_name;
    }
}
