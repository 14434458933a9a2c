/*
 * Shows a fixed booking-notice page whose content comes entirely from its layout resource, with a
 * back arrow and title in the toolbar. No parameters, views, listeners or business logic are set
 * up; every lifecycle hook other than initToolbar and bindLayout is empty.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.utils.ToolbarHelper;

public class OrderTipActivity extends SuperBaseActivity {

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setTitle("预约须知");
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes the page through the base class's finishActivity rather
                // than calling finish() directly.
                finishActivity();
            }
        });
    }

    @Override
    public int bindLayout() {
        // The notice text lives in this layout, since nothing is filled in from code.
        return R.layout.activity_order_tip_layout;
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

    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {


    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onDisMiss() {

    }
}
