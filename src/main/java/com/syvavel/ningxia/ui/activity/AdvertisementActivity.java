/*
 * Shows an advertisement layout whose only control opens MainActivity and finishes this screen, so
 * pressing back from the main screen does not return here.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.ui.MainActivity;
import com.syvavel.ningxia.utils.ToolbarHelper;

public class AdvertisementActivity extends SuperBaseActivity {

    private TextView advert_back;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_advertisement;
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
        // The click listener is attached here while setListener stays empty; the click still goes
        // through widgetClick.
        advert_back = $(R.id.advert_back);
        advert_back.setOnClickListener(this);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.advert_back:
                startActivity(MainActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onError(String error) {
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
