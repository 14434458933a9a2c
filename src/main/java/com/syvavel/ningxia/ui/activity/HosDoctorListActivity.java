/*
 * Lists the doctors of one hospital department and lets the user filter them by date. initParms
 * reads the department name (used as the toolbar title), the hospital and district codes, the
 * department id and a state flag. A state of 0 starts on the current date; any other value starts
 * with an empty date. doBusiness builds a horizontal strip of seven DateBean items, highlights
 * either a date item or the rl_all button, and calls requestData. requestData posts the hospital,
 * department and dateStr, using it as both start and end date, then shows the filtered doctors or
 * puts LoadDataLayout into its empty or error state. Picking a date, rl_all or the reload action
 * re-runs the request, and tapping an enabled doctor opens DoctorMessageActivity.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.DateBean;
import com.syvavel.ningxia.bean.DoctorListBean;
import com.syvavel.ningxia.mvp.persenter.GetHosDoctor;
import com.syvavel.ningxia.ui.adapter.DateListViewAdapter;
import com.syvavel.ningxia.ui.adapter.HosDoctorAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.LogUtils;
import com.syvavel.ningxia.utils.MyOkHttpClient;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.TimeUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

public class HosDoctorListActivity extends SuperBaseActivity {

    private ListView lv_doctor_list;
    private GetHosDoctor getDoctor;


    private List<DateBean> dateBeans;
    private DateListViewAdapter dateListViewAdapter;
    private RelativeLayout rl_all;
    private TextView tv_all;
    /**
     * Holds a yyyy-MM-dd date, or an empty string while rl_all is selected. It is sent as both
     * startDate and endDate and forwarded as "date" when a doctor is opened.
     */
    private java.lang.String dateStr = "";
    private java.lang.String hosCode;
    private java.lang.String depId;
    private String patientFlow;
    private RecyclerView horizontalListView;
    private LinearLayout mSearchLayout;
    private LinearLayout mPaixuLayout;
    private View mLineView;
    private String title;

    private java.lang.String hosName;

    /**
     * One Bundle is reused for every doctor click. Each click rewrites all eleven keys, so values
     * from a previously tapped doctor are overwritten, never mixed in.
     */
    private Bundle bundle;
    private RelativeLayout rl_pu_tong_hao;
    private LoadDataLayout load_status;
    private String hosDisCode;
    /**
     * Read with getInt, so a missing "state" key gives 0, the current-date start. The same value
     * is passed to the date adapter's changeState in doBusiness.
     */
    private int state;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setTitle(title);
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_doctor_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        // The department name becomes the title that initToolbar shows.
        title = parms.getString("depName");
        hosCode = parms.getString("hosCode");
        depId = parms.getString("depId");
        hosName = parms.getString("hosName");
        state = parms.getInt("state");
        hosDisCode = parms.getString("hosDisCode");
    }

    @Override
    public void initView(View view) {
        getDoctor = new GetHosDoctor();
        bundle = new Bundle();
        rl_all = (RelativeLayout) $(R.id.rl_all);
        tv_all = (TextView) $(R.id.tv_all);
        mSearchLayout = (LinearLayout) $(R.id.mSearchLayout);
        mPaixuLayout = (LinearLayout) $(R.id.mPaixuLayout);
        mLineView = $(R.id.mLineView);
        horizontalListView = (RecyclerView) $(R.id.horizontalListView);
        lv_doctor_list = (ListView) $(R.id.lv_doctor_list);
        load_status = (LoadDataLayout) $(R.id.load_status);
        rl_pu_tong_hao = (RelativeLayout) $(R.id.rl_pu_tong_hao);
        mSearchLayout.setVisibility(View.GONE);
        mPaixuLayout.setVisibility(View.GONE);
        mLineView.setVisibility(View.GONE);

        // For example, state 0 on a given day sets dateStr to that day as yyyy-MM-dd; any other
        // state leaves it empty.
        if (state == 0) {
            dateStr = DataUtil.getCurrentDate("yyyy-MM-dd");
        } else {
            dateStr = "";
        }
    }

    @Override
    public void setListener() {
        rl_all.setOnClickListener(this);
        // Reload keeps the current dateStr and shows the loading state again before re-requesting.
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                load_status.setStatus(LoadDataLayout.LOADING, lv_doctor_list);
                requestData();
            }
        });
        // This call needs dateListViewAdapter, which only doBusiness assigns.
        dateListViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DateBean data = (DateBean) adapter.getData().get(position);
                // Selecting a date reverses the rl_all colors to white background and green text,
                // the inverse of its selected look in widgetClick.
                rl_all.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
                tv_all.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
                dateListViewAdapter.changeState(position);
                dateStr = data.getDate();
                // Only logs the result of TimeUtils.getLastDate; it does not change dateStr or the
                // request.
                LogUtils.log("DoctorListActivity", TimeUtils.getLastDate("yyyy-MM-dd", dateStr), 1);
                requestData();
            }
        });
        lv_doctor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DoctorListBean.RecordBean recordBean = (DoctorListBean.RecordBean) lv_doctor_list.getItemAtPosition(i);
                // Only an isCan of exactly "Y" opens the doctor page. Null, empty, or any other
                // value such as "y" or "N" ignores the tap.
                if (TextUtils.isEmpty(recordBean.getIsCan()) || !recordBean.getIsCan().equals("Y")) {
                    return;
                }
                String docName = recordBean.getDocName();
                String principalship = recordBean.getPrincipalship();
                String depName = recordBean.getDepName();
                String hosName = recordBean.getHosName();
                String docIntro = recordBean.getDocIntro();
                String specialty = recordBean.getSpecialty();
                String docId = recordBean.getDocId();
                String hosCode = recordBean.getHosCode();
                String depId = recordBean.getDepId();
                bundle.putString("docName", docName);
                bundle.putString("principalship", principalship);
                bundle.putString("depName", depName);
                bundle.putString("hosName", hosName);
                bundle.putString("docIntro", docIntro);
                bundle.putString("specialty", specialty);

                bundle.putString("docId", docId);
                bundle.putString("hosCode", hosCode);
                bundle.putString("depId", depId);
                // Forwards the current filter, which is an empty string when rl_all is selected.
                bundle.putString("date", dateStr);
                bundle.putString("hosDisCode", hosDisCode);

                startActivity(DoctorMessageActivity.class, bundle);
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl_all:
                // Clearing dateStr and calling changeState(-1) removes any date highlight before
                // the unfiltered request is sent.
                dateStr = "";
                dateListViewAdapter.changeState(-1);
                requestData();
                rl_all.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
                tv_all.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalListView.setLayoutManager(layoutManager);
        // Both lists use a count of 7 and the same format. The loop pairs them by index and runs
        // to the size of the date list.
        List<java.lang.String> get7date = TimeUtils.get7date("yyyy-MM-dd", 7);
        List<String> get7week = TimeUtils.get7week(7, "yyyy-MM-dd");

        dateBeans = new ArrayList<>();
        for (int i = 0; i < get7date.size(); i++) {
            DateBean dateBean = new DateBean();
            dateBean.setDate(get7date.get(i));
            dateBean.setWeek(get7week.get(i));
            dateBeans.add(dateBean);
        }
        dateListViewAdapter = new DateListViewAdapter(R.layout.item_date_list, dateBeans);
        horizontalListView.setAdapter(dateListViewAdapter);
        // Both branches pass state to changeState as the item position; only the rl_all colors
        // differ. With state 0, item 0 is highlighted and rl_all is white with green text.
        if (state == 0) {
            rl_all.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
            tv_all.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
            dateListViewAdapter.changeState(state);
        } else {
            rl_all.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
            tv_all.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
            dateListViewAdapter.changeState(state);
        }
        patientFlow = (java.lang.String) PreferenceUtil.get("patientFlow", "");
        // The rl_pu_tong_hao row is always hidden on this screen.
        rl_pu_tong_hao.setVisibility(View.GONE);
        requestData();
    }

    private void requestData() {
        // 10 = loading, 11 = success, 12 = empty, 13 = error
        load_status.setStatus(LoadDataLayout.LOADING, lv_doctor_list);
        // Setting startDate and endDate to the same dateStr asks for a single day. When dateStr is
        // empty, both fields are empty.
        HashMap<java.lang.String, Object> paramsMap = new HashMap<>();
        paramsMap.put("hosCode", hosCode);
        paramsMap.put("depId", depId);
        paramsMap.put("isWithSchedule", "1");
        paramsMap.put("startDate", dateStr);
        paramsMap.put("endDate", dateStr);
        paramsMap.put("hosDistrictCode",hosDisCode);
        // The whole map is serialized by HttpParamsUtils.httpParams into the single form field
        // "requestStr".
        FormBody body = new FormBody.Builder().add("requestStr", HttpParamsUtils.httpParams(paramsMap)).build();
        MyOkHttpClient.getInstance().asyncPost("http://wx.hospital.example/visualizedPlatform/reservation/getDoctor", body, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String s) {
                // An empty body is shown as an error. A non-empty body is parsed and then filtered
                // by DataUtil.getUnderLineList.
                if (!TextUtils.isEmpty(s)) {
                    DoctorListBean bean = GsonUtils.fromJson(s, DoctorListBean.class);
                    List<DoctorListBean.RecordBean> recordBeans = bean.getRecord();
                    List<DoctorListBean.RecordBean> records = DataUtil.getUnderLineList(recordBeans);
                    // Emptiness is judged after filtering, so a reply whose records are all
                    // removed shows the empty text. A new adapter is set on every success,
                    // replacing the earlier list.
                    if (records.size() > 0) {
                        HosDoctorAdapter adapter = new HosDoctorAdapter(HosDoctorListActivity.this, records);
                        lv_doctor_list.setAdapter(adapter);
                        load_status.setStatus(LoadDataLayout.SUCCESS, lv_doctor_list);
                    } else {
                        load_status.setEmptyText("暂无医生");
                        load_status.setStatus(LoadDataLayout.EMPTY, lv_doctor_list);
                    }

                } else {
                    load_status.setStatus(LoadDataLayout.ERROR, lv_doctor_list);
                }
            }


            @Override
            public void onError(Request request, IOException e) {
                // The error view shows the IOException's own message text.
                load_status.setStatus(LoadDataLayout.ERROR, lv_doctor_list);
                load_status.setErrorText(e.getMessage());
            }
        });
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


}
