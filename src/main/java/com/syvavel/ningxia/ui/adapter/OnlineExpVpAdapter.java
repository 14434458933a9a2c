/*
 * Pages through a prepared list of grid views, one per page: instantiateItem attaches the grid at
 * that position to the pager and returns it as the page key, and destroyItem detaches it again.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syvavel.ningxia.ui.view.MyGridView;

import java.util.List;

public class OnlineExpVpAdapter extends PagerAdapter {
    private List<MyGridView> mLists;

    public OnlineExpVpAdapter(Context context, List<MyGridView> lists) {
        this.mLists = lists;
    }

    @Override
    public int getCount() {
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so a view matches only its own page.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mLists.get(position));
        return mLists.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
