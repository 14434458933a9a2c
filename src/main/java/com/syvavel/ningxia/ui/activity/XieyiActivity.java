/*
 * Shows either the user agreement or the privacy policy, chosen by the "type" extra, "yonghu" or
 * "yinsi". initParms stores the type, initToolbar picks the matching title, and doBusiness fills
 * the TextView from the matching string resource. Any other or missing type leaves both the title
 * and the text unset.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.utils.ToolbarHelper;

public class XieyiActivity extends SuperBaseActivity {
    private TextView mContent;
    private String mType;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        // Reads mType; if this runs before initParms, mType is still null and the isEmpty check
        // skips setting any title.
        if (!TextUtils.isEmpty(mType)) {
            if (mType.equals("yonghu")) {
                toolbarHelper.setTitle("用户协议");
            }else if (mType.equals("yinsi")) {
                toolbarHelper.setTitle("隐私政策");
            }
        }
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_xieyi_layout;
    }

    @Override
    public void initParms(Bundle parms) {
        // Defaults to "" when the key is absent, so the later isEmpty checks skip both branches
        // instead of comparing a null.
        mType = parms.getString("type", "");

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View mView) {
        mContent=(TextView)$(R.id.mContent);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        if (!TextUtils.isEmpty(mType)) {
            if (mType.equals("yonghu")) {
                // getText keeps any styling spans defined in the string resource, which getString
                // would drop.
                mContent.setText(getResources().getText(R.string.yonghuxieyi));
            } else if (mType.equals("yinsi")) {
                mContent.setText(getResources().getText(R.string.yinsizhengce));
            }
        }
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void widgetClick(View v) {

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
