/*
 * Runs the hospital selection screen. doBusiness posts a form request for the hospital list, and
 * the reply is flattened into one row per hospital district and shown in a ListView through
 * HospitalListAdapter. LoadDataLayout switches between the loading, success, empty and error
 * states, and its reload callback repeats the same request. Tapping a row opens
 * SelectDepartmentActivity with that row's hosCode and hosDistrictCode. The two tab rows only
 * change which tab looks selected.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.HospitalListBean;
import com.syvavel.ningxia.mvp.persenter.GetHospital;
import com.syvavel.ningxia.ui.adapter.HospitalListAdapter;
import com.syvavel.ningxia.ui.view.PowerfulEditText;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.MyOkHttpClient;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

/*选择医院页面*/

public class RegistrationActivity extends SuperBaseActivity {


    private ListView lv_hospital_list;
    private LoadDataLayout load_status;
    private PowerfulEditText se_search;
    private Bundle bundle;
    private TextView tv_zi_mu, tv_yu_yue;
    private ImageView iv_zi_mu, iv_yu_yue;
    private LinearLayout ll_zi_mu, ll_yu_yue;
    /**
     * Overwritten from preferences in doBusiness, with "0" as the fallback.
     */
    private String areaCode = "0";
    /**
     * Rebuilt from scratch on every non-empty reply and handed to a new adapter.
     */
    private List<HospitalListBean.RecordBean> search;
    private HospitalListAdapter hospitalListAdapter;
    private String city;
    private GetHospital getHospital;

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle("选医院");
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_registration;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        getHospital = new GetHospital();
        // One bundle is shared by all row taps; each tap overwrites both keys before navigating.
        bundle = new Bundle();
        lv_hospital_list = $(R.id.lv_hospital_list);
        load_status = $(R.id.load_status);
        se_search = $(R.id.se_search);
        tv_zi_mu = $(R.id.tv_zi_mu);
        iv_zi_mu = $(R.id.iv_zi_mu);
        ll_zi_mu = $(R.id.ll_zi_mu);
        tv_yu_yue = $(R.id.tv_yu_yue);
        iv_yu_yue = $(R.id.iv_yu_yue);
        ll_yu_yue = $(R.id.ll_yu_yue);


    }

    @Override
    public void setListener() {
        ll_zi_mu.setOnClickListener(this);
        ll_yu_yue.setOnClickListener(this);
        lv_hospital_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {

                // Rows are the RecordBean objects built in requestData, so hosDistrictCode here is
                // the district code copied from the reply.
                HospitalListBean.RecordBean recordBean = (HospitalListBean.RecordBean) lv_hospital_list.getItemAtPosition(position);

                String hosCode = recordBean.getHosCode();
                String hosDistrictCode = recordBean.getHosDistrictCode();
                bundle.putString("hosCode", hosCode);
                bundle.putString("hosDistrictCode", hosDistrictCode);
                startActivity(SelectDepartmentActivity.class, bundle);
            }
        });

        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            /**
             * 重新加载监听
             *
             * @param view
             * @param v
             */
            @Override
            public void onReload(View view, int v) {
                // Switches to the loading state at once; requestData sets the same state again
                // before sending.
                load_status.setStatus(LoadDataLayout.LOADING, lv_hospital_list);
                requestData();
            }
        });


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Only visual state changes here: the chosen tab gets light_green text and a visible
            // indicator, while the other gets black_3 text and an INVISIBLE indicator, which still
            // keeps its space. The list is not filtered.
            case R.id.ll_zi_mu:
                tv_zi_mu.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
                tv_yu_yue.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.black_3));
                iv_zi_mu.setVisibility(View.VISIBLE);
                iv_yu_yue.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_yu_yue:
                tv_zi_mu.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.black_3));
                tv_yu_yue.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
                iv_zi_mu.setVisibility(View.INVISIBLE);
                iv_yu_yue.setVisibility(View.VISIBLE);
                break;
        }

    }


    @Override
    public void doBusiness(Context mContext) {
        // Both values come from preferences; areaCode falls back to "0" when nothing is stored.
        city = (String) PreferenceUtil.get("SeacrchLocation", "");
        areaCode = (String) PreferenceUtil.get("areaCode", "0");
        requestData();

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Puts the filter values in a map and has HttpParamsUtils turn it into the single form field
     * requestStr. The hosCode filter is fixed to "10001", and the same code is checked again when
     * the reply is flattened.
     */
    private void requestData() {
        load_status.setStatus(LoadDataLayout.LOADING, lv_hospital_list);
        HashMap<String, Object> map = new HashMap<>();
        map.put("isCommunity", "");
        map.put("hosCode", "10001");
        map.put("searchType", "");
        map.put("hosName", "");
        map.put("areaCode", "");
        map.put("linkString", "N");
        FormBody body = new FormBody
                .Builder()
                .add("requestStr", HttpParamsUtils.httpParams(map))
                .build();
        MyOkHttpClient.getInstance().asyncPost("http://wx.hospital.example/visualizedPlatform/reservation/getHospital", body, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String data) {
                // An empty reply body goes straight to the empty state.
                if (!TextUtils.isEmpty(data)) {
                    search = new ArrayList<>();
                    List<HospitalListBean.RecordBean> record = GsonUtils.fromJson(data, HospitalListBean.class).getRecord();
                    List<HospitalListBean.RecordBean> hospitalDistrictData = new ArrayList<>();
                    // Only records whose hosCode is "10001" and whose district list is non-null
                    // are used. Each of their districts becomes its own row, and the parent record
                    // itself is never added. Example: record A (10001, 3 districts) plus record B
                    // (another code) gives 3 rows.
                    if (record != null && record.size() > 0) {
                        for (int i = 0; i < record.size(); i++) {
                            HospitalListBean.RecordBean recordBean = record.get(i);
                            List<HospitalListBean.RecordBean.HospitalDistrictBean> hospitalDistrict = recordBean.getHospitalDistrict();
                            if (recordBean.getHosCode() == null || !recordBean.getHosCode().equals("10001") || hospitalDistrict == null || record.size() <= 0) {
                                continue;
                            }
                            for (int j = 0; j < hospitalDistrict.size(); j++) {
                                HospitalListBean.RecordBean.HospitalDistrictBean hospitalDistrictBean = hospitalDistrict.get(j);
                                String hoscode = hospitalDistrictBean.getHoscode();
                                String hosDistrictName = hospitalDistrictBean.getHosDistrictName();
                                String hosDistrictCode = hospitalDistrictBean.getHosDistrictCode();
                                String latitude = hospitalDistrictBean.getLatitude();
                                String setlatitude = ("");
                                // Missing latitude, longitude and address become "", and a missing
                                // best flag becomes "N", so the adapter gets no nulls for these
                                // four fields.
                                if (latitude == null) {
                                    setlatitude = "";
                                } else {
                                    setlatitude = hospitalDistrictBean.getLatitude();
                                }
                                String longitude = hospitalDistrictBean.getLongitude();
                                String setlongitude = ("");
                                if (longitude == null) {
                                    setlongitude = "";
                                } else {
                                    setlongitude = hospitalDistrictBean.getLongitude();
                                }
                                String hosDistrictAddr = hospitalDistrictBean.getHosDistrictAddr();
                                String sethosDistrictAddr = "";
                                if (hosDistrictAddr == null) {
                                    sethosDistrictAddr = "";
                                } else {
                                    sethosDistrictAddr = hospitalDistrictBean.getHosDistrictAddr();
                                }
                                String best = hospitalDistrictBean.getBest();
                                String setbest = ("");
                                if (best == null) {
                                    setbest = "N";
                                } else {
                                    setbest = hospitalDistrictBean.getBest();
                                }
                                // A new RecordBean per district: the district name goes into
                                // hosName and the district's own hoscode into hosCode.
                                HospitalListBean.RecordBean protocolBean = new HospitalListBean.RecordBean();
                                protocolBean.setHosCode(hoscode);
                                protocolBean.setHosName(hosDistrictName);
                                protocolBean.setHosDistrictCode(hosDistrictCode);

                                protocolBean.setLatitude(setlatitude);
                                protocolBean.setLongitude(setlongitude);
                                protocolBean.setHosDistrictAddr(sethosDistrictAddr);
                                protocolBean.setBest(setbest);
                                hospitalDistrictData.add(protocolBean);
                            }

                        }
                        search.addAll(hospitalDistrictData);

                    } else if (record != null) {
                        search.addAll(record);
                    }

                    // An empty result, for example when no record matched "10001", shows the empty
                    // layout instead of an adapter.
                    if (search.size() > 0) {
                        hospitalListAdapter = new HospitalListAdapter(RegistrationActivity.this, search);
                        lv_hospital_list.setAdapter(hospitalListAdapter);
                        load_status.setStatus(LoadDataLayout.SUCCESS, lv_hospital_list);
                    } else {
                        load_status.setStatus(LoadDataLayout.EMPTY, lv_hospital_list);
                    }
                } else {
                    load_status.setStatus(LoadDataLayout.EMPTY, lv_hospital_list);
                }
            }

            @Override
            public void onError(Request request, IOException e) {
                // The IOException message is turned into display text by ErrorsUtils, and the
                // error state then lets the user trigger the reload listener.
                load_status.setErrorText(ErrorsUtils.errors(e.getMessage()));
                load_status.setStatus(LoadDataLayout.ERROR, lv_hospital_list);
            }
        });
    }


}
