/*
 * Shows a two-level department picker: parent departments on the left, child departments on the
 * right, both fetched by POST from the same getDepartment endpoint with parameters shaped by the
 * "type" extra. When the parent list loads, its first entry is selected; this highlights and
 * scrolls to it and requests that parent's children by depId. A tap on a child row, accepted at
 * most once per DELAY milliseconds, copies the row's hospital and department fields into a shared
 * Bundle and opens DoctorListActivity. childRequestId marks each child request so that replies for
 * an older selection are dropped. A FinishEvent carrying "finish" closes the screen.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.SelectDepFatherBean;
import com.syvavel.ningxia.bean.TraditionDepBean;
import com.syvavel.ningxia.event.FinishEvent;
import com.syvavel.ningxia.ui.adapter.SelectDepartChildAdapter;
import com.syvavel.ningxia.ui.adapter.SelectDepartFatherAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectDepartmentActivity extends SuperBaseActivity {

    /**
     * Taps are compared with a strict greater-than, so with a tap accepted at 1000 ms a tap at
     * 3000 ms is ignored and one at 3001 ms is accepted.
     */
    public static final int DELAY = 2000; //延迟2秒后才能重复响应点击事件
    private ListView lv_fist;
    private ListView lv_two;
    /**
     * Handed to the father adapter once; afterwards it is only cleared and refilled, followed by
     * notifyDataSetChanged.
     */
    private List<SelectDepFatherBean.RecordBean> mFatherList = new ArrayList<>();
    /**
     * Holds the children of the currently selected parent; the child click handler indexes it
     * directly by list position.
     */
    private List<TraditionDepBean.RecordBean> mChildList = new ArrayList<>();
    /**
     * Wraps the whole mLayout, so both lists are hidden while parents load; its reload refetches
     * the parents.
     */
    private LoadDataLayout load_status;
    /**
     * Wraps only lv_two; its reload refetches the children for selectPosition.
     */
    private LoadDataLayout load_statu;
    private LinearLayout mLayout;
    /**
     * Reused for every navigation; each accepted tap overwrites the same seven keys before they
     * are put into the Intent.
     */
    private Bundle bundle;
    /**
     * Starting at 0 means the first tap always passes the DELAY check.
     */
    private long lastClickTime = 0;  //记录上次点击时间
    private SelectDepartFatherAdapter mFatherAdapter;
    private SelectDepartChildAdapter mChildAdapter;
    /**
     * Index into mFatherList of the highlighted parent, kept so a child reload targets the same
     * parent.
     */
    private int selectPosition = 0;
    /**
     * Incremented for every child request and once more in onDestroy; a callback acts only if its
     * captured id still equals this value.
     */
    private int childRequestId = 0;
    private String mType;
    private ToolbarHelper mHelper;

    @Override
    public int bindLayout() {
        return R.layout.activity_symptom_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent finishEvent) {
        // Any other message is ignored, so only a "finish" broadcast closes this screen.
        if (finishEvent.getMessage().equals("finish")) {
            finish();
        }
    }

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        // initView sets the title through mHelper, so this must run before initView.
        mHelper = helper;
        mHelper.setPic(R.drawable.icon_back);
        mHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        // The "" default keeps mType non-null when the key is absent, which the later mType.equals
        // calls rely on.
        mType = parms.getString("type", "");
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        bundle = new Bundle();
        lv_fist = (ListView) $(R.id.lv_fist);
        lv_two = (ListView) $(R.id.lv_two);
        load_status = (LoadDataLayout) $(R.id.load_status);
        load_statu = (LoadDataLayout) $(R.id.load_statu);
        mLayout = (LinearLayout) $(R.id.mLayout);
        // Only "expert" gets the team title; every other value, including empty, gets the
        // department title.
        if (!TextUtils.isEmpty(mType) && "expert".equals(mType)) {
            mHelper.setTitle("选择团队");
        } else {
            mHelper.setTitle("选择科室");
        }
        // The first fetch; on success it cascades into the child fetch through selectDeafult(0).
        requestDepartmentData();
    }

    @Override
    public void setListener() {
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View view, int i) {
                requestDepartmentData();
            }
        });
        load_statu.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View view, int i) {
                requestTraditionalData(selectPosition);
            }
        });
        lv_fist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Selecting a parent also starts a new child request, replacing any earlier one.
                selectDeafult(position);
            }
        });
        lv_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > DELAY) { //判断2次点击的时间差是否大于2秒
                    lastClickTime = currentTime;
                    // Safe to index because mChildList is the same list the child adapter was
                    // built from.
                    TraditionDepBean.RecordBean recordBean = mChildList.get(position);
                    String hosCode = recordBean.getHosCode();
                    String depId = recordBean.getDepId();
                    String depName = recordBean.getDepName();
                    String hosName = recordBean.getHosName();
                    String hosDistrictCode = recordBean.getHosDistrictCode();
                    String depCode = recordBean.getDepCode();
                    Intent intent = new Intent(SelectDepartmentActivity.this, DoctorListActivity.class);
                    bundle.putString("hosCode", hosCode);
                    bundle.putString("hosName", hosName);
                    bundle.putString("depId", depId);
                    bundle.putString("depName", depName);
                    bundle.putString("hosDisCode", hosDistrictCode);
                    bundle.putString("depCode", depCode);
                    // Passes the mode on so the doctor list is queried in the same mode.
                    bundle.putString("type", mType);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Runs later on the UI thread through post, after selectDeafult has notified the adapter; an
     * out-of-range index is clamped, e.g. size 5 and position 7 scrolls to 4.
     */
    private void moveToSelected(final int selectPosition) {
        lv_fist.post(new Runnable() {
            @Override
            public void run() {
                if (selectPosition < mFatherList.size()) {
                    lv_fist.smoothScrollToPosition(selectPosition);
                } else {
                    lv_fist.smoothScrollToPosition(mFatherList.size() - 1);
                }
            }
        });
    }

    /**
     * Order matters: the position is stored and marked before the redraw, and the fetch last reads
     * mFatherList at that position.
     */
    private void selectDeafult(int position) {
        this.selectPosition = position;
        mFatherAdapter.setSelectedPosition(position);
        moveToSelected(position);
        mFatherAdapter.notifyDataSetChanged();
        requestTraditionalData(position);
    }

    private void requestTraditionalData(int position) {
        // Pre-increment, e.g. tapping parents 0 then 1 quickly yields ids 1 and 2; when reply 1
        // arrives the counter is 2, so it is discarded.
        final int requestId = ++childRequestId;
        // 状态码: 10 加载中, 11 内容, 12 空, 13 错误
        load_statu.setStatus(LoadDataLayout.LOADING, lv_two);
        HashMap map = new HashMap();
        map.put("hosCode", "");
        map.put("depName", "");
        map.put("depId", "");
        // DEP together with the parent's stdDeptId asks for that parent's children instead of
        // top-level departments.
        map.put("deptType", "DEP");
        map.put("isdoc", "0");
        map.put("stdDeptId", mFatherList.get(position).getDepId());
        map.put("isWithSchedule", "1");
        // Only the three known modes send a scheduleType; any other mType sends none.
        if (mType.equals("xianshang")) {
            map.put("scheduleType", "58");
        } else if (mType.equals("expert")) {
            map.put("scheduleType", "101");
        } else if (mType.equals("mb")) {
            map.put("scheduleType", "102");
        }
        // The map is serialized to JSON and then wrapped into request parameters by
        // HttpParamsUtils.
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        // Tagged with this activity so that cancelTag in onDestroy cancels it.
        PostRequest request = (PostRequest) OkGo.post("http://203.0.113.10:9090/internet_visualized/reservation/getDepartment").tag(this).params(httpParams);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The stale check comes before clearing mChildList, so an old reply cannot wipe
                // the current list.
                if (requestId != childRequestId) return;
                mChildList.clear();
                TraditionDepBean traditionDepBean = GsonUtils.fromJson(response.body(), TraditionDepBean.class);
                // On 501 or 502 the server message is shown and the user is logged out; the list
                // stays cleared and the loading state is not changed in this branch.
                if (traditionDepBean.getRspCode() == 501 || traditionDepBean.getRspCode() == 502) {
                    showToasts(traditionDepBean.getRspMsg());
                    DataUtil.loginOut(BaseApplication.getInstance());
                } else {
                    mChildList.addAll(traditionDepBean.getRecord());
                    displaySecondList();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Stale errors are ignored too, so they cannot overwrite the state of a newer
                // request.
                if (requestId != childRequestId) return;
                // The error text is derived from the response body by ErrorsUtils.
                load_statu.setErrorText(ErrorsUtils.errors(response.body()));
                load_statu.setStatus(LoadDataLayout.ERROR, lv_two);
            }
        });
    }

    /**
     * The adapter is created on the first non-empty result and only notified afterwards; an empty
     * result switches to the empty state.
     */
    private void displaySecondList() {
        if (mChildList.size() > 0) {
            load_statu.setStatus(LoadDataLayout.SUCCESS, lv_two);
            if (mChildAdapter == null) {
                mChildAdapter = new SelectDepartChildAdapter(SelectDepartmentActivity.this, mChildList);
                lv_two.setAdapter(mChildAdapter);
            } else {
                mChildAdapter.notifyDataSetChanged();
            }
        } else {
            load_statu.setStatus(LoadDataLayout.EMPTY, lv_two);
        }
    }

    /**
     * Fetches top-level parents with an empty stdDeptId; the three online modes ask for CONSULT
     * departments, all others for STD.
     */
    private void requestDepartmentData() {
        load_status.setStatus(LoadDataLayout.LOADING, mLayout);
        HashMap map = new HashMap();
        map.put("hosCode", "");
        map.put("depName", "");
        map.put("depId", "");
        if (mType.equals("xianshang") || mType.equals("expert") || mType.equals("mb")) {
            map.put("deptType", "CONSULT");
        } else {
            map.put("deptType", "STD");
        }
        map.put("isdoc", "0");
        map.put("stdDeptId", "");
        map.put("isWithSchedule", "1");
        if (mType.equals("xianshang")) {
            map.put("scheduleType", "58");
        } else if (mType.equals("expert")) {
            map.put("scheduleType", "101");
        } else if (mType.equals("mb")) {
            map.put("scheduleType", "102");
        }
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        PostRequest request = (PostRequest) OkGo.post("http://203.0.113.10:9090/internet_visualized/reservation/getDepartment").tag(this).params(httpParams);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // There is no request-id check here, so each reply fully replaces the parent list.
                mFatherList.clear();
                SelectDepFatherBean selectDepFatherBean = GsonUtils.fromJson(response.body(), SelectDepFatherBean.class);
                if (selectDepFatherBean.getRspCode() == 501 || selectDepFatherBean.getRspCode() == 502) {
                    showToasts(selectDepFatherBean.getRspMsg());
                    DataUtil.loginOut(BaseApplication.getInstance());
                } else {
                    mFatherList.addAll(selectDepFatherBean.getRecord());
                    if (mFatherList.size() > 0) {
                        load_status.setStatus(LoadDataLayout.SUCCESS, mLayout);
                        if (mFatherAdapter == null) {
                            mFatherAdapter = new SelectDepartFatherAdapter(SelectDepartmentActivity.this, mFatherList);
                            lv_fist.setAdapter(mFatherAdapter);
                        } else {
                            mFatherAdapter.notifyDataSetChanged();
                        }
                        // Always auto-selects the first parent, which triggers the child request.
                        selectDeafult(0);
                    } else {
                        // With no parents, no child request is made.
                        load_status.setStatus(LoadDataLayout.EMPTY, mLayout);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                load_status.setErrorText(ErrorsUtils.errors(response.body()));
                // The user retries through the reload listener on load_status.
                load_status.setStatus(LoadDataLayout.ERROR, mLayout);
            }
        });
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onError(String msg) {
        // Only logs the message; it does not change either load state.
        Log.d("err", msg);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bumping the counter makes any child callback still in flight fail its id check.
        childRequestId++;
        // Cancels both parent and child requests, since both carry this tag.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Context getContext() {
        return null;
    }
}
