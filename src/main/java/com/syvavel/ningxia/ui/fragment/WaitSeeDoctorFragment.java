/*
 * Lists reservations awaiting a visit for the ID card stored under "FamilyIdCard". The list is
 * requested again each time the fragment resumes and whenever a RefreshWenzhenEvent with message
 * "isRefresh" arrives. initView creates the GetReservation request and wires the views, then
 * initDate sends the request, and the GetReservationView callbacks move a LoadDataLayout between
 * loading, content, empty and error states. getDate keeps one list, mList, and one adapter across
 * responses. A 501 or 502 response code logs the user out instead of updating the list.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseFragment;
import com.syvavel.ningxia.bean.NoVisitModule;
import com.syvavel.ningxia.event.RefreshWenzhenEvent;
import com.syvavel.ningxia.mvp.persenter.GetReservation;
import com.syvavel.ningxia.mvp.view.GetReservationView;
import com.syvavel.ningxia.ui.adapter.WaitSeeDoctorAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:  待就诊fragment。
 */
public class WaitSeeDoctorFragment extends BaseFragment<GetReservation, GetReservationView> implements GetReservationView<NoVisitModule> {


    private GetReservation getReservation;
    //listView
    private ListView lv_no_visit;
    private Bundle bundle;
    //自定义状态栏加载中，加载错误，无数据，无网络
    private LoadDataLayout load_status;
    /**
     * Kept in a field so it outlives the view; initView reattaches it to a rebuilt ListView.
     */
    private WaitSeeDoctorAdapter noVisitFragmentAdapter;
    /**
     * The same list object is given to the adapter when it is first built, and getDate clears and
     * refills it in place rather than replacing it.
     */
    private List<NoVisitModule.RecordBean> mList = new ArrayList<>();

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_wait_see_doc_layout;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {

    }

    @Override
    protected void doBusiness(Activity mActivity) {

    }

    @Override
    public void initParams(Bundle parameters) {

    }

    @Override
    public GetReservation initPresenter() {
        return getReservation;
    }

    @Override
    public void initView() {
        // The check avoids a second register call when initView runs again before onDestroy,
        // because unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getReservation = new GetReservation();
        bundle = new Bundle();
        lv_no_visit = $(R.id.lv_no_visit);
        // On a rebuilt view, the adapter from an earlier response is reattached, so its rows show
        // until the next response arrives.
        if (noVisitFragmentAdapter != null) {
            lv_no_visit.setAdapter(noVisitFragmentAdapter);
        }
        load_status = $(R.id.load_status);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Requests again on every resume, which needs getReservation to exist already from
        // initView.
        initDate();
    }

    @Override
    public void initDate() {
        super.initDate();
        String familyIdCard = (String) PreferenceUtil.get("FamilyIdCard", "");
        String familyIdCardId = (String) PreferenceUtil.get("FamilyIdCard", "");
        // Both ID arguments come from the same "FamilyIdCard" key, and the filter value "1" is
        // sent as is.
        getReservation.getReservation("", familyIdCard, "", "1", familyIdCardId);
    }

    @Override
    public void setListener() {
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                //重新请求网络
                load_status.setStatus(LoadDataLayout.LOADING, lv_no_visit);
                initDate();
            }
        });
    }

    /**
     * 用于刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshWenzhenEvent event) {
        // Only the exact message "isRefresh" reloads.
        if (event.getMessage().equals("isRefresh")) {
            initDate();
        }
    }

    @Override
    public void getDate(NoVisitModule noVisitModule) {
        // 501/502: 登录失效，退出登录
        if (noVisitModule.getRspCode() == 501 || noVisitModule.getRspCode() == 502) {
            // Shows the server message and then logs out; this branch leaves the list and its
            // state unchanged.
            showToast(noVisitModule.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        } else {
            // A null record list counts as empty: the list is cleared and nothing is added, so
            // EMPTY is shown below.
            mList.clear();
            if (noVisitModule.getRecord() != null) {
                mList.addAll(noVisitModule.getRecord());
            }
            if (mList.size() > 0) {
                // The first non-empty response builds the adapter over mList, and later responses
                // only call notifyDataSetChanged, since mList has already been refilled in place.
                if (noVisitFragmentAdapter == null) {
                    noVisitFragmentAdapter = new WaitSeeDoctorAdapter(mActivity, mList);
                    lv_no_visit.setAdapter(noVisitFragmentAdapter);
                } else {
                    noVisitFragmentAdapter.notifyDataSetChanged();
                }
                load_status.setStatus(LoadDataLayout.SUCCESS, lv_no_visit);
            } else {
                load_status.setStatus(LoadDataLayout.EMPTY, lv_no_visit);
            }
        }
    }

    @Override
    public void onError(String error) {
        // With no stored FamilyIdCard (empty or unset), a login prompt replaces the passed error
        // message.
        if (TextUtils.isEmpty((String) PreferenceUtil.get("FamilyIdCard", ""))) {
            load_status.setErrorText("请您登录后重试");
        } else {
            load_status.setErrorText(error);
        }
        load_status.setStatus(LoadDataLayout.ERROR, lv_no_visit);
    }

    @Override
    public void onLoad() {
        load_status.setStatus(LoadDataLayout.LOADING, lv_no_visit);
    }

    @Override
    public void onDisMiss() {
        // Sets the status again from its current code: 12, 13 and 11 map to EMPTY, ERROR and
        // SUCCESS, and any other value goes to LOADING.
        int stutas = load_status.getStatus();
        if (stutas == 12) {
            load_status.setStatus(LoadDataLayout.EMPTY, lv_no_visit);
        } else if (stutas == 13) {
            load_status.setStatus(LoadDataLayout.ERROR, lv_no_visit);
        } else if (stutas == 11) {
            load_status.setStatus(LoadDataLayout.SUCCESS, lv_no_visit);
        } else {
            load_status.setStatus(LoadDataLayout.LOADING, lv_no_visit);
        }
    }

    @Override
    public void onEmpty() {
        load_status.setStatus(LoadDataLayout.EMPTY, lv_no_visit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when the fragment itself is destroyed, matching the isRegistered check
        // in initView.
        EventBus.getDefault().unregister(this);
    }
}
