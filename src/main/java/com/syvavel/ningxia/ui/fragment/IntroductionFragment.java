/*
 * Shows a doctor's profile: name, title, hospital, department, specialty and introduction.
 * onAttach copies these strings from the host DoctorMessageActivity's bundle, and doBusiness later
 * writes them into the text views that initView looked up.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseFragment;
import com.syvavel.ningxia.ui.activity.DoctorMessageActivity;
import com.syvavel.ningxia.utils.ToolbarHelper;

public class IntroductionFragment extends SuperBaseFragment {

    /**
     * Set only in onAttach. They stay null if the activity's bundle is null.
     */
    private String docName, depName, hosName, docIntro, specialty, principalship;
    private TextView tv_doc_name, tv_zhi_wei, tv_hos_name, tv_dep_name, tv_shan_chang,tv_jian_jie;

    @Override
    public void initParams(Bundle bundle) {

    }

    /**
     * 初始化ToolBar
     *
     * @param toolbarHelper
     */
    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {

    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_introduction;
    }

    @Override
    public void initView() {
        tv_doc_name = (TextView) $(R.id.tv_doc_name);
        tv_zhi_wei = (TextView) $(R.id.tv_zhi_wei);
        tv_hos_name = (TextView) $(R.id.tv_hos_name);
        tv_dep_name = (TextView) $(R.id.tv_dep_name);
        tv_shan_chang = (TextView) $(R.id.tv_shan_chang);
        tv_jian_jie=$(R.id.tv_jian_jie);
    }

    @Override
    protected void doBusiness(Activity mActivity) {
        // Runs after onAttach has filled the fields. A null value leaves the TextView showing
        // empty text.
        tv_doc_name.setText(docName);
        tv_zhi_wei.setText(principalship);
        tv_hos_name.setText(hosName);
        tv_dep_name.setText(depName);
        tv_shan_chang.setText(specialty);
        tv_jian_jie.setText(docIntro);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to DoctorMessageActivity; attaching it to any other activity
        // throws ClassCastException.
        DoctorMessageActivity mActivity = (DoctorMessageActivity) activity;
        Bundle bundle = mActivity.getBundle();
        // With a null bundle all six fields stay null and every label shows empty.
        if (bundle != null) {
            docName = bundle.getString("docName");
            depName = bundle.getString("depName");
            hosName = bundle.getString("hosName");
            docIntro = bundle.getString("docIntro");
            specialty = bundle.getString("specialty");
            principalship = bundle.getString("principalship");
        }
    }
}
