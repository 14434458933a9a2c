/*
 * Shows the user's reports for a date range in a list. On start, doBusiness queries from
 * DataUtil.getBeforeMonth() to today; the calendar icon opens QueryTimeActivity for a result, and
 * the dates it returns re-run the query. queryReportInfoList posts the parameters as encrypted
 * JSON, parses the reply into QueryReportBean, refills the shared mList behind the adapter, and
 * switches the LoadDataLayout between loading, success, empty and error. Every query sends the
 * idNum and patientFlow fields, which initView reads from preferences, so initView must run before
 * any query.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.QueryReportBean;
import com.syvavel.ningxia.ui.adapter.ReportQueryAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportQueryActivity extends SuperBaseActivity {

    /**
     * initToolbar compares this to "index" to choose between the two titles; it is filled from the
     * "state" extra in initParms.
     */
    private String state = "";
    private ImageView mCalendar;
    private RecyclerView mRecycler;

    private ReportQueryAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced;
     * notifyDataSetChanged then shows new results without a new adapter.
     */
    private List<QueryReportBean.RecordBean> mList = new ArrayList<>();

    private LoadDataLayout load_status;   // 状态
    private String idNum;
    private String patientFlow;

    private String startDate;
    private String endDate;
    /**
     * onActivityResult checks for this code to recognise the date range returned by
     * QueryTimeActivity.
     */
    public static final int REQUEST_CODE = 1;

    @Override
    protected void initToolbar(ToolbarHelper mToolbar) {
        mToolbar.setPic(R.drawable.icon_back);
        if (state.equals("index")) {
            mToolbar.setTitle("报告查询");
        } else {
            mToolbar.setTitle("我的报告");
        }
        mToolbar.setOnClick(view -> finish());
    }

    @Override
    public void initParms(Bundle parms) {
        state = parms.getString("state");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_report_query;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        mCalendar = $(R.id.mCalendar);
        mRecycler = $(R.id.mRecycler);
        load_status = $(R.id.load_status);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(layoutManager);

        // Both values are read once per view setup and default to an empty string when nothing is
        // stored; they are sent unchanged as "idnum" and "patientFlow" in each query.
        idNum = (String) PreferenceUtil.get("FamilyIdCard", "");
        patientFlow = (String) PreferenceUtil.get("FamilyFlow", "");

    }

    @Override
    public void setListener() {
        // Reloading from the error or empty view resets the range to the default last month and
        // drops any range picked in the calendar.
        load_status.setOnReloadListener((v, helper) -> {
            load_status.setStatus(LoadDataLayout.LOADING, mRecycler);
            startDate = DataUtil.getBeforeMonth();
            endDate = DataUtil.getCurrentDate("yyyy-MM-dd");
            queryReportInfoList(startDate, endDate);
        });

        mCalendar.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mCalendar:
                Intent intent = new Intent(this, QueryTimeActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        startDate = DataUtil.getBeforeMonth();
        endDate = DataUtil.getCurrentDate("yyyy-MM-dd");
        queryReportInfoList(startDate, endDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK reply with extras to this activity's request code starts a new query;
        // cancelling the picker leaves the current list and range as they are.
        if (intent != null && intent.getExtras() != null && resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            startDate = intent.getExtras().getString("startDate");
            endDate = intent.getExtras().getString("endDate");
            queryReportInfoList(startDate, endDate);
        }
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

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * 功能：查询报告结果
     * 状态码：10 加载中，11 成功，12 无数据，13 出错
     */
    private void queryReportInfoList(String startDate, String endDate) {
        // The loading state covers the list until the callback sets success, empty or error.
        load_status.setStatus(LoadDataLayout.LOADING, mRecycler);
        Map<String, String> map = new HashMap<>();
        map.put("idnum", idNum);
        map.put("hosCode", "10001");
        map.put("patientFlow", patientFlow);
        map.put("beginDate", startDate);
        map.put("endDate", endDate);
        map.put("patType", "1");


        // The map is turned into one JSON string, and HttpParamsUtils encrypts that into the form
        // parameters that are posted.
        HttpParams params = HttpParamsUtils.httpEncryptParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/searchReportInfoList")
                .tag("img")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        QueryReportBean bean = GsonUtils.fromJson(response.body(), QueryReportBean.class);
                        // The response code picks the branch: 100 shows records, 501 or 502 logs
                        // the user out, and any other code shows the server message as an error.
                        if (bean.getRspCode() == 100) {
                            // A null or empty record list under code 100 shows the empty state
                            // with its own text instead of clearing the list.
                            if (bean.getRecord() != null && bean.getRecord().size() > 0) {
                                mList.clear();
                                mList.addAll(bean.getRecord());
                                if (mList.size() > 0) {
                                    // The adapter is created on the first non-empty result and
                                    // reused after that; for example, a second search only
                                    // refreshes it.
                                    if (mAdapter == null) {
                                        mAdapter = new ReportQueryAdapter(ReportQueryActivity.this, mList);
                                        mRecycler.setAdapter(mAdapter);
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    load_status.setStatus(LoadDataLayout.SUCCESS, mRecycler);
                                }
                            } else {
                                load_status.setEmptyText("暂无数据");
                                load_status.setStatus(LoadDataLayout.EMPTY, mRecycler);
                            }

                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            // The server message is shown as a toast before DataUtil.loginOut ends
                            // the session through the application context.
                            showToasts(bean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            // The server's rspMsg becomes the error view text, so the user sees
                            // the reason the server gave.
                            load_status.setErrorText(bean.getRspMsg());
                            load_status.setStatus(LoadDataLayout.ERROR, mRecycler);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport or HTTP failures reach this path; ErrorsUtils builds the error
                        // text from the response body.
                        load_status.setErrorText(ErrorsUtils.errors(response.body()));
                        load_status.setStatus(LoadDataLayout.ERROR, mRecycler);

                    }
                });
    }

}
