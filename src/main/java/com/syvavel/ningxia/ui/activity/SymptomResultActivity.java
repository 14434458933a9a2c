/*
 * Shows the department suggestions for one symptom and lets the user continue to that department's
 * doctors. initParms takes the symptom flow passed in, initDate asks the presenter for
 * departments, and the presenter callbacks drive load_status over lv_hospital through loading,
 * empty, error and success. getDate shows the standard department name and the department list. A
 * department click opens DoctorListActivity with that department's hospital and department fields
 * only when the IsAuto preference is "1"; otherwise it opens LoginActivity. From the error view,
 * the reload action repeats the request.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseActivity;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.DepListBySymptomBean;
import com.syvavel.ningxia.mvp.persenter.GetDepListBySymptom;
import com.syvavel.ningxia.mvp.view.GetDepListBySymptomView;
import com.syvavel.ningxia.ui.adapter.SymptomResultAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.List;

public class SymptomResultActivity extends BaseActivity<GetDepListBySymptom, GetDepListBySymptomView> implements GetDepListBySymptomView<DepListBySymptomBean> {
    private String symptomName;
    private GetDepListBySymptom getDepListBySymptom;
    private String symptomFlow;
    private ListView lv_hospital;
    private TextView tv_dep_name;
    private LoadDataLayout load_status;
    private Bundle bundle;

    @Override
    protected void initToolbar(ToolbarHelper mToolbarHelper) {
        mToolbarHelper.setPic(R.drawable.icon_back);
        mToolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbarHelper.setTitle("导诊结果");
    }

    @Override
    public void initParms(Bundle parms) {
        // Keys match those SymptomListActivity.onSuccess puts in its bundle.
        symptomFlow = parms.getString("symptomFlow");
        symptomName = parms.getString("symptomName");

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            default:
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_symptom_result;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void initView(View view) {
        getDepListBySymptom = new GetDepListBySymptom();
        bundle = new Bundle();

        tv_dep_name = $(R.id.tv_dep_name);
        lv_hospital = $(R.id.lv_hospital);
        load_status = $(R.id.load_status);
    }

    @Override
    public void initDate() {
        getDepListBySymptom.getDepListBySymptom(symptomFlow);
    }

    @Override
    public void setListener() {
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                // Shows the loading state before re-requesting, so the error view is replaced at
                // once while the new request runs.
                load_status.setStatus(LoadDataLayout.LOADING, lv_hospital);
                initDate();
            }
        });
        lv_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The stored value is cast to String, so it must have been saved as one. Any value
                // other than "1", including the default "0" when unset, sends the user to
                // LoginActivity.
                String Auto = (String) PreferenceUtil.get("IsAuto", "0");

                if (Auto.equals("1")) {
                    DepListBySymptomBean.DataBean.DepsBean depsBean = (DepListBySymptomBean.DataBean.DepsBean) lv_hospital.getItemAtPosition(i);
                    String hosCode = depsBean.getHosCode();
                    String depId = depsBean.getDepId();
                    String depName = depsBean.getDepName();
                    String depCode = depsBean.getDepCode();
                    bundle.putString("hosCode", hosCode);
                    bundle.putString("depId", depId);
                    bundle.putString("depName", depName);
                    bundle.putString("depCode", depCode);
                    // type "1" is passed with the department fields as extras for
                    // DoctorListActivity.
                    bundle.putString("type", "1");
                    startActivity(DoctorListActivity.class, bundle);
                } else {
                    startActivity(LoginActivity.class);
                }

            }
        });

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public GetDepListBySymptom initPresenter() {
        return getDepListBySymptom;
    }

    @Override
    public void onError(String msg) {
        load_status.setStatus(LoadDataLayout.ERROR, lv_hospital);
    }

    @Override
    public void onLoad() {
        load_status.setStatus(LoadDataLayout.LOADING, lv_hospital);
    }

    @Override
    public void onDisMiss() {
        // Re-applies the layout's current status. EMPTY, ERROR and SUCCESS stay as they are, and
        // any other status is shown as LOADING.
        int status = load_status.getStatus();
        if (status == LoadDataLayout.EMPTY)
            load_status.setStatus(LoadDataLayout.EMPTY, lv_hospital);
        else if (status == LoadDataLayout.ERROR)
            load_status.setStatus(LoadDataLayout.ERROR, lv_hospital);
        else if (status == LoadDataLayout.SUCCESS)
            load_status.setStatus(LoadDataLayout.SUCCESS, lv_hospital);
        else
            load_status.setStatus(LoadDataLayout.LOADING, lv_hospital);
    }

    @Override
    public void onEmpty() {
        load_status.setStatus(LoadDataLayout.EMPTY, lv_hospital);
    }

    @Override
    public void getDate(DepListBySymptomBean data) {
        // Codes 501 and 502 show the server message and log the user out, and the load status is
        // left unchanged.
        if (data.getRspCode() == 501 || data.getRspCode() == 502) {
            showToasts(data.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        } else {
            List<DepListBySymptomBean.DataBean.DepsBean> deps = null;
            DepListBySymptomBean.DataBean dataBean = data.getData();
            deps = dataBean.getDeps();

            String stdDepName = dataBean.getStdDepName();
            tv_dep_name.setText(stdDepName);
            // With a null list the previous adapter, if any, stays in place, but the status below
            // is still set to SUCCESS.
            if (deps != null) {
                SymptomResultAdapter symptomResultAdapter = new SymptomResultAdapter(this, deps);
                lv_hospital.setAdapter(symptomResultAdapter);
            }
            load_status.setStatus(LoadDataLayout.SUCCESS, lv_hospital);
        }
    }
}
