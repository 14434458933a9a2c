/*
 * Lists visit records for the ID saved under "FamilyIdCard" in a ListView behind a LoadDataLayout,
 * and opens CommonChatActivity for the tapped record. initDate requests data through the
 * GetReservation presenter. It runs on every onResume, on a RefreshJiezhenEvent carrying
 * "isRefresh", and from the layout's reload button, and the presenter answers through getDate and
 * the state callbacks. The adapter wraps the record list once, so results are written into that
 * same list and announced with notifyDataSetChanged. EventBus registration in initView is paired
 * with unregistration in onDestroyView.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseFragment;
import com.syvavel.ningxia.bean.NoVisitModule;
import com.syvavel.ningxia.event.RefreshJiezhenEvent;
import com.syvavel.ningxia.mvp.persenter.GetReservation;
import com.syvavel.ningxia.mvp.view.GetReservationView;
import com.syvavel.ningxia.ui.activity.CommonChatActivity;
import com.syvavel.ningxia.ui.adapter.AlreadySeeDoctorAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlreadySeeDoctorFragment extends BaseFragment<GetReservation, GetReservationView> implements GetReservationView<NoVisitModule> {

    private ListView lv_no_visit;
    private GetReservation getReservation;
    private AlreadySeeDoctorAdapter noVisitFragmentAdapter;
    /**
     * The adapter keeps this list, so it must be changed in place and never replaced.
     */
    private List<NoVisitModule.RecordBean> record = new ArrayList<>();
    private Bundle bundle;
    private LoadDataLayout load_status;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshJiezhenEvent refreshNotifyEvent) {
        String key = refreshNotifyEvent.getMessage();
        // Any other message is ignored, and a null message would throw here.
        if (key.equals("isRefresh")){
            initDate();
        }
    }

    @Override
    public GetReservation initPresenter() {
        // Returns the presenter created in initView; it is null before initView has run.
        return getReservation;
    }

    @Override
    public void initView() {

        EventBus.getDefault().register(this);
        getReservation = new GetReservation();
        bundle = new Bundle();
        lv_no_visit = (ListView) $(R.id.lv_no_visit);
        load_status = (LoadDataLayout) $(R.id.load_status);
        // onDestroyView does not clear the adapter, so it survives view recreation and is only
        // attached to the new ListView.
        if (noVisitFragmentAdapter == null) {
            noVisitFragmentAdapter = new AlreadySeeDoctorAdapter(mActivity, record);
        }
        lv_no_visit.setAdapter(noVisitFragmentAdapter);
    }

    @Override
    public void setListener() {
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                //页面初始化
                load_status.setStatus(LoadDataLayout.LOADING, lv_no_visit);
                AlreadySeeDoctorFragment.this.initDate();
            }
        });
        lv_no_visit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes record directly, which works because the adapter is backed
                // by this list and no header rows are added here.
                NoVisitModule.RecordBean recordBean = record.get(position);
                Intent intent = new Intent(mActivity, CommonChatActivity.class);
                intent.putExtra("visitBean", recordBean);
                intent.putExtra("type", "jiezhen");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data reloads every time the fragment resumes, so returning from the chat screen shows
        // fresh records.
        initDate();
    }

    @Override
    public void initDate() {
        super.initDate();
        String idNum = (String) PreferenceUtil.get("FamilyIdCard","");
        // Both values come from the same preference key, so the same string is passed in two
        // argument positions.
        String patientNumber = (String) PreferenceUtil.get("FamilyIdCard","");
        getReservation.getReservation("",idNum,"","2",patientNumber);
    }

    @Override
    public void getDate(NoVisitModule module) {
        // For these two response codes the message is shown and the user is logged out, and the
        // list is left as it was.
        if(module.getRspCode() == 501 || module.getRspCode() == 502){
            showToast(module.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        }else {
            record.clear();
            // A null record list is treated as empty and leads to the empty view.
            if (module.getRecord() != null) {
                record.addAll(module.getRecord());
            }
            if (record.size() > 0) {
                noVisitFragmentAdapter.notifyDataSetChanged();
                load_status.setStatus(LoadDataLayout.SUCCESS, lv_no_visit);
            } else {
                load_status.setStatus(LoadDataLayout.EMPTY, lv_no_visit);
            }
        }
    }

    @Override
    public void onError(String error) {
        String idNum = (String) PreferenceUtil.get("FamilyIdCard","");
        // With no stored ID, a login prompt replaces the error text sent by the presenter.
        if (TextUtils.isEmpty(idNum)){
            load_status.setErrorText("请您登录后重试");
        }else {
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
        // Reapplies a state chosen from the layout's current raw status code; any code not listed
        // puts the layout back to loading.
        int loadStatus = load_status.getStatus();
        if (loadStatus == 12) {
            load_status.setStatus(LoadDataLayout.EMPTY, lv_no_visit);
        } else if (loadStatus == 13) {
            load_status.setStatus(LoadDataLayout.ERROR, lv_no_visit);
        } else if (loadStatus == 11) {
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
    protected void initToolbar(ToolbarHelper toolbarHelper) {

    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_wait_see_doc_layout;
    }

    @Override
    public void initParams(Bundle parms) {

    }

    @Override
    protected void doBusiness(Activity mContext) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register call in initView, so a recreated view registers
        // again without a duplicate.
        EventBus.getDefault().unregister(this);
    }
}
