/*
 * Lets the user pick the organization that will supply the drugs for one recipe order (orderNo)
 * and then continue to SelectTakeMedicineActivity. On startup a Baidu LocationClient starts. Its
 * first fix stores longitude and latitude and loads the sortable organization list into mList,
 * which TakeYaodianAdapter renders. doBusiness separately queries the recipe details only to
 * capture mYBType. Tapping a row posts the choice to the server and marks it selected only when
 * the server accepts it. Confirm forwards the selected row together with the order extras received
 * in the starting Intent. An EventBus FinishJiaofeiEvent closes the screen, and onDestroy stops
 * location updates and unregisters from EventBus.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.QueryCFDetailBean;
import com.syvavel.ningxia.bean.SimpleResultBean;
import com.syvavel.ningxia.bean.TakeYaodianBean;
import com.syvavel.ningxia.event.FinishJiaofeiEvent;
import com.syvavel.ningxia.ui.adapter.TakeYaodianAdapter;
import com.syvavel.ningxia.utils.AppUtils;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakeMedicineActivity extends SuperBaseActivity {
    private LinearLayout mTitleLayout;
    private ImageView mCancel;
    private TextView mYaodianText;
    private TextView mPeisongText;
    private TextView mZigouText;
    private LinearLayout mYaodianLayout;
    private LinearLayout mPeisongLayout;
    private LinearLayout mZigouLayout;
    private TextView mPrice;
    private TextView mJuli;
    private TextView mYueshou;
    private TextView mPingjia;
    private RecyclerView mYaodianRecycler;
    private TextView mConfirm;
    /**
     * Backing list shared by reference with mAdapter; it is cleared and refilled in place, so the
     * adapter sees new data after notifyDataSetChanged without being recreated.
     */
    private List<TakeYaodianBean.RecordBean> mList = new ArrayList<>();
    private TakeYaodianAdapter mAdapter;
    private LoadDataLayout load_status;
    /**
     * Sort column sent as orderByType; the request code documents 1 as price, 2 as distance and 3
     * as monthly sales, so the first load sorts by distance.
     */
    private String orderByType = "2";
    /**
     * Sort direction sent as orderByWay, flipped between "1" and "2" by each tap on a sort header.
     */
    private String orderByWay = "1";
    /**
     * Filled as strings from each location callback; both stay empty until the first fix arrives.
     */
    private String longitude = "";
    private String latitude = "";
    private Dialog dialog;
    /**
     * Copied from the starting Intent in initView and passed on unchanged to
     * SelectTakeMedicineActivity on confirm.
     */
    private String payType, orderTypeId, orderNo, hosCode;
    /**
     * Set to false after the first location callback so that later periodic fixes only refresh the
     * coordinates and do not reload the list.
     */
    private boolean isFirst = true;
    //声明 LocationClient类
    private LocationClient locationClient = null;
    /**
     * Filled from the first recipe detail entry by queryJiaofeiDetail; if that query fails,
     * returns no entries, or has not finished when confirm is pressed, "" is forwarded.
     */
    private String mYBType = "";


    @Override
    public int bindLayout() {
        return R.layout.activity_take_medicine_layout;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }


    @Override

    public void initParms(Bundle parms) {

    }


    @Override
    protected void initToolbar(ToolbarHelper mtoolbarhelper) {

    }


    /**
     * Location is started and EventBus registered here, paired with stop and unregister in
     * onDestroy. The order extras are read before any request that uses hosCode or orderNo can be
     * sent.
     */
    @Override
    public void initView(View view) {
        initLocationOption();
        EventBus.getDefault().register(this);
        dialog = AppUtils.getDialog(this, "正在加载...");

        Intent intent = getIntent();
        payType = intent.getStringExtra("payType");
        orderTypeId = intent.getStringExtra("orderTypeId");
        orderNo = intent.getStringExtra("orderNo");
        hosCode = intent.getStringExtra("hosCode");

        mTitleLayout = (LinearLayout) $(R.id.mTitleLayout);
        load_status = (LoadDataLayout) $(R.id.load_status);
        mCancel = (ImageView) $(R.id.mCancel);
        mYaodianText = (TextView) $(R.id.mYaodianText);
        mPeisongText = (TextView) $(R.id.mPeisongText);
        mZigouText = (TextView) $(R.id.mZigouText);
        mYaodianLayout = (LinearLayout) $(R.id.mYaodianLayout);
        mPeisongLayout = (LinearLayout) $(R.id.mPeisongLayout);
        mZigouLayout = (LinearLayout) $(R.id.mZigouLayout);
        mPrice = (TextView) $(R.id.mPrice);
        mJuli = (TextView) $(R.id.mJuli);
        mYueshou = (TextView) $(R.id.mYueshou);
        mPingjia = (TextView) $(R.id.mPingjia);
        mYaodianRecycler = (RecyclerView) $(R.id.mYaodianRecycler);
        mConfirm = (TextView) $(R.id.mConfirm);




        // mAdapter is null on the first call, so the adapter is created once around mList.
        // setListener depends on this, because it attaches the row click listener to mAdapter.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mYaodianRecycler.setLayoutManager(manager);
        if (mAdapter == null) {
            mAdapter = new TakeYaodianAdapter(this, mList);
            mYaodianRecycler.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * All view clicks route through widgetClick; only row taps in the list use the adapter's own
     * listener.
     */
    @Override
    public void setListener() {
        mCancel.setOnClickListener(this);
        mPrice.setOnClickListener(this);
        mJuli.setOnClickListener(this);
        mYueshou.setOnClickListener(this);
        mPingjia.setOnClickListener(this);
        mYaodianText.setOnClickListener(this);
        mPeisongText.setOnClickListener(this);
        mZigouText.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // Every row is deselected before the request, and only a successful
        // chooseTakeDrugsOrganization reply selects the tapped row. A failed request therefore
        // leaves no row selected, and at most one row is ever selected.
        mAdapter.setOnItem1ClickListener(((v, position) -> {
            for (TakeYaodianBean.RecordBean bean : mList) {
                bean.setSelect(false);
            }
            chooseTakeDrugsOrganization(mList.get(position));
        }));
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onLoad() {

    }

    /**
     * The price, distance and sales headers highlight themselves, flip orderByWay, set orderByType
     * and reload. The three tab texts switch which panel is visible and swap the green and white
     * button styles.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mPrice:
                mPrice.setTextColor(getResources().getColor(R.color.light_blue));
                mJuli.setTextColor(getResources().getColor(R.color.black_3));
                mYueshou.setTextColor(getResources().getColor(R.color.black_3));
                mPingjia.setTextColor(getResources().getColor(R.color.black_3));
                // The direction is shared across all headers, not kept per column. For example,
                // starting from orderByWay "1", tapping price sends type "1" with way "2", and
                // then tapping distance sends type "2" with way "1".
                if (orderByWay.equals("1")) {
                    orderByWay = "2";
                } else {
                    orderByWay = "1";
                }
                orderByType = "1";
                requestJigouData();
                break;
            case R.id.mJuli:
                mPrice.setTextColor(getResources().getColor(R.color.black_3));
                mJuli.setTextColor(getResources().getColor(R.color.light_blue));
                mYueshou.setTextColor(getResources().getColor(R.color.black_3));
                mPingjia.setTextColor(getResources().getColor(R.color.black_3));


                if (orderByWay.equals("1")) {
                    orderByWay = "2";
                } else {
                    orderByWay = "1";
                }
                orderByType = "2";
                requestJigouData();
                break;
            case R.id.mYueshou:
                mPrice.setTextColor(getResources().getColor(R.color.black_3));
                mJuli.setTextColor(getResources().getColor(R.color.black_3));
                mYueshou.setTextColor(getResources().getColor(R.color.light_blue));
                mPingjia.setTextColor(getResources().getColor(R.color.black_3));


                if (orderByWay.equals("1")) {
                    orderByWay = "2";
                } else {
                    orderByWay = "1";
                }
                orderByType = "3";
                requestJigouData();
                break;
            case R.id.mPingjia:
                mPrice.setTextColor(getResources().getColor(R.color.black_3));
                mJuli.setTextColor(getResources().getColor(R.color.black_3));
                mYueshou.setTextColor(getResources().getColor(R.color.black_3));
                mPingjia.setTextColor(getResources().getColor(R.color.light_blue));
                // This header only changes colors; orderByType and orderByWay are untouched and no
                // reload is made.
                break;
            case R.id.mCancel:
                finish();
                break;
            // Each tab case shows exactly one of the three panels and hides the other two, so the
            // tabs act as mutually exclusive choices.
            case R.id.mYaodianText:
                mYaodianLayout.setVisibility(View.VISIBLE);
                mPeisongLayout.setVisibility(View.GONE);
                mZigouLayout.setVisibility(View.GONE);
                mYaodianText.setBackgroundResource(R.drawable.button_background_cir_green);
                mYaodianText.setTextColor(getResources().getColor(R.color.white));
                mPeisongText.setBackgroundResource(R.drawable.button_background_cir_white);
                mPeisongText.setTextColor(getResources().getColor(R.color.light_blue));
                mZigouText.setBackgroundResource(R.drawable.button_background_cir_white);
                mZigouText.setTextColor(getResources().getColor(R.color.light_blue));
                break;
            case R.id.mPeisongText:
                mYaodianLayout.setVisibility(View.GONE);
                mPeisongLayout.setVisibility(View.VISIBLE);
                mZigouLayout.setVisibility(View.GONE);
                mYaodianText.setBackgroundResource(R.drawable.button_background_cir_white);
                mYaodianText.setTextColor(getResources().getColor(R.color.light_blue));
                mPeisongText.setBackgroundResource(R.drawable.button_background_cir_green);
                mPeisongText.setTextColor(getResources().getColor(R.color.white));
                mZigouText.setBackgroundResource(R.drawable.button_background_cir_white);
                mZigouText.setTextColor(getResources().getColor(R.color.light_blue));
                break;
            case R.id.mZigouText:
                mYaodianLayout.setVisibility(View.GONE);
                mPeisongLayout.setVisibility(View.GONE);
                mZigouLayout.setVisibility(View.VISIBLE);
                mYaodianText.setBackgroundResource(R.drawable.button_background_cir_white);
                mYaodianText.setTextColor(getResources().getColor(R.color.light_blue));
                mPeisongText.setBackgroundResource(R.drawable.button_background_cir_white);
                mPeisongText.setTextColor(getResources().getColor(R.color.light_blue));
                mZigouText.setBackgroundResource(R.drawable.button_background_cir_green);
                mZigouText.setTextColor(getResources().getColor(R.color.white));
                break;
            // Scans for the selected row. The first one found starts SelectTakeMedicineActivity
            // and breaks out, so any later rows are never examined.
            case R.id.mConfirm:

                for (int i = 0; i < mList.size(); i++) {
                    TakeYaodianBean.RecordBean bean = mList.get(i);
                    if (bean.isSelect()) {
                        Intent intent = new Intent(this, SelectTakeMedicineActivity.class);
                        intent.putExtra("payType", payType);
                        // The row's price is forwarded as the string "charges". The row's own
                        // hospital code goes under the lowercase key "hoscode", separate from the
                        // order's "hosCode".
                        intent.putExtra("charges", String.valueOf(bean.getPrice()));
                        intent.putExtra("orderTypeId", orderTypeId);
                        intent.putExtra("orderNo", orderNo);
                        intent.putExtra("hosCode", hosCode);
                        intent.putExtra("hoscode", bean.getHosCode());
                        intent.putExtra("mYBType", mYBType);
                        intent.putExtra("bean", bean);
                        startActivity(intent);
                        break;
                    }
                    // The toast fires only when the scan reaches the last index without a selected
                    // row. With an empty list the loop body never runs, so no toast appears.
                    if (i == mList.size() - 1) {
                        showToasts("请先选择机构");
                    }
                }


                break;
            default:
                break;
        }
    }


    @Override

    public void onDisMiss() {

    }

    /**
     * Reads the stored ID card number, with "" as the default, and runs the detail query whose
     * only kept result is mYBType.
     */
    @Override
    public void doBusiness(Context mContext) {
        String IdCardNumber = (String) PreferenceUtil.get("IdCardNumber", "");
        queryJiaofeiDetail(IdCardNumber, orderNo);

    }

    /**
     * Reports the chosen organization for this recipe. Null or empty hosCode, hosName and
     * drugRoomCode are sent as "" so that the JSON map always carries all four keys.
     */
    private void chooseTakeDrugsOrganization(TakeYaodianBean.RecordBean mBean) {

        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("hosCode", TextUtils.isEmpty(mBean.getHosCode()) ? "" : mBean.getHosCode());
        params.put("hosName", TextUtils.isEmpty(mBean.getHosName()) ? "" : mBean.getHosName());
        params.put("recipeFlow", orderNo);
        params.put("drugRoomCode", !TextUtils.isEmpty(mBean.getDrugRoomCode()) ? mBean.getDrugRoomCode() : "");

        // The parameter map is serialized to JSON and wrapped by HttpParamsUtils; the other two
        // requests in this class build their bodies the same way.
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(params));

        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/chooseTakeDrugsOrganization")// 请求方式和请求url
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String json = response.body();
                        Log.e("测试", json);
                        SimpleResultBean resultBean = GsonUtils.fromJson(json, SimpleResultBean.class);
                        // On code 100 the tapped row's flag is toggled. Because the click listener
                        // cleared every flag first, this always ends with this row selected.
                        if (resultBean.getRspCode() == 100) {
                            if (mBean.isSelect()) {
                                mBean.setSelect(false);
                            } else {
                                mBean.setSelect(true);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else if (resultBean.getRspCode() == 501 || resultBean.getRspCode() == 502) {
                            showToasts(resultBean.getRspMsg());
                            // Codes 501 and 502 show the server message and then log out through
                            // DataUtil.loginOut. The other requests in this class use the same
                            // branch.
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(resultBean.getRspMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        String json = response.body();
                        showToasts(ErrorsUtils.errors(json));
                    }
                });

    }

    /**
     * 查询药店数据
     */
    private void requestJigouData() {

        // Puts the loading state over the recycler view; each reply branch below replaces it with
        // SUCCESS, EMPTY or ERROR.
        load_status.setStatus(LoadDataLayout.LOADING, mYaodianRecycler);
        Map<String, String> params = new HashMap<>();
        params.put("hosCode", hosCode);
        params.put("recipeFlow", orderNo);
        params.put("orderByType", orderByType);//排序类型 (1价格 2距离 3月售量)
        params.put("orderByWay", orderByWay);//排序方式
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(params));

        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getTakeDrugsOrganization")// 请求方式和请求url
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        TakeYaodianBean bean = GsonUtils.fromJson(json, TakeYaodianBean.class);
                        if (bean.getRspCode() == 100) {
                            // The list is replaced rather than appended, so re-sorting never
                            // duplicates rows, and any earlier selection is dropped along with the
                            // old rows.
                            mList.clear();
                            mList.addAll(bean.getRecord());
                            // With no organizations returned, the title bar and confirm button are
                            // hidden and the empty state shows its message instead of the list.
                            if (mList.size() == 0) {
                                mTitleLayout.setVisibility(View.GONE);
                                mConfirm.setVisibility(View.GONE);
                                load_status.setStatus(LoadDataLayout.EMPTY, mYaodianRecycler);
                                load_status.setEmptyText("该药品暂无库存，请联系0000-5550100");
                            } else {
                                mAdapter.notifyDataSetChanged();
                                load_status.setStatus(LoadDataLayout.SUCCESS, mYaodianRecycler);
                            }

                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            load_status.setStatus(LoadDataLayout.ERROR, mYaodianRecycler);
                            load_status.setErrorText(bean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            load_status.setStatus(LoadDataLayout.ERROR, mYaodianRecycler);
                            load_status.setErrorText(bean.getRspMsg());

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        load_status.setStatus(LoadDataLayout.ERROR, mYaodianRecycler);
                        String json = response.body();
                        load_status.setErrorText(ErrorsUtils.errors(json));
                    }
                });

    }

    /**
     * 缴费信息详情查询
     */
    private void queryJiaofeiDetail(String idnum, String recipeFlow) {
        // The loading dialog covers only this query. Its result does not gate the list load, which
        // starts from the location callback.
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("idnum", idnum);
        params.put("recipeFlow", recipeFlow);

        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(params));

        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPatientRecipeDetails")// 请求方式和请求url
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String json = response.body();
                        QueryCFDetailBean bean = GsonUtils.fromJson(json, QueryCFDetailBean.class);
                        if (bean.getRspCode() == 100) {
                            // Only the first detail entry's ybType is kept; a null data object or
                            // an empty list leaves mYBType unchanged.
                            if (bean.getData() != null && bean.getData().getPatientRecipeDetailExtList() != null && bean.getData().getPatientRecipeDetailExtList().size() > 0) {
                                List<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> patientRecipeDetailExtList = bean.getData().getPatientRecipeDetailExtList();
                                mYBType = patientRecipeDetailExtList.get(0).getYbType();
                            }
                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            Toast.makeText(TakeMedicineActivity.this, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            Toast.makeText(TakeMedicineActivity.this, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        String json = response.body();
                        Toast.makeText(TakeMedicineActivity.this, ErrorsUtils.errors(json), Toast.LENGTH_SHORT).show();
                    }
                });

    }


    //定位
    private void initLocationOption() {
        //定位服务的客户端
        locationClient = new LocationClient(getApplicationContext());
        //声明LocationClientOption对象
        LocationClientOption option = new LocationClientOption();
        // The listener writes into this activity's longitude, latitude and isFirst fields, so it
        // is an inner class rather than a static one.
        MyLocationListener myLocationListener = new MyLocationListener();


        locationClient.registerLocationListener(myLocationListener);    //注册监听函数
        //设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);


        //设置返回经纬度坐标类型：国测局坐标
        option.setCoorType("gcj02");


        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(1000);


        option.setIsNeedAddress(true);


        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);


        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);


        option.setIsNeedLocationDescribe(true);


        option.setIsNeedLocationPoiList(true);


        option.SetIgnoreCacheException(false);


        option.setOpenGps(true);


        option.setIsNeedAltitude(false);


        option.setOpenAutoNotifyMode();


        // This three-argument form is called after the no-argument form, so the auto-notify
        // settings from this later call are the ones in force.
        option.setOpenAutoNotifyMode(3000, 1, 1);


        // Options must be set before start; the first callback then triggers the initial list
        // load.
        locationClient.setLocOption(option);  //设置定位参数
        locationClient.start();//开始定位
    }

    /**
     * Delivered on the main thread, so finish() is called from the UI thread. Only the message
     * "finishJF" closes the screen; any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishJiaofeiEvent event) {
        String message = event.getMessage();
        if (message.equals("finishJF")) {
            finish();
        }
    }

    /**
     * Stops the periodic location updates started in initView and unregisters from EventBus, so
     * neither keeps a reference to this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();//停止定位
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every location fix from locationClient; the first fix also starts the list request.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Coordinates are stored as strings because the request map holds only string values.
            longitude = String.valueOf(bdLocation.getLongitude());
            latitude = String.valueOf(bdLocation.getLatitude());
            // 首次拿到位置时加载药店列表
            if (isFirst) {
                // The list request runs before isFirst is cleared; isFirst is set to false right
                // after, so later periodic fixes skip the reload.
                requestJigouData();
                isFirst = false;

            }
        }
    }
}
