/*
 * Serves a fixed set of prebuilt page views to a ViewPager. Pages are looked up in a map by
 * position, so keys must run from 0 to size minus 1. Each page view is added to the pager when
 * instantiated and removed when destroyed, and that same view serves as the page object.
 */
package cn.zenvolin.stats.app.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public class HomePicAdapter extends PagerAdapter {

    private Map<Integer, View> mListViews;

    public HomePicAdapter(Map<Integer, View> mListViews) {
        this.mListViews = mListViews;
    }

    /**
     * 滑动切换的时候销毁当前的组件
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the very view that instantiateItem added for this position.
        container.removeView( mListViews.get(position) );
    }

    /**
     * 每次滑动的时候生成的组件
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page fills the pager.
        container.addView( mListViews.get( position ), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        // The view itself is returned as the page key, which is why isViewFromObject can compare
        // by identity.
        return mListViews.get( position );
    }

    @Override
    public int getCount() {
        // The count is the map size, so a gap in the keys would make get return null for a
        // position under the count.
        return mListViews.size();
    }
    /**
     * 判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
