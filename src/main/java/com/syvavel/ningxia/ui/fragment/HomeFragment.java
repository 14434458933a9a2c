/*
 * Builds the app's home screen. It shows a fixed grid of eight functions, a grid of six patient
 * services, a three-image local banner, a paged grid of online experts, and information tabs built
 * from the server, and it also runs a consent dialog and an app update check. initView binds views
 * and builds every dialog. setListener wires clicks onto those views and dialogs, so it needs
 * initView to have run first. initDate fills the local grids and banner and sends three POST
 * requests whose callbacks fill the expert pager and the tabs and may start a download. Most
 * navigation passes through isAuto, which sends the user to login while the "IsAuto" preference is
 * "0".
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseFragment;
import com.syvavel.ningxia.bean.AppInfoBean;
import com.syvavel.ningxia.bean.DoctorListBean;
import com.syvavel.ningxia.bean.IndexFuncBean;
import com.syvavel.ningxia.bean.InformationSectionBean;
import com.syvavel.ningxia.event.SelectHomeEvent;
import com.syvavel.ningxia.event.SelectTabEvent;
import com.syvavel.ningxia.interfaces.OnItemsClickListener;
import com.syvavel.ningxia.ui.activity.AfterClinicalManagerActivity;
import com.syvavel.ningxia.ui.activity.BloodSugarMonitorActivity;
import com.syvavel.ningxia.ui.activity.DoctorListActivity;
import com.syvavel.ningxia.ui.activity.ElectricMedicalCardActivity;
import com.syvavel.ningxia.ui.activity.HospitalGuidanceActivity;
import com.syvavel.ningxia.ui.activity.LoginActivity;
import com.syvavel.ningxia.ui.activity.MedicalGuideActivity;
import com.syvavel.ningxia.ui.activity.MessageListActivity;
import com.syvavel.ningxia.ui.activity.MyPaymentActivity;
import com.syvavel.ningxia.ui.activity.NursingOrdersActivity;
import com.syvavel.ningxia.ui.activity.OnlineHuliActivity;
import com.syvavel.ningxia.ui.activity.PatientManagementActivity;
import com.syvavel.ningxia.ui.activity.PrescriptionQueryActivity;
import com.syvavel.ningxia.ui.activity.RegistrationH5Activity;
import com.syvavel.ningxia.ui.activity.ReportQueryActivity;
import com.syvavel.ningxia.ui.activity.SearchActivity;
import com.syvavel.ningxia.ui.activity.SelectDepartmentActivity;
import com.syvavel.ningxia.ui.activity.XieyiActivity;
import com.syvavel.ningxia.ui.activity.YiqingDongtaiActivity;
import com.syvavel.ningxia.ui.adapter.IndexFuncsViewAdapter;
import com.syvavel.ningxia.ui.adapter.InfoVpAdapter;
import com.syvavel.ningxia.ui.adapter.LocalImageHolderView;
import com.syvavel.ningxia.ui.adapter.OnlineExpGridAdapter;
import com.syvavel.ningxia.ui.adapter.OnlineExpVpAdapter;
import com.syvavel.ningxia.ui.adapter.PatientServiceAdapter;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.ui.dialog.DialogAdvrtisement;
import com.syvavel.ningxia.ui.dialog.DialogPromptExit;
import com.syvavel.ningxia.ui.view.IndictorView;
import com.syvavel.ningxia.ui.view.MyGridView;
import com.syvavel.ningxia.ui.view.MyViewPager;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.StoredData;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the views, the banner items and the update library's download
 * and button callbacks, so all of these route into this one instance.
 */
