/*
 * Shows the follow-up notice page. Its one button posts a FinishEvent carrying "finish" on the
 * default EventBus and then closes this activity, letting subscribers close their own screens too.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.event.FinishEvent;
import com.syvavel.ningxia.utils.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;

public class NoHasRecordActivity extends SuperBaseActivity {


    private TextView mFinishPage;


    @Override
    protected void initToolbar(ToolbarHelper mHelper) {

        mHelper.setPic(R.drawable.icon_back);
        mHelper.setTitle("复诊提示");
        mHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {


    }

    @Override
    public int bindLayout() {
        return R.layout.activity_no_has_record_layout;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {

        // The only clickable view. setListener wires it to this activity, and widgetClick reacts
        // to it.
        mFinishPage = $(R.id.mFinishPage);

    }

    @Override
    public void doBusiness(Context mContext) {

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
        mFinishPage.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mFinishPage:
                //复诊的页面

                EventBus.getDefault().post(new FinishEvent("finish"));
                finishActivity();
                break;


        }
    }


}
