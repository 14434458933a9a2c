/*
 * Shows the doctors of one hospital department, which the user can narrow by one of the next seven
 * days or show for all dates, sort by one of four columns and filter by a search box. Every change
 * of date, sort or search text calls GetDoctor.getDoctor with the same shared fields (hospital,
 * department, date, patientFlow, type, order type, order way, search text). The presenter answers
 * through getDocDate, onLoad, onDisMiss, onEmpty and onError, which refill the list and switch the
 * LoadDataLayout state. initToolbar must run before initView, and doBusiness must create the date
 * adapter before initDate or setListener use it. Tapping a doctor opens DoctorHomeActivity with a
 * Bundle of that doctor's details when the "IsAuto" preference is "1", and LoginActivity
 * otherwise.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseActivity;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.DateBean;
import com.syvavel.ningxia.bean.DoctorListBean;
import com.syvavel.ningxia.event.FinishEvent;
import com.syvavel.ningxia.event.RefreshCollectEvent;
import com.syvavel.ningxia.mvp.persenter.GetDoctor;
import com.syvavel.ningxia.mvp.view.GetDoctorView;
import com.syvavel.ningxia.ui.adapter.DateListViewAdapter;
import com.syvavel.ningxia.ui.adapter.DoctorListAdapter;
import com.syvavel.ningxia.ui.view.PowerfulEditText;
import com.syvavel.ningxia.utils.AppUtil;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.TimeUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoctorListActivity extends BaseActivity<GetDoctor, GetDoctorView> implements GetDoctorView<DoctorListBean> {
    /**
     * Filled from the launching Bundle in initParms; hosCode, depId and depCode go into every
     * doctor request, and hosDisCode is passed on to the doctor page.
     */
    private String title, hosCode, depId, hosName, hosDisCode, depCode;
    private ToolbarHelper mHelper;
    private GetDoctor getDoctor;
    private ListView lv_doctor_list;
    private RelativeLayout rl_pu_tong_hao;
    private TextView tv_all;
    private RelativeLayout rl_all;
    private String date;
    /**
     * Seven entries built in doBusiness, one per day of the date strip.
     */
    private List<DateBean> dateBeans;
    private LoadDataLayout load_status;
    private RecyclerView horizontalListView;
    /**
     * Starts at -1, so unless it is changed doBusiness takes the branch that highlights "all" and
     * passes -1 to changeState.
     */
    private int state = -1;
    private DoctorListAdapter doctorListAdapter;
    private String mType;
    /**
     * Cleared and refilled in place by getDocDate; the adapter is built once from this list and
     * after that only notified.
     */
    private List<DoctorListBean.RecordBean> mList = new ArrayList<>();
    // 排序
    private LinearLayout mPaixuLayout;
    private LinearLayout mEvaScore;
    private LinearLayout mWaitTime;
    private LinearLayout mCollectNum;
    private LinearLayout mJiezhenNum;
    private ImageView mEvaImage;
    private ImageView mWaitImage;
    private ImageView mCollectImage;
    private ImageView mJiezhenImage;
    private TextView mEvaText;
    private TextView mWaitText;
    private TextView mCollectText;
    private TextView mJiezhenText;
    private PowerfulEditText mSearch;

    /**
     * Per-column toggle states: "0" means the next tap sorts with the up arrow and order way "1",
     * and "1" means the next tap sorts with the down arrow and order way "2". Tapping one column
     * resets the other three to "0".
     */
    private String mEvaState = "0";
    private String mWaitState = "0";
    private String mColtate = "0";
    private String mJzState = "0";
    /**
     * Order type codes used in widgetClick: "1" evaluation, "2" wait time, "3" collections, "4"
     * visit count; the start values are "4" with way "2".
     */
    private String mOrderByType = "4";
    private String mOrderByWay = "2";
    /**
     * Trimmed search text; it is updated only when delayRun fires, and every other request reuses
     * the last value.
     */
    private String mSearchStr = "";
    /**
     * Main-thread handler used to debounce search input through delayRun.
     */
    private Handler handler = new Handler();

    private String patientFlow;
    private DateListViewAdapter dateListViewAdapter;
    /**
     * One Bundle reused for every doctor tap, so keys from an earlier tap stay unless they are
     * overwritten or removed.
     */
    private Bundle bundle;

    /**
     * EventBus callback on the main thread; closes this screen when the event message is "finish".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        if (event.getMessage().equals("finish")) {
            finish();
        }
    }

    /**
     * Unregisters from EventBus; this pairs with the register call in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the list through initDate when a "refresh" message arrives, so the collection hearts
     * shown in the rows can be brought up to date.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshCollectEvent event) {
        if (event.getMessage().equals("refresh")) {
            initDate();
        }
    }

    /**
     * Debounced search request: it reads the current box text and requests page "1" with the
     * current date and sort. It is posted from afterTextChanged.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            mSearchStr = mSearch.getText().toString().trim();
            getDoctor.getDoctor(hosCode, depId, depCode, date, "1", patientFlow, mType, mOrderByType, mOrderByWay, mSearchStr);
        }
    };

    @Override
    protected void initToolbar(ToolbarHelper mHelper) {
        // Kept in a field because initView sets the title through it, so this must run first.
        this.mHelper = mHelper;
        mHelper.setPic(R.drawable.icon_back);
        mHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initParms(Bundle bundle) {
        title = bundle.getString("depName");
        hosCode = bundle.getString("hosCode");
        depId = bundle.getString("depId");
        hosName = bundle.getString("hosName");
        hosDisCode = bundle.getString("hosDisCode");
        depCode = bundle.getString("depCode");
        mType = bundle.getString("type");
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);// 注册
        // Created here, so initPresenter returns null if it is called before initView.
        getDoctor = new GetDoctor();// 创建doctor
        bundle = new Bundle();
        rl_all = $(R.id.rl_all);
        tv_all = $(R.id.tv_all);
        mPaixuLayout = $(R.id.mPaixuLayout);
        horizontalListView = $(R.id.horizontalListView);
        lv_doctor_list = $(R.id.lv_doctor_list);
        load_status = $(R.id.load_status);
        rl_pu_tong_hao = $(R.id.rl_pu_tong_hao);
        mEvaScore = $(R.id.mEvaScore);
        mWaitTime = $(R.id.mWaitTime);
        mCollectNum = $(R.id.mCollectNum);
        mJiezhenNum = $(R.id.mJiezhenNum);
        mEvaImage = $(R.id.mEvaImage);
        mWaitImage = $(R.id.mWaitImage);
        mCollectImage = $(R.id.mCollectImage);
        mJiezhenImage = $(R.id.mJiezhenImage);
        mEvaText = $(R.id.mEvaText);
        mWaitText = $(R.id.mWaitText);
        mCollectText = $(R.id.mCollectText);
        mJiezhenText = $(R.id.mJiezhenText);
        mSearch = $(R.id.mSearch);

        // Expert lists get their own title and no sort bar; every other type shows the sort bar.
        if (!TextUtils.isEmpty(mType) && "expert".equals(mType)) {
            mHelper.setTitle("选择专家");
            mPaixuLayout.setVisibility(View.GONE);
        } else {
            mHelper.setTitle("选择医生");
            mPaixuLayout.setVisibility(View.VISIBLE);
        }

        // Long-press, text selection and the selection action menu are turned off; the callback
        // returns false from onCreateActionMode, so no copy/paste menu appears.
        mSearch.setLongClickable(false);
        mSearch.setTextIsSelectable(false);
        mSearch.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    @Override
    public void initDate() {
        // Stored patient id, "" when none is saved; every later request reuses this value.
        patientFlow = (String) PreferenceUtil.get("patientFlow", "");
        rl_pu_tong_hao.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mType)) {
            if (mType.equals("0")) {
                date = DataUtil.getCurrentDate("yyyy-MM-dd");
                rl_all.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
                tv_all.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
                // Uses dateListViewAdapter, which doBusiness creates, so that must run before this
                // method.
                dateListViewAdapter.changeState(0);
                getDoctor.getDoctor(hosCode, depId, depCode, DataUtil.getCurrentDate("yyyy-MM-dd"), "1", patientFlow, mType, mOrderByType, mOrderByWay, mSearchStr);
            } else if (mType.equals("mb")) {
                getDoctor.getDoctor(hosCode, depId, depCode, "", "1", patientFlow, mType, mOrderByType, mOrderByWay, mSearchStr);
            } else if (mType.equals("xianshang")) {
                getDoctor.getDoctor(hosCode, depId, depCode, "", "1", patientFlow, mType, mOrderByType, mOrderByWay, mSearchStr);
            } else if (mType.equals("expert")) {
                getDoctor.getDoctor(hosCode, depId, depCode, "", "1", patientFlow, mType, "", "", mSearchStr);
            } else if (mType.equals("fz")) {
                getDoctor.getDoctor(hosCode, depId, depCode, "", "1", patientFlow, mType, mOrderByType, mOrderByWay, mSearchStr);
            }
        }
    }

    @Override
    public void getDocDate(DoctorListBean bean) {
        AppUtil.hideSoftInput(this);
        // Checked before any list work, so a logout response never replaces the shown doctors.
        if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
            showToasts(bean.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        } else {
            mList.clear();
            // A null record list is treated as empty and ends in the EMPTY state.
            if (bean.getRecord() != null) {
                mList.addAll(bean.getRecord());
            }

            if (mList.size() > 0) {
                // Maps each record's collection state to its checked flag: "1" gives checked,
                // while null, "0" or any other value gives unchecked. For example, states ["1",
                // null, "2"] give [true, false, false].
                for (DoctorListBean.RecordBean r : mList) {
                    String colstate = "0";
                    if (r.getCollectionState() == null) {
                        colstate = "0";
                    } else {
                        colstate = r.getCollectionState();
                    }
                    if (colstate.equals("0")) {
                        r.setChecked(false);
                    } else if (colstate.equals("1")) {
                        r.setChecked(true);
                    } else {
                        r.setChecked(false);
                    }
                }

                // The adapter is made on the first non-empty result and only notified after that,
                // because mList is refilled in place.
                if (doctorListAdapter == null) {
                    doctorListAdapter = new DoctorListAdapter(DoctorListActivity.this, mList, mType);
                    lv_doctor_list.setAdapter(doctorListAdapter);
                } else {
                    doctorListAdapter.notifyDataSetChanged();
                }

                load_status.setStatus(LoadDataLayout.SUCCESS, lv_doctor_list);
            } else {
                load_status.setStatus(LoadDataLayout.EMPTY, lv_doctor_list);
            }
        }
    }

    @Override
    public void setListener() {
        rl_all.setOnClickListener(this);

        mEvaScore.setOnClickListener(this);
        mWaitTime.setOnClickListener(this);
        mCollectNum.setOnClickListener(this);
        mJiezhenNum.setOnClickListener(this);

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancels any pending search before posting a new one, so fast typing sends one
                // request 200 ms after the last keystroke. Typing "abc" quickly gives one request
                // for "abc" and not three.
                if (delayRun != null) {
                    handler.removeCallbacks(delayRun);
                }
                handler.postDelayed(delayRun, 200);//延迟200毫秒 提交
            }
        });

        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                // Retry from the error or empty view repeats the last request with the current
                // date, sort and search.
                load_status.setStatus(LoadDataLayout.LOADING, lv_doctor_list);
                getDoctor.getDoctor(hosCode, depId, depCode, date, "1", patientFlow, mType, mOrderByType, mOrderByWay, mSearchStr);
            }
        });

        // A tap on a day removes the highlight from "all", marks that position, and asks for
        // doctors on that day's date string.
        dateListViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DateBean dateBean = (DateBean) adapter.getData().get(position);
                rl_all.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
                tv_all.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
                dateListViewAdapter.changeState(position);
                date = dateBean.getDate();
                getDoctor.getDoctor(hosCode, depId, depCode, date, "1", patientFlow, mType, mOrderByType, mOrderByWay, mSearchStr);
            }
        });
        // 点击展开医生
        lv_doctor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // 在没有登录的情况下，不允许选择医生、专家的操作
                String isAuto = (String) PreferenceUtil.get("IsAuto", "");
                // Only "IsAuto" equal to "1" lets the user open a doctor; any other value,
                // including the "" default, goes to LoginActivity.
                if (!TextUtils.isEmpty(isAuto) && isAuto.equals("1")) {
                    DoctorListBean.RecordBean recordBean = (DoctorListBean.RecordBean) lv_doctor_list.getItemAtPosition(position);
                    // Doctors with an empty schedule state or state "2" do nothing on tap.
                    if (!TextUtils.isEmpty(recordBean.getScheduleState()) && !recordBean.getScheduleState().equals("2")) {
                        String docName = recordBean.getDocName();
                        String principalship = recordBean.getPrincipalship();
                        String depName = recordBean.getDepName();
                        String hosName = recordBean.getHosName();
                        String docIntro = recordBean.getDocIntro();
                        String specialty = recordBean.getSpecialty();
                        String docId = recordBean.getDocId();
                        String hosCode = recordBean.getHosCode();
                        String depId = recordBean.getDepId();
                        String money = "0";
                        // The first schedule entry supplies the date and the fee. "暂无" replaces a
                        // null schedule date, and with no schedule the fee stays "0". The later
                        // put of the activity's date replaces the date stored here.
                        if (recordBean.getScheduleList() != null && recordBean.getScheduleList().size() > 0) {
                            bundle.putString("date", recordBean.getScheduleList().get(0).getScheduleDate() == null ? "暂无" : recordBean.getScheduleList().get(0).getScheduleDate());
                            money = recordBean.getScheduleList().get(0).getRegisterFee();
                        }else{
                            bundle.putString("date", "");
                        }
                        String colFlow = recordBean.getColFlow();
                        bundle.putString("docName", docName);
                        bundle.putString("principalship", principalship);
                        bundle.putString("depName", depName);
                        bundle.putString("hosName", hosName);
                        bundle.putString("docIntro", docIntro);
                        bundle.putString("specialty", specialty);
                        bundle.putString("docId", docId);
                        bundle.putString("hosCode", hosCode);
                        bundle.putString("depId", depId);
                        bundle.putString("hosDisCode", hosDisCode);
                        bundle.putString("money", money);
                        bundle.putString("colFlow", colFlow);
                        bundle.putString("photo", recordBean.getPhoto());
                        bundle.putString("date", date);
                        bundle.putString("average", recordBean.getAverage());
                        bundle.putString("visitNumber", recordBean.getVisitNumber());
                        bundle.putString("averageWaitTime", recordBean.getAverageWaitTime());
                        // The evaluation list is passed as Serializable, so its runtime type must
                        // implement Serializable or the cast fails.
                        bundle.putSerializable("list", (Serializable) recordBean.getEvaluationList());
                        // Removed because the reused Bundle may still hold "page" from an earlier
                        // tap, and some types below set no page.
                        bundle.remove("page");
                        // A fee of "0" always gives page "zero". Otherwise "expert" and "mb" set
                        // their own page, and any other type opens the doctor page with no "page"
                        // key.
                        if (money.equals("0")) {
                            bundle.putString("page", "zero");
                        } else {
                            if (mType.equals("expert")) {
                                // 专家
                                bundle.putString("page", "expert");
                            } else if (mType.equals("mb")) {
                                bundle.putString("page", "mb");
                            }
                        }
                        startActivity(DoctorHomeActivity.class, bundle);
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mCollectNum:
                mOrderByType = "3";
                mCollectText.setTextColor(getResources().getColor(R.color.light_blue));
                // Example: the first tap gives state "1", an up arrow and way "1"; the second tap
                // gives state "0", a down-selected arrow and way "2".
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
                getDoctor.getDoctor(hosCode, depId, depCode, date, "1", patientFlow, mType, mOrderByType, mOrderByWay, mSearchStr);
                break;
            case R.id.mEvaScore:
                // The same toggle applied to evaluation score, order type "1".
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
                mWaitText.setTextColor(getResources().getColor(R.color.black_3));
                mWaitImage.setImageResource(R.drawable.icon_down_indicator);
                mCollectText.setTextColor(getResources().getColor(R.color.black_3));
                mCollectImage.setImageResource(R.drawable.icon_down_indicator);
                mJiezhenText.setTextColor(getResources().getColor(R.color.black_3));
                mJiezhenImage.setImageResource(R.drawable.icon_down_indicator);
                mWaitState = "0";
                mColtate = "0";
                mJzState = "0";
                getDoctor.getDoctor(hosCode, depId, depCode, date, "1", patientFlow, mType, mOrderByType, mOrderByWay, mSearchStr);
                break;
            case R.id.mJiezhenNum:
                // The same toggle for visit count, order type "4". Its state starts at "0" even
                // though type "4" is the start sort, so the first tap here asks with way "1".
                mOrderByType = "4";
                mJiezhenText.setTextColor(getResources().getColor(R.color.light_blue));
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
                getDoctor.getDoctor(hosCode, depId, depCode, date, "1", patientFlow, mType, mOrderByType, mOrderByWay, mSearchStr);
                break;
            case R.id.mWaitTime:
                // The same toggle for wait time, order type "2".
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
                getDoctor.getDoctor(hosCode, depId, depCode, date, "1", patientFlow, mType, mOrderByType, mOrderByWay, mSearchStr);
                break;
            case R.id.rl_all:
                // Position -1 clears the date strip selection, and the empty date asks for doctors
                // on every day; the "all" cell is then drawn as selected.
                dateListViewAdapter.changeState(-1);
                date = "";
                getDoctor.getDoctor(hosCode, depId, depCode, date, "1", patientFlow, mType, mOrderByType, mOrderByWay, mSearchStr);
                rl_all.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
                tv_all.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // 设置日期列表横向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalListView.setLayoutManager(linearLayoutManager);

        List<String> date7List = TimeUtils.get7date("yyyy-MM-dd", 7);
        List<String> date7Weeks = TimeUtils.get7week(7, "yyyy-MM-dd");

        dateBeans = new ArrayList<>();
        // Loops over the date list and reads the week list at the same index, so the week list
        // must be at least as long.
        for (int i = 0; i < date7List.size(); i++) {
            DateBean dateBean = new DateBean();
            dateBean.setDate(date7List.get(i));
            dateBean.setWeek(date7Weeks.get(i));
            dateBeans.add(dateBean);
        }

        dateListViewAdapter = new DateListViewAdapter(R.layout.item_date_list, dateBeans);
        horizontalListView.setAdapter(dateListViewAdapter);

        // When state is 0 the first day is marked and "all" is shown plain; otherwise "all" is
        // shown selected and state goes to changeState as it is.
        if (state == 0) {
            rl_all.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
            tv_all.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
            dateListViewAdapter.changeState(state);
        } else {
            rl_all.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
            tv_all.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
            dateListViewAdapter.changeState(state);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_doctor_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public GetDoctor initPresenter() {
        return getDoctor;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onError(String responst) {
        Log.e("测试", responst);
        load_status.setStatus(LoadDataLayout.ERROR, lv_doctor_list);
        load_status.setErrorText(responst);
    }

    @Override
    public void onLoad() {
        load_status.setStatus(LoadDataLayout.LOADING, lv_doctor_list);
    }

    @Override
    public void onDisMiss() {
        int status = load_status.getStatus();
        if (status == 12) {
            load_status.setStatus(LoadDataLayout.EMPTY, lv_doctor_list);
        } else if (status == 13) {
            load_status.setStatus(LoadDataLayout.ERROR, lv_doctor_list);
        } else if (status == 11) {
            load_status.setStatus(LoadDataLayout.SUCCESS, lv_doctor_list);
        } else {
            load_status.setStatus(LoadDataLayout.LOADING, lv_doctor_list);
        }
    }

    @Override
    public void onEmpty() {
        load_status.setEmptyText("暂无医生");
        load_status.setStatus(LoadDataLayout.EMPTY, lv_doctor_list);
    }
}
