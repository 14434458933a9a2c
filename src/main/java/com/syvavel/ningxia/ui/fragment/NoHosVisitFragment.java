/*
 * Loads the user's hospital reservation records through the GetHosReservation presenter, keyed by
 * the stored "IdCardNumber", and lists them in a ListView wrapped by a LoadDataLayout that shows
 * the loading, empty, error or success state. The data is loaded again when the layout's reload
 * button is tapped or a RefreshHosRecordEvent with message "refresh" arrives. Tapping a row copies
 * that record's fields into a Bundle and opens MyRegistrationDetailsActivity. The presenter calls
 * onLoad, onDisMiss, onError, onEmpty and getDate to drive the state view.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseFragment;
import com.syvavel.ningxia.bean.NoVisitBean;
import com.syvavel.ningxia.event.RefreshHosRecordEvent;
import com.syvavel.ningxia.mvp.persenter.GetHosReservation;
import com.syvavel.ningxia.mvp.view.GetReservationView;
import com.syvavel.ningxia.ui.activity.MyRegistrationDetailsActivity;
import com.syvavel.ningxia.ui.adapter.NoVisitHosFragmentAdapter;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoHosVisitFragment extends BaseFragment<GetHosReservation, GetReservationView> implements GetReservationView<NoVisitBean> {
    private LoadDataLayout load_status;
    private ListView lv_no_visit;
    /**
     * Created in initView and returned by initPresenter; it is null until initView has run.
     */
    private GetHosReservation getReservation;
    private String idCardNumber;
    private String idCardNum;
    private String createId = "";//证件号
    /**
     * Reused for every row tap. Each tap rewrites all fifteen keys, so no values from a previous
     * row remain.
     */
    private Bundle bundle;

    @Override
    public void initParams(Bundle params) {
        // Both fields read the same preference key; initView reads it again, so the values reflect
        // the preference at view creation.
        idCardNumber = (String) PreferenceUtil.get("IdCardNumber", "");
        createId = (String) PreferenceUtil.get("IdCardNumber", "");
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        getReservation = new GetHosReservation();
        bundle = new Bundle();
        idCardNumber = (String) PreferenceUtil.get("IdCardNumber", "");
        createId = (String) PreferenceUtil.get("IdCardNumber", "");
        lv_no_visit = (ListView) $(R.id.lv_no_visit);
        load_status = (LoadDataLayout) $(R.id.load_status);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_no_visit;
    }

    @Override
    protected void doBusiness(Activity mContext) {
        load_status.setEmptyText("暂无记录");
    }

    @Override
    public void initDate() {
        // The stored ID number goes in as both the second and the fifth argument, with "1" as the
        // fourth and empty strings for the rest.
        getReservation.getReservation("", idCardNumber, "", "1", createId);
    }

    @Override
    public void setListener() {
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                // The LOADING state is shown before the request is sent again, so the error or
                // empty view is replaced at once.
                load_status.setStatus(LoadDataLayout.LOADING, lv_no_visit);
                initDate();
            }
        });
        lv_no_visit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's item, which is cast to the record type
                // that getDate supplied to the adapter.
                NoVisitBean.RecordBean item = (NoVisitBean.RecordBean) lv_no_visit.getItemAtPosition(position);
                String reserveCode = item.getReservecode();//预约编号
                String idNum = item.getIdnum();
                String depName = item.getDepName();
                String docName = item.getDocName();
                String hosName = item.getHosDistrictName();
                String name = item.getName();
                String photo = item.getPhoto();
                String mobile = item.getMobile();
                String clinicTime = item.getClinicTime();
                String startTime = item.getStartTime();
                String endTime = item.getEndTime();
                String verifyCode = item.getVerifyCode();
                String registerFee = item.getRegisterFee();
                String hosCode = item.getHoscode();

                bundle.putString("reserveCode", reserveCode);
                bundle.putString("idnum", idNum);
                bundle.putString("depName", depName);
                bundle.putString("docName", docName);
                bundle.putString("hosName", hosName);
                bundle.putString("name", name);
                bundle.putString("photo", photo);
                bundle.putString("mobile", mobile);
                bundle.putString("clinicTime", clinicTime);
                bundle.putString("startTime", startTime);
                bundle.putString("endTime", endTime);
                bundle.putString("verifyCode", verifyCode);
                bundle.putString("registerFee", registerFee);
                bundle.putString("hosCode", hosCode);
                bundle.putString("state", item.getState());
                startActivity(MyRegistrationDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    public void onLoad() {
        load_status.setStatus(LoadDataLayout.LOADING, lv_no_visit);
    }

    @Override
    public void onDisMiss() {
        // Turns the layout's current status back into a final view state: 12 becomes EMPTY, 13
        // becomes ERROR, 11 becomes SUCCESS, and any other value stays LOADING.
        int status = load_status.getStatus();
        if (status == 12) {
            load_status.setStatus(LoadDataLayout.EMPTY, lv_no_visit);
        } else if (status == 13) {
            load_status.setStatus(LoadDataLayout.ERROR, lv_no_visit);
        } else if (status == 11) {
            load_status.setStatus(LoadDataLayout.SUCCESS, lv_no_visit);
        } else {
            load_status.setStatus(LoadDataLayout.LOADING, lv_no_visit);
        }
    }

    @Override
    public void onError(String errorStr) {
        // The error text is set before the status changes, so the error view shows the presenter's
        // message.
        load_status.setErrorText(errorStr);
        load_status.setStatus(LoadDataLayout.ERROR, lv_no_visit);
    }

    @Override
    public void onEmpty() {
        load_status.setStatus(LoadDataLayout.EMPTY, lv_no_visit);
    }

    @Override
    public GetHosReservation initPresenter() {
        return getReservation;
    }

    @Override
    public void getDate(NoVisitBean noVisitBean) {
        List<NoVisitBean.RecordBean> record = noVisitBean.getRecord();
        // A new adapter is created on every load, replacing the old list. A record list of size 0
        // shows the "暂无记录" empty text set in doBusiness.
        if (record.size() > 0) {
            NoVisitHosFragmentAdapter adapter = new NoVisitHosFragmentAdapter(mActivity, record);//创建adapter
            lv_no_visit.setAdapter(adapter);//显示数据
            load_status.setStatus(LoadDataLayout.SUCCESS, lv_no_visit);
        } else {
            load_status.setStatus(LoadDataLayout.EMPTY, lv_no_visit);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshHosRecordEvent event) {
        // Only the message "refresh" triggers a reload; other messages are ignored.
        if (event.getMessage().equals("refresh")) {
            initDate();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so refresh events stop once the view is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {

    }
}
