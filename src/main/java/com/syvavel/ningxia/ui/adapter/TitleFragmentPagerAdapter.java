/*
 * Supplies a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with optional
 * tab titles. Only the constructor that takes titles sets strings, and getPageTitle and getTabView
 * depend on it. With the other constructor, titles come back null and getTabView cannot index
 * strings.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.ningxia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签ViewPager适配器
 */

public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] strings;
    private Context context;
    public TitleFragmentPagerAdapter(FragmentManager childFragmentManager, Context context, ArrayList<Fragment> fragments) {
        super(childFragmentManager);
        this.fragments =fragments;
        this.context=context;
    }

    public TitleFragmentPagerAdapter(FragmentManager childFragmentManager, Context context, List<Fragment> lists, String[] titleStrings) {
        super(childFragmentManager);
        this.fragments = lists;
        this.strings=titleStrings;
        this.context=context;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        // An index past the list returns the first fragment instead of failing; with an empty
        // list, get(0) still throws.
        if(i<fragments.size()){
            return fragments.get(i);
        }else{
            return fragments.get(0);
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {

        // A non-empty title array must hold an entry for every page position, because it is
        // indexed without a bounds check.
        if(strings!=null&&strings.length>0){
            return strings[position];
        }
        return null;
    }
    public View getTabView(int position){
        // Inflated with no parent, so the root element's layout attributes are not applied to the
        // returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.tablayout_item, null);
        TextView tv_zi_mu = (TextView) view.findViewById(R.id.tv_zi_mu);
        tv_zi_mu.setText(strings[position]);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_zi_mu);
        return view;
    }
}
