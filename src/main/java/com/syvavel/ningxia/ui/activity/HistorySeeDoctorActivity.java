/*
 * Shows one past visit as four tabs, each backed by a fragment that is created on first use and
 * receives the same BingliBean. initView reads the family ID number from preferences and the
 * reservcode from the launching intent, then styles the first tab as selected. doBusiness posts
 * both values as JSON and parses the reply into mBean. After either callback the first fragment is
 * shown through setSelect(0), except when the response code is 501 or 502, which shows the message
 * and calls DataUtil.loginOut. Tab clicks recolor the four labels and call setSelect with an index
 * from 0 to 3, which hides every fragment already created and then shows or adds the chosen one in
 * a single transaction.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.BingliBean;
import com.syvavel.ningxia.ui.fragment.BingliFragment;
import com.syvavel.ningxia.ui.fragment.ChufangFragment;
import com.syvavel.ningxia.ui.fragment.JianchaFragment;
import com.syvavel.ningxia.ui.fragment.JianyanFragment;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class HistorySeeDoctorActivity extends SuperBaseActivity {

    private RelativeLayout mBingliLayout;
    private RelativeLayout mChufangLayout;
    private RelativeLayout mJianyanLayout;
    private RelativeLayout mJianchaLayout;

    private TextView mBingli;
    private TextView mBingliView;
    private TextView mChufang;
    private TextView mChufangView;
    private TextView mJianyan;
    private TextView mJianyanView;
    private TextView mJiancha;
    private TextView mJianchaView;

    /**
     * Each stays null until its tab is first selected. After that the same instance is hidden and
     * shown again rather than rebuilt, so it keeps its state across tab switches.
     */
    private Fragment bingli;
    private Fragment chufang;
    private Fragment jianyan;
    private Fragment jiancha;
    private Dialog load;
    /**
     * Sent as "idnum" in the request. It comes from the "FamilyIdCard" preference and is an empty
     * string when that key is missing.
     */
    private String idnum;

    /**
     * Read from the intent extra of the same name in initView and sent unchanged as "reservcode".
     * It is null if the launching intent did not set it.
     */
    public String reservcode;
    /**
     * Assigned only in queryBingli's onSuccess. A fragment stores this reference in its arguments
     * only at creation, so a later assignment does not reach fragments that already exist.
     */
    private BingliBean mBean;

    @Override
    public int bindLayout() {
        return R.layout.activity_history_seedoc_layout;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setTitle("历史就诊");
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
        // PreferenceUtil.get returns Object, hence the cast. The empty-string default is what gets
        // sent when no card number is stored.
        idnum = (String) PreferenceUtil.get("FamilyIdCard", "");
        // Created once here. queryBingli shows it, and both request callbacks dismiss it.
        load = AppUtils.getDialog(this, "加载中...");
        reservcode = getIntent().getStringExtra("reservcode");
        mBingliLayout = (RelativeLayout) $(R.id.mBingliLayout);
        mChufangLayout = (RelativeLayout) $(R.id.mChufangLayout);
        mJianyanLayout = (RelativeLayout) $(R.id.mJianyanLayout);
        mJianchaLayout = (RelativeLayout) $(R.id.mJianchaLayout);

        mBingli = (TextView) $(R.id.mBingli);
        mBingliView = (TextView) $(R.id.mBingliView);
        mChufang = (TextView) $(R.id.mChufang);
        mChufangView = (TextView) $(R.id.mChufangView);
        mJianyan = (TextView) $(R.id.mJianyan);
        mJianyanView = (TextView) $(R.id.mJianyanView);
        mJiancha = (TextView) $(R.id.mJiancha);
        mJianchaView = (TextView) $(R.id.mJianchaView);
        // Marks tab 0 as selected before any fragment exists. The first fragment is added only
        // when the request returns.
        mBingli.setTextColor(getResources().getColor(R.color.light_green));
        mBingliView.setVisibility(View.VISIBLE);

        mChufang.setTextColor(getResources().getColor(R.color.black_3));
        mChufangView.setVisibility(View.INVISIBLE);
        mJianyan.setTextColor(getResources().getColor(R.color.black_3));
        mJianyanView.setVisibility(View.INVISIBLE);
        mJiancha.setTextColor(getResources().getColor(R.color.black_3));
        mJianchaView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setListener() {
        // All four tabs share one listener, the activity, and widgetClick tells them apart by view
        // id.
        mBingliLayout.setOnClickListener(this);
        mChufangLayout.setOnClickListener(this);
        mJianyanLayout.setOnClickListener(this);
        mJianchaLayout.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Each case turns the tapped label light_green with its underline visible, turns the other
        // three black_3 with their underlines invisible, then passes the tab's index. For example,
        // tapping mJianyanLayout gives setSelect(2).
        switch (v.getId()) {
            case R.id.mBingliLayout:
                mBingli.setTextColor(getResources().getColor(R.color.light_green));
                mBingliView.setVisibility(View.VISIBLE);
                mChufang.setTextColor(getResources().getColor(R.color.black_3));
                mChufangView.setVisibility(View.INVISIBLE);
                mJianyan.setTextColor(getResources().getColor(R.color.black_3));
                mJianyanView.setVisibility(View.INVISIBLE);
                mJiancha.setTextColor(getResources().getColor(R.color.black_3));
                mJianchaView.setVisibility(View.INVISIBLE);
                setSelect(0);
                break;
            case R.id.mChufangLayout:
                mBingli.setTextColor(getResources().getColor(R.color.black_3));
                mBingliView.setVisibility(View.INVISIBLE);
                mChufang.setTextColor(getResources().getColor(R.color.light_green));
                mChufangView.setVisibility(View.VISIBLE);
                mJianyan.setTextColor(getResources().getColor(R.color.black_3));
                mJianyanView.setVisibility(View.INVISIBLE);
                mJiancha.setTextColor(getResources().getColor(R.color.black_3));
                mJianchaView.setVisibility(View.INVISIBLE);
                setSelect(1);
                break;
            case R.id.mJianyanLayout:
                mBingli.setTextColor(getResources().getColor(R.color.black_3));
                mBingliView.setVisibility(View.INVISIBLE);
                mChufang.setTextColor(getResources().getColor(R.color.black_3));
                mChufangView.setVisibility(View.INVISIBLE);
                mJianyan.setTextColor(getResources().getColor(R.color.light_green));
                mJianyanView.setVisibility(View.VISIBLE);
                mJiancha.setTextColor(getResources().getColor(R.color.black_3));
                mJianchaView.setVisibility(View.INVISIBLE);
                setSelect(2);
                break;
            case R.id.mJianchaLayout:
                mBingli.setTextColor(getResources().getColor(R.color.black_3));
                mBingliView.setVisibility(View.INVISIBLE);
                mChufang.setTextColor(getResources().getColor(R.color.black_3));
                mChufangView.setVisibility(View.INVISIBLE);
                mJianyan.setTextColor(getResources().getColor(R.color.black_3));
                mJianyanView.setVisibility(View.INVISIBLE);
                mJiancha.setTextColor(getResources().getColor(R.color.light_green));
                mJianchaView.setVisibility(View.VISIBLE);
                setSelect(3);
                break;
            default:
                break;
        }
    }

    /**
     * Index 0 to 3 maps to bingli, chufang, jianyan and jiancha in that order. Any other index
     * only hides what is already added.
     */
    private void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding first means only the chosen fragment is visible in mContent. Without this step, a
        // fragment shown earlier would stay visible alongside the new one.
        hideFragment(transaction);
        switch (i) {
            case 0:
                // Created and added once, with a Bundle holding mBean under the key "bingli". All
                // four fragments use that same key.
                if (bingli == null) {
                    bingli = new BingliFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bingli", mBean);
                    bingli.setArguments(bundle);
                    transaction.add(R.id.mContent, bingli);
                } else {
                    // An existing fragment is shown again, not re-added, so its arguments are not
                    // refreshed from the current mBean.
                    transaction.show(bingli);
                }
                break;
            case 1:
                if (chufang == null) {
                    chufang = new ChufangFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bingli", mBean);
                    chufang.setArguments(bundle);
                    transaction.add(R.id.mContent, chufang);
                } else {
                    transaction.show(chufang);
                }
                break;
            case 2:
                if (jianyan == null) {
                    jianyan = new JianyanFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bingli", mBean);
                    jianyan.setArguments(bundle);
                    transaction.add(R.id.mContent, jianyan);
                } else {
                    transaction.show(jianyan);
                }
                break;
            case 3:
                if (jiancha == null) {
                    jiancha = new JianchaFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bingli", mBean);
                    jiancha.setArguments(bundle);
                    transaction.add(R.id.mContent, jiancha);
                } else {
                    transaction.show(jiancha);
                }
                break;
        }

        // Unlike commit(), this does not throw if the activity state has already been saved, for
        // example when the network callback arrives after the screen is backgrounded. The cost is
        // that the change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (bingli != null) {
            transaction.hide(bingli);
        }
        if (chufang != null) {
            transaction.hide(chufang);
        }
        if (jianyan != null) {
            transaction.hide(jianyan);
        }
        if (jiancha != null) {
            transaction.hide(jiancha);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The only place the visit data is requested; no tab content appears until it completes.
        queryBingli();
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    private void queryBingli() {
        // The dialog stays up until one of the two callbacks dismisses it.
        load.show();
        Map<String, String> map = new HashMap<>();
        map.put("idnum", idnum);
        map.put("reservcode", reservcode);

        // The map is serialized to a JSON string, and HttpParamsUtils turns that string into the
        // form parameters that are posted.
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getElectronicMedicalRecord")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        load.dismiss();
                        String result = response.body();
                        mBean = GsonUtils.fromJson(result, BingliBean.class);
                        // Codes 501 and 502 take the logout path: the server message is shown, no
                        // fragment is added, and DataUtil.loginOut runs with the application
                        // instance.
                        if (mBean.getRspCode() == 501 || mBean.getRspCode() == 502) {
                            showToasts(mBean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            // The first fragment is created here, if it does not exist yet, and
                            // takes the bean just parsed.
                            setSelect(0);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure mBean is left as it was, yet tab 0 is still shown so the
                        // content area is filled. The toast text comes from ErrorsUtils applied to
                        // the error body.
                        super.onError(response);
                        load.dismiss();
                        setSelect(0);
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }
}
