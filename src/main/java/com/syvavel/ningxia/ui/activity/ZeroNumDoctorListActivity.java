/*
 * Shows a list of doctors for a scheduled consultation service, filtered by a strip of upcoming
 * dates and sortable by four criteria. The page key chooses the title, which header sections are
 * visible, and which department filters the request carries. That key comes from the launch bundle
 * (mPage) or, when that is empty, from the "mPage" intent extra. doBusiness builds the date strip
 * and the list adapter, then requests today through the date from DataUtil.getAfter7YMD. Date
 * taps, the "all" button and the sort buttons change the shared range or sort fields and call
 * requestZeroNumData again, which refills mList in place. Tapping a doctor opens
 * DoctorHomeActivity only when the saved "IsAuto" flag is "1", and an EventBus "finish" message
 * closes the screen.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.DateBean;
import com.syvavel.ningxia.bean.DoctorListBean;
import com.syvavel.ningxia.event.FinishEvent;
import com.syvavel.ningxia.ui.adapter.DateListZeroAdapter;
import com.syvavel.ningxia.ui.adapter.DoctorListAdapter;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.ui.view.MyListView;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.TimeUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The click handlers and the network callback share this screen's state through fields, so each
 * new request reads whatever range and sort order the last tap left behind.
 */
public class ZeroNumDoctorListActivity extends SuperBaseActivity {

    private RecyclerView horizontalListView;
    private RelativeLayout rl_all;
    private TextView tv_all;
    /**
     * Created in doBusiness and dereferenced in setListener, so doBusiness must run before
     * setListener or the item listener cannot be attached.
     */
    private DateListZeroAdapter dateListViewAdapter;
    /**
     * One entry per date from TimeUtils.get7date, each paired with the week label at the same
     * index.
     */
    private List<DateBean> dateBeans;

    /**
     * With the initial -1, doBusiness takes the else branch, so the "all" button starts
     * highlighted and the value -1 is passed to changeState.
     */
    private int state = -1;
    private ToolbarHelper helper;
    private LinearLayout mTopLayout, mEvaScore, mWaitTime, mCollectNum, mJiezhenNum, mPaixuLayout;
    private ImageView mEvaImage, mWaitImage, mCollectImage, mJiezhenImage;
    private TextView mEvaText, mWaitText, mCollectText, mJiezhenText, mContent, mConfirm;
    private View mPaixuLine;

    /**
     * Notice dialog built in initView, shown by doBusiness for the "fare" page, and closed by its
     * mConfirm view.
     */
    private CommonDialog tip;

    private MyListView lv_doctor_list;
    private DoctorListAdapter doctorListAdapter;
    /**
     * Passed once to DoctorListAdapter. Each successful response clears and refills this same list
     * object and then notifies the adapter; a new list is never assigned.
     */
    private List<DoctorListBean.RecordBean> mList = new ArrayList<>();
    /**
     * Filled from the "page" bundle key in initParms. "guke", "zixun" or "fare" selects the title,
     * the visible sections and the request filters; when it is empty, the page field is consulted
     * instead.
     */
    private String mPage = "";
    /**
     * mStartDate and mEndDate hold the current query range. The sort buttons reuse them, so
     * sorting stays within the selected day or span, and both are forwarded to DoctorHomeActivity.
     */
    private String mStartDate;
    private String mEndDate;

    /**
     * Each sort button has its own "0"/"1" toggle. Tapping a button flips only that button's
     * toggle and resets the other three to "0".
     */
    private String mEvaState = "0";
    private String mWaitState = "0";
    private String mColtate = "0";

    private String mJzState = "0";

    /**
     * Sort keys come from the click handlers: "1" rating, "2" wait time, "3" collection count, "4"
     * visit count. The defaults "4" and "2" give the first request a visit-count sort with way
     * "2".
     */
    private String mOrderByType = "4";
    /**
     * Set to "1" when a button's toggle moves from "0" to "1" (up icon), and to "2" when it moves
     * back (selected down icon).
     */
    private String mOrderByWay = "2";
    /**
     * Read from preferences in doBusiness before the first request, and sent with every request;
     * it is an empty string if nothing is stored.
     */
    private String patientFlow;

