/*
 * Shows the hospital reservation records for the ID card stored under "IdCardNumber" in a list,
 * and opens a detail screen for a tapped record. initView reads the stored ID, creates the
 * GetHosReservation request and registers for EventBus events. initDate sends the request, and the
 * GetReservationView callbacks (onLoad, getDate, onEmpty, onError, onDisMiss) switch a
 * LoadDataLayout around the list between loading, content, empty and error states. A
 * RefreshHosRecordEvent with message "refresh", or a tap on the reload control, repeats the
 * request. onDestroyView undoes the EventBus registration.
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
import com.syvavel.ningxia.ui.adapter.VisitHosFragmentAdapter;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitHosFragment extends BaseFragment<GetHosReservation, GetReservationView> implements GetReservationView<NoVisitBean> {
    //预约记录请求
    private GetHosReservation getReservation;
    //listView
    private ListView lv_visit;
    //跳转详情页传递的参数
    private Bundle bundle;
    //自定义状态栏加载中，加载错误，无数据，无网络
    private LoadDataLayout load_status;
    /**
     * Sent as the second argument of the reservation request; it is read from the preference in
     * both initParams and initView.
     */
    private String idCardNumber;
    private String idCardNum;
    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_visit;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {

    }

    @Override
    public void initParams(Bundle parameters) {
        // An unset key yields the empty-string default, so the request can still go out with an
        // empty ID.
        idCardNumber = (String) PreferenceUtil.get("IdCardNumber", "");
        createId = (String) PreferenceUtil.get("IdCardNumber", "");
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        getReservation = new GetHosReservation();
        bundle = new Bundle();
        // Read again here, so the request uses the preference value as it stands when the view is
        // created.
        idCardNumber = (String) PreferenceUtil.get("IdCardNumber", "");
        createId = (String) PreferenceUtil.get("IdCardNumber", "");
        lv_visit = $(R.id.lv_visit);
        load_status = $(R.id.load_status);

    }

    @Override
    public void initDate() {
        // Empty strings go in the first and third arguments, and the fourth is a fixed
        // comma-separated list sent as is; the results come back through the GetReservationView
        // callbacks below.
        getReservation.getReservation("",idCardNumber,"", "0,2,3,4,5,6", createId);
    }

    @Override
    protected void doBusiness(Activity mActivity) {
        // load_status shows this text whenever it is set to EMPTY, as onEmpty and getDate do for a
        // zero-length record list.
        load_status.setEmptyText("暂无预约记录");
    }

    @Override
    public void setListener() {
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                //重新请求网络
                load_status.setStatus(LoadDataLayout.LOADING, lv_visit);
                initDate();
            }
        });
        lv_visit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is cast to RecordBean, so this depends on the adapter set in
                // getDate holding RecordBean items.
                NoVisitBean.RecordBean baseQuickAdapter = (NoVisitBean.RecordBean) lv_visit.getItemAtPosition(position);
                String reservecode = baseQuickAdapter.getReservecode();
                String idnum = baseQuickAdapter.getIdnum();
                String depName = baseQuickAdapter.getDepName();
                String docName = baseQuickAdapter.getDocName();
                String hosDistrictName = baseQuickAdapter.getHosDistrictName();
                String name = baseQuickAdapter.getName();
                String photo = baseQuickAdapter.getPhoto();
                String mobile = baseQuickAdapter.getMobile();
                String clinicTime = baseQuickAdapter.getClinicTime();
                String startTime = baseQuickAdapter.getStartTime();
                String endTime = baseQuickAdapter.getEndTime();
                String verifyCode = baseQuickAdapter.getVerifyCode();
                String registerFee = baseQuickAdapter.getRegisterFee();
                String hosCode = baseQuickAdapter.getHoscode();
                // The same Bundle field is reused for every tap, but each of these keys is
                // rewritten each time, so nothing from a previously tapped record reaches the
                // detail screen.
                bundle.putString("reserveCode",reservecode);
                bundle.putString("idnum",idnum);
                bundle.putString("depName",depName);
                bundle.putString("docName",docName);
                bundle.putString("hosName",hosDistrictName);
                bundle.putString("name",name);
                bundle.putString("photo",photo);
                bundle.putString("mobile",mobile);
                bundle.putString("clinicTime",clinicTime);
                bundle.putString("startTime",startTime);
                bundle.putString("endTime",endTime);
                bundle.putString("verifyCode",verifyCode);
                bundle.putString("registerFee",registerFee);
                bundle.putString("hosCode",hosCode);
                bundle.putString("state",baseQuickAdapter.getState());
                startActivity(MyRegistrationDetailsActivity.class,bundle);
            }
        });
    }

    /**
     * 用于刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshHosRecordEvent event) {
        // Only the exact message "refresh" reloads; any other message on this event type is
        // ignored.
        if (event.getMessage().equals("refresh")) {
            initDate();
        }
    }

    @Override
    public void onError(String error) {
        // The passed message is set as the error text before the switch to the error state, so the
        // error view shows it.
        load_status.setErrorText(error);
        load_status.setStatus(LoadDataLayout.ERROR, lv_visit);
    }


    @Override
    public void onLoad() {
        load_status.setStatus(LoadDataLayout.LOADING, lv_visit);
    }

    @Override
    public void onDisMiss() {
        // Sets the status again from its current code: 12, 13 and 11 map to EMPTY, ERROR and
        // SUCCESS, and any other value goes to LOADING.
        int stutas = load_status.getStatus();
        if (stutas == 12) {
            load_status.setStatus(LoadDataLayout.EMPTY, lv_visit);
        } else if (stutas == 13) {
            load_status.setStatus(LoadDataLayout.ERROR, lv_visit);
        } else if (stutas == 11) {
            load_status.setStatus(LoadDataLayout.SUCCESS, lv_visit);
        } else {
            load_status.setStatus(LoadDataLayout.LOADING, lv_visit);
        }

    }

    @Override
    public void onEmpty() {
        load_status.setStatus(LoadDataLayout.EMPTY, lv_visit);
    }


    @Override
    public GetHosReservation initPresenter() {
        // Returns the instance created in initView, so it holds null if this is called before
        // initView.
        return getReservation;
    }

    @Override
    public void getDate(NoVisitBean listBean) {
        List<NoVisitBean.RecordBean> record = listBean.getRecord();
        // A zero-length list shows the empty text instead of rows; each non-empty response builds
        // a new adapter that replaces the earlier one.
        if (record.size() > 0) {
            VisitHosFragmentAdapter runAdapter = new VisitHosFragmentAdapter(mActivity, record);
            lv_visit.setAdapter(runAdapter);
            load_status.setStatus(LoadDataLayout.SUCCESS, lv_visit);
        } else {
            load_status.setStatus(LoadDataLayout.EMPTY, lv_visit);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the registration made in initView, so the next initView on a rebuilt view can
        // register again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sent as the last argument of the request; it is set from the same preference key as
     * idCardNumber, so both ID arguments carry the same value.
     */
    private String createId = "";

}