public class HomeFragment extends SuperBaseFragment implements View.OnClickListener, OnDownloadListener, OnButtonClickListener, OnItemClickListener {
    private ImageView mBtnClose;
    private ImageView mBtnLeft;
    private ImageView mBtnRight;
    private MyGridView mGridView;
    private MyViewPager mViewPager;
    private LinearLayout homeSelectName;
    private ViewPager mOnlineExperts;
    /**
     * Advertisement dialog, built with an empty text in initView and shown on every initDate run.
     */
    private DialogAdvrtisement dialogAdvrtisement;
    private RecyclerView horizontalRecyclerView;
    private IndexFuncsViewAdapter indexFuncsViewAdapter;
    private IndictorView indictorView;
    private OnlineExpVpAdapter onlineExpVpAdapter;
    private PatientServiceAdapter mServiceAdapter;
    private RelativeLayout mOnlineExpLayout, mExpertLayout, mTodayRegistration, mOrderRegistered, mXianshangWenzhen;
    private TextView mYonghu, mYinsi, mYes, mNot;
    /**
     * Labels for the service grid; the position of each entry must match the case numbers in the
     * mGridView click switch.
     */
    private List<String> patientServicesList = new ArrayList<>();
    /**
     * One MyGridView per page of four experts, rebuilt on each successful expert response and
     * handed to the expert ViewPager.
     */
    private List<MyGridView> mOnlineExpGrid = new ArrayList<>();
    /**
     * Full doctor list from the last successful expert request; every page grid receives this
     * whole list plus its page index.
     */
    private List<DoctorListBean.RecordBean> mOnlineExpList = new ArrayList<>();
    private CommonDialog mCommonDialog;
    private TextView homePageName;
    private Dialog dialog;
    /**
     * Shared Bundle reused by several click paths; putString only overwrites the same key, so
     * values from an earlier click (for example both "type" and "state") can still be present on a
     * later launch.
     */
    private Bundle bundle;
    private String mUserName;
    /**
     * Four prompt dialogs, each created with fixed text in initView; their confirm handlers in
     * setListener decide where to navigate.
     */
    private DialogPromptExit dialogTip, dialogTip1, dialogTip2, dialogTip3;
    private DownloadManager manager;
    private RelativeLayout mTipLayout, mManbingLayout;
    private SharedPreferences preferences;
    /**
     * True means the consent dialog still has to be shown; it is read from the "isAgree"
     * preference file in initDate and written false when the user accepts.
     */
    private boolean isAgree;
    private SharedPreferences.Editor editor;
    private ConvenientBanner convenientBanner;

    /**
     * Number of expert pages, ceil(doctors / 4); it stays 0 until an expert response with records
     * arrives, and it bounds the right arrow.
     */
    private int pageCount;
    private LinearLayout ll_search;

    /**
     * TabLayout
     */
    private List<InformationItemFragment> fgList = new ArrayList<>();
    private TabLayout mTabLayout;
    /**
     * Column records from the information request; fgList holds one InformationItemFragment per
     * record, in the same order as this list.
     */
    private List<InformationSectionBean.RecordBean> mSectionList = new ArrayList<>();

