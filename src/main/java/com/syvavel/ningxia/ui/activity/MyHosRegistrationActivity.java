/*
 * Shows the user's offline hospital registrations in two tabs, pending visits and history, which
 * doBusiness builds from two fragments and binds to the TabLayout. A hint overlay, rl_is_show, is
 * made visible in initView and hidden when tapped. setTabListener reads each tab's private view
 * field by reflection and gives it a click listener that posts a RefreshHosRecordEvent carrying
 * "refresh" on EventBus.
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
import com.syvavel.ningxia.event.RefreshHosRecordEvent;
import com.syvavel.ningxia.ui.adapter.TitleFragmentPagerAdapter;
import com.syvavel.ningxia.ui.fragment.NoHosVisitFragment;
import com.syvavel.ningxia.ui.fragment.VisitHosFragment;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyHosRegistrationActivity extends SuperBaseActivity
{
    private TabLayout tb_title;
    private ViewPager vp;
    private RelativeLayout rl_is_show;
    private String idCardNumber;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_registration;
    }

    @Override protected void initToolbar(ToolbarHelper mHelper) {
        mHelper.setPic(R.drawable.icon_back);
        mHelper.setTitle("我的线下挂号");

        mHelper.setOnClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    @Override public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override public void initView(View view) {
        rl_is_show = $(R.id.rl_is_show);
        rl_is_show.setVisibility(View.VISIBLE);

        tb_title = $(R.id.tb_title);
        vp = $(R.id.vp);
    }

    @Override public void setListener() {
        rl_is_show.setOnClickListener(this);

        setTabListener();
    }

    @Override public void widgetClick(View v) {

        // Only the overlay id is handled, and tapping it hides the overlay; other ids do nothing.
        switch (v.getId()){

            case R.id.rl_is_show:

                rl_is_show.setVisibility(View.GONE);

                break;
        }
    }

    @Override public void doBusiness(Context mContext) {

        List<Fragment> list = new ArrayList<>();
        NoHosVisitFragment noHosVisitFragment = new NoHosVisitFragment();
        VisitHosFragment visitHosFragment = new VisitHosFragment();

        list.add(noHosVisitFragment);
        list.add(visitHosFragment);

        // Titles match fragments by index: 0 is pending visits, 1 is history.
        String[] arr = {"待就诊","历史记录"};
        TitleFragmentPagerAdapter pagerAdapter = new TitleFragmentPagerAdapter(
                getSupportFragmentManager(), mContext, list, arr);

        vp.setAdapter(pagerAdapter);
        // Tabs are created here from the adapter's titles, so setAdapter must come first.
        tb_title.setupWithViewPager(vp);
    }


    // 通过反射取得每个 Tab 的视图，点击时通知刷新记录
    private void setTabListener(){

        // With no tabs the loop does nothing. A null tab or null view returns from the whole
        // method, so later tabs get no listener.
        for (int i = 0; i < tb_title.getTabCount(); i++) {
            final TabLayout.Tab tab = tb_title.getTabAt(i);
            if (tab == null) return;
            Class c = tab.getClass();
            try {
                // Reads the tab's view from its private field "view" by reflection. If the field
                // is missing or cannot be read, the exception is printed and the loop moves to the
                // next tab.
                Field filed = c.getDeclaredField("view");
                filed.setAccessible(true);
                final View view = (View) filed.get(tab);
                if(view == null) return;
                view.setTag(i);

                // Every tab tap posts the same RefreshHosRecordEvent, whatever the tab's position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = (int) view.getTag();
                        EventBus.getDefault().post(new RefreshHosRecordEvent("refresh"));
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }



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
