/*
 * Shows a doctor's profile page, lets the user browse that doctor's schedule slots and book one,
 * and toggles whether the doctor is saved to the user's collection. Profile fields come from
 * launch extras, except on the "index" page, where requestDoctorData fetches them from the server;
 * doBusiness picks the path from the page value. requestSchedule fills mList, which backs the
 * TimePickAdapter inside the bottom schedule dialog, and a tapped slot goes through jump to the
 * next booking screen. The collect icon's tag and the colFlow field together hold the collection
 * state, which collecDoctor and cancelCollectDoc read and update. An EventBus subscription,
 * registered in initView and removed in onDestroy, lets other screens close this one.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.DoctorListBean;
import com.syvavel.ningxia.bean.HISRecordBean;
import com.syvavel.ningxia.bean.ResultBean;
import com.syvavel.ningxia.bean.ScheduleBean;
import com.syvavel.ningxia.bean.ScheduleNewBean;
import com.syvavel.ningxia.bean.ScheduleNewComparator;
import com.syvavel.ningxia.bean.ScheduleNewDateComparator;
import com.syvavel.ningxia.bean.SimpleResultBean;
import com.syvavel.ningxia.event.FinishEvent;
import com.syvavel.ningxia.event.RefreshCollectEvent;
import com.syvavel.ningxia.ui.adapter.EvaluateAdapter;
import com.syvavel.ningxia.ui.adapter.TimePickAdapter;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.ui.view.ExpandTextView;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoctorHomeActivity extends SuperBaseActivity {

    /**
     * Created once in initView and reused by every jump, so keys written by an earlier booking
     * attempt (such as resType or type) stay in it for the next one.
     */
    private Bundle bundle;
    /**
     * Loading dialog shown at the start of each request and dismissed in both the success and the
     * error callback.
     */
    private Dialog dialog;
    /**
     * Centered tip dialog; only its confirm button is wired, and it just closes the dialog.
     */
    private CommonDialog mTip;
    private TextView mConfirm;
    private ToolbarHelper mHelper;
    /**
     * Most of these are copied from launch extras. colFlow is the id of the collection record:
     * non-empty means the doctor is collected, and it is the value cancelCollectDoc sends to
     * remove that record.
     */
    private String docName, depName, hosName, docIntro, specialty, docId, hosCode, depId, date,
            colFlow, patientFlow, mPatientFlow, money, visitNumber, averageWaitTime,
            average, photo, principalship, mType, hosDisCode, mPage, sittingPlace, startDate,endDate;
    private TextView tv_name, tv_zhi_wu, tv_hos_name, tv_dep;
    private ImageView mCollect;
    private LinearLayout mInquiryLayout, mConsultLayout;
    private TextView mWenzhen, mZixun, mWorkPlace, mOrderMoney, mOrderTip, mOrderTime, mScore, mWenzhenNum, mPingfen, mWaitTime;
    private ImageView iv_doctor_head;
    private RelativeLayout mWenzhenLayout;
    private RecyclerView mRecycler;
    private EvaluateAdapter mEvaluateAdapter;
    private TimePickAdapter mAdapter;
    private ListView mListView;
    private CommonDialog mCommonDialog;
    private TextView mCancel;
    private View mWenzhenLine;
    /**
     * Backs the TimePickAdapter bound once in initView. It is only cleared, filled and sorted in
     * place, so the adapter sees each change after notifyDataSetChanged; assigning a new list to
     * the field would detach it from the adapter.
     */
    private List<ScheduleNewBean> mList = new ArrayList<>();
    private List<HISRecordBean.RecordBean> hisList = new ArrayList<>();
    /**
     * Fee taken from server schedule data when the launch extras did not supply one; it feeds the
     * fee label.
     */
    private String moneyStr = "";
    /**
     * Evaluations passed in the launch bundle; setData appends them to mEvaluateList.
     */
    private List<DoctorListBean.RecordBean.EvaluationListBean> mEvaList;
    /**
     * Backs the EvaluateAdapter and, like mList, is only appended to in place.
     */
    private List<DoctorListBean.RecordBean.EvaluationListBean> mEvaluateList = new ArrayList<>();
    private LinearLayout mWenzhenFWLayout;
    private ExpandTextView mSpectial, mDocIntroduce;
    /**
     * First doctor record returned by requestDoctorData. It stays null until that request
     * succeeds, and collect clicks on the index page do nothing while it is null.
     */
    private DoctorListBean.RecordBean record;

    /**
     * Runs on the main thread for any posted FinishEvent and closes the screen only when the
     * message is exactly "finish". getMessage() must not return null, because equals is called on
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        if (event.getMessage().equals("finish")) {
            finish();
        }
    }

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        // The helper is kept so initView can set the page title after the toolbar is built; the
        // back icon simply finishes the activity.
        this.mHelper = helper;
        helper.setPic(R.drawable.icon_back);
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void initParms(Bundle parms) {
        // Missing keys give null, and the display code later treats null like empty through
        // TextUtils.isEmpty.
        docName = parms.getString("docName");
        depName = parms.getString("depName");
        hosName = parms.getString("hosName");
        docIntro = parms.getString("docIntro");
        specialty = parms.getString("specialty");
        docId = parms.getString("docId");
        hosCode = parms.getString("hosCode");
        depId = parms.getString("depId");
        date = parms.getString("date");
        principalship = parms.getString("principalship");
        hosDisCode = parms.getString("hosDisCode");
        mType = parms.getString("mType");
        money = parms.getString("money");
        colFlow = parms.getString("colFlow");
        photo = parms.getString("photo");
        average = parms.getString("average");
        mPage = parms.getString("page");
        startDate=parms.getString("startDate");
        endDate=parms.getString("endDate");
        visitNumber = parms.getString("visitNumber");
        averageWaitTime = parms.getString("averageWaitTime");
        // Unchecked cast of the serialized evaluation list; it is null when the "list" key is
        // absent, and setData then skips it.
        mEvaList = (List<DoctorListBean.RecordBean.EvaluationListBean>) parms.getSerializable("list");
    }

    @Override
    public void initView(View view) {
        // The "expert" page gets the expert title (专家主页); every other page value, including none,
        // gets the doctor title.
        if (!TextUtils.isEmpty(mPage) && "expert".equals(mPage)) {
            mHelper.setTitle("专家主页");
        } else {
            mHelper.setTitle("医生主页");
        }
        mTip = new CommonDialog(this, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, R.layout.dialog_registration_record_layout, Gravity.CENTER);
        mConfirm = (TextView) mTip.findViewById(R.id.mConfirm);
        bundle = new Bundle();
        dialog = AppUtils.getDialog(this, "正在加载...");
        // Registration is paired with the unregister in onDestroy, so this instance gets
        // FinishEvent only while it exists.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Page, hosCode, docId and colFlow are read again straight from the Intent, replacing
        // whatever initParms stored in these four fields.
        mPage = intent.getStringExtra("page");
        hosCode = intent.getStringExtra("hosCode");
        docId = intent.getStringExtra("docId");
        colFlow = intent.getStringExtra("colFlow");
        tv_name = (TextView) $(R.id.tv_name);
        mWenzhenFWLayout = (LinearLayout) $(R.id.mWenzhenFWLayout);
        mZixun = (TextView) $(R.id.mZixun);
        tv_zhi_wu = (TextView) $(R.id.tv_zhi_wu);
        tv_hos_name = (TextView) $(R.id.tv_hos_name);
        tv_dep = (TextView) $(R.id.tv_dep);
        mWorkPlace = (TextView) $(R.id.mWorkPlace);
        mSpectial = (ExpandTextView) $(R.id.mSpectial);
        mOrderMoney = (TextView) $(R.id.mOrderMoney);
        mOrderTip = (TextView) $(R.id.mOrderTip);
        mOrderTime = (TextView) $(R.id.mOrderTime);
        mDocIntroduce = (ExpandTextView) $(R.id.mDocIntroduce);
        iv_doctor_head = (ImageView) $(R.id.iv_doctor_head);
        mCollect = (ImageView) $(R.id.mCollect);
        mInquiryLayout = (LinearLayout) $(R.id.mInquiryLayout);
        mConsultLayout = (LinearLayout) $(R.id.mConsultLayout);
        mWenzhenLayout = (RelativeLayout) $(R.id.mWenzhenLayout);
        mWenzhenLine = $(R.id.mWenzhenLine);
        mWenzhenNum = (TextView) $(R.id.mWenzhenNum);
        mPingfen = (TextView) $(R.id.mPingfen);
        mWaitTime = (TextView) $(R.id.mWaitTime);
        mScore = (TextView) $(R.id.mScore);
        mRecycler = (RecyclerView) $(R.id.mRecycler);
        mWenzhen = (TextView) $(R.id.mWenzhen);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(manager);
        // Patient id kept in preferences, defaulting to an empty string; collecDoctor sends it
        // with each collection request.
        mPatientFlow = (String) PreferenceUtil.get("patientFlow", "");

        // Full-width bottom dialog that holds the schedule slot list; its cancel button only
        // dismisses it.
        mCommonDialog = new CommonDialog(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.dialog_jump_schedule_layout, Gravity.BOTTOM);
        mCancel = (TextView) mCommonDialog.findViewById(R.id.mCancel);
        mListView = (ListView) mCommonDialog.findViewById(R.id.mListView);
        // the tag holds the current collect state of the doctor
        if (TextUtils.isEmpty(colFlow)) {
            mCollect.setImageResource(R.drawable.icon_doc_nocollect);
            mCollect.setTag("noselect");
        } else {
            mCollect.setImageResource(R.drawable.icon_doc_collect);
            mCollect.setTag("select");
        }
        // Binds each adapter to its list field. From here on the code only mutates mList and
        // mEvaluateList and calls notifyDataSetChanged, and never rebinds.
        if (null == mAdapter) {
            mAdapter = new TimePickAdapter(this, mList);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (null == mEvaluateAdapter) {
            mEvaluateAdapter = new EvaluateAdapter(this, mEvaluateList);
            mRecycler.setAdapter(mEvaluateAdapter);
        } else {
            mEvaluateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListener() {
        // The inquiry and consult buttons share one handler in widgetClick; clicks on this
        // activity end up in widgetClick's switch.
        mWenzhen.setOnClickListener(this);
        mZixun.setOnClickListener(this);
        mConsultLayout.setOnClickListener(this);

        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mOrderTip.setOnClickListener(this);
        // Tapping a slot first clears every row's selection flag and marks the tapped row, so at
        // most one row is highlighted. It then moves on only when stopMark is "Y" and segState is
        // empty or "0". Example: stopMark "Y" with segState "1" highlights the row without
        // navigating; stopMark "N" also only highlights it.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScheduleNewBean bean = mList.get(position);
                for (ScheduleNewBean record : mList) {
                    record.setSelect(false);
                }
                bean.setSelect(true);
                mAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(bean.getStopMark()) && bean.getStopMark().equals("Y")) {
                    if (TextUtils.isEmpty(bean.getSegState())) {
                        jump(bean);
                    } else {
                        if (bean.getSegState().equals("0")) {
                            jump(bean);
                        }
                    }
                }
            }
        });
        mCollect.setOnClickListener(this);
    }

    /**
     * Fills the profile views from the launch extras, showing a placeholder text wherever a value
     * is empty. Specialty and introduction go through Html.fromHtml so that markup in them is
     * rendered rather than shown raw.
     */
    private void setData() {
        tv_name.setText(docName);
        tv_zhi_wu.setText(principalship);
        tv_hos_name.setText(hosName);
        tv_dep.setText(depName);
        mSpectial.setText(Html.fromHtml(TextUtils.isEmpty(specialty) ? "暂无" : specialty));
        // A present fee is shown with a yuan sign prefix, so "15" becomes "￥ 15".
        mOrderMoney.setText(TextUtils.isEmpty(money) ? "暂无" : "￥ " + money);
        mDocIntroduce.setText(Html.fromHtml(TextUtils.isEmpty(docIntro) ? "暂无" : docIntro));

        // A visit count of "0" is shown the same way as a missing one.
        mWenzhenNum.setText(TextUtils.isEmpty(visitNumber) || visitNumber.equals("0") ? "无" : visitNumber);
        mPingfen.setText(TextUtils.isEmpty(average) ? "无" : average);
        // Waiting time is in minutes and its display is capped at 60: "75" shows "60分钟" and "12.5"
        // shows "12.5分钟". A non-empty value must be numeric text, since Double.parseDouble throws
        // on anything else.
        if (TextUtils.isEmpty(averageWaitTime)) {
            mWaitTime.setText("无");
        } else {
            double s = Double.parseDouble(averageWaitTime);
            if (s > 60) {
                mWaitTime.setText("60分钟");
            } else {
                mWaitTime.setText(averageWaitTime + "分钟");
            }
        }
        // Evaluations from the launch bundle are appended to the adapter's list; with no extra the
        // list stays empty.
        if (mEvaList != null) {
            mEvaluateList.addAll(mEvaList);
            mEvaluateAdapter.notifyDataSetChanged();
        }
        // The score label and mPingfen both show the same average, each with its own placeholder
        // text.
        if (TextUtils.isEmpty(average)) {
            mScore.setText("暂无");
        } else {
            mScore.setText(average);
        }
        // Glide loads the photo circle-cropped and shows the placeholder drawable until the image
        // is ready.
        if (TextUtils.isEmpty(photo)) {
            RequestOptions options = RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.doctor_no_more);
            Glide.with(this).load(photo)
                    .apply(options)
                    .into(iv_doctor_head);
        } else {
            RequestOptions options = RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.doctor_no_more);
            Glide.with(this).load(photo)
                    .apply(options)
                    .into(iv_doctor_head);
        }

    }

    @Override
    public void doBusiness(Context mContext) {
        // The three schedule-related layouts start visible; requestSchedule hides them when the
        // server returns an empty list, and requestDoctorData hides them after filling the
        // profile.
        mWenzhenLayout.setVisibility(View.VISIBLE);
        mWenzhenLine.setVisibility(View.VISIBLE);
        mInquiryLayout.setVisibility(View.VISIBLE);
        // The page value chooses the data source. A non-empty value other than the ones listed
        // here loads nothing at all.
        if (TextUtils.isEmpty(mPage)) {
            setData();
            requestSchedule("", date, null);
        }else if (mPage.equals("index")) {
           // On the index page the profile comes from the server, and no schedule request is made
           // here.
           requestDoctorData();
        }else if (mPage.equals("zero")) {
            setData();
            // The date argument is empty because the "zero" branch in requestSchedule uses the
            // startDate and endDate extras instead.
            requestSchedule("", "", null);
        } else if (mPage.equals("xianshang")) {
            setData();
            requestSchedule("", date, null);
        } else if (mPage.equals("expert")) {
            // On the expert page the consult layout is shown instead of mWenzhenFWLayout.
            mWenzhenFWLayout.setVisibility(View.GONE);
            mConsultLayout.setVisibility(View.VISIBLE);
            setData();
            requestSchedule("", date, null);
        } else if (mPage.equals("mb")) {
            setData();
            requestSchedule("", date, null);
        }

    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mCollect:
                // The icon's tag decides the action. When it is "noselect", the index page
                // collects the loaded record, and any other page passes null so collecDoctor uses
                // the docId and docName fields. When it is "select", cancelling happens only when
                // a colFlow is known.
                if (mCollect.getTag().equals("noselect")) {
                    if (!TextUtils.isEmpty(mPage) && mPage.equals("index")) {
                        if (null != record) {
                            collecDoctor(record);
                        }
                    } else {
                        collecDoctor(null);
                    }
                } else {
                    if (!TextUtils.isEmpty(colFlow)) {
                        cancelCollectDoc();
                    }
                }
                break;
            case R.id.mCancel:
                mCommonDialog.dismiss();
                break;
            case R.id.mConfirm:
                mTip.dismiss();
                break;
            case R.id.mWenzhen:
            case R.id.mZixun:
                // When at least one slot is loaded, the adapter is refreshed and the schedule
                // dialog opens; the booking itself starts when a row is tapped. With no slots
                // loaded, a toast is shown instead.
                if (mList.size() > 0) {
                    if (mList.size() > 1 || mList.size() == 1) {
                        mAdapter.notifyDataSetChanged();
                        mCommonDialog.show();
                    } else {
                        ScheduleNewBean bean = mList.get(0);
                        if (bean.getStopMark().equals("N")) {
                            showToasts("该排班已停诊");
                        } else {
                            String time = bean.getTime();
                            String hosName = bean.getHosName();
                            String deptname = bean.getDeptname();
                            String docName = bean.getDocName();
                            String zhicheng = bean.getPrincipalship();
                            String money;
                            if (!TextUtils.isEmpty(mPage) && mPage.equals("expert")) {
                                money = bean.getSelfCharge();
                            } else {
                                money = bean.getRegisterFee();
                            }
                            String date = bean.getScheduleDate();
                            String startTime = bean.getStartTime();
                            String endTime = bean.getEndTime();
                            String schId = bean.getSchId();
                            String hosCode = bean.getHosCode();
                            String segFlow = bean.getSegFlow();
                            String depId = bean.getDepId();
                            String schCode = bean.getSchcode();
                            String sittingPlace = bean.getSittingPlace();
                            bundle.putString("time", time);
                            bundle.putString("hosName", hosName);
                            bundle.putString("depName", deptname);
                            bundle.putString("docName", docName);
                            bundle.putString("zhicheng", zhicheng);
                            bundle.putString("money", money);
                            bundle.putString("date", date);
                            bundle.putString("startTime", startTime);
                            bundle.putString("endTime", endTime);
                            bundle.putString("schId", schId);
                            bundle.putString("hosCode", hosCode);
                            bundle.putString("segFlow", segFlow);
                            bundle.putString("depId", depId);
                            bundle.putString("schCode", schCode);
                            bundle.putString("sittingPlace", sittingPlace);
                            if (!TextUtils.isEmpty(mPage)) {
                                if (mPage.equals("zero")||mPage.equals("expert")) {
                                    bundle.putString("resType", "");
                                    bundle.putString("doType", "01");
                                    if(mPage.equals("expert")){
                                        bundle.putString("type", "expert");
                                    }
                                    startActivity(UploadCheckAssayActivity.class, bundle);
                                }
                            } else {
                                if (TextUtils.isEmpty(bean.getSegState())) {
                                    jump(bean);
                                } else {
                                    if (bean.getSegState().equals("0")) {
                                        jump(bean);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    showToasts("暂无排班");
                }
                break;
            case R.id.mOrderTip:
                // Opens the screen with booking notes; nothing is passed to it.
                startActivity(OrderTipActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the chosen slot's fields into the shared bundle and dismisses the schedule dialog
     * before navigating.
     */
    private void jump(ScheduleNewBean bean) {
        String time = bean.getTime();
        String hosName = bean.getHosName();
        String deptname = bean.getDeptname();
        String docName = bean.getDocName();
        String zhicheng = bean.getPrincipalship();
        String money;
        // The expert page charges the slot's selfCharge; every other page charges its registerFee.
        if (!TextUtils.isEmpty(mPage) && mPage.equals("expert")) {
            money = bean.getSelfCharge();
        } else {
            money = bean.getRegisterFee();
        }
        String date = bean.getScheduleDate();
        String startTime = bean.getStartTime();
        String endTime = bean.getEndTime();
        String schId = bean.getSchId();
        String hosCode = bean.getHosCode();
        String segFlow = bean.getSegFlow();
        String depId = bean.getDepId();
        String schCode = bean.getSchcode();
        String sittingPlace = bean.getSittingPlace();
        bundle.putString("time", time);
        bundle.putString("hosName", hosName);
        bundle.putString("depName", deptname);
        bundle.putString("docName", docName);
        bundle.putString("zhicheng", zhicheng);
        bundle.putString("money", money);
        bundle.putString("date", date);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        bundle.putString("schId", schId);
        bundle.putString("hosCode", hosCode);
        bundle.putString("segFlow", segFlow);
        bundle.putString("depId", depId);
        bundle.putString("schCode", schCode);
        bundle.putString("sittingPlace", sittingPlace);
        mCommonDialog.dismiss();
        // The "zero" and "expert" pages go to UploadCheckAssayActivity with an empty resType and
        // doType "01", and the expert page adds type "expert". Every other page, including no
        // page, goes to ConfirmInfoActivity; for example, page "mb" goes there.
        if (!TextUtils.isEmpty(mPage)) {
            if (mPage.equals("zero")||mPage.equals("expert")) {
                bundle.putString("resType", "");
                bundle.putString("doType", "01");
                if(mPage.equals("expert")){
                    bundle.putString("type", "expert");
                }
                startActivity(UploadCheckAssayActivity.class, bundle);
            } else {
                startActivity(ConfirmInfoActivity.class,bundle);
            }
        } else {
            startActivity(ConfirmInfoActivity.class, bundle);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_order_info_layout;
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
    public void onDisMiss() {

    }

    /**
     * Fetches one doctor's profile, asking the server to include the schedule and the evaluations,
     * and fills the page from the first record returned.
     */
    private void requestDoctorData() {
        dialog.show();
        Map dataMap = new HashMap();
        dataMap.put("hosCode", hosCode);
        dataMap.put("docId", docId);
        dataMap.put("isWithSchedule", "1");
        dataMap.put("isScheduleDoctor", "1");
        dataMap.put("isWithEvaluation", "1");
        dataMap.put("docType","1");
        // The map is serialized to JSON and then wrapped into HttpParams by HttpParamsUtils; every
        // request in this class builds its parameters the same way.
        String s = GsonUtils.toJson(dataMap);
        HttpParams params = HttpParamsUtils.httpParamsUtils(s);
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/getDoctor").params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dialog.dismiss();
                DoctorListBean bean = GsonUtils.fromJson(response.body(), DoctorListBean.class);
                // If the body cannot be parsed into a bean, the screen is left unchanged apart
                // from the dismissed loading dialog.
                if (null != bean) {
                    // Code 100 is the success path. Only the first record is used, and an empty or
                    // missing record list changes nothing.
                    if (bean.getRspCode() == 100) {
                        if (null!=bean.getRecord()&&bean.getRecord().size() > 0) {
                            record = bean.getRecord().get(0);
                            tv_name.setText(record.getDocName());
                            tv_zhi_wu.setText(record.getPrincipalship());
                            tv_hos_name.setText(record.getHosName());
                            tv_dep.setText(record.getDepName());
                            mSpectial.setText(Html.fromHtml(TextUtils.isEmpty(record.getSpecialty())?"暂无":record.getSpecialty()));
                            mDocIntroduce.setText(Html.fromHtml(TextUtils.isEmpty(record.getDocIntro())?"暂无":record.getDocIntro()));
                            // colFlow is refreshed from the server so the collect toggle and
                            // cancelCollectDoc act on the current collection record.
                            colFlow = record.getColFlow();
                            if (TextUtils.isEmpty(colFlow)) {
                                mCollect.setTag("noselect");
                                mCollect.setImageResource(R.drawable.icon_doc_nocollect);
                            } else {
                                mCollect.setTag("select");
                                mCollect.setImageResource(R.drawable.icon_doc_collect);
                            }
                            if (TextUtils.isEmpty(record.getPhoto())) {
                                RequestOptions options = RequestOptions.circleCropTransform()
                                        .placeholder(R.drawable.doctor_no_more);
                                Glide.with(DoctorHomeActivity.this).load(record.getPhoto())
                                        .apply(options)
                                        .into(iv_doctor_head);
                            } else {
                                RequestOptions options = RequestOptions.circleCropTransform()
                                        .placeholder(R.drawable.doctor_no_more);
                                Glide.with(DoctorHomeActivity.this).load(record.getPhoto())
                                        .apply(options)
                                        .into(iv_doctor_head);
                            }
                            // The fee comes from the first schedule entry and is set only when
                            // that entry has a fee; otherwise the label keeps its earlier text.
                            if (record.getScheduleList() != null && record.getScheduleList().size() > 0) {
                                if (!TextUtils.isEmpty(record.getScheduleList().get(0).getRegisterFee())) {
                                    moneyStr = record.getScheduleList().get(0).getRegisterFee();
                                    mOrderMoney.setText(TextUtils.isEmpty(moneyStr) ? "暂无" : "￥ " + moneyStr);
                                }
                            }
                            if (record.getEvaluationList() != null && record.getEvaluationList().size() > 0) {
                                // Server evaluations are appended to whatever the list already
                                // holds.
                                mEvaluateList.addAll(record.getEvaluationList());
                                mEvaluateAdapter.notifyDataSetChanged();
                            }
                            if (TextUtils.isEmpty(record.getAverage())) {
                                mScore.setText("暂无");
                            } else {
                                mScore.setText(record.getAverage());
                            }

                            // Uses the same fallbacks and the same 60-minute cap as setData.
                            mWenzhenNum.setText(TextUtils.isEmpty(record.getVisitNumber())||record.getVisitNumber().equals("0") ? "无" : record.getVisitNumber());
                            mPingfen.setText(TextUtils.isEmpty(record.getAverage()) ? "无" : record.getAverage());
                            if (TextUtils.isEmpty(record.getAverageWaitTime())) {
                                mWaitTime.setText("无");
                            } else {
                                double s = Double.parseDouble(record.getAverageWaitTime());
                                if (s > 60) {
                                    mWaitTime.setText("60分钟");
                                } else {
                                    mWaitTime.setText(record.getAverageWaitTime() + "分钟");
                                }
                            }
                            // The schedule layouts are hidden after the profile is filled, and
                            // because the index flow never calls requestSchedule they stay hidden.
                            mWenzhenLayout.setVisibility(View.GONE);
                            mWenzhenLine.setVisibility(View.GONE);
                            mInquiryLayout.setVisibility(View.GONE);
                        }
                    } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                        showToasts(bean.getRspMsg() );
                        DataUtil.loginOut(BaseApplication.getInstance());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On a transport error the dialog is closed and ErrorsUtils turns the response
                // body into the message shown.
                super.onError(response);
                dialog.dismiss();
                showToasts(ErrorsUtils.errors(response.body()));
            }
        });

    }


    /**
     * Sends a collection request with the fixed type "3". A null argument makes it use the docId
     * and docName fields; otherwise the loaded record's id and name are used.
     */
    private void collecDoctor(DoctorListBean.RecordBean s) {
        dialog.show();
        Map map = new HashMap();
        map.put("collcType", "3");
        if (s == null) {
            map.put("collcCode", docId);
            map.put("collcName", docName);
        } else {
            map.put("collcCode", s.getDocId());
            map.put("collcName", s.getDocName());
        }
        map.put("patientFlow", mPatientFlow);
        String dataStr = GsonUtils.toJson(map);
        HttpParams params = HttpParamsUtils.httpParamsUtils(dataStr);
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/createCollection")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        ResultBean bean = GsonUtils.fromJson(response.body(), ResultBean.class);
                        // On success the icon switches to collected and a RefreshCollectEvent is
                        // posted for any subscriber to reload. The returned colFlow is kept so
                        // cancelCollectDoc can remove this record later; when no data comes back,
                        // colFlow keeps its previous value.
                        if (bean.getRspCode() == 100) {
                            showToasts("收藏成功");
                            mCollect.setTag("select");
                            mCollect.setImageResource(R.drawable.icon_doc_collect);
                            EventBus.getDefault().post(new RefreshCollectEvent("refresh"));
                            if (bean.getData() != null) {
                                colFlow = TextUtils.isEmpty(bean.getData().getColFlow()) ? "" : bean.getData().getColFlow();
                            }
                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            showToasts(bean.getRspMsg() );
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(bean.getRspMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    /**
     * Removes the collection record identified by colFlow; on success the icon goes back to
     * not-collected and the same refresh event is posted.
     */
    private void cancelCollectDoc() {
        dialog.show();
        Map dataMap = new HashMap<>();
        dataMap.put("colFlow", colFlow);
        String s = GsonUtils.toJson(dataMap);
        HttpParams params = HttpParamsUtils.httpParamsUtils(s);
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/deleteCollection").params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dialog.dismiss();

                SimpleResultBean bean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                if (bean.getRspCode() == 100) {
                    showToasts("取消收藏成功");
                    mCollect.setTag("noselect");
                    mCollect.setImageResource(R.drawable.icon_doc_nocollect);
                    EventBus.getDefault().post(new RefreshCollectEvent("refresh"));
                } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                    showToasts(bean.getRspMsg() );
                    DataUtil.loginOut(BaseApplication.getInstance());
                } else {
                    showToasts(bean.getRspMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dialog.dismiss();
                showToasts(ErrorsUtils.errors(response.body()));
            }
        });
    }

    /**
     * A where value of "retry" reopens the schedule dialog once the slots arrive. Because
     * where.equals is called, where must not be null; the callers shown pass "" and null. A
     * non-null record supplies docId and depId in place of the fields.
     */
    private void requestSchedule(String where, String date, DoctorListBean.RecordBean s) {
        dialog.show();
        Map dataMap = new HashMap<>();
        dataMap.put("reserveType", "0");
        // The date range depends on the page. "zero" sends the startDate..endDate extras with its
        // own scheduleType. "expert" and "mb" send date as both bounds, each with its own
        // scheduleType. Any other page sends date as both bounds with no scheduleType; for
        // example, page "xianshang" with date D sends startDate=D and endDate=D.
        if (!TextUtils.isEmpty(mPage) && mPage.equals("zero")) {
            dataMap.put("startDate", startDate);
            dataMap.put("endDate", endDate);
            dataMap.put("scheduleType", "58");
        } else if (!TextUtils.isEmpty(mPage) && mPage.equals("expert")) {
            dataMap.put("startDate", date);
            dataMap.put("endDate", date);
            dataMap.put("scheduleType", "101");
        } else if (!TextUtils.isEmpty(mPage)&&mPage.equals("mb")) {
            dataMap.put("startDate", date);
            dataMap.put("endDate", date);
            dataMap.put("scheduleType", "102");
        }  else {
            dataMap.put("startDate", date);
            dataMap.put("endDate", date);
        }
        dataMap.put("isWithSection", "1");
        if (s == null) {
            dataMap.put("docId", docId);
            // An empty hosCode falls back to the fixed code "10001" in both branches.
            dataMap.put("hosCode", TextUtils.isEmpty(hosCode) ? "10001" : hosCode);
            dataMap.put("depId", depId);
        } else {
            dataMap.put("docId", s.getDocId());
            dataMap.put("hosCode", TextUtils.isEmpty(hosCode) ? "10001" : hosCode);
            dataMap.put("depId", s.getDepId());
        }

        String dataStr = GsonUtils.toJson(dataMap);
        HttpParams params = HttpParamsUtils.httpParamsUtils(dataStr);
        // With retryCount(0), OkGo makes no automatic retry, so a failure goes straight to
        // onError.
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/getSchedule")
                .params(params)
                .retryCount(0)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        // The list is cleared before parsing, so slots from an earlier load never
                        // stay, even when the session-expired branch runs.
                        mList.clear();
                        ScheduleBean bean = GsonUtils.fromJson(response.body(), ScheduleBean.class);
                        if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            showToasts(bean.getRspMsg() );
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            // A null record list leaves the layouts as they are, while an empty
                            // list hides them.
                            if (bean.getRecord() != null) {
                                if (bean.getRecord().size() > 0) {
                                    mWenzhenLayout.setVisibility(View.VISIBLE);
                                    mWenzhenLine.setVisibility(View.VISIBLE);
                                    mInquiryLayout.setVisibility(View.VISIBLE);
                                    // Raw records are reshaped by DataUtil.restructScheduleData
                                    // and then sorted twice. Collections.sort is stable, so the
                                    // date comparator decides the final order, and entries with
                                    // equal dates keep the order set by the first comparator.
                                    mList.addAll(DataUtil.restructScheduleData(bean.getRecord()));
                                    ScheduleNewComparator comparator = new ScheduleNewComparator("2");
                                    ScheduleNewDateComparator dateComparator = new ScheduleNewDateComparator("2");
                                    Collections.sort(mList, comparator);
                                    Collections.sort(mList, dateComparator);
                                    // The reshaped list can be empty even when raw records exist;
                                    // the inquiry button then gets the gray background.
                                    if (mList.size() == 0) {
                                        mWenzhen.setBackgroundResource(R.drawable.background_gray_5_radius);
                                    } else {
                                        mWenzhen.setBackgroundResource(R.drawable.button_background_green_shense);
                                    }
                                    // Bookable dates come from the response's msg text, with a
                                    // placeholder when it is empty.
                                    mOrderTime.setText(TextUtils.isEmpty(bean.getMsg())?"可预约就诊日期：暂无":"可预约就诊日期：" + bean.getMsg());
                                    // The practice location is taken from the first raw record
                                    // only.
                                    sittingPlace = TextUtils.isEmpty(bean.getRecord().get(0).getSittingPlace()) ? "暂无" : bean.getRecord().get(0).getSittingPlace();
                                    mWorkPlace.setText("执业地点：" + sittingPlace);
                                    // The fee label is replaced by the first raw record's
                                    // registerFee only when no fee came in the extras, or when a
                                    // record is passed whose schedule list is null. Example: with
                                    // a "12" extra and no record, the label keeps "￥ 12".
                                    if (null != s) {
                                        if (null == s.getScheduleList()) {
                                            moneyStr = bean.getRecord().get(0).getRegisterFee();
                                            mOrderMoney.setText(TextUtils.isEmpty(moneyStr)?"暂无": "￥ " + moneyStr);
                                        } else {
                                            if (TextUtils.isEmpty(money)) {
                                                moneyStr = bean.getRecord().get(0).getRegisterFee();
                                                mOrderMoney.setText(TextUtils.isEmpty(moneyStr)?"暂无": "￥ " + moneyStr);
                                            }
                                        }
                                    } else {
                                        if (TextUtils.isEmpty(money)) {
                                            moneyStr = bean.getRecord().get(0).getRegisterFee();
                                            mOrderMoney.setText(TextUtils.isEmpty(moneyStr)?"暂无": "￥ " + moneyStr);
                                        }
                                    }


                                    // Only a "retry" call reopens the dialog; the other calls just
                                    // refresh the data.
                                    if (where.equals("retry")) {
                                        mAdapter.notifyDataSetChanged();
                                        mCommonDialog.show();
                                    }
                                } else {
                                    mWenzhenLayout.setVisibility(View.GONE);
                                    mWenzhenLine.setVisibility(View.GONE);
                                    mInquiryLayout.setVisibility(View.GONE);
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        showToasts( ErrorsUtils.errors(response.body()));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the EventBus registration made in initView, so the bus keeps no reference to
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
