/*
 * Pages a fixed list of ready-made views in a ViewPager. A page's view is added to the container
 * when the page is instantiated and removed when it is destroyed, and the view itself is the page
 * key.
 */
package com.norlelor.video.app.epg.home.newuser.gift.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.lib.framework.core.utils.ListUtils;

import java.util.List;

/**
* view pager adapter
*/
public class GiftPagerAdapter extends PagerAdapter
{
    private List<View> pageViews;
    public GiftPagerAdapter(List<View> pageViews)
    {
        super();
        this.pageViews = pageViews;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Removes the page by position, so the list must not change while the pager is showing it.
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        container.addView(pageViews.get(position));
        // Returning the view itself is what lets isViewFromObject match a page to its view by
        // identity.
        return pageViews.get(position);
    }

    @Override
    public int getCount()
    {
        return ListUtils.getCount(pageViews);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
