/*
 * Lists the current family member's prescription records and opens a detail screen matched to the
 * delivery type when a row is tapped. initParms reads the launch mode, which decides the toolbar
 * title. initView registers with EventBus, reads the ID card number and attaches an adapter over
 * the shared mList. setListener wires reload and item taps, and doBusiness runs the first load.
 * initData posts a fixed query, refills mList on success and moves LoadDataLayout between its
 * loading, success, empty and error states.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.PaymentInquiryBean;
import com.syvavel.ningxia.event.RefreshChufangEvent;
import com.syvavel.ningxia.interfaces.OnItemsClickListener;
import com.syvavel.ningxia.ui.adapter.PrescriptionQueryAdapter;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrescriptionQueryActivity extends SuperBaseActivity {
    private ListView mListView;
    /**
     * Launch mode from the "state" bundle entry: "index" selects one toolbar title, and any other
     * value selects the other.
     */
    private String state = "";
    private PrescriptionQueryAdapter mAdapter;
    /**
     * Shared with the adapter. initData clears and refills this same list rather than replacing
     * it, so the adapter built in initView sees the new rows after notifyDataSetChanged. Item taps
     * also index into this list by position.
     */
    private List<PaymentInquiryBean.RecordBean> mList = new ArrayList<>();
    private String idnum;
    private LoadDataLayout load_status;

    /**
     * Delivered on the main thread, so initData can touch views directly. Any message other than
     * "isrefresh" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshChufangEvent event) {
        if (event.getMessage().equals("isrefresh")) {
            initData();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_prescription_query_layout;
    }

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        if (state.equals("index")) {
            helper.setTitle("处方查询");
        } else {
            helper.setTitle("我的处方");
        }
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        state = parms.getString("state");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister call in onDestroy. Refresh events posted before this point
        // are not received.
        EventBus.getDefault().register(this);
        mListView = $(R.id.mListView);
        load_status = $(R.id.load_status);
        idnum = (String) PreferenceUtil.get("FamilyIdCard", "");
        // mAdapter is null during the first view setup, so the adapter is created here.
        // setListener depends on it already being non-null.
        if (mAdapter == null) {
            mAdapter = new PrescriptionQueryAdapter(PrescriptionQueryActivity.this, mList);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListener() {
        // Reload sets the loading state and then calls initData, which sets the same state again
        // before posting.
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                load_status.setStatus(LoadDataLayout.LOADING,mListView);

                initData();
            }
        });
        mAdapter.setOnItem1ClickListener(new OnItemsClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                PaymentInquiryBean.RecordBean bean = mList.get(position);
                // Taps are routed by delivery type; a null or unlisted type does nothing. Types
                // "01" to "04" pass the ledger number as recipeFlowStr and the pay order ID, or an
                // empty string, as orderId. Type "05" passes a page marker in place of orderId.
                if (bean.getDeliveType() != null) {
                    switch (bean.getDeliveType()) {
                        case "01":
                            Bundle parms1 = new Bundle();
                            parms1.putString("recipeFlowStr", bean.getLedgerNo());
                            parms1.putString("orderId", TextUtils.isEmpty(bean.getPayOrderId()) ? "" : bean.getPayOrderId());
                            startActivity(HospitalInfoActivity.class, parms1);
                            break;
                        case "02"://邮药柜
                            Bundle parms2 = new Bundle();
                            parms2.putString("recipeFlowStr", bean.getLedgerNo());
                            parms2.putString("orderId", TextUtils.isEmpty(bean.getPayOrderId()) ? "" : bean.getPayOrderId());
                            startActivity(YaoguiInfoActivity.class, parms2);
                            break;
                        case "03"://医院药房
                            Bundle parms3 = new Bundle();
                            parms3.putString("recipeFlowStr", bean.getLedgerNo());
                            parms3.putString("orderId", TextUtils.isEmpty(bean.getPayOrderId()) ? "" : bean.getPayOrderId());
                            startActivity(YaofangInfoActivity.class, parms3);
                            break;
                        case "04"://快递配送
                            Bundle parms4 = new Bundle();
                            parms4.putString("recipeFlowStr", bean.getLedgerNo());
                            parms4.putString("orderId", TextUtils.isEmpty(bean.getPayOrderId()) ? "" : bean.getPayOrderId());
                            startActivity(LogisticsInfoActivity.class, parms4);
                            break;
                        case "05"://自购药物
                            Bundle parms5 = new Bundle();
                            parms5.putString("recipeFlowStr", bean.getLedgerNo());
                            parms5.putString("page", "chufang");
                            startActivity(ZigouInfoActivity.class, parms5);
                            break;
                    }
                }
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

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onError(String type) {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onDisMiss() {
    }

    /**
     * Only idnum varies between calls. hosCode, searchType and payState are fixed, so every load
     * asks for the same category of records.
     */
    private void initData() {
        load_status.setStatus(LoadDataLayout.LOADING,mListView);
        HashMap map = new HashMap();
        map.put("hosCode", "10001");
        map.put("idnum", idnum);//身份证号码
        map.put("searchType", "cf");
        map.put("payState", "2");
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPayInfoListByPatient")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PaymentInquiryBean bean = GsonUtils.fromJson(response.body(), PaymentInquiryBean.class);
                        // Codes 501 and 502 log the user out and leave the layout in its loading
                        // state.
                        if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            showToasts(bean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            // A missing or empty record list shows the empty state but keeps
                            // mList's old rows, because clear runs only on the non-empty path.
                            if (bean.getRecord() != null && bean.getRecord().size() > 0) {
                                mList.clear();
                                mList.addAll(bean.getRecord());
                                mAdapter.notifyDataSetChanged();
                                load_status.setStatus(LoadDataLayout.SUCCESS,mListView);
                            } else {
                                load_status.setStatus(LoadDataLayout.EMPTY,mListView);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The same derived error text is shown both as a toast and in the error
                        // view, whose reload hook calls initData again.
                        showToasts(ErrorsUtils.errors(response.body()));
                        load_status.setErrorText(ErrorsUtils.errors(response.body()));
                        load_status.setStatus(LoadDataLayout.ERROR,mListView);
                    }
                });
    }

    /**
     * Unregistering here stops further refresh events from reaching the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
