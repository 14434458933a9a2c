/*
 * Hosts the nursing-management layout with a tab strip, a pager and a toolbar whose back button
 * closes this activity. initToolbar stores the ToolbarHelper it receives, and initView reuses it
 * to set the back icon. That means initToolbar has to run before initView, or mHelper is still
 * null at that point.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

public class NursingManageActivity extends SuperBaseActivity {

    /**
     * Kept from initToolbar so the back icon can be set later in initView.
     */
    private ToolbarHelper mHelper;
    private ViewPager vp;
    private TabLayout tb_title;
    private String state;



    @Override
    protected void initToolbar(ToolbarHelper mHelper) {
        this.mHelper = mHelper;

        mHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes by class rather than with a plain finish.
                finishActivity(NursingManageActivity.class);
            }

        });

    }

    @Override
    public int bindLayout() {

        return R.layout.activity_nursing_manage;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        tb_title = $(R.id.tb_title);
        vp = $(R.id.vp);
        // Uses the helper stored in initToolbar. If initView ran first, this line would throw a
        // NullPointerException.
        mHelper.setPic(R.drawable.icon_back);
    }

    @Override
    public void doBusiness(Context mContext) {
        List<Fragment> fragments = new ArrayList<>();

    }



    @Override
    public void onError(String msg) {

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

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
        }
    }



}