    /**
     * Drawable ids for the banner, filled by loadLocalDatas; a name that cannot be resolved adds
     * -1.
     */
    private ArrayList<Integer> localImages = new ArrayList<>();

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_home_page;
    }

    /**
     * 注册EventBus
     * 选择相关事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectName(SelectHomeEvent event) {
        // Only the "qh" message triggers a refresh; the name is re-read from preferences and not
        // taken from the event.
        if (event.getMessage().equals("qh")) {
            String familyName = (String) PreferenceUtil.get("FamilyName", "");
            Log.d("username", familyName);
            homePageName.setText(familyName);
        }
    }

    @Override
    public void initParams(Bundle parms) {

    }

    @Override
    protected void initToolbar(ToolbarHelper mToolbarHelper) {
        mToolbarHelper.visible();
        mToolbarHelper.setTitle("首页");
    }

    @Override
    public void initView() {
        // The isRegistered guard stops a second register call when initView runs again on the same
        // instance; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Cached here and written to homePageName only in initDate; later name changes arrive
        // through selectName.
        mUserName = (String) PreferenceUtil.get("FamilyName", "");
        // The -2 arguments are passed as the dialog's width and height; the view lookups below
        // depend on the ids inside dialog_yonghu_yinsi_layout.
        mCommonDialog = new CommonDialog(mActivity, -2, -2, R.layout.dialog_yonghu_yinsi_layout, Gravity.CENTER);
        mYes = mCommonDialog.findViewById(R.id.mYes);
        mNot = mCommonDialog.findViewById(R.id.mNot);
        mYonghu = mCommonDialog.findViewById(R.id.mYonghu);
        mYinsi = mCommonDialog.findViewById(R.id.mYinsi);
        // Both outside touches and back are disabled, so the dialog can only close through mYes
        // (accept) or mNot (exit the app).
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.setCancelable(false);
        // A single loading dialog shared by all three network requests; each callback dismisses
        // it, so the first response to arrive hides it even if others are still pending.
        dialog = AppUtils.getDialog(mActivity, "正在加载...");
        dialogTip = new DialogPromptExit(mActivity, "本互联网医院只针对医院同科室复诊病人，初诊患者请先至线下实体医院就诊");
        dialogTip1 = new DialogPromptExit(mActivity, getResources().getString(R.string.fuzhen));
        dialogTip2 = new DialogPromptExit(mActivity, getResources().getString(R.string.wenzhen));
        dialogTip3 = new DialogPromptExit(mActivity, getResources().getString(R.string.xufang));
        dialogAdvrtisement = new DialogAdvrtisement(mActivity, "");
        bundle = new Bundle();
        // $ looks up views in the fragment layout; every field bound here is used by setListener,
        // so a missing id fails when the listener is attached.
        horizontalRecyclerView = $(R.id.horizontalRecyclerView);
        mGridView = $(R.id.index_dh_grid);
        ll_search = $(R.id.ll_search);
        mOnlineExperts = $(R.id.OnlineExperts);
        mOnlineExpLayout = $(R.id.mOnlineExpLayout);
        mExpertLayout = $(R.id.mExpertLayout);
        mTodayRegistration = $(R.id.mTodayRegistration);
        mOrderRegistered = $(R.id.mOrderRegistered);
        mXianshangWenzhen = $(R.id.mXianshangWenzhen);
        homeSelectName = $(R.id.homeSelectName);
        homePageName = $(R.id.homePageName);
        mTabLayout = $(R.id.mTabLayout);
        mViewPager = $(R.id.mViewPager);
        mBtnLeft = $(R.id.mBtnLeft);
        mBtnRight = $(R.id.mBtnRight);
        convenientBanner = $(R.id.convenientBanner);
        indictorView = $(R.id.indictorView);
        mTipLayout = $(R.id.mTipLayout);
        mBtnClose = $(R.id.mBtnClose);
        mManbingLayout = $(R.id.mManbingLayout);
        // Runs here and not in initDate because setListener attaches a click listener to
        // indexFuncsViewAdapter, which this call creates.
        initFuncsView();
    }

    @Override
    public void initDate() {
        // The local grid and banner are filled before the requests go out; the three request
        // callbacks may arrive in any order.
        getData();
        initBanner();
        requestOnlineExpData();
        //资讯中心栏目
        queryZixunLanmu();
        //获取版本信息
        getAppInfo();
        // 是否需要弹出用户协议与隐私政策对话框，默认为true
        preferences = mActivity.getSharedPreferences("isAgree", mActivity.MODE_PRIVATE);
        // An editor is kept in a field so the mYes click can later write the accepted state to the
        // same preferences file.
        editor = preferences.edit();
        // When getLaunchMode() returns 2, the flag is forced back to true, so the consent dialog
        // shows again even after an earlier acceptance.
        if (StoredData.getThis().getLaunchMode() == 2) {
            editor.putBoolean("isAgree", true);
            editor.commit();
        }
        // The default of true shows the dialog on a first install, when no value has been saved
        // yet.
        isAgree = preferences.getBoolean("isAgree", true);
        if (isAgree) {
            mCommonDialog.show();
        }
        homePageName.setText(mUserName);
        // Shown on every call of initDate; its only callback dismisses it.
        dialogAdvrtisement.show();
        dialogAdvrtisement.setOnClickTextViewListener(new DialogAdvrtisement.OnClickTextViewListener() {
            @Override
            public void onCancel() {
                dialogAdvrtisement.dismiss();
            }
        });

    }

    private void initFuncsView() {

        // The order of the beans defines the positions 0 to 7 that the click switch in setListener
        // maps to screens, so reordering this list changes the navigation.
        List<IndexFuncBean> funcBeans = new ArrayList<>();
        IndexFuncBean indexFuncBean;

        indexFuncBean = new IndexFuncBean("健康管理", R.drawable.icon_guanli);
        IndexFuncBean indexFuncBean1 = new IndexFuncBean("线上护理", R.drawable.icon_online_huli);
        IndexFuncBean indexFuncBean2 = new IndexFuncBean("护理消息", R.drawable.icon_message_list);
        IndexFuncBean indexFuncBean3 = new IndexFuncBean("护理订单", R.drawable.icon_nursing_orders);
        IndexFuncBean indexFuncBean4 = new IndexFuncBean("智能导诊", R.drawable.icon_jyzn);
        IndexFuncBean indexFuncBean5 = new IndexFuncBean("疫情动态", R.drawable.icon_yiqing_dongtai);
        IndexFuncBean indexFuncBean6 = new IndexFuncBean("健康监测", R.drawable.icon_home_mbyf);
        IndexFuncBean indexFuncBean7 = new IndexFuncBean("医保电子凭证", R.drawable.icon_yibao_pingzheng);
        funcBeans.add(indexFuncBean);
        funcBeans.add(indexFuncBean1);
        funcBeans.add(indexFuncBean2);
        funcBeans.add(indexFuncBean3);
        funcBeans.add(indexFuncBean4);
        funcBeans.add(indexFuncBean5);
        funcBeans.add(indexFuncBean6);
        funcBeans.add(indexFuncBean7);
        // Four columns, so the eight entries fill two rows.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        horizontalRecyclerView.setLayoutManager(manager);
        indexFuncsViewAdapter = new IndexFuncsViewAdapter(R.layout.item_index_funcs_view, funcBeans);
        horizontalRecyclerView.setAdapter(indexFuncsViewAdapter);
    }

    private void getData() {
        // Cleared first so that calling this again does not append the six labels twice.
        patientServicesList.clear();
        patientServicesList.add("就诊指南");
        patientServicesList.add("我要问诊");
        patientServicesList.add("处方查询");
        patientServicesList.add("我要缴费");
        patientServicesList.add("报告查询");
        patientServicesList.add("我要取药");
        mServiceAdapter = new PatientServiceAdapter(mActivity, patientServicesList);
        mGridView.setAdapter(mServiceAdapter);
    }

    @Override
    public void setListener() {
        mYes.setOnClickListener(this);
        mNot.setOnClickListener(this);
        mYonghu.setOnClickListener(this);
        mYinsi.setOnClickListener(this);
        mYinsi.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        mOnlineExpLayout.setOnClickListener(this);
        mExpertLayout.setOnClickListener(this);
        mOrderRegistered.setOnClickListener(this);
        mTodayRegistration.setOnClickListener(this);
        mXianshangWenzhen.setOnClickListener(this);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mManbingLayout.setOnClickListener(this);
        homeSelectName.setOnClickListener(this);
        indexFuncsViewAdapter.setOnItem1ClickListener(new OnItemsClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions match the add order in initFuncsView; cases 2, 4 and 5 open without
                // the login check, and all the others go through isAuto.
                switch (position) {
                    case 0:
                        isAuto(AfterClinicalManagerActivity.class);
                        break;

                    case 1:
                        isAuto(OnlineHuliActivity.class);
                        break;

                    case 2:
                        startActivity(MessageListActivity.class);
                        break;

                    case 3:
                        // Writes into the shared bundle field, so any "state" key left by a
                        // service-grid click travels along to NursingOrdersActivity.
                        bundle.putString("type", "2");
                        isAuto(NursingOrdersActivity.class, bundle);
                        break;

                    case 4:
                        startActivity(HospitalGuidanceActivity.class);
                        break;

                    case 5:
                        startActivity(YiqingDongtaiActivity.class);
                        break;
                    case 6:
                        // A fresh Bundle, so only "page" reaches the monitor screen; the banner's
                        // position 0 sends the same extra.
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("page", "index");
                        isAuto(BloodSugarMonitorActivity.class, bundle2);
                        break;
                    case 7:
                        isAuto(ElectricMedicalCardActivity.class);
                        break;

                    default:
                        break;
                }
            }
        });
        // Positions follow patientServicesList; position 1 does not open a screen here but posts
        // SelectTabEvent("jumpLogin") for another subscriber to handle.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        startActivity(MedicalGuideActivity.class);
                        break;

                    case 1:
                        EventBus.getDefault().post(new SelectTabEvent("jumpLogin"));
                        break;

                    case 2:
                        // Cases 2 to 4 write "state" into the shared bundle field, keeping any
                        // "type" left by earlier clicks.
                        bundle.putString("state", "index");
                        isAuto(PrescriptionQueryActivity.class, bundle);
                        break;

                    case 3:
                        bundle.putString("state", "index");
                        isAuto(MyPaymentActivity.class, bundle);
                        break;

                    case 4:
                        bundle.putString("state", "index");
                        isAuto(ReportQueryActivity.class, bundle);
                        break;

                    case 5:
                        // This local variable hides the shared bundle field inside this case, so
                        // the payment screen gets only state "quyao" instead of "index".
                        Bundle bundle = new Bundle();
                        bundle.putString("state", "quyao");
                        isAuto(MyPaymentActivity.class, bundle);
                        break;
                }
            }
        });


        // dialogTip is built and wired but nothing in this class calls its show().
        dialogTip.setOnClickTextViewListener(new DialogPromptExit.OnClickTextViewListener() {
            @Override
            public void onCancel() {
                dialogTip.dismiss();
            }

            @Override
            public void onSure() {
                // Opens the doctor list directly with a fixed department id and code and does not
                // go through the login check.
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                bundle.putString("depId", "9f8dc564d7894bc7b7a1b7f179b7efd9");
                bundle.putString("depCode", "1111000");
                startActivity(DoctorListActivity.class, bundle);
                dialogTip.dismiss();
            }
        });

        // Shown by the mTodayRegistration click; confirming opens department selection with type
        // "fz" and skips the login check.
        dialogTip1.setOnClickTextViewListener(new DialogPromptExit.OnClickTextViewListener() {
            @Override
            public void onCancel() {
                dialogTip1.dismiss();
            }

            @Override
            public void onSure() {
                Bundle bundle = new Bundle();
                bundle.putString("type", "fz");
                startActivity(SelectDepartmentActivity.class, bundle);
                dialogTip1.dismiss();
            }
        });

        // Shown by the mXianshangWenzhen click; unlike the other two prompts, confirming goes
        // through isAuto, so a user who is not logged in lands on login.
        dialogTip2.setOnClickTextViewListener(new DialogPromptExit.OnClickTextViewListener() {
            @Override
            public void onCancel() {
                dialogTip2.dismiss();
            }

            @Override
            public void onSure() {
                Bundle bundle = new Bundle();
                bundle.putString("type", "xianshang");
                isAuto(SelectDepartmentActivity.class, bundle);
                dialogTip2.dismiss();
            }
        });
        // Shown by the mManbingLayout click; confirming opens department selection with type "mb".
        dialogTip3.setOnClickTextViewListener(new DialogPromptExit.OnClickTextViewListener() {
            @Override
            public void onCancel() {
                dialogTip3.dismiss();
            }

            @Override
            public void onSure() {
                Bundle bundle = new Bundle();
                bundle.putString("type", "mb");
                startActivity(SelectDepartmentActivity.class, bundle);
                dialogTip3.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Cases before mOnlineExpLayout use the shared bundle field; the local bundle declared in
        // that case is in scope only for the cases after it.
        switch (v.getId()) {
            case R.id.mNot:
                // Declining the terms finishes the activity and then ends the whole process, so
                // the app cannot be used without accepting.
                mActivity.finish();
                System.exit(0);
                break;
            case R.id.mYes:
                // Saving false stops initDate from showing the dialog on later launches, unless
                // getLaunchMode() is 2.
                editor.putBoolean("isAgree", false);
                editor.commit();
                mCommonDialog.dismiss();
                break;
            case R.id.mYonghu:
                // The terms screen picks its content from "type"; the consent dialog stays open
                // behind it.
                bundle.putString("type", "yonghu");
                startActivity(XieyiActivity.class, bundle);
                break;
            case R.id.mYinsi:
                bundle.putString("type", "yinsi");
                startActivity(XieyiActivity.class, bundle);
                break;
            case R.id.homeSelectName:
                isAuto(PatientManagementActivity.class);
                break;
            case R.id.ll_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.mOnlineExpLayout:
                // This is the only department-selection path from these buttons that skips the
                // login check.
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                startActivity(SelectDepartmentActivity.class, bundle);
                break;
            case R.id.mExpertLayout:
                Bundle bundle2 = new Bundle();
                bundle2.putString("type", "expert");
                isAuto(SelectDepartmentActivity.class, bundle2);
                break;
            case R.id.mTodayRegistration:
                dialogTip1.show();
                break;
            case R.id.mOrderRegistered:
                isAuto(RegistrationH5Activity.class);
                break;
            case R.id.mXianshangWenzhen:
                dialogTip2.show();
                break;

            case R.id.mBtnLeft:
                // The left arrow moves only while the current page is above 0, so it never asks
                // for a page below the first.
                if (mOnlineExperts.getCurrentItem() > 0) {
                    mOnlineExperts.setCurrentItem(getItem(-1), true);
                }
                break;
            case R.id.mBtnRight:
                // Compares against pageCount, not pageCount - 1; with 3 pages and page 2 shown,
                // the test passes and asks for page 3.
                if (mOnlineExperts.getCurrentItem() < pageCount) {
                    mOnlineExperts.setCurrentItem(getItem(+1), true);
                }
                break;
            case R.id.mBtnClose:
                // Hides the tip banner for the life of this view only; nothing is saved, so it
                // shows again when the layout is recreated.
                mTipLayout.setVisibility(View.GONE);
                break;
            case R.id.mManbingLayout:
                dialogTip3.show();
                break;
        }
    }

    /**
     * banner 点击事件
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        // Banner positions 0 to 2 match icon_banner_0 to icon_banner_2 from loadLocalDatas;
        // positions 0 and 2 open the same screen with different "page" values.
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                bundle.putString("page", "index");
                isAuto(BloodSugarMonitorActivity.class, bundle);
                break;
            case 1:
                bundle.putString("page", "yibao");
                isAuto(ElectricMedicalCardActivity.class, bundle);
                break;
            case 2:
                bundle.putString("page", "fuzhen");
                isAuto(BloodSugarMonitorActivity.class, bundle);
                break;
        }
    }

    /**
     * 获取版本信息
     */
    private void getAppInfo() {
        // Shows the shared loading dialog; both callbacks dismiss it.
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("appType", "1");
        // The map {"appType":"1"} is turned into JSON and passed to HttpParamsUtils to build the
        // request parameters.
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/getAppInfo")
                .params(params)  //添加请求参数
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        // When fromJson returns null, nothing runs and no message is shown.
                        AppInfoBean appInfoBean = GsonUtils.fromJson(response.body(), AppInfoBean.class);
                        if (appInfoBean != null) {
                            if (appInfoBean.getRspCode() == 100) {
                                if (appInfoBean.getData() != null) {
                                    AppInfoBean.DataBean dataBean = appInfoBean.getData();
                                    // Each missing or empty field gets a default, so an empty
                                    // version becomes "1" and an update starts only when the
                                    // installed version code is below 1.
                                    String version = TextUtils.isEmpty(dataBean.getVersion()) ? "1" : dataBean.getVersion();
                                    String versionName = TextUtils.isEmpty(dataBean.getVersionName()) ? "1.0.0" : dataBean.getVersionName();
                                    String fileName = TextUtils.isEmpty(dataBean.getFileName()) ? "互联网医院.apk" : dataBean.getFileName();
                                    // An empty fileUrl is passed on to startUpdate unchanged;
                                    // nothing here checks it.
                                    String fileUrl = TextUtils.isEmpty(dataBean.getFileUrl()) ? "" : dataBean.getFileUrl();
                                    String description = TextUtils.isEmpty(dataBean.getDescription()) ? "" : dataBean.getDescription();
                                    // Only the exact string "Y" makes the update forced in
                                    // startUpdate; empty becomes "N".
                                    String forceUpgrade = TextUtils.isEmpty(dataBean.getForceUpgrade()) ? "N" : dataBean.getForceUpgrade();
                                    long fileSize = dataBean.getFileSize();
                                    // The version must parse as a decimal integer; for example
                                    // server "12" against installed code 11 gives 12 > 11 and
                                    // starts the update, while "11" against 11 does nothing.
                                    if (Integer.parseInt(version) > DataUtil.getVersionCode(mActivity)) {
                                        startUpdate(fileName, fileUrl, Integer.parseInt(version), versionName, DataUtil.formatFileSize(fileSize), description, forceUpgrade);
                                    }
                                } else {
                                    showToast("获取版本信息为空");
                                }
                            } else if (appInfoBean.getRspCode() == 501 || appInfoBean.getRspCode() == 502) {
                                // Codes 501 and 502 show the server message and then log the user
                                // out through DataUtil; any other code other than 100 only shows
                                // the message.
                                showToast(appInfoBean.getRspMsg());
                                DataUtil.loginOut(BaseApplication.getInstance());
                            } else {
                                showToast(appInfoBean.getRspMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Also dismisses the loading dialog on transport failure, and turns the
                        // response body into a message through ErrorsUtils.
                        super.onError(response);
                        dialog.dismiss();
                        showToast(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    /**
     * 启动App 升级
     *
     * @param apkName      apk名称
     * @param apkUrl       apk下载地址
     * @param apkVersion   版本号
     * @param versionName  版本名称
     * @param apkSize      APK 大小
     * @param description  APK 详情
     * @param forceUpgrade 是否强制升级
     */
    private void startUpdate(String apkName, String apkUrl, int apkVersion, String versionName, String apkSize, String description, String forceUpgrade) {
        // The configuration sends button clicks and download progress back to this fragment's
        // listener methods below.
        UpdateConfiguration configuration = new UpdateConfiguration()
                //自定义是否输出升级log信息
                .setEnableLog(true)
                //自定义安装成功后，是否自动提示打开应用
                .setJumpInstallPage(true)
                //自定义对话框的按钮文字颜色
                .setDialogButtonTextColor(Color.WHITE)
                //自定义是否显示通知栏进度
                .setShowNotification(true)
                //不显示后台下载的Toast提示
                .setShowBgdToast(false)
                //设置按钮点击监听
                .setButtonClickListener(this)
                //自定义下载过程的监听
                .setOnDownloadListener(this);
        //设置强制更新
        if (forceUpgrade.equals("Y")) {
            // Any value other than "Y", including "y" or "N", leaves the update optional.
            configuration.setForcedUpgrade(true);
        } else {
            configuration.setForcedUpgrade(false);
        }

        // DownloadManager.getInstance returns a shared manager; keeping it in a field lets
        // downloading() reach its default dialog once the download finishes.
        manager = DownloadManager.getInstance(mActivity);
        //启动
        manager.setApkName(apkName)
                .setApkUrl(apkUrl)
                .setSmallIcon(R.drawable.icon_launcher)
                .setShowNewerToast(false)
                .setConfiguration(configuration)
                .setApkVersionCode(apkVersion)
                .setApkVersionName(versionName)
                .setApkSize(apkSize)
                .setAuthorities(mActivity.getPackageName())
                .setApkDescription(description)
                .download();
    }

    /**
     * ViewPager切换
     *
     * @param i
     * @return
     */
    private int getItem(int i) {
        // Returns the current page plus the offset, for example page 1 with -1 gives 0; it does no
        // bounds check, so callers guard the range.
        return mOnlineExperts.getCurrentItem() + i;
    }

    /**
     * 查询资讯栏目
     */
    private void queryZixunLanmu() {
        // Runs at the same time as the other two requests and uses the same loading dialog.
        dialog.show();
        HttpParams params = HttpParamsUtils.httpParamsUtils();
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/getColumn")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        InformationSectionBean informationSectionBean = GsonUtils.fromJson(response.body(), InformationSectionBean.class);
                        if (informationSectionBean == null) {
                            return;
                        }
                        if (informationSectionBean.getRspCode() == 100) {
                            // Both lists are cleared only on code 100, so a success with no
                            // records leaves the pager empty and shows "暂无数据".
                            mSectionList.clear();
                            fgList.clear();
                            if (informationSectionBean.getRecord() != null && informationSectionBean.getRecord().size() > 0) {
                                mSectionList.addAll(informationSectionBean.getRecord());
                                for (int i = 0; i < mSectionList.size(); i++) {
                                    InformationSectionBean.RecordBean recordBean = mSectionList.get(i);
                                    // Each tab fragment gets its column name and columnFlow value,
                                    // one per record, in server order.
                                    fgList.add(InformationItemFragment.newInstance(recordBean.getColumnName(), recordBean.getColumnFlow()));
                                }

                                // The offscreen limit equals the tab count, so every information
                                // fragment stays in memory once created instead of being rebuilt
                                // on swipes.
                                mViewPager.setOffscreenPageLimit(fgList.size());

                                mViewPager.setAdapter(new InfoVpAdapter(getChildFragmentManager(), fgList));
                                // Tab titles come from InfoVpAdapter after the adapter is set;
                                // calling setupWithViewPager before setAdapter would leave the
                                // tabs empty.
                                mTabLayout.setupWithViewPager(mViewPager);
                            } else {
                                showToast("暂无数据");
                            }
                        } else if (informationSectionBean.getRspCode() == 501 || informationSectionBean.getRspCode() == 502) {
                            showToast(informationSectionBean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToast(informationSectionBean.getRspMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        showToast(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    /**
     * 在线专家
     */
    private void requestOnlineExpData() {
        // The map values set the hospital code and the doctor-filter flags sent to getDoctor as
        // JSON.
        dialog.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("hosCode", "10001");
        map.put("isScheduleDoctor", "1");
        map.put("isWithEvaluation", "1");
        map.put("docType", "1");
        // Unlike the other two requests, a response code that is neither 100, 501 nor 502 is
        // dropped here with no message.
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/getDoctor")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        DoctorListBean doctorListBean = GsonUtils.fromJson(response.body(), DoctorListBean.class);
                        if (doctorListBean != null) {
                            if (doctorListBean.getRspCode() == 100) {
                                if (doctorListBean.getRecord() != null && doctorListBean.getRecord().size() > 0) {
                                    mOnlineExpList.clear();
                                    mOnlineExpList.addAll(doctorListBean.getRecord());
                                    // Four doctors per page, rounded up, so 9 doctors gives 2.25
                                    // and then 3 pages, and 4 doctors gives 1 page.
                                    pageCount = (int) Math.ceil(mOnlineExpList.size() / 4f);
                                    mOnlineExpGrid.clear();
                                    for (int i = 0; i < pageCount; i++) {
                                        MyGridView gridView = new MyGridView(mActivity);
                                        // Each page gets the full list plus its page index i, and
                                        // the adapter decides which doctors appear on that page.
                                        gridView.setAdapter(new OnlineExpGridAdapter(mActivity, mOnlineExpList, i));
                                        gridView.setGravity(Gravity.CENTER);
                                        gridView.setNumColumns(4);
                                        mOnlineExpGrid.add(gridView);
                                    }
                                    // A new adapter is set on each success, so the pager shows
                                    // only the latest grids; the arrows read pageCount, which was
                                    // updated above.
                                    onlineExpVpAdapter = new OnlineExpVpAdapter(mActivity, mOnlineExpGrid);
                                    mOnlineExperts.setAdapter(onlineExpVpAdapter);
                                }
                            } else if (doctorListBean.getRspCode() == 501 || doctorListBean.getRspCode() == 502) {
                                // Codes 501 and 502 log the user out, as in the other requests; an
                                // empty record list with code 100 changes nothing.
                                showToast(doctorListBean.getRspMsg());
                                DataUtil.loginOut(BaseApplication.getInstance());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        showToast(ErrorsUtils.errors(response.body()));
                    }
                });
    }


    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String desc) {
        showToast(desc);
    }

    @Override
    public void onLoad() {

    }

    @Override
    protected void doBusiness(Activity mActivity) {

    }

    /**
     * 登录判断
     *
     * @param clazz
     */
    private void isAuto(Class clazz) {
        // A missing "IsAuto" value defaults to "0" and leads to login; a stored value that is
        // neither "0" nor "1" makes the click do nothing.
        String isAuto = (String) PreferenceUtil.get("IsAuto", "0");
        if ("0".equals(isAuto)) {
            // The target class is not passed to login, so after logging in the user has to tap the
            // entry again.
            startActivity(LoginActivity.class);
        } else if ("1".equals(isAuto)) {
            startActivity(clazz);
        }
    }

    /**
     * 登录判断-带Bundle的跳转
     *
     * @param clazz
     * @param bundle
     */
    private void isAuto(Class clazz, Bundle bundle) {
        // Same rule as the one-argument version; the bundle is used only when the value is "1".
        String isAuto = (String) PreferenceUtil.get("IsAuto", "0");
        if ("0".equals(isAuto)) {
            startActivity(LoginActivity.class);
        } else if ("1".equals(isAuto)) {
            startActivity(clazz, bundle);
        }
    }

    private void initBanner() {
        // 本地图片例子
        loadLocalDatas();

        // The indicator count must match the number of banner images, so loadLocalDatas has to run
        // before this line.
        indictorView.setIndicatorsSize(localImages.size());
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public LocalImageHolderView createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_localimage;
            }
        }, localImages).setPointViewVisible(false).setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onPageSelected(int index) {
                // The modulo maps the banner index onto the image range; with 3 images, index 4
                // becomes 1.
                indictorView.setSelectIndex(index % (localImages.size()));
            }
        }).setOnItemClickListener(this);

    }

    /**
     * 加载本地图片
     */
    private void loadLocalDatas() {
        // Appends on every call, so calling initBanner again would add three more entries; each
        // "icon_banner_N" name is resolved through getResId, which gives -1 when the drawable is
        // missing.
        for (int i = 0; i < 3; i++)
            localImages.add(getResId("icon_banner_" + i, R.drawable.class));
    }


    private void login() {

        // Both the user name and the password are read from the "FamilyPatientId" preference;
        // login is skipped when it is empty.
        String easemobUserName = (String) PreferenceUtil.get("FamilyPatientId", "");
        String easemobUserPwd = (String) PreferenceUtil.get("FamilyPatientId", "");
        if (TextUtils.isEmpty(easemobUserName)) {
            return;
        }
        // The chat SDK calls back off the main thread, so each branch posts its toast or log
        // through HttpUtils.runOnUiThread.
        EMClient.getInstance().login(easemobUserName, easemobUserPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("登录聊天服务器成功");
                        Log.d("HomeFragment", "登录聊天服务器成功！");
                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("HomeFragment", "登录聊天服务器失败！" + code + "---" + message);
                        // 303 时重新登录，202 时不提示
                        if (code == 303) {
                            login();
                        } else if (code != 202) {
                            showToast("登录聊天服务器失败");
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    private void loginOut() {
        // The true argument is passed to the SDK's logout; success is only logged, and the failure
        // branch only logs on the UI thread.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("", "退出聊天服务器成功");
            }

            @Override
            public void onError(int i, String s) {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("", "退出登录失败");
                    }
                });


            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 通过反射按名称获取资源id，失败时返回-1
     *
     * @param resName
     * @param c
     * @return
     */
    public static int getResId(String resName, Class<?> c) {
        // Reads a static int field of the class c by name, for example "icon_banner_0" in
        // R.drawable.
        try {
            Field idField = c.getDeclaredField(resName);
            // For a static field, Field.getInt ignores its argument, so passing the Field itself
            // still returns the constant's value.
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup failure, such as a missing name, returns -1 instead of throwing, so
            // callers receive -1 for a missing resource.
            return -1;
        }
    }

    //开始自动翻页
    @Override
    public void onResume() {
        // Auto paging runs only while the fragment is resumed; onPause stops it, which keeps the
        // banner timer from running in the background.
        super.onResume();
        //开始自动翻页

        convenientBanner.startTurning();
    }

    //停止翻页
    @Override
    public void onPause() {
        // Called before the view is torn down so the banner's page timer does not keep running.
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView; without it, EventBus would keep a reference
        // to this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        // Only the consent dialog is dismissed here; the loading, prompt and advertisement dialogs
        // are left as they are.
        if (null != mCommonDialog) {
            mCommonDialog.dismiss();
        }
    }

    @Override
    public void onButtonClick(int id) {
        // Button clicks from the update dialog are only logged; the update library handles the
        // install and cancel actions itself.
        Log.e("onButtonClick", String.valueOf(id));
    }

    @Override
    public void start() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void done(File apk) {

    }

    @Override
    public void downloading(int max, int progress) {
        // When progress reaches max, the download is complete and the library's default progress
        // dialog is closed; the null check covers callbacks that arrive before startUpdate has set
        // manager.
        if (max == progress) {
            if (manager != null) {
                manager.getDefaultDialog().dismiss();
            }
        }
    }

    @Override
    public void error(Exception e) {
    }

    @Override
    public void onDisMiss() {

    }
}
