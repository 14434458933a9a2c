/*
 * Confirmation screen shown after a successful submission; both the toolbar back icon and the
 * mFinish text close it with finish(). Its layout comes from bindLayout, and initView finds the
 * mFinish view before setListener registers the activity as its click listener.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.utils.ToolbarHelper;

public class TuifeiResultActivity extends SuperBaseActivity {
    private TextView mFinish;

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setTitle("提交成功");
        helper.setPic(R.drawable.icon_back);
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_tuifei_result_layout;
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
        mFinish = (TextView) $(R.id.mFinish);
    }

    @Override
    public void setListener() {
        // The activity itself is the listener; widgetClick below reacts by view id.
        mFinish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Only the mFinish id is matched, and a click on any other view does nothing.
        switch (v.getId()) {
            case R.id.mFinish:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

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
    public void onError(String msg) {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
