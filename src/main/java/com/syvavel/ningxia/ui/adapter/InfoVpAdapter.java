/*
 * Pages over a fixed list of InformationItemFragment instances. Each position returns the same
 * fragment instance from the list, and that fragment's getTitle is used as the tab label.
 */
package com.syvavel.ningxia.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvavel.ningxia.ui.fragment.InformationItemFragment;

import java.util.List;

/**
 * 首页资讯栏目：每个栏目一页，栏目名作TabLayout的标题
 */
public class InfoVpAdapter extends FragmentPagerAdapter {
    /**
     * Stored as given, without a copy.
     */
    private final List<InformationItemFragment> mFragments;

    public InfoVpAdapter(FragmentManager fm, List<InformationItemFragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager asks getItem and getPageTitle for no
        // position.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getTitle();
    }
}
