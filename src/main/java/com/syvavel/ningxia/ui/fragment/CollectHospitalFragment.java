/*
 * Fetches a collection list for the stored patient, using "1" as the second argument, and shows it
 * in a ListView. initDate sends the request through the GetCollection presenter, and getDate turns
 * the reply into a CollectHospitalListAdapter or the empty state. The load callbacks and a reload
 * listener keep the wrapping LoadDataLayout in step with the request. Tapping a row copies that
 * row's hospital code and name into the fragment's bundle field.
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
import com.syvavel.ningxia.bean.CollectHospitalBean;
import com.syvavel.ningxia.mvp.persenter.GetCollection;
import com.syvavel.ningxia.mvp.view.GetCollectionView;
import com.syvavel.ningxia.ui.adapter.CollectHospitalListAdapter;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.List;

public class CollectHospitalFragment extends BaseFragment<GetCollection, GetCollectionView> implements GetCollectionView<CollectHospitalBean> {

    /**
     * Assigned in initView and handed out again by initPresenter.
     */
    private GetCollection getCollection;
    private LoadDataLayout load_status;
    private ListView lv_hospital;
    /**
     * Created once in initView and reused for every tap, so each tap overwrites the keys written
     * by the previous one.
     */
    private Bundle bundle;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_collet_hospital;
    }

    @Override
    public void initView() {
        getCollection = new GetCollection();
        bundle = new Bundle();
        lv_hospital = (ListView) $(R.id.lv_hospital);
        load_status = (LoadDataLayout) $(R.id.load_status);
    }

    @Override
    public void initDate() {
        String patientFlow = (String) PreferenceUtil.get("patientFlow", "");
        // Same request as the doctor list, with "1" instead of "3" as the second argument.
        getCollection.getCollection(patientFlow, "1");
    }

    @Override
    public void setListener() {
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                // Shows loading first, then repeats the request with the patientFlow stored at
                // that moment.
                load_status.setStatus(LoadDataLayout.LOADING, lv_hospital);//加载中
                initDate();
            }
        });
        /**
         * item的点击
         */
        lv_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's item, which is cast here, so the adapter
                // must hold CollectHospitalBean.RecordBean objects.
                CollectHospitalBean.RecordBean recordBean = (CollectHospitalBean.RecordBean) lv_hospital.getItemAtPosition(position);

                String hosCode = recordBean.getHosCode();
                String hosName = recordBean.getHosName();
                // The tapped hospital's code and name are stored under "hosCode" and "hosName"; a
                // null value is stored as null.
                bundle.putString("hosCode", hosCode);
                bundle.putString("hosName", hosName);

            }
        });
    }

    @Override
    protected void doBusiness(Activity mContext) {

    }

    @Override
    public void onLoad() {
        load_status.setStatus(LoadDataLayout.LOADING, lv_hospital);
    }

    @Override
    public void onError(String e) {
        load_status.setErrorText(e);
        load_status.setStatus(LoadDataLayout.ERROR, lv_hospital);
    }

    @Override
    public void onEmpty() {
        load_status.setStatus(LoadDataLayout.EMPTY, lv_hospital);
    }

    @Override
    public void onDisMiss() {
        // Same mapping as the doctor list: 12, 13 and 11 become empty, error and success, and any
        // other status becomes loading.
        int status = load_status.getStatus();
        if (status == 12) {//暂无返回数据
            load_status.setStatus(LoadDataLayout.EMPTY, lv_hospital);
        } else if (status == 13) {//联网问题
            load_status.setStatus(LoadDataLayout.ERROR, lv_hospital);
        } else if (status == 11) {//无问题
            load_status.setStatus(LoadDataLayout.SUCCESS, lv_hospital);
        } else {
            load_status.setStatus(LoadDataLayout.LOADING, lv_hospital);
        }
    }

    @Override
    public GetCollection initPresenter() {
        return getCollection;
    }

    @Override
    public void getDate(CollectHospitalBean result) {
        // Unlike the doctor list, no response code is examined here; every reply goes straight to
        // its record list.
        List<CollectHospitalBean.RecordBean> record = result.getRecord();
        if (record.size() > 0) {
            // A fresh adapter is built for every reply that has rows, and it replaces any earlier
            // one on lv_hospital.
            CollectHospitalListAdapter adapter = new CollectHospitalListAdapter(mActivity, record);
            lv_hospital.setAdapter(adapter);
            load_status.setStatus(LoadDataLayout.SUCCESS, lv_hospital);
        } else {
            load_status.setStatus(LoadDataLayout.EMPTY, lv_hospital);
        }
    }

    @Override
    protected void initToolbar(ToolbarHelper mToolbarHelper) {

    }

    @Override
    public void initParams(Bundle parms) {

    }
}
