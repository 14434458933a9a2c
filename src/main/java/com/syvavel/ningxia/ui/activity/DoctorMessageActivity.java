/*
 * Presents a doctor's page as two swipeable tabs: a TimeFragment for choosing a time and an
 * IntroductionFragment for the profile, held in a ViewPager. initParms copies the doctor,
 * department, hospital and date values from the incoming Bundle into fields, and getBundle packs
 * the same keys back into a new Bundle for callers. doBusiness builds the pager first, lets the
 * TabLayout create its tabs, and then swaps each tab for a custom view with a label and an
 * indicator image. The selection listener keeps the label's selected state, the indicator's
 * visibility and the pager page in step.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.mvp.persenter.GetSchedule;
import com.syvavel.ningxia.ui.adapter.TitleFragmentPagerAdapter;
import com.syvavel.ningxia.ui.fragment.IntroductionFragment;
import com.syvavel.ningxia.ui.fragment.TimeFragment;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

public class DoctorMessageActivity extends SuperBaseActivity {
    private TabLayout tb_title;
    private ViewPager vp;
    private String docName;
    private String depName;
    private String hosName;
    private String docIntro;
    private String specialty;
    private String docId;
    private String hosCode;
    private String depId;
    private String date;
    private String principalship;
    private String mType;
    private LinearLayout ll_gong;
    private LinearLayout ll_canle;
    private GetSchedule getSchedule;
    private String patientFlow;
    private String isAuthentication;
    private String hosDisCode;
    private String colFlow;
    private String docCode;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_doctor_message;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        // A missing key yields null for that field. The incoming "type" key is stored in mType and
        // written back under "type" by getBundle.
        docName = parms.getString("docName");
        depName = parms.getString("depName");
        hosName = parms.getString("hosName");
        docIntro = parms.getString("docIntro");
        specialty = parms.getString("specialty");
        docId = parms.getString("docId");
        hosCode = parms.getString("hosCode");
        depId = parms.getString("depId");
        date = parms.getString("date");
        principalship = parms.getString("principalship");
        hosDisCode = parms.getString("hosDisCode");
        mType = parms.getString("type");

    }

    @Override
    public void initView(View view) {
        getSchedule = new GetSchedule();
        // Reads two stored preferences, falling back to "" for the patient flow and "0" for the
        // authentication flag.
        patientFlow = (String) PreferenceUtil.get("patientFlow", "");
        isAuthentication = (String) PreferenceUtil.get("isAuthentication", "0");
        tb_title = (TabLayout) $(R.id.tb_title);
        vp = (ViewPager) $(R.id.vp);
        ll_canle = (LinearLayout) $(R.id.ll_canle);
        ll_gong = (LinearLayout) $(R.id.ll_gong);
    }

    @Override
    public void setListener() {
        ll_canle.setOnClickListener(this);
        ll_gong.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Both layouts run the same finishActivity call with this class, so they behave
            // identically.
            case R.id.ll_canle:
                finishActivity(DoctorMessageActivity.class);
                break;
            case R.id.ll_gong:
                finishActivity(DoctorMessageActivity.class);
                break;
        }


    }

    /**
     * Builds a fresh Bundle on each call, so a caller that changes it leaves the fields untouched.
     * It writes all twelve keys that initParms reads.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("hosCode", hosCode);
        bundle.putString("depId", depId);
        bundle.putString("docId", docId);
        bundle.putString("docName", docName);
        bundle.putString("depName", depName);
        bundle.putString("hosName", hosName);
        bundle.putString("docIntro", docIntro);
        bundle.putString("specialty", specialty);
        bundle.putString("date", date);
        bundle.putString("principalship", principalship);
        bundle.putString("hosDisCode", hosDisCode);
        bundle.putString("type", mType);
        return bundle;
    }

    @Override
    public void doBusiness(Context mContext) {
        // The fragment order must match tabTitle: index 0 holds the time picker and index 1 the
        // introduction.
        List<Fragment> fragmentList = new ArrayList<>();
        TimeFragment timeFragment = new TimeFragment();
        IntroductionFragment introductionFragment = new IntroductionFragment();
        fragmentList.add(timeFragment);
        fragmentList.add(introductionFragment);
        String[] tabTitle = {"选择时间", "医生简介"};
        TitleFragmentPagerAdapter titleAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), this, fragmentList, tabTitle);
        vp.setAdapter(titleAdapter);
        // setupWithViewPager creates one plain tab per adapter page. The loop below then replaces
        // each of those tabs with a custom view.
        tb_title.setupWithViewPager(vp);
        for (int i = 0; i < tabTitle.length; i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.tablayout_item, null);
            TextView textView = (TextView) item.findViewById(R.id.tv_zi_mu);
            final ImageView imageView = (ImageView) item.findViewById(R.id.iv_zi_mu);
            textView.setText(tabTitle[i]);
            // Each tab is removed and re-added at the same index, so the count never changes. For
            // example, at i = 0 the plain first tab gives way to a selected custom tab at 0, and
            // at i = 1 the plain second tab is replaced at 1.
            tb_title.removeTabAt(i);
            // The first tab starts selected with its indicator shown. The other tab hides its
            // indicator with INVISIBLE, which keeps its space, so tab widths match either way.
            if (i == 0) {
                tb_title.addTab(tb_title.newTab().setCustomView(item), 0, true);
                textView.setSelected(true);
                imageView.setVisibility(View.VISIBLE);
            } else {
                tb_title.addTab(tb_title.newTab().setCustomView(item), i, false);
                textView.setSelected(false);
                imageView.setVisibility(View.INVISIBLE);
            }
        }
        // Puts the pager on the first page so it agrees with the tab that was just marked
        // selected.
        vp.setCurrentItem(0);
        tb_title.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // getCustomView is non-null here because the loop gave every tab a custom view.
                // Selecting a tab highlights its label, shows its indicator and moves the pager to
                // that tab's position.
                tab.getCustomView().findViewById(R.id.tv_zi_mu).setSelected(true);
                tab.getCustomView().findViewById(R.id.iv_zi_mu).setVisibility(View.VISIBLE);
                vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverses the selection styling on the tab being left, so only one indicator
                // shows at a time.
                tab.getCustomView().findViewById(R.id.tv_zi_mu).setSelected(false);
                tab.getCustomView().findViewById(R.id.iv_zi_mu).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onEmpty() {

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
    public Context getContext() {
        return null;
    }
}