    private LoadDataLayout load_status;

    /**
     * Value of the "mPage" intent extra, which is a different key from the bundle's "page". It is
     * used only when mPage is empty, and "h5" then behaves like "fare" for the title, layout and
     * request, but without the notice dialog.
     */
    private String page = "";

    /**
     * Closes this screen when any poster sends a FinishEvent whose message is exactly "finish".
     * Other messages are ignored, and registration is paired between initView and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        if (event.getMessage().equals("finish")) {
            this.finish();
        }
    }

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        this.helper = helper;
        if (!TextUtils.isEmpty(mPage)) {
            switch (mPage) {
                case "guke": //骨科中心义诊
                    helper.setTitle("骨科中心义诊");
                    break;
                case "zixun": //心理援助咨询
                    helper.setTitle("心理援助咨询");
                    break;
                case "fare": //线上发热咨询问诊
                    helper.setTitle("线上发热咨询问诊");
                    break;
            }
        }
        helper.setPic(R.drawable.icon_back);
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZeroNumDoctorListActivity.this.finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        // Fills mPage from the "page" key; initToolbar, initView and requestZeroNumData all branch
        // on that value.
        mPage = parms.getString("page");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_zeronum_doctor_list;
    }

    @Override
    public void initView(View view) {
        page = getIntent().getStringExtra("mPage");
        // The dialog is inflated up front so its mConfirm view can be found now and wired in
        // setListener.
        tip = new CommonDialog(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.dialog_registration_record_layout, Gravity.CENTER);
        mConfirm = (TextView) tip.findViewById(R.id.mConfirm);
        // Registered here and unregistered in onDestroy, so "finish" events reach the screen only
        // while it is alive.
        EventBus.getDefault().register(this);
        rl_all = (RelativeLayout) $(R.id.rl_all);
        tv_all = (TextView) $(R.id.tv_all);
        mEvaScore = (LinearLayout) $(R.id.mEvaScore);
        mWaitTime = (LinearLayout) $(R.id.mWaitTime);
        mCollectNum = (LinearLayout) $(R.id.mCollectNum);
        mJiezhenNum = (LinearLayout) $(R.id.mJiezhenNum);
        mEvaImage = (ImageView) $(R.id.mEvaImage);
        mWaitImage = (ImageView) $(R.id.mWaitImage);
        mCollectImage = (ImageView) $(R.id.mCollectImage);
        mJiezhenImage = (ImageView) $(R.id.mJiezhenImage);
        mEvaText = (TextView) $(R.id.mEvaText);
        mWaitText = (TextView) $(R.id.mWaitText);
        mCollectText = (TextView) $(R.id.mCollectText);
        mJiezhenText = (TextView) $(R.id.mJiezhenText);
        mPaixuLayout = (LinearLayout) $(R.id.mPaixuLayout);
        mPaixuLine = $(R.id.mPaixuLine);
        mTopLayout = (LinearLayout) $(R.id.mTopLayout);
        horizontalListView = (RecyclerView) $(R.id.horizontalListView);
        lv_doctor_list = (MyListView) $(R.id.lv_doctor_list);
        load_status = (LoadDataLayout) $(R.id.load_status);
        // All three known pages show the sort row and its divider, but only "fare" shows the top
        // layout. An unknown non-empty key changes no visibility.
        if (!TextUtils.isEmpty(mPage)) {
            switch (mPage) {
                case "guke": //骨科中心义诊
                    mTopLayout.setVisibility(View.GONE);
                    mPaixuLayout.setVisibility(View.VISIBLE);
                    mPaixuLine.setVisibility(View.VISIBLE);
                    break;
                case "zixun": //心理援助咨询
                    mTopLayout.setVisibility(View.GONE);
                    mPaixuLayout.setVisibility(View.VISIBLE);
                    mPaixuLine.setVisibility(View.VISIBLE);
                    break;
                case "fare": //线上发热咨询问诊
                    mTopLayout.setVisibility(View.VISIBLE);
                    mPaixuLayout.setVisibility(View.VISIBLE);
                    mPaixuLine.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            if (!TextUtils.isEmpty(page)) {
                if (page.equals("h5")) {
                    // Uses the helper stored by initToolbar; this branch sets the title because
                    // initToolbar only handles the bundle keys.
                    helper.setTitle("线上发热咨询问诊");
                    mTopLayout.setVisibility(View.VISIBLE);
                    mPaixuLayout.setVisibility(View.VISIBLE);
                    mPaixuLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void setListener() {
        // The activity itself is registered as the click listener for these views, and widgetClick
        // switches on their ids.
        rl_all.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mEvaScore.setOnClickListener(this);
        mWaitTime.setOnClickListener(this);
        mCollectNum.setOnClickListener(this);
        mJiezhenNum.setOnClickListener(this);
        // Tapping a date chip un-highlights "all", marks that chip and queries a single day by
        // setting both the start and end of the range to the chip's date. The current sort order
        // is kept.
        dateListViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DateBean dateBean = (DateBean) adapter.getData().get(position);
                rl_all.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
                tv_all.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
                dateListViewAdapter.changeState(position);
                mStartDate = dateBean.getDate();
                mEndDate = dateBean.getDate();
                requestZeroNumData(mStartDate, mEndDate);
            }
        });
        lv_doctor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "IsAuto" equal to "1" counts as logged in; any other value, including the empty
                // default, sends the user to LoginActivity instead.
                String state = (String) PreferenceUtil.get("IsAuto", "");
                if (!TextUtils.isEmpty(state) && state.equals("1")) { //登录成功
                    DoctorListBean.RecordBean item2 = (DoctorListBean.RecordBean) lv_doctor_list.getItemAtPosition(position);
                    // A doctor whose schedule state is null, empty or "2" ignores the tap, with no
                    // navigation and no message.
                    if (!TextUtils.isEmpty(item2.getScheduleState())) {
                        if (!item2.getScheduleState().equals("2")) {
                            String docName = item2.getDocName();
                            String principalship = item2.getPrincipalship();
                            String depName = item2.getDepName();
                            String hosName = item2.getHosName();
                            String docIntro = item2.getDocIntro();
                            String specialty = item2.getSpecialty();
                            String docId = item2.getDocId();
                            String hosCode = item2.getHosCode();
                            String depId = item2.getDepId();
                            List<DoctorListBean.RecordBean.ScheduleListBean> sLists = item2.getScheduleList();
                            // Without any schedule entry the date stays "" and the fee "0".
                            // Otherwise both come from the first entry only.
                            String date = "";
                            String registerFee = "0";
                            if (sLists != null && sLists.size() > 0) {
                                registerFee = sLists.get(0).getRegisterFee();
                                date = sLists.get(0).getScheduleDate();
                            }
                            String colFlow = item2.getColFlow();
                            Bundle mBundle = new Bundle();
                            mBundle.putString("docName", docName);
                            mBundle.putString("principalship", principalship);
                            mBundle.putString("depName", depName);
                            mBundle.putString("hosName", hosName);
                            mBundle.putString("docIntro", docIntro);
                            mBundle.putString("specialty", specialty);
                            mBundle.putString("docId", docId);
                            mBundle.putString("hosCode", hosCode);
                            mBundle.putString("depId", depId);
                            mBundle.putString("date", date);
                            mBundle.putString("money", registerFee);
                            mBundle.putString("colFlow", colFlow);
                            mBundle.putString("photo", item2.getPhoto());
                            // The range currently on screen is passed along: the single date after
                            // a chip tap, or the full span after "all".
                            mBundle.putString("startDate", mStartDate);
                            mBundle.putString("endDate", mEndDate);
                            // Tags the destination with the page key "zero".
                            mBundle.putString("page", "zero");
                            mBundle.putString("average", item2.getAverage());
                            mBundle.putString("visitNumber", item2.getVisitNumber());
                            mBundle.putString("averageWaitTime", item2.getAverageWaitTime());
                            // The evaluation list is cast to Serializable so it can be passed as a
                            // bundle extra.
                            mBundle.putSerializable("list", (Serializable) item2.getEvaluationList());
                            startActivity(DoctorHomeActivity.class, mBundle);
                        }
                    }
                } else { //未登录
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl_all:
                // -1 clears the chip selection, and the range resets to today through
                // DataUtil.getAfter7YMD of today, the same range the first load uses.
                dateListViewAdapter.changeState(-1);
                mStartDate = DataUtil.getCurrentDate("yyyy-MM-dd");
                mEndDate = DataUtil.getAfter7YMD(mStartDate);
                requestZeroNumData(mStartDate, mEndDate);
                rl_all.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
                tv_all.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
                break;
            case R.id.mConfirm:
                // Only closes the notice dialog; no data changes.
                tip.dismiss();
                break;
            // Sort toggle: the first tap sets way "1" with the up icon, the next sets way "2" with
            // the selected down icon, and so on alternately. For example, tapping rating, rating,
            // then wait time sends ways "1", "2", then "1".
            case R.id.mEvaScore: //评分
                mOrderByType = "1";
                mEvaText.setTextColor(getResources().getColor(R.color.light_blue));
                if (mEvaState.equals("0")) {
                    mEvaImage.setImageResource(R.drawable.icon_up_indicator);
                    mEvaState = "1";
                    mOrderByWay = "1";
                } else if (mEvaState.equals("1")) {
                    mEvaImage.setImageResource(R.drawable.icon_down_selected_indicator);
                    mEvaState = "0";
                    mOrderByWay = "2";
                }
                // The other three buttons return to black text and the plain down icon so only one
                // looks active. Their toggles go back to "0", so returning to one of them starts
                // again at way "1".
                mWaitText.setTextColor(getResources().getColor(R.color.black_3));
                mWaitImage.setImageResource(R.drawable.icon_down_indicator);
                mCollectText.setTextColor(getResources().getColor(R.color.black_3));
                mCollectImage.setImageResource(R.drawable.icon_down_indicator);
                mJiezhenText.setTextColor(getResources().getColor(R.color.black_3));
                mJiezhenImage.setImageResource(R.drawable.icon_down_indicator);
                mWaitState = "0";
                mColtate = "0";
                mJzState = "0";
                // Reuses the current range, so the new order applies within the day or span
                // already selected.
                requestZeroNumData(mStartDate, mEndDate);
                break;
            case R.id.mWaitTime: //等待时间
                mOrderByType = "2";
                mWaitText.setTextColor(getResources().getColor(R.color.light_blue));
                if (mWaitState.equals("0")) {
                    mWaitImage.setImageResource(R.drawable.icon_up_indicator);
                    mWaitState = "1";
                    mOrderByWay = "1";
                } else if (mWaitState.equals("1")) {
                    mWaitImage.setImageResource(R.drawable.icon_down_selected_indicator);
                    mWaitState = "0";
                    mOrderByWay = "2";
                }
                mEvaText.setTextColor(getResources().getColor(R.color.black_3));
                mEvaImage.setImageResource(R.drawable.icon_down_indicator);
                mCollectText.setTextColor(getResources().getColor(R.color.black_3));
                mCollectImage.setImageResource(R.drawable.icon_down_indicator);
                mJiezhenText.setTextColor(getResources().getColor(R.color.black_3));
                mJiezhenImage.setImageResource(R.drawable.icon_down_indicator);
                mEvaState = "0";
                mColtate = "0";
                mJzState = "0";
                requestZeroNumData(mStartDate, mEndDate);
                break;
            // Visit count is the default sort key, but its toggle starts at "0", so the first tap
            // here sends way "1" even though the initial request used "2".
            case R.id.mJiezhenNum: //接诊量
                mOrderByType = "4";
                mJiezhenText.setTextColor(this.getResources().getColor(R.color.light_blue));
                if (mJzState.equals("0")) {
                    mJiezhenImage.setImageResource(R.drawable.icon_up_indicator);
                    mJzState = "1";
                    mOrderByWay = "1";
                } else if (mJzState.equals("1")) {
                    mJiezhenImage.setImageResource(R.drawable.icon_down_selected_indicator);
                    mJzState = "0";
                    mOrderByWay = "2";
                }
                mEvaText.setTextColor(getResources().getColor(R.color.black_3));
                mEvaImage.setImageResource(R.drawable.icon_down_indicator);
                mWaitText.setTextColor(getResources().getColor(R.color.black_3));
                mWaitImage.setImageResource(R.drawable.icon_down_indicator);
                mCollectText.setTextColor(getResources().getColor(R.color.black_3));
                mCollectImage.setImageResource(R.drawable.icon_down_indicator);
                mEvaState = "0";
                mWaitState = "0";
                mColtate = "0";
                requestZeroNumData(mStartDate, mEndDate);
                break;
            case R.id.mCollectNum: //关注量
                // Collection-count sort follows the same toggle and reset pattern as the other
                // three buttons.
                mOrderByType = "3";
                mCollectText.setTextColor(getResources().getColor(R.color.light_blue));
                if (mColtate.equals("0")) {
                    mCollectImage.setImageResource(R.drawable.icon_up_indicator);
                    mColtate = "1";
                    mOrderByWay = "1";
                } else if (mColtate.equals("1")) {
                    mCollectImage.setImageResource(R.drawable.icon_down_selected_indicator);
                    mColtate = "0";
                    mOrderByWay = "2";
                }
                mEvaText.setTextColor(getResources().getColor(R.color.black_3));
                mEvaImage.setImageResource(R.drawable.icon_down_indicator);
                mWaitText.setTextColor(getResources().getColor(R.color.black_3));
                mWaitImage.setImageResource(R.drawable.icon_down_indicator);
                mJiezhenText.setTextColor(getResources().getColor(R.color.black_3));
                mJiezhenImage.setImageResource(R.drawable.icon_down_indicator);
                mEvaState = "0";
                mWaitState = "0";
                mJzState = "0";
                requestZeroNumData(mStartDate, mEndDate);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Read here because requestZeroNumData sends it and the first request is made below.
        patientFlow = (String) PreferenceUtil.get("patientFlow", "");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalListView.setLayoutManager(linearLayoutManager);
        // Seven dates and seven week labels are paired by index into DateBean items for the
        // horizontal strip.
        List<String> date = TimeUtils.get7date("yyyy-MM-dd", 7);
        List<String> week = TimeUtils.get7week(7, "yyyy-MM-dd");
        dateBeans = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            DateBean bean = new DateBean();
            bean.setDate(date.get(i));
            bean.setWeek(week.get(i));
            dateBeans.add(bean);
        }
        dateListViewAdapter = new DateListZeroAdapter(R.layout.item_date_list, dateBeans);
        horizontalListView.setAdapter(dateListViewAdapter);
        // Only state 0 highlights a chip instead of "all"; every other value, including the
        // initial -1, leaves "all" highlighted.
        if (state == 0) {
            rl_all.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
            tv_all.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
            dateListViewAdapter.changeState(state);
        } else {
            rl_all.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
            tv_all.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
            dateListViewAdapter.changeState(state);
        }
        // The adapter is created once around mList; on any later run this only redraws it.
        if (doctorListAdapter == null) {
            doctorListAdapter = new DoctorListAdapter(this, mList, "");
            lv_doctor_list.setAdapter(doctorListAdapter);
        } else {
            doctorListAdapter.notifyDataSetChanged();
        }
        // First load covers today through the date from DataUtil.getAfter7YMD, matching the "all"
        // button.
        mStartDate = DataUtil.getCurrentDate("yyyy-MM-dd");
        mEndDate = DataUtil.getAfter7YMD(mStartDate);
        requestZeroNumData(mStartDate, mEndDate);
        // The notice dialog appears for "fare" on every run of this method; "h5" reaches the same
        // data without it.
        if (!TextUtils.isEmpty(mPage)) {
            boolean equals = mPage.equals("fare"); //线上发热
            if (equals) {
                tip.show();
            }
        }
    }

    /**
     * 请求义诊的数据
     */
    private void requestZeroNumData(String mStartDate, String mEndDate) {
        // Shows the loading state over the list before each request, so rapid taps each restart
        // the indicator.
        load_status.setStatus(LoadDataLayout.LOADING, lv_doctor_list);
        // The fixed flags go into every request; the range and sort order come from the arguments
        // and shared fields.
        Map<String, String> map = new HashMap<>();
        map.put("isWithSchedule", "1");
        map.put("patientFlow", patientFlow);
        map.put("isWithEvaluation", "1");
        map.put("isScheduleDoctor", "1");
        map.put("scheduleType", "58");
        map.put("startDate", mStartDate);
        map.put("endDate", mEndDate);
        map.put("orderByType", mOrderByType);
        map.put("orderByWay", mOrderByWay);
        // "guke" adds only stdDepId, while "zixun" and "fare" add hosCode, depcode and depId. With
        // an empty mPage, "h5" adds the same values as "fare"; any other case sends no department
        // filter.
        if (!TextUtils.isEmpty(mPage)) {
            switch (mPage) {
                case "guke": //骨科中心义诊
                    map.put("stdDepId", "0501");
                    break;
                case "zixun": //心理援助咨询
                    map.put("hosCode", "10001");
                    map.put("depcode", "1130000");
                    map.put("depId", "78a4b87dae294bb3bbff1ca8ebcf3b84");
                    break;
                case "fare": //线上发热咨询问诊
                    map.put("hosCode", "10001");
                    map.put("depcode", "1108050");
                    map.put("depId", "00e7b14874d1423997446f2a2e6cb40e");
                    break;
            }
        } else {
            if (!TextUtils.isEmpty(page)) {
                if (page.equals("h5")) {
                    map.put("hosCode", "10001");
                    map.put("depcode", "1108050");
                    map.put("depId", "00e7b14874d1423997446f2a2e6cb40e");
                }
            }
        }
        // The map is serialized to JSON and wrapped by HttpParamsUtils as the parameters of the
        // post.
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/reservation/getDoctor").params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DoctorListBean doctorListBean = GsonUtils.fromJson(response.body(), DoctorListBean.class);
                        if (doctorListBean != null) {
                            // 100 means success. 501 or 502 shows the server message and logs out,
                            // and any other code shows the error state with the server message.
                            if (doctorListBean.getRspCode() == 100) {
                                // A success with no records shows the empty state with the text
                                // "暂无数据" instead of the list.
                                if (doctorListBean.getRecord() != null && doctorListBean.getRecord().size() > 0) {
                                    mList.clear();
                                    mList.addAll(doctorListBean.getRecord());
                                    if (mList.size() > 0) {
                                        for (DoctorListBean.RecordBean cl : mList) {
                                            // A null collectionState is treated as "0". Only "1"
                                            // marks the doctor as checked; "0" and any other value
                                            // leave it unchecked.
                                            String collectionState = "0";
                                            if (cl.getCollectionState() != null) {
                                                collectionState = cl.getCollectionState();
                                            }
                                            if (collectionState.equals("0")) {
                                                cl.setChecked(false);
                                            } else if (collectionState.equals("1")) {
                                                cl.setChecked(true);
                                            } else {
                                                cl.setChecked(false);
                                            }
                                        }
                                    }
                                    doctorListAdapter.notifyDataSetChanged();
                                    load_status.setStatus(LoadDataLayout.SUCCESS, lv_doctor_list);
                                } else {
                                    load_status.setStatus(LoadDataLayout.EMPTY, lv_doctor_list);
                                    load_status.setEmptyText("暂无数据");
                                }
                            } else if ((doctorListBean.getRspCode() == 501) || (doctorListBean.getRspCode() == 502)) {
                                showToasts(doctorListBean.getRspMsg());
                                // Logs out through DataUtil using the application instance.
                                DataUtil.loginOut(BaseApplication.getInstance());
                            } else {
                                load_status.setStatus(LoadDataLayout.ERROR, lv_doctor_list);
                                load_status.setErrorText(doctorListBean.getRspMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        load_status.setStatus(LoadDataLayout.ERROR, lv_doctor_list);
                        load_status.setErrorText(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    /**
     * These base-class callbacks take no action on this screen.
     */
    @Override
    public void onDisMiss() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Context getContext() {
        return null;
    }
}
