/*
 * Lists the family members linked to the stored patientFlow and lets the user pick one. initView
 * registers for events, reads patientFlow from preferences and posts the searchFamilyList request.
 * On rspCode 100 the result fills the list, sets the count text and, at six members, disables the
 * add button. Tapping a row toggles its check mark, saves that person's fields to preferences,
 * posts SelectHomeEvent and closes the screen. A DeletePatientEvent carrying "shanchu" repeats the
 * request so the list reflects deletions.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.AddPatientBean;
import com.syvavel.ningxia.event.DeletePatientEvent;
import com.syvavel.ningxia.event.SelectHomeEvent;
import com.syvavel.ningxia.interfaces.OnItemsClickListener;
import com.syvavel.ningxia.ui.adapter.AddPatietnAdapter;
import com.syvavel.ningxia.ui.view.MyListView;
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
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加就诊人
 */
public class PatientManagementActivity extends SuperBaseActivity {
    private MyListView mListView;
    private TextView mBottomAdd;
    private Dialog dialog;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Position of the currently checked row, or -1 when none is checked; the click handler reads
     * and updates it.
     */
    int index = -1;
    /**
     * Loaded once in initView, defaulting to an empty string. Every request, including reloads
     * after a delete, sends this value.
     */
    private String mPatientFlow;
    private TextView patientNum;
    private AddPatientBean.RecordBean recordBean;

    /**
     * Delivered on the main thread, so initPatientData can touch views and the dialog directly.
     * Any message other than "shanchu" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(DeletePatientEvent event)
    {
        if ((event.getMessage().equals("shanchu")))
        {
            initPatientData();
        }
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("就诊人");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_patient;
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
        // Registration happens before the first request, so a delete event raised while this
        // screen is open triggers a reload.
        EventBus.getDefault().register(this);
        mListView = $(R.id.mRecyclerView);
        mBottomAdd = $(R.id.mBottomAdd);
        patientNum=$(R.id.patietn_num);
        dialog = AppUtils.getDialog(this, "加载中...");
        // Must run before initPatientData, because the request body is built from mPatientFlow.
        mPatientFlow = (String) PreferenceUtil.get("patientFlow", "");
        initPatientData();
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void initDate() {
        super.initDate();

    }

    //请求网络数据
    private void initPatientData() {
        // The dialog is dismissed in both onSuccess and onError, so it closes whatever the
        // outcome.
        dialog.show();
        // Re-enabled on every load; only a total of 6 in the new response disables it again.
        mBottomAdd.setEnabled(true);
        Map<String, String> map = new HashMap<>();
        map.put("patientFlow", mPatientFlow);
        map.put("isWithSelf", "1");
        // The parameters are serialized to JSON and wrapped by HttpParamsUtils; "isWithSelf" is
        // always "1" here.
        String data = GsonUtils.toJson(map);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(data);
        PostRequest<String> postRequest = OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/searchFamilyList").params(httpParams);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dialog.dismiss();
                String body = response.body();
                Log.d("测试","searchFamilyList response received");
                AddPatientBean addPatientBean = GsonUtils.fromJson(body, AddPatientBean.class);
                // 100 means success, and 501 or 502 leads to logout. Any other code only closes
                // the dialog, leaving the list as it was.
                if (addPatientBean.getRspCode() == 100) {
                    // A null record list leaves the previous adapter and count text in place.
                    if (addPatientBean.getRecord() != null) {
                        final List<AddPatientBean.RecordBean> record = addPatientBean.getRecord();
                        // A fresh adapter is built for each response, and the click handler below
                        // captures this response's record list.
                        final AddPatietnAdapter adapter = new AddPatietnAdapter(PatientManagementActivity.this, record);
                        mListView.setAdapter(adapter);
                        // Remaining slots are 6 minus total, e.g. total 4 gives "2 more". Totals
                        // outside 1–6, including 0, leave the previous text unchanged.
                        switch (addPatientBean.getTotal())
                        {
                            case 1:
                                patientNum.setText("已有1人，还可添加5人");
                                break;
                            case 2:
                                patientNum.setText("已有2人，还可添加4人");
                                break;
                            case 3:
                                patientNum.setText("已有3人，还可添加3人");
                                break;
                            case 4:
                                patientNum.setText("已有4人，还可添加2人");
                                break;
                            case 5:
                                patientNum.setText("已有5人，还可添加1人");
                                break;
                            case 6:
                                patientNum.setText("已有6人，不可添加");
                                mBottomAdd.setEnabled(false);
                                break;
                        }

                        adapter.setOnItem1ClickListener(new OnItemsClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Tracing with index -1: tapping row 2 checks it and sets index to
                                // 2. Tapping 2 again clears all rows and resets index to -1.
                                // Tapping row 3 instead clears all rows, then checks 3 and sets
                                // index to 3.
                                if (index == -1) {
                                    record.get(position).setCheck(true);
                                    index = position;
                                } else if (index == position) {
                                    for (AddPatientBean.RecordBean patientBean : record) {
                                        patientBean.setCheck(false);
                                    }
                                    index = -1;
                                } else if (index != position) {
                                    for (AddPatientBean.RecordBean patientBean : record) {
                                        patientBean.setCheck(false);
                                    }
                                    record.get(position).setCheck(true);
                                    index = position;
                                }
                                adapter.notifyDataSetChanged();
                                // Read whatever the toggle outcome was, so even a tap that
                                // unchecks a row stores that person and closes the screen.
                                String name = record.get(position).getName();
                                String age = record.get(position).getAge();
                                String sex = record.get(position).getSex();
                                String familyFlow = record.get(position).getFamilyFlow();
                                String idCard = record.get(position).getIdcardNumber();
                                String phone = record.get(position).getMobile();
                                String patientId = record.get(position).getPatientId();
                                record.get(position).getIdtype();
                                // Saved under the Family* keys for other screens to read after
                                // this one closes.
                                PreferenceUtil.put("FamilySex",sex);
                                PreferenceUtil.put("FamilyName",name);
                                PreferenceUtil.put("FamilyAge",age);
                                PreferenceUtil.put("FamilyFlow",familyFlow);
                                PreferenceUtil.put("FamilyIdCard",idCard);
                                PreferenceUtil.put("FamilyPhone",phone);
                                PreferenceUtil.put("FamilyPatientId",patientId);
                                // The event is posted before finish(), so subscribers get the new
                                // selection while this screen is closing.
                                EventBus.getDefault().post(new SelectHomeEvent("qh",2));
                                finish();

                            }
                        });
                    }
                } else if (addPatientBean.getRspCode() == 501 || addPatientBean.getRspCode() == 502) {
                    // Shows the server's message, then logs the user out through DataUtil.
                    showToasts(addPatientBean.getRspMsg());
                    DataUtil.loginOut(BaseApplication.getInstance());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dialog.dismiss();
                // The error body is turned into a user-facing message by ErrorsUtils.
                showToasts(ErrorsUtils.errors(response.body()));
            }
        });
    }

    @Override
    public void setListener() {
        mBottomAdd.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mBottomAdd:
                // Adding a member happens on a separate screen; this screen's list is refreshed
                // only by a later load or delete event.
                startActivity(AddPatientActivity.class);
                break;
        }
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
