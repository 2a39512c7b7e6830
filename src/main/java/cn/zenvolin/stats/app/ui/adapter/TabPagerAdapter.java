/*
 * Feeds a caller-supplied list of fragments to a ViewPager, one page per fragment. getCount and
 * getItem read that list directly. getItemPosition reports every page as gone, so any
 * notifyDataSetChanged makes the pager drop and instantiate its pages again.
 */
package cn.zenvolin.stats.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.zenvolin.stats.app.ui.activity.plus.DataFragment;
import cn.zenvolin.stats.app.ui.activity.plus.FavFragment;
import cn.zenvolin.stats.app.ui.activity.plus.MainFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private final int PAGER_COUNT = 3;
    private MainFragment mainFragment = null;
    private DataFragment dataFragment = null;
    private FavFragment favFragment = null;

    Context context;
    List<Fragment> listFragment;

    public TabPagerAdapter(Context context, FragmentManager fm, List<Fragment> listFragment) {
        super(fm);
        this.context = context;
        this.listFragment = listFragment;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The page count follows the list size.
        return listFragment.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager does not already hold a
        // fragment for the position. It returns the list's fragment at that index.
        return listFragment.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the pager that no existing page is still valid, so after
        // notifyDataSetChanged each page is destroyed and instantiated again rather than kept in
        // place.
        return POSITION_NONE;
    }
}
