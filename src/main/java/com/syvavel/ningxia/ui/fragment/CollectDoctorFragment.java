/*
 * Fetches a collection list for the stored patient and shows it in a ListView. initDate reads
 * patientFlow from preferences and calls the GetCollection presenter with "3" as the second
 * argument. The reply arrives in getDate, which either fills lv_doctor or shows the empty state.
 * onLoad, onError, onEmpty and onDisMiss drive the LoadDataLayout that wraps the list. A reload
 * tap on that layout shows loading and sends the same request again.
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
import com.syvavel.ningxia.bean.CollectHospitalBean;
import com.syvavel.ningxia.mvp.persenter.GetCollection;
import com.syvavel.ningxia.mvp.view.GetCollectionView;
import com.syvavel.ningxia.ui.adapter.CollectDoctorListAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.List;

public class CollectDoctorFragment extends BaseFragment<GetCollection, GetCollectionView> implements GetCollectionView<CollectHospitalBean> {

    /**
     * Created in initView and also returned from initPresenter, so callers of initPresenter get
     * the same instance this fragment sends its requests through.
     */
    private GetCollection getCollection;
    private LoadDataLayout load_status;
    private ListView lv_doctor;
    private Bundle bundle;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_collet_doctor;
    }

    @Override
    public void initView() {
        getCollection = new GetCollection();
        bundle = new Bundle();
        lv_doctor = (ListView) $(R.id.lv_doctor);
        load_status = (LoadDataLayout) $(R.id.load_status);
    }

    @Override
    public void initDate() {
        // An empty string is passed on when no patientFlow has been stored.
        String patientFlow = (String) PreferenceUtil.get("patientFlow", "");
        getCollection.getCollection(patientFlow, "3");
    }

    @Override
    public void setListener() {
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                // Switches to loading before resending, so the previous error or empty view does
                // not stay up while the reply is pending.
                load_status.setStatus(LoadDataLayout.LOADING, lv_doctor);//加载中
                initDate();
            }
        });
    }

    @Override
    protected void doBusiness(Activity mContext) {

    }

    @Override
    public void onLoad() {
        load_status.setStatus(LoadDataLayout.LOADING, lv_doctor);
    }

    @Override
    public void onError(String e) {
        load_status.setErrorText(e);
        load_status.setStatus(LoadDataLayout.ERROR, lv_doctor);
    }

    @Override
    public void onEmpty() {
        load_status.setStatus(LoadDataLayout.EMPTY, lv_doctor);
    }

    @Override
    public void onDisMiss() {
        // Re-applies the layout's current status code. The codes 12, 13 and 11 map to empty, error
        // and success, and any other code becomes loading.
        int status = load_status.getStatus();
        if (status == 12) {//暂无返回数据
            load_status.setStatus(LoadDataLayout.EMPTY, lv_doctor);
        } else if (status == 13) {//联网问题
            load_status.setStatus(LoadDataLayout.ERROR, lv_doctor);
        } else if (status == 11) {//无问题
            load_status.setStatus(LoadDataLayout.SUCCESS, lv_doctor);
        } else {
            load_status.setStatus(LoadDataLayout.LOADING, lv_doctor);
        }
    }

    @Override
    public GetCollection initPresenter() {
        // Null until initView has run, because that is where the field is assigned.
        return getCollection;
    }

    @Override
    public void getDate(CollectHospitalBean result) {
        // Response codes "501" and "502" show the server message and call DataUtil.loginOut; the
        // list is not touched.
        if(result.getRspCode().equals("501") || result.getRspCode().equals("502")){
            showToast(result.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        }else{
            List<CollectHospitalBean.RecordBean> record = result.getRecord();
            // A non-empty record list gets a newly built adapter on every reply. An empty list
            // switches to the empty view.
            if (record.size() > 0) {
                CollectDoctorListAdapter adapter = new CollectDoctorListAdapter(mActivity, record);
                lv_doctor.setAdapter(adapter);
                load_status.setStatus(LoadDataLayout.SUCCESS, lv_doctor);
            } else {
                load_status.setStatus(LoadDataLayout.EMPTY, lv_doctor);
            }
        }

    }

    @Override
    protected void initToolbar(ToolbarHelper mToolbarHelper) {

    }

    @Override
    public void initParams(Bundle parms) {

    }
}
