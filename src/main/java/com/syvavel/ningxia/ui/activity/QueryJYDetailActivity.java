/*
 * Loads and shows one laboratory test report. initView creates the presenter and gathers the
 * request keys: ledgerNo and projectName come from the intent, the ID card number and patientFlow
 * from preferences. initDate sends ledgerNo, idnum and patientFlow to
 * QueryDetailsPresenter.getReportDetailData, and the answer comes back through the
 * QueryDetailsView callbacks. requestReportData fills the header and the result list, while
 * onLoad, onEmpty, onError and onDisMiss switch the LoadDataLayout between its loading, empty,
 * error and success states over the list. A reload from that layout reruns initDate.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseActivity;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.QueryJyDetailBean;
import com.syvavel.ningxia.mvp.persenter.QueryDetailsPresenter;
import com.syvavel.ningxia.mvp.view.QueryDetailsView;
import com.syvavel.ningxia.ui.adapter.QueryDetailsAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

/**
 * 功能：检验详情
 *
 *
 */
public class QueryJYDetailActivity extends BaseActivity<QueryDetailsPresenter, QueryDetailsView> implements QueryDetailsView<QueryJyDetailBean> {
    /**
     * Status wrapper whose state changes all target mListView, so the list is shown or hidden
     * together with the status.
     */
    private LoadDataLayout load_status;
    //类别
    private TextView tv_mould;
    //检验时间
    private TextView tv_time;
    //患者姓名
    private TextView tv_name;
    private QueryDetailsAdapter mAdapter;
    private ListView mListView;
    /**
     * Created in initView, so it is null before that; initPresenter returns whatever this field
     * holds when it is called.
     */
    private QueryDetailsPresenter mPresenter;
    private String patientFlow;
    private String ledgerNo;

    private String idnum;
    /**
     * Test category from the caller; the response does not supply it, so it is shown as given, or
     * as "暂无" when blank.
     */
    private String projectName;//类别



    @Override
    public QueryDetailsPresenter initPresenter() {
        return mPresenter;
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
        return R.layout.activity_query_jy_detail;
    }

    @Override
    public void initView(View view) {
      mPresenter = new QueryDetailsPresenter();
        ledgerNo = getIntent().getStringExtra("ledgerNo");
        projectName =  getIntent().getStringExtra("projectName");
        idnum = (String) PreferenceUtil.get("IdCardNumber", "");
        patientFlow = (String) PreferenceUtil.get("patientFlow", "");
        load_status = $(R.id.load_status);
        tv_name = $(R.id.tv_name);
        tv_time = $(R.id.tv_time);
        tv_mould =  $(R.id.tv_mould);
        mListView = $(R.id.mlistview);
    }

    @Override
    public void setListener() {
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                // A reload first switches back to the loading state, then repeats the same
                // request.
                load_status.setStatus(LoadDataLayout.LOADING, mListView);
                initDate();
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {


    }

    @Override
    public void initDate() {
        super.initDate();
        // patientFlow and idnum default to empty strings when nothing is stored under their
        // preference keys.
        mPresenter.getReportDetailData(patientFlow, idnum, ledgerNo);

    }

    @Override
    public void onError(String msg) {
        load_status.setErrorText(msg);
        load_status.setStatus(LoadDataLayout.ERROR, mListView);

    }

    @Override
    public void onLoad() {
        load_status.setStatus(LoadDataLayout.LOADING, mListView);

    }

    @Override
    public void onDisMiss() {
        // Turns the layout's current status code into a final state when a request ends: 13
        // becomes ERROR, 12 becomes EMPTY, 11 becomes SUCCESS, and any other code falls back to
        // LOADING.
        int status = load_status.getStatus();
        if (status == 13)
            load_status.setStatus(LoadDataLayout.ERROR, mListView);
        else if (status == 12)
            load_status.setStatus(LoadDataLayout.EMPTY, mListView);
        else {
            if (status == 11) {
                load_status.setStatus(LoadDataLayout.SUCCESS, mListView);
            } else {
                load_status.setStatus(LoadDataLayout.LOADING, mListView);

            }
        }

    }

    @Override
    public void onEmpty() {
        // The empty text is fixed, so "暂无更多内容" is shown whatever the cause of the empty result.
        load_status.setEmptyText("暂无更多内容");
        load_status.setStatus(LoadDataLayout.EMPTY, mListView);
    }

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle("检验报告详情");
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(QueryJYDetailActivity.this.getClass());
            }
        });
    }


    @Override
    public void requestReportData(QueryJyDetailBean tData) {
         // Response codes 501 and 502 end the flow here: the server message is shown as a toast
         // and DataUtil.loginOut runs, so no report fields are filled.
         if(tData.getRspCode() == 501 ||tData.getRspCode() == 502 ){
            showToasts(tData.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        }else {
            // A response without data leaves the views and the load status as they were.
            if(tData!=null&&tData.getData()!=null){
                QueryJyDetailBean.DataBean	data = tData.getData();
                tv_mould.setText(TextUtils.isEmpty(projectName) ? "暂无" : projectName);
                tv_name.setText(data.getPatientName());
                if(!TextUtils.isEmpty(data.getBgrq())){
                    String timeStr = data.getBgrq();
                    String m_time = "";
                    if (!TextUtils.isEmpty(timeStr)) {
                        // Only the part before the first space is kept, and it is split on '-': a
                        // value shaped like YYYY-MM-DD hh:mm:ss becomes YYYY年MM月DD日. That part
                        // must have at least three dash-separated pieces, or indexing split1
                        // throws ArrayIndexOutOfBoundsException.
                        String[] split = timeStr.split(" ");
                        String[] split1 = split[0].split("-");
                        m_time = split1[0] + "年" + split1[1] + "月" + split1[2] + "日";
                        tv_time.setText(m_time);
                    }
                }else{
                    tv_time.setText("暂无");
                }
                // The adapter is built once from the first response's assay results; later
                // responses only call notifyDataSetChanged and pass no new list.
                if (mAdapter == null) {
                    mAdapter = new QueryDetailsAdapter(QueryJYDetailActivity.this, data.getAssayResult());
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
             // Success is set here directly, after the header and the list have been filled.
             load_status.setStatus(LoadDataLayout.SUCCESS, mListView);
            }

        }
    }
}
