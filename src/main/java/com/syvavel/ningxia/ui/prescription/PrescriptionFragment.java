/*
 * Shows the family member's prescription history in a list under a loading, empty or error
 * overlay. initParams registers with EventBus and creates the GetReservation presenter. initDate
 * reads the stored family identifiers and asks the presenter for the history. The presenter
 * answers through the GetReservationView callbacks, and getDate refills mList and switches the
 * overlay to the list or the empty state. A reload happens on every onResume, on a
 * RefreshMbyfEvent carrying "isRefresh", and from the overlay's reload action.
 */
package com.syvavel.ningxia.ui.prescription;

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
import com.syvavel.ningxia.event.RefreshMbyfEvent;
import com.syvavel.ningxia.mvp.persenter.GetReservation;
import com.syvavel.ningxia.mvp.view.GetReservationView;
import com.syvavel.ningxia.ui.adapter.PrescriptionListAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrescriptionFragment extends BaseFragment<GetReservation, GetReservationView> implements GetReservationView<NoVisitModule> {

    private Bundle bundle;
    private LoadDataLayout loadStatus;
    private GetReservation getReservation;
    private ListView lvPrescription;
    private PrescriptionListAdapter adapter;
    /**
     * Handed to the adapter by reference, so getDate clears and refills it in place and the
     * adapter sees the new rows without being rebuilt.
     */
    private List<NoVisitModule.RecordBean> mList = new ArrayList<>();

    @Override
    protected void doBusiness(Activity mActivity) {
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshMbyfEvent event) {
        // Only the "isRefresh" message reloads; any other message of this event type is ignored.
        if (event.getMessage().equals("isRefresh")) {
            initDate();
        }
    }

    protected int setLayoutResourceId() {
        return R.layout.fragment_prescription_list;
    }

    @Override
    public GetReservation initPresenter() {
        // Returns the presenter built in initParams; if called before initParams has run, this is
        // null.
        return getReservation;
    }

    @Override
    public void initParams(Bundle bundleExtra) {
        // EventBus throws when the same subscriber registers twice, so the check keeps repeated
        // initParams calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getReservation = new GetReservation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here fetches the list again each time the fragment returns to the foreground,
        // not only on first display.
        initDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initParams so refresh events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initDate() {
        super.initDate();
        String age = (String) PreferenceUtil.get("FamilyIdCard", "");
        String idcard = (String) PreferenceUtil.get("FamilyIdCard", "");
        String uid = (String) PreferenceUtil.get("FamilyFlow", "");
        // Missing preferences fall back to empty strings, so the request is still sent; the fixed
        // "5" and "CFYX" arguments pass to the presenter unchanged.
        getReservation.getPrescriptionHis(uid, age, "", "5", idcard, "CFYX");
    }

    @Override
    public void initView() {
        loadStatus = (LoadDataLayout) $(R.id.load_status);
        lvPrescription = (ListView) $(R.id.lv_prescription);
    }

    @Override
    public void setListener() {
        loadStatus.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int type) {
                // The overlay goes back to loading before the request so the error or empty view
                // does not stay up while fetching.
                loadStatus.setStatus(LoadDataLayout.LOADING,lvPrescription);
                initDate();
            }
        });
    }

    @Override
    public void onError(String info) {
        // With no stored family id card, the server message is replaced by a prompt to log in and
        // retry.
        if (TextUtils.isEmpty((String) PreferenceUtil.get("FamilyIdCard", ""))) {
            loadStatus.setErrorText("请您登录后重试");
        } else {
            loadStatus.setErrorText(info);
        }
        loadStatus.setStatus(LoadDataLayout.ERROR,lvPrescription);
    }

    @Override
    public void onLoad() {
        loadStatus.setStatus(LoadDataLayout.LOADING,lvPrescription);
    }

    @Override
    public void onDisMiss() {
        // Re-applies a final overlay state from the current status: 12 becomes EMPTY, 13 ERROR, 11
        // SUCCESS, and any other value LOADING.
        int status = loadStatus.getStatus();
        if (status == 12) {
            loadStatus.setStatus(LoadDataLayout.EMPTY,lvPrescription);
        } else if (status == 13) {
            loadStatus.setStatus(LoadDataLayout.ERROR,lvPrescription);
        } else if (status == 11){
            loadStatus.setStatus(LoadDataLayout.SUCCESS,lvPrescription);
        } else {
            loadStatus.setStatus(LoadDataLayout.LOADING,lvPrescription);
        }
    }

    @Override
    public void onEmpty() {
        loadStatus.setStatus(LoadDataLayout.EMPTY,lvPrescription);
    }

    @Override
    public void getDate(NoVisitModule info) {
        // Response codes 501 and 502 show the server message and log the user out, leaving the
        // list and overlay as they were.
        if (info.getRspCode() == 501 || info.getRspCode() == 502) {
            showToast(info.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        } else {
            mList.clear();
            List<NoVisitModule.RecordBean> record = info.getRecord();
            if (record != null) {
                // A null record is treated like an empty one, so the overlay ends on EMPTY.
                mList.addAll(record);
            }
            if (mList != null && mList.size() > 0) {
                // The adapter is created on the first non-empty response and reused afterwards,
                // always bound to the same mList.
                if (adapter == null) {
                    adapter = new PrescriptionListAdapter(mActivity, mList);
                    lvPrescription.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                loadStatus.setStatus(LoadDataLayout.SUCCESS,lvPrescription);
            } else {
                loadStatus.setStatus(LoadDataLayout.EMPTY,lvPrescription);
            }
        }
    }
}
