/*
 * Lists a patient's earlier visit records for one hospital and department and lets the user move
 * the current booking's first-visit link to a different record. initView reads the patient id from
 * preferences and reads the hospital, department, current record id and relation id from the
 * launching Intent. doBusiness then calls initData, which posts those ids, fills hisList and
 * pre-selects the record whose id matches the current one. Tapping a row makes it the only
 * selected row; if it is not the current record, a confirmation dialog leads to updateHisRes,
 * which posts the change and closes the screen on success. hisList is shared by the search
 * request, the tap handler and the adapter, so it is cleared before each reload.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.HISRecordBean;
import com.syvavel.ningxia.bean.SimpleResultBean;
import com.syvavel.ningxia.ui.adapter.HisRecordAdapter;
import com.syvavel.ningxia.ui.dialog.DialogLoginExit;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeHisRecordActivity extends SuperBaseActivity {


    private ListView mListView;
    /**
     * Backing list handed to HisRecordAdapter by reference; rows are added and their select flags
     * changed in place, so the adapter only needs notifyDataSetChanged rather than a new instance.
     */
    private List<HISRecordBean.RecordBean> hisList = new ArrayList<>();
    private HisRecordAdapter mAdapter;
    private LoadDataLayout load_status;
    private String patientFlow;
    private Dialog load;
    private DialogLoginExit dialogLoginExit;
    private String depId;
    private String hosCode;
    /**
     * Id of the record currently linked to the booking, taken from the Intent; it is used to
     * pre-select a row after loading and to skip the confirmation when the user taps that same
     * row.
     */
    private String patienReservcode;
    /**
     * Relation id from the Intent, sent unchanged with every update request.
     */
    private String resRelationFlow;

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setTitle("修改初诊信息");
        helper.setPic(R.drawable.icon_back);
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_change_his_record_layout;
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
        load = AppUtils.getDialog(this, "加载中");
        dialogLoginExit = new DialogLoginExit(this, "确认修改初诊信息？");
        patientFlow = (String) PreferenceUtil.get("patientFlow", "");

        Intent intent = getIntent();
        hosCode = intent.getStringExtra("hosCode");
        depId = intent.getStringExtra("depId");
        patienReservcode = intent.getStringExtra("patienReservcode");
        resRelationFlow = intent.getStringExtra("resRelationFlow");


        mListView = (ListView) $(R.id.mRecordList);
        load_status = (LoadDataLayout) $(R.id.load_status);
    }

    @Override
    public void setListener() {

        // Retry from the error or empty view shows the loading state again and repeats the same
        // search request with the same ids.
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                // 10: loading
                load_status.setStatus(LoadDataLayout.LOADING, mListView);
                initData();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag first keeps at most one row selected, so the adapter shows a
                // single choice.
                for (HISRecordBean.RecordBean bean : hisList) {
                    bean.setSelect(false);
                }
                final HISRecordBean.RecordBean recordBean = hisList.get(position);
                recordBean.setSelect(true);
                mAdapter.notifyDataSetChanged();
                // Tapping the already linked record only moves the highlight; no dialog opens and
                // no update is sent.
                if (!recordBean.getResId().equals(patienReservcode)) {
                    dialogLoginExit.show();
                }
                // The listener is replaced on each tap so onSure uses the record from the latest
                // tap, while the dialog instance built in initView is reused.
                dialogLoginExit.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                    @Override
                    public void onCancel() {
                        dialogLoginExit.dismiss();
                    }

                    @Override
                    public void onSure() {
                        dialogLoginExit.dismiss();
                        // Sends the tapped record's id and type, not the activity fields of the
                        // same names, so the new link replaces the current one.
                        updateHisRes(patientFlow, resRelationFlow, recordBean.getResId(), recordBean.getResType());
                    }
                });
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        initData();
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Posts the new first-visit link as JSON wrapped by HttpParamsUtils. Response code 100 shows a
     * success toast and finishes the activity, and any other code shows the server message. The
     * loading dialog is dismissed in both callbacks.
     */
    private void updateHisRes(String patientFlow, String resRelationFlow, String patienReservcode, String relationType) {
        load.show();
        Map<String, String> map = new HashMap<>();

        map.put("patientFlow", patientFlow);
        map.put("resRelationFlow", resRelationFlow);
        map.put("patienReservcode", patienReservcode);
        map.put("relationType", relationType);

        String json = GsonUtils.toJson(map);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(json);
        PostRequest<String> request = (PostRequest<String>) OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/reservation/updateHistoryRes").params(httpParams);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> stringResponse) {
                load.dismiss();
                SimpleResultBean simpleResultBean = GsonUtils.fromJson(stringResponse.body(), SimpleResultBean.class);
                if (simpleResultBean.getRspCode() == 100) {
                    showToasts("修改成功");
                    finish();
                } else {
                    showToasts(simpleResultBean.getRspMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                load.dismiss();
                showToasts(ErrorsUtils.errors(response.body()));
            }
        });
    }

    /**
     * Reloads the record list; clearing hisList first stops a retry from appending duplicates of
     * the previous result.
     */
    private void initData() {
        hisList.clear();
        // 10: loading, 11: success, 12: empty, 13: error
        load_status.setStatus(LoadDataLayout.LOADING, mListView);
        Map<String, String> map = new HashMap<>();

        map.put("patientFlow", patientFlow);
        map.put("hosCode", hosCode);
        map.put("depId", depId);

        String json = GsonUtils.toJson(map);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(json);
        PostRequest<String> request = (PostRequest<String>) OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/reservation/searchHistoryRes").params(httpParams);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> stringResponse) {
                HISRecordBean hisRecordBean = GsonUtils.fromJson(stringResponse.body(), HISRecordBean.class);
                // Codes 501 and 502 show the server message and log the user out through DataUtil
                // instead of touching the list or the status layout.
                if (hisRecordBean.getRspCode() == 501 || hisRecordBean.getRspCode() == 502) {
                    showToasts(hisRecordBean.getRspMsg());
                    DataUtil.loginOut(BaseApplication.getInstance());
                } else {
                    if (hisRecordBean.getRecord() != null && hisRecordBean.getRecord().size() > 0) {
                        hisList.addAll(hisRecordBean.getRecord());
                        load_status.setStatus(LoadDataLayout.SUCCESS, mListView);
                        // The adapter is created on the first non-empty load and reused
                        // afterwards, because it already holds the same hisList.
                        if (mAdapter == null) {
                            mAdapter = new HisRecordAdapter(ChangeHisRecordActivity.this, hisList);
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Selects only the first record whose id equals the current record id, and
                        // nothing is highlighted if none matches. Example: loaded ids A, B, C with
                        // current id B marks B only and stops the loop.
                        for (HISRecordBean.RecordBean recordBean : hisList) {
                            if (recordBean.getResId().equals(patienReservcode)) {
                                recordBean.setSelect(true);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        // A null or empty record list switches to the empty state, and hisList
                        // stays cleared.
                        load_status.setEmptyText("暂无记录");
                        load_status.setStatus(LoadDataLayout.EMPTY, mListView);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A network failure shows the parsed error text in the status layout, whose retry
                // calls initData again.
                load_status.setErrorText(ErrorsUtils.errors(response.body()));
                load_status.setStatus(LoadDataLayout.ERROR, mListView);
            }
        });
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }
}
