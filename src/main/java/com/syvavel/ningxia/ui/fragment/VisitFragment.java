/*
 * Shows the reservation records fetched with request type "4" in a ListView, under a
 * LoadDataLayout whose empty text is set in doBusiness. initView registers the fragment on
 * EventBus, reads the stored family ID card and finds the views, and initDate asks the
 * GetReservation presenter for records. The GetReservationView callbacks map loading, errors,
 * empty results and data onto the layout. A "refreshYyjl" event or a reload tap repeats the
 * request, and the EventBus registration lasts until onDestroy.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseFragment;
import com.syvavel.ningxia.bean.NoVisitModule;
import com.syvavel.ningxia.event.RefreshYyjlEvent;
import com.syvavel.ningxia.mvp.persenter.GetReservation;
import com.syvavel.ningxia.mvp.view.GetReservationView;
import com.syvavel.ningxia.ui.adapter.VisitFragmentAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @功能 已就诊
 */
public class VisitFragment extends BaseFragment<GetReservation, GetReservationView> implements GetReservationView<NoVisitModule> {
    private ListView lv_visit;
    private GetReservation getReservation;
    private String idCardNumber;
    //用户身份证
    private String createId = "";
    private VisitFragmentAdapter noVisitFragmentAdapter;
    /**
     * Shared with the adapter, so it is cleared and refilled rather than reassigned.
     */
    private List<NoVisitModule.RecordBean> mList = new ArrayList<>();
    private Bundle bundle;
    private String idCardNum;
    private LoadDataLayout load_status;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_visit;
    }

    /**
     * Runs on the main thread; events carrying any other message are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshYyjlEvent event) {
        if (event.getMessage().equals("refreshYyjl")) {
            initDate();
        }
    }

    @Override
    protected void doBusiness(Activity mActivity) {
        // Sets only the empty-state text; loading itself starts from initDate.
        load_status.setEmptyText("暂无历史记录");
    }

    @Override
    public void initParams(Bundle params) {
    }

    @Override
    public void initView() {
        // Registering only when not already registered prevents the exception EventBus throws on a
        // duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getReservation = new GetReservation();
        bundle = new Bundle();
        // idCardNumber and createId come from the same preference, which defaults to an empty
        // string when no family ID card is stored.
        idCardNumber = (String) PreferenceUtil.get("FamilyIdCard", "");
        createId = (String) PreferenceUtil.get("FamilyIdCard", "");
        lv_visit = $(R.id.lv_visit);
        load_status = $(R.id.load_status);

    }

    @Override
    protected void initToolbar(ToolbarHelper mHelper) {
    }

    @Override
    public void initDate() {
        // Differs from NoVisitFragment's request only in the type value "4".
        getReservation.getReservation("", idCardNumber, "", "4", createId);
    }

    @Override
    public void setListener() {
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                // Switching to loading first replaces the error or empty view before the request
                // goes out.
                load_status.setStatus(LoadDataLayout.LOADING, lv_visit);
                initDate();
            }
        });

    }

    @Override
    public void onError(String msg) {
        load_status.setErrorText(msg);
        load_status.setStatus(LoadDataLayout.ERROR, lv_visit);
    }

    @Override
    public void onLoad() {
        load_status.setStatus(LoadDataLayout.LOADING, lv_visit);

    }

    @Override
    public void onDisMiss() {

        // Maps the raw status back to the named constants: 12 becomes EMPTY, 13 ERROR, 11 SUCCESS,
        // and anything else LOADING.
        int status = load_status.getStatus();
        if (status == 12) {
            load_status.setStatus(LoadDataLayout.EMPTY, lv_visit);
        } else if (status == 13) {
            load_status.setStatus(LoadDataLayout.ERROR, lv_visit);
        } else if (status == 11) {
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
    public GetReservation initPresenter() {
        // This is null until initView has created the presenter.
        return getReservation;
    }

    @Override
    public void getDate(NoVisitModule data) {

        // For codes 501 or 502 the server message is shown and the session is ended through
        // DataUtil.loginOut, without touching the list.
        if (data.getRspCode() == 501 || data.getRspCode() == 502) {
            showToast(data.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());

        } else {
            mList.clear();
            // A null record list is treated as empty, so the layout shows the history empty text;
            // with 2 records, for example, it shows SUCCESS.
            if (data.getRecord() != null) {
                mList.addAll(data.getRecord());
            }
            if (mList.size() > 0) {
                // The first non-empty result creates and attaches the adapter, and later ones only
                // notify it.
                if (noVisitFragmentAdapter == null) {
                    noVisitFragmentAdapter = new VisitFragmentAdapter(mActivity, mList);
                    lv_visit.setAdapter(noVisitFragmentAdapter);
                } else {
                    noVisitFragmentAdapter.notifyDataSetChanged();
                }
                load_status.setStatus(LoadDataLayout.SUCCESS, lv_visit);
            } else {
                load_status.setStatus(LoadDataLayout.EMPTY, lv_visit);
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription registered in initView, so no refresh event reaches the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
