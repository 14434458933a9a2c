/*
 * Shows the user's saved doctors and hospitals as two swipeable tabs. doBusiness builds the two
 * fragments in the same order as their titles, passes both lists to TitleFragmentPagerAdapter and
 * binds the TabLayout to the ViewPager. It therefore needs the views that initView looks up. The
 * toolbar icon closes the screen.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.ui.adapter.TitleFragmentPagerAdapter;
import com.syvavel.ningxia.ui.fragment.CollectDoctorFragment;
import com.syvavel.ningxia.ui.fragment.CollectHospitalFragment;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends SuperBaseActivity
{
    private Fragment[] mFragments;
    private TabLayout tb_title;
    private ViewPager vp;

    @Override public int bindLayout() {
        return R.layout.activity_my_collect;
    }

    @Override protected void initToolbar(ToolbarHelper mHelper) {
        mHelper.setPic(R.drawable.icon_back);
        mHelper.setTitle("我的收藏");

        mHelper.setOnClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override public void initView(View view) {
        tb_title = $(R.id.tb_title);
        vp = $(R.id.vp);
    }

    @Override public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override public void widgetClick(View v) {

    }

    @Override public void doBusiness(Context mContext) {

        List<Fragment> list = new ArrayList<>();
        CollectDoctorFragment docFragment = new CollectDoctorFragment();
        CollectHospitalFragment hosFragment = new CollectHospitalFragment();

        list.add(docFragment);
        list.add(hosFragment);

        // Titles pair with fragments by index, so this order must match the list: index 0 is
        // doctors, index 1 is hospitals.
        String[] arr = {"我的医生","我的医院"};
        TitleFragmentPagerAdapter pagerAdapter = new TitleFragmentPagerAdapter(
                getSupportFragmentManager(), mContext, list, arr);

        // FOCUS_BLOCK_DESCENDANTS keeps focus on the ViewPager itself rather than on any view
        // inside the fragment pages.
        vp.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        vp.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it must come after
        // setAdapter.
        tb_title.setupWithViewPager(vp);
    }


    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onEmpty() {

    }

}
