/*
 * Shows a static screen whose content comes entirely from activity_after_diagnosis_manage_layout.
 * The toolbar gets a title and a back arrow that closes the activity. Every other lifecycle and
 * state hook is left empty, so no data is loaded and no clicks are handled here.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.utils.ToolbarHelper;

/**
 * 诊后管理
 */

public class AfterDiagnosisManageActivity extends SuperBaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_after_diagnosis_manage_layout;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("诊后管理");
        toolbarHelper.setPic(R.drawable.icon_back);
        // Same finish-on-back behaviour as the other screens, written as a lambda.
        toolbarHelper.setOnClick(v -> finish());
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void setListener() {

    }

    /**
     * No request is made here, unlike the other two screens with the same toolbar title.
     */
    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public Context getContext() {
        return null;
    }


}
