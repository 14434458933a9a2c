/*
 * Menu screen with two entries that both open BaseWebActivity, each passing a different page key
 * in a Bundle.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseWebActivity;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.utils.ToolbarHelper;

/**
 * 就医指南
 */
public class MedicalGuideActivity extends SuperBaseActivity {

    private TextView mInternetHos;
    private TextView mJiuyi;
    /**
     * One Bundle is reused for every click; each click overwrites the page key before starting the
     * activity, so a tap carries only its own value.
     */
    private Bundle bundle;

    @Override
    public int bindLayout() {
        return R.layout.activity_health_consult;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected void initToolbar(ToolbarHelper mToolbarHelper) {
        mToolbarHelper.setTitle("就医指南");

        mToolbarHelper.setPic(R.drawable.icon_back);
        mToolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    @Override
    public void initView(View view) {
        bundle = new Bundle();
        mInternetHos = $(R.id.mInternetHos);
        mJiuyi = $(R.id.mJiuyi);
    }

    @Override
    public void setListener() {
        // The activity itself listens to both views, and widgetClick then picks the page value by
        // view id.
        mInternetHos.setOnClickListener(this);
        mJiuyi.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mInternetHos://互联网医院
                // hlwyy and jyzn are the page values for the two entries; any other view id does
                // nothing.
                bundle.putString("page", "hlwyy");
                startActivity(BaseWebActivity.class, bundle);
                break;
            case R.id.mJiuyi://就医指南
                bundle.putString("page", "jyzn");
                startActivity(BaseWebActivity.class, bundle);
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
    public void onError(String message) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }
}
