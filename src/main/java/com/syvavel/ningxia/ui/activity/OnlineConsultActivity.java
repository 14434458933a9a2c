/*
 * Shows a list of doctors for online consultation, fetched by a POST request, narrowed by
 * department and filtered by a typed name. doBusiness loads the unfiltered list. Picking a
 * department in SelectDepartmentActivity reloads the list for that department. Typing in the
 * search box filters the loaded copy locally, by doctor name or its pinyin. mList backs the
 * adapter and holds what is shown, while mSearchList keeps the full latest response for
 * re-filtering. Tapping a row opens DoctorHomeActivity with that doctor's fields, and a
 * ConsultFinishEvent closes the screen.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.QueryOnlineConsultBean;
import com.syvavel.ningxia.event.ConsultFinishEvent;
import com.syvavel.ningxia.ui.adapter.ExpertsConsultListAdapter;
import com.syvavel.ningxia.ui.view.PowerfulEditText;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.syvavel.ningxia.utils.Trans2PinYinUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineConsultActivity extends SuperBaseActivity {
    /**
     * Passed to startActivityForResult when picking a department, and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_DEP_CODE = 1;

    private PowerfulEditText mSearchView;
    /**
     * The same list instance is handed to the adapter, so it is changed in place with clear and
     * addAll, never reassigned.
     */
    private List<QueryOnlineConsultBean.RecordBean> mList = new ArrayList<>();
    private TextView mDep;
    private ListView mListView;
    private LoadDataLayout load_status;
    private ExpertsConsultListAdapter mAdapter;
    /**
     * Full result of the latest query, kept unfiltered so each search can rebuild mList from it.
     */
    private List<QueryOnlineConsultBean.RecordBean> mSearchList = new ArrayList<>();
    /**
     * One Bundle is reused for every row tap; each tap overwrites the same eight keys before
     * starting the next screen.
     */
    private Bundle bundle;
    /**
     * Raised by each query; callbacks compare it with the value they captured so that stale
     * responses are dropped.
     */
    private int mRequestSeq;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(ConsultFinishEvent event) {
        // Only the exact message "finish" closes the screen; any other message is ignored.
        if (event.getMessage().equals("finish")) {
            finish();
        }
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setTitle("专家咨询");
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_experts_consult_layout;
    }

    @Override
    public void initView(View view) {
        // Registration here is paired with the unregister in onDestroy, so events arrive only
        // between the two.
        EventBus.getDefault().register(this);
        mSearchView = (PowerfulEditText) $(R.id.mSearchView);
        mDep = (TextView) $(R.id.mDep);
        mListView = (ListView) $(R.id.mListView);
        load_status = (LoadDataLayout) $(R.id.load_status);
        bundle = new Bundle();
    }

    @Override
    public void setListener() {
        mDep.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mList, which after a search holds only the matching
                // doctors, so the tapped row maps to the filtered entry.
                QueryOnlineConsultBean.RecordBean bean = mList.get(position);
                String docname = bean.getDocname();
                String principalship = bean.getPrincipalship();
                String depname = bean.getDepname();
                String hosname = bean.getHosname();
                String docid = bean.getDocid();
                String hoscode = bean.getHoscode();
                String depid = bean.getDepid();
                bundle.putString("mType", "consult");
                bundle.putString("docName", docname);
                bundle.putString("principalship", principalship);
                bundle.putString("depName", depname);
                bundle.putString("hosName", hosname);
                bundle.putString("docId", docid);
                bundle.putString("hosCode", hoscode);
                bundle.putString("depId", depid);
                startActivity(DoctorHomeActivity.class, bundle);
            }
        });
        searchListener();
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void doBusiness(Context mContext) {
        // Empty department and name strings request the unfiltered list.
        queryOnlineConsultDocList("", "");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mDep://科室
                Intent intent = new Intent(this, SelectDepartmentActivity.class);
                intent.putExtra("page", "consult");
                startActivityForResult(intent, REQUEST_DEP_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without data leaves both the department label and the list as they were.
        if (data == null) {
            return;
        }
        // Only result code 0 is handled. An empty depId resets the label to "科室" and reloads with
        // no department filter.
        if (requestCode == REQUEST_DEP_CODE && resultCode == 0) {
            String depId = data.getStringExtra("depId");
            String depName = data.getStringExtra("depName");
            if (TextUtils.isEmpty(depId)) {
                mDep.setText("科室");
            } else {
                mDep.setText(depName);
            }
            // The name is sent empty, and any text already in the search box is not applied to the
            // new results until it changes.
            queryOnlineConsultDocList(depId, "");
        }
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onEmpty() {

    }

    private void searchListener() {
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds mList from the full copy on every edit. Empty text matches every
                // doctor, since contains("") is true, so clearing the box restores the whole list.
                // For example, typing "zh" keeps doctors whose pinyin or raw name contains "zh".
                mList.clear();
                for (QueryOnlineConsultBean.RecordBean bean : mSearchList) {
                    if (Trans2PinYinUtil.trans2PinYin(bean.getDocname()).contains(s.toString()) || bean.getDocname().contains(s.toString())) {
                        mList.add(bean);
                    }
                }
                // the adapter only exists once a non-empty list has been loaded
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void queryOnlineConsultDocList(String depid, String docname) {
        // If a department query takes seq 1 and a second query takes seq 2, a late reply to the
        // first sees 1 != 2 and is ignored.
        final int seq = ++mRequestSeq;
        // Both lists are emptied up front, so a search typed while loading finds nothing.
        mSearchList.clear();
        mList.clear();
        // 10 = loading
        load_status.setStatus(LoadDataLayout.LOADING, mListView);
        Map<String, String> map = new HashMap<>();
        map.put("depid", depid);
        map.put("docname", docname);
        // The two filters go to HttpParamsUtils as one JSON string, not as separate form fields.
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/consultation/getOnlineConsultDocList").params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (seq != mRequestSeq) {
                    return;
                }
                QueryOnlineConsultBean bean = GsonUtils.fromJson(response.body(), QueryOnlineConsultBean.class);
                // A rspCode of 100 counts as success; any other code shows the error layout with
                // the server's rspMsg.
                if (bean.getRspCode() == 100) {
                    mList.addAll(bean.getRecord());
                    // Copies the fresh result into the search source before any filter is applied.
                    mSearchList.addAll(mList);
                    if (mList.size() > 0) {
                        // The adapter is created once, on the first non-empty result; later
                        // results only need a notify, because the adapter holds mList itself.
                        if (mAdapter == null) {
                            mAdapter = new ExpertsConsultListAdapter(OnlineConsultActivity.this, mList);
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // 11 = success
                        load_status.setStatus(LoadDataLayout.SUCCESS, mListView);
                    } else {
                        load_status.setEmptyText("暂无专家信息");
                        // 12 = empty
                        load_status.setStatus(LoadDataLayout.EMPTY, mListView);
                    }

                } else {
                    // 13 = error
                    load_status.setStatus(LoadDataLayout.ERROR, mListView);
                    load_status.setErrorText(bean.getRspMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (seq != mRequestSeq) {
                    return;
                }
                // On a network or HTTP failure, the error layout and a toast both show the message
                // derived from the response body.
                load_status.setStatus(LoadDataLayout.ERROR, mListView);
                load_status.setErrorText(ErrorsUtils.errors(response.body()));
                showToasts(ErrorsUtils.errors(response.body()));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
