/*
 * Launch screen that, on first use, hides the skip view and opens AdvertisementActivity after two
 * seconds. On later launches it goes straight to MainActivity. In both cases it then records in
 * the "isFirstUse" preferences file that the app has been used, so only the very first launch
 * waits.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.ui.MainActivity;
import com.syvavel.ningxia.utils.ToolbarHelper;

public class SplashActivity extends SuperBaseActivity {

    public static final int HANDLER_SPLASH = 1; // 跳转到引导页
    private TextView mSkip;
    private boolean isFirstUse;

    /**
     * This Handler is bound to the looper of the creating thread, the main thread here. A
     * HANDLER_SPLASH message opens AdvertisementActivity and closes the splash; any other message
     * is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_SPLASH:
                    startActivity(AdvertisementActivity.class);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initToolbar(ToolbarHelper mToolBar) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_splash;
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
        mSkip = $(R.id.mSkip);
        SharedPreferences preferences = getSharedPreferences("isFirstUse", MODE_PRIVATE);
        // The default of true means a fresh install with no stored flag counts as first use.
        isFirstUse = preferences.getBoolean("isFirstUse", true);
        if (isFirstUse) {
            mSkip.setVisibility(View.GONE);
            /**
             * 延迟2秒进入引导页
             */
            handler.sendEmptyMessageDelayed(HANDLER_SPLASH, 2000);
        } else {
            startActivity(MainActivity.class);
            finish();
        }

        // The flag is written as false after either branch. commit writes it synchronously, so the
        // next launch sees it even if the process ends soon after.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstUse", false);
        editor.commit();

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void setListener() {
        mSkip.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // There are no cases, so tapping mSkip currently has no effect.
        switch (v.getId()) {
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * Back presses are swallowed, so the splash cannot be left while the delayed message is
     * pending.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public Context getContext() {
        return null;
    }

}
