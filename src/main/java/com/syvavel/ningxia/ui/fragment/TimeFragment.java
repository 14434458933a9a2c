/*
 * Shows one doctor's schedule records for a single date in a RecyclerView under a LoadDataLayout.
 * onAttach copies the hospital, department, doctor, date, district code and an optional type out
 * of the host activity's bundle. initView sets up the list, and doBusiness and reload taps both
 * call requestData. requestData sends the parameters as one form field, passes the returned
 * records through DataUtil.getUnderScheduleList into the shared list, and switches the layout to
 * success, empty or error.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseFragment;
import com.syvavel.ningxia.bean.GetScheduleBean;
import com.syvavel.ningxia.mvp.persenter.GetSchedule;
import com.syvavel.ningxia.ui.activity.DoctorMessageActivity;
import com.syvavel.ningxia.ui.adapter.TimeSchduleAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.MyOkHttpClient;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

public class TimeFragment extends SuperBaseFragment {
    private GetSchedule getSchedule;

    /**
     * The adapter keeps this instance, so each response clears and refills it in place and then
     * notifies the adapter.
     */
    private List<GetScheduleBean.RecordBean> mList = new ArrayList<>();
    private TimeSchduleAdapter registrationFragmentAdapter;
    private RecyclerView expandableListView;
    private String hosCode;
    private String depId;
    private String docId;
    private String date;
    private String hosDisCode;
    private LoadDataLayout load_status;
    /**
     * Only whether this is null matters: any non-null value, even an empty string, makes
     * requestData send an empty depId.
     */
    private  String mType;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_time;
    }

    @Override
    public void initView() {

        getSchedule = new GetSchedule();
        expandableListView = $(R.id.expandableListView);
        load_status = $(R.id.load_status);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        expandableListView.setLayoutManager(manager);

    }

    @Override
    public void setListener() {
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                load_status.setStatus(LoadDataLayout.LOADING, expandableListView);
                requestData();
            }
        });
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    protected void doBusiness(Activity mActivity) {
        // requestData uses load_status and expandableListView, so this must run after initView has
        // found them.
        requestData();
    }

    @Override
    protected void initToolbar(ToolbarHelper mHelper) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DoctorMessageActivity, or the cast throws ClassCastException; if the
        // bundle is null, every field stays null and is sent as null.
        Bundle bundle = ((DoctorMessageActivity) activity).getBundle();
        if (bundle != null) {
            hosCode = bundle.getString("hosCode");
            depId = bundle.getString("depId");
            docId = bundle.getString("docId");
            date = bundle.getString("date");
            hosDisCode = bundle.getString("hosDisCode");
            mType=bundle.getString("type");
        }
    }

    @Override
    public void onEmpty() {
        // This empty text differs from the "暂无数据" text that requestData sets when a response has
        // no records.
        load_status.setEmptyText("暂无时段");
        load_status.setStatus(LoadDataLayout.EMPTY, expandableListView);
    }

    private void requestData() {
        // The layout shows loading first; if the response body is empty, nothing changes it
        // afterwards, so it stays in the loading state.
        load_status.setStatus(LoadDataLayout.LOADING, expandableListView);
        HashMap<String, Object> p = new HashMap<>();

        p.put("hosCode", hosCode);   //院区编号
        if(mType!=null){
            p.put("depId", "");
        }else {
            p.put("depId", depId);   //院区科室id
        }
        p.put("docId", docId);
        // Start and end are the same value, so the query covers exactly one day.
        p.put("startDate", date);
        p.put("endDate", date);
        p.put("isWithSection", "1");
        p.put("reserveType", "0");
        p.put("hosDistrictCode", hosDisCode);
        // The whole map is turned into a single string by HttpParamsUtils and sent as the
        // requestStr form field, not as separate fields.
        FormBody body = new FormBody.Builder()
                .add("requestStr", HttpParamsUtils.httpParams(p))
                .build();

        MyOkHttpClient.getInstance().asyncPost("http://schedule-api.example/visualizedPlatform/reservation/getSchedule", body, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                if (!TextUtils.isEmpty(result)) {
                    GetScheduleBean getScheduleBean = GsonUtils.fromJson(result, GetScheduleBean.class);
                    mList.clear();
                    // A null or empty record list skips the filter step and ends in the EMPTY
                    // state; otherwise only the records that getUnderScheduleList returns are
                    // shown.
                    if (getScheduleBean.getRecord() != null && getScheduleBean.getRecord().size() > 0) {
                        mList.addAll(DataUtil.getUnderScheduleList(getScheduleBean.getRecord()));
                    }
                    if (mList.size() > 0) {
                        // The adapter is created once, with the district code, on the first
                        // non-empty result; later results reuse it through notifyDataSetChanged.
                        if (registrationFragmentAdapter == null) {
                            registrationFragmentAdapter = new TimeSchduleAdapter(mActivity, mList, hosDisCode);
                            expandableListView.setAdapter(registrationFragmentAdapter);
                        } else {
                            registrationFragmentAdapter.notifyDataSetChanged();
                        }
                        load_status.setStatus(LoadDataLayout.SUCCESS, expandableListView);
                    } else {
                        load_status.setEmptyText("暂无数据");
                        load_status.setStatus(LoadDataLayout.EMPTY, expandableListView);
                    }
                }
            }

            @Override
            public void onError(Request request, IOException e) {
                // The exception message goes through ErrorsUtils before display, and the layout
                // switches to its error view with reload enabled.
                load_status.setErrorText(ErrorsUtils.errors(e.getMessage()));
                load_status.setStatus(LoadDataLayout.ERROR, expandableListView);
            }
        });
    }


}
