/*
 * Shows the user's registrations as two swipeable pages, pending visits and history, in a
 * ViewPager that is linked to a TabLayout. doBusiness builds the two fragments and a parallel
 * title array, hands them to TitleFragmentPagerAdapter, and binds the tabs to the pager.
 * setListener then gives each tab's view a click listener that posts a RefreshYyjlEvent on the
 * default EventBus, so subscribers can reload when a tab is tapped. The tab loop only finds tabs
 * after setupWithViewPager has run, so the pager must be bound before setListener.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.event.RefreshYyjlEvent;
import com.syvavel.ningxia.ui.adapter.TitleFragmentPagerAdapter;
import com.syvavel.ningxia.ui.fragment.NoVisitFragment;
import com.syvavel.ningxia.ui.fragment.VisitFragment;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyRegistrationActivity extends SuperBaseActivity {


    /**
     * Registered with this activity as its click listener in setListener.
     */
    private RelativeLayout rl_is_show;
    private TabLayout tb_title;
    private ViewPager vp;

    @Override
    protected void initToolbar(ToolbarHelper mHelper) {
        mHelper.setPic(R.drawable.icon_back);
        mHelper.setTitle("我的挂号");
        mHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_registration;
    }


    @Override
    public View bindView() {
        return null;
    }



    @Override
    public void initView(View view) {
        rl_is_show = $(R.id.rl_is_show);
        tb_title = $(R.id.tb_title);
        vp = $(R.id.vp);
    }


    @Override
    public void doBusiness(Context mContext) {
        List<Fragment> fragments = new ArrayList<>();
        NoVisitFragment noVisit = new NoVisitFragment();
        VisitFragment visitFragment = new VisitFragment();
        fragments.add(noVisit);
        fragments.add(visitFragment);
        // Titles pair with the fragments list by index: 0 is the pending list (NoVisitFragment)
        // and 1 is the history list (VisitFragment). The counts and order must stay in step.
        String[] titles = new String[]{"待就诊", "历史记录"};

        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(),
                mContext, fragments, titles);
        vp.setAdapter(adapter);
        // Creates one tab per adapter page and takes each tab's text from the adapter's titles.
        // The tab count read by setTabListener comes from this call.
        tb_title.setupWithViewPager(vp);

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
        // The activity itself is the listener because it implements View.OnClickListener.
        // setTabListener relies on the tabs that doBusiness already created.
        rl_is_show.setOnClickListener(this);
        setTabListener();

    }

    /**
     * 动态添加TabLayout的点击关注
     */
    private void setTabListener() {

        // This reaches each tab's view through its private "view" field by reflection. If the
        // field is absent, the exception is printed and that tab keeps its default behaviour.
        for (int i = 0; i < tb_title.getTabCount(); i++) {
            TabLayout.Tab tab = tb_title.getTabAt(i);

            // This is a return rather than a continue, so a null tab ends the whole loop and later
            // tabs get no listener. A null view at 141 does the same.
            if (tab == null) {
                return;
            }
            Class<?> tabLayout = tab.getClass();
            Field tabView;
            try {
                tabView = tabLayout.getDeclaredField("view");
                tabView.setAccessible(true);

                final View view = (View) tabView.get(tab);

                if (view == null) {
                    return;
                }
                // Stores the tab's position on its view so the click handler can read it back from
                // the view, not from the loop variable.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = (int) view.getTag();
                        // Every tab posts the same event with the same "refreshYyjl" string,
                        // whichever tab was tapped.
                        RefreshYyjlEvent yyjl = new RefreshYyjlEvent("refreshYyjl");
                        EventBus.getDefault().post(yyjl);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

        }
    }


}
