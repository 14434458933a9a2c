/*
 * Builds the account screen: a header that switches between a login prompt and the stored user's
 * name, masked phone and avatar, plus a grid of entries that open feature activities. Header data
 * comes only from PreferenceUtil keys ("IsAuto", "UserName", "Phone", "Photo", "Sex") and is
 * re-read in initDate on every onResume and on a "relogin" event. Most entries go through isAuto,
 * which sends the user to LoginActivity unless "IsAuto" is "1". The update entry posts a version
 * query, then either shows the up-to-date dialog or hands the download to DownloadManager, whose
 * progress callbacks come back to this fragment.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseFragment;
import com.syvavel.ningxia.bean.AppInfoBean;
import com.syvavel.ningxia.event.LoginOutEvent;
import com.syvavel.ningxia.ui.activity.AfterClinicalManagerActivity;
import com.syvavel.ningxia.ui.activity.ApplyHealthCardActivity;
import com.syvavel.ningxia.ui.activity.ElectricMedicalCardActivity;
import com.syvavel.ningxia.ui.activity.LoginActivity;
import com.syvavel.ningxia.ui.activity.MyCollectActivity;
import com.syvavel.ningxia.ui.activity.MyConsultActivity;
import com.syvavel.ningxia.ui.activity.MyHosRegistrationActivity;
import com.syvavel.ningxia.ui.activity.MyPaymentActivity;
import com.syvavel.ningxia.ui.activity.MyRegistrationActivity;
import com.syvavel.ningxia.ui.activity.NursingOrdersActivity;
import com.syvavel.ningxia.ui.activity.PrescriptionQueryActivity;
import com.syvavel.ningxia.ui.activity.ReportQueryActivity;
import com.syvavel.ningxia.ui.activity.SettingActivity;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.StringFormatUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the single click handler for every entry and for the dialog's confirm button, and as the
 * download and button listener for the update library.
 */
public class MyFragment extends SuperBaseFragment implements View.OnClickListener, OnDownloadListener, OnButtonClickListener {
    private RelativeLayout tv_my_registration;
    private TextView tv_my_payment;
    private TextView tv_my_report;
    private TextView tv_my_inquiry;
    private TextView tv_my_prescription;
    private RelativeLayout rl_my_xuetang;
    private RelativeLayout rl_my_health_card;
    private RelativeLayout rl_my_xxgh;
    private RelativeLayout rl_follow_with_interest;
    private RelativeLayout tv_consult;
    private RelativeLayout my_health_manager;
    private RelativeLayout app_update;
    private TextView tv_name;
    private TextView tv_phone;
    private ImageView civ_head;
    private LinearLayout mCommonPtient;
    private LinearLayout mHealthQrCode;
    private LinearLayout mPersonalLayout;
    private RelativeLayout mZhuyuanLayout;
    /**
     * One Bundle is reused for every launch that carries extras, so keys set by an earlier click
     * stay in it.
     */
    private Bundle bundle;

    private RelativeLayout is_login;
    private RelativeLayout login;
    /**
     * Loading dialog shown while the version request is in flight and dismissed in both request
     * callbacks.
     */
    private Dialog dialog;
    /**
     * Kept so downloading() can close the library's default dialog; it stays null until the first
     * startUpdate.
     */
    private DownloadManager manager;
    /**
     * Dialog shown when the server's version code is not newer than the installed one; its confirm
     * button is wired to onClick, which dismisses it.
     */
    private CommonDialog mTip;
    private TextView mConfirm;

    @Override
    public void start() {

    }

    @Override
    public void initParams(Bundle params) {

    }

    /**
     * Handles a LoginOutEvent whose message is "relogin": initDate runs first, so the header shows
     * the logged-out state, then LoginActivity opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloginEvent(LoginOutEvent event) {
        if (event.getMessage().equals("relogin")) {
            initDate();
            startActivity(LoginActivity.class);
        }
    }


    @Override
    public void initView() {
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        dialog = AppUtils.getDialog(mActivity, "正在加载...");
        mTip =
                new CommonDialog(mActivity, -2, -2, R.layout.dialog_app_update_layout, Gravity.CENTER);
        // The confirm view is looked up inside the dialog's own layout, not the fragment's,
        // because it belongs to mTip.
        mConfirm = (TextView) mTip.findViewById(R.id.mConfirm);
        mConfirm.setOnClickListener(this);
        bundle = new Bundle();
        mPersonalLayout = (LinearLayout) $(R.id.mPersonalLayout);
        civ_head = (ImageView) $(R.id.civ_head);
        tv_my_registration = (RelativeLayout) $(R.id.tv_my_registration);
        tv_my_payment = (TextView) $(R.id.tv_my_payment);
        tv_my_report = (TextView) $(R.id.tv_my_report);
        tv_my_inquiry = (TextView) $(R.id.tv_my_inquiry);
        tv_my_prescription = (TextView) $(R.id.tv_my_prescription);
        rl_my_xuetang = (RelativeLayout) $(R.id.rl_my_xuetang);
        rl_my_xxgh = (RelativeLayout) $(R.id.rl_my_xxgh);
        rl_my_health_card = (RelativeLayout) $(R.id.rl_my_health_card);
        app_update = (RelativeLayout) $(R.id.app_update);
        rl_follow_with_interest = (RelativeLayout) $(R.id.rl_follow_with_interest);
        my_health_manager = (RelativeLayout) $(R.id.my_health_manager);
        tv_consult = (RelativeLayout) $(R.id.tv_my_consult);
        mCommonPtient = (LinearLayout) $(R.id.mCommoPtient);
        mHealthQrCode = (LinearLayout) $(R.id.mHealthQrcode);
        tv_phone = (TextView) $(R.id.tv_phone);
        mZhuyuanLayout = (RelativeLayout) $(R.id.mZhuyuanLayout);
        is_login = (RelativeLayout) $(R.id.is_login);
        login = (RelativeLayout) $(R.id.login);
        tv_name = (TextView) $(R.id.tv_name);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void setListener() {
        tv_my_registration.setOnClickListener(this);
        is_login.setOnClickListener(this);
        tv_my_payment.setOnClickListener(this);
        tv_my_report.setOnClickListener(this);
        tv_my_inquiry.setOnClickListener(this);
        tv_my_prescription.setOnClickListener(this);
        rl_my_xuetang.setOnClickListener(this);
        rl_my_health_card.setOnClickListener(this);
        rl_follow_with_interest.setOnClickListener(this);
        tv_consult.setOnClickListener(this);
        mCommonPtient.setOnClickListener(this);
        mHealthQrCode.setOnClickListener(this);
        mZhuyuanLayout.setOnClickListener(this);
        mPersonalLayout.setOnClickListener(this);
        my_health_manager.setOnClickListener(this);
        rl_my_xxgh.setOnClickListener(this);
        app_update.setOnClickListener(this);
        $(R.id.my_electric_medical_card).setOnClickListener(this);
    }

    @Override
    public void initDate() {
        // Every value read here has a default, so a fresh install shows the logged-out header and
        // the male default avatar.
        String auto = (String) PreferenceUtil.get("IsAuto", "0");
        String userName = (String) PreferenceUtil.get("UserName", "");
        String phone = (String) PreferenceUtil.get("Phone", "");
        String encodePhone = StringFormatUtils.Companion.EncodePhone(phone);
        String photo = (String) PreferenceUtil.get("Photo", "");
        String sex = (String) PreferenceUtil.get("Sex", "1");
        // Only "1" counts as logged in; any other stored value, not just "0", shows the login
        // prompt and leaves the name and phone views as they were.
        if ("1".equals(auto)) {
            is_login.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
            tv_phone.setText(encodePhone);
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(userName);
        } else {
            is_login.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
        }
        // With no stored photo, the gender default is loaded as the image itself; otherwise the
        // photo is loaded with the same default as placeholder. Both are cropped to a circle. A
        // "Sex" of "1" picks the man image and anything else the woman image.
        if (TextUtils.isEmpty(photo)) {
            RequestOptions apply = RequestOptions.circleCropTransform()
                    .placeholder(sex.equals("1") ? R.mipmap.personal_no_more_man : R.mipmap.personal_no_more_women);
            Glide.with(mActivity).load(sex.equals("1") ? R.mipmap.personal_no_more_man : R.mipmap.personal_no_more_women)
                    .apply(apply)
                    .into(civ_head);
        } else {
            RequestOptions apply = RequestOptions.circleCropTransform()
                    .placeholder(sex.equals("1") ? R.mipmap.personal_no_more_man : R.mipmap.personal_no_more_women);
            Glide.with(mActivity).load(photo)
                    .apply(apply)
                    .into(civ_head);
        }
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("个人中心");
    }

    @Override
    protected void doBusiness(Activity mContext) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here updates the header after returning from login or settings screens.
        initDate();
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onError(String errorStr) {

    }

    @Override
    public void onEmpty() {

    }

    /**
     * Routes clicks by view id; all ids share one handler, so each new clickable view needs a case
     * here or it falls to default and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.is_login:
                startActivity(LoginActivity.class);
                break;
            // This entry and the login prompt open without the isAuto login check.
            case R.id.my_electric_medical_card:
                startActivity(new Intent(getContext(), ElectricMedicalCardActivity.class));
                break;
            case R.id.tv_my_payment:
                // Payment, report and prescription pages receive "state" = "my"; the nursing entry
                // receives "type" = "1".
                bundle.putString("state", "my");
                isAuto(MyPaymentActivity.class, bundle);
                break;
            case R.id.tv_my_report:
                bundle.putString("state", "my");
                isAuto(ReportQueryActivity.class, bundle);
                break;
            case R.id.tv_my_inquiry:
                isAuto(MyRegistrationActivity.class);
                break;
            case R.id.tv_my_prescription:
                bundle.putString("state", "my");
                isAuto(PrescriptionQueryActivity.class, bundle);
                break;
            case R.id.rl_my_xuetang:
                bundle.putString("type", "1");
                isAuto(NursingOrdersActivity.class, bundle);
                break;
            case R.id.rl_my_xxgh:
                isAuto(MyHosRegistrationActivity.class);
                break;
            case R.id.rl_my_health_card:
                isAuto(ApplyHealthCardActivity.class);
                break;
            case R.id.rl_follow_with_interest:
                isAuto(MyCollectActivity.class);
                break;
            case R.id.tv_my_consult:
                isAuto(MyConsultActivity.class);
                break;
            case R.id.mPersonalLayout:
                isAuto(SettingActivity.class);
                break;
            case R.id.my_health_manager:
                isAuto(AfterClinicalManagerActivity.class);
                break;
            case R.id.app_update:
                getAppInfo();
                break;
            // mConfirm belongs to the mTip dialog but is routed here because it was given this
            // listener in initView.
            case R.id.mConfirm:
                mTip.dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Shows the loading dialog, posts "appType" = "1" as JSON through HttpParamsUtils, and handles
     * the reply on the callback. Every reply path dismisses the dialog first.
     */
    private void getAppInfo() {
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("appType", "1");
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(params));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/getAppInfo")
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        // If the body cannot be parsed to a bean, nothing further happens beyond
                        // dismissing the dialog.
                        AppInfoBean infoBean = GsonUtils.fromJson(response.body(), AppInfoBean.class);
                        if (infoBean != null) {
                            // A code of 100 means usable data; 501 or 502 shows the message and
                            // logs the user out; any other code only shows the message.
                            if (infoBean.getRspCode() == 100) {
                                if (infoBean.getData() != null) {
                                    AppInfoBean.DataBean data = infoBean.getData();
                                    // Empty fields fall back to defaults. An empty version becomes
                                    // "1", so it counts as not newer on any install whose
                                    // versionCode is at least 1, and the up-to-date dialog
                                    // appears.
                                    String version = TextUtils.isEmpty(data.getVersion()) ? "1" : data.getVersion();
                                    String versionName = TextUtils.isEmpty(data.getVersionName()) ? "1.0.0" : data.getVersionName();
                                    String fileName = TextUtils.isEmpty(data.getFileName()) ? "互联网医院.apk" : data.getFileName();
                                    String fileUrl = TextUtils.isEmpty(data.getFileUrl()) ? "" : data.getFileUrl();
                                    String description = TextUtils.isEmpty(data.getDescription()) ? "" : data.getDescription();
                                    long fileSize = data.getFileSize();
                                    // The comparison is numeric. For example, a server version of
                                    // "5" against installed code 5 gives 5 <= 5 and shows mTip,
                                    // while "6" starts the update. A non-numeric version makes
                                    // Integer.parseInt throw NumberFormatException.
                                    if (Integer.parseInt(version) <= DataUtil.getVersionCode(mActivity)) {
                                        mTip.show();
                                    } else {
                                        startUpdate(fileName, fileUrl, Integer.parseInt(version), versionName, DataUtil.formatFileSize(fileSize), description);
                                    }
                                } else {
                                    showToast("获取版本信息为空");
                                }
                            } else if (infoBean.getRspCode() == 501 || infoBean.getRspCode() == 502) {
                                showToast(infoBean.getRspMsg());
                                DataUtil.loginOut(BaseApplication.getInstance());
                            } else {
                                showToast(infoBean.getRspMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        // The error body is turned into toast text by ErrorsUtils.
                        showToast(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    /**
     * apkSize arrives already formatted as text by DataUtil.formatFileSize. The configuration
     * turns on logging, the notification-bar progress and the jump to the install page when the
     * download finishes, and turns off forced upgrade and the background-download toast.
     */
    private void startUpdate(String fileName, String fileUrl, int versionCode, String verison, String apkSize, String description) {
        UpdateConfiguration configuration = new UpdateConfiguration()
                //输出日志
                .setEnableLog(true)
                //下载完成自动跳动安装页面
                .setJumpInstallPage(true)
                //设置按钮的文字颜色
                .setDialogButtonTextColor(Color.WHITE)
                //设置是否显示通知栏进度
                .setShowNotification(true)
                //设置是否提示后台下载toast
                .setShowBgdToast(false)
                //设置是否跳转强制更新界面
                .setForcedUpgrade(false)
                //设置按钮的点击事件
                .setButtonClickListener(this)
                .setOnDownloadListener(this);
        // Stored in the field before download() starts, so downloading() can reach the default
        // dialog.
        manager = DownloadManager.getInstance(mActivity);
        manager.setApkName(fileName)
                .setApkUrl(fileUrl)
                .setSmallIcon(R.drawable.icon_launcher)
                .setShowNewerToast(false)
                .setConfiguration(configuration)
                .setApkVersionCode(versionCode)
                .setApkVersionName(verison)
                .setApkSize(apkSize)
                .setAuthorities(mActivity.getPackageName())
                .setApkDescription(description)
                .download();
    }

    /**
     * Login gate: "0" (or a missing key) opens LoginActivity, "1" opens the target, and any other
     * stored value opens nothing.
     */
    private void isAuto(Class activity) {
        String isAuto = (String) PreferenceUtil.get("IsAuto", "0");
        if ("0".equals(isAuto)) {
            startActivity(LoginActivity.class);
        } else if ("1".equals(isAuto)) {
            startActivity(activity);
        }
    }

    /**
     * Same gate as the one-argument form, but it passes the shared bundle to the target activity.
     */
    private void isAuto(Class activity, Bundle bundle) {
        String isAuto = (String) PreferenceUtil.get("IsAuto", "0");
        if ("0".equals(isAuto)) {
            startActivity(LoginActivity.class);
        } else if ("1".equals(isAuto)) {
            startActivity(activity, bundle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView. Without it, the event bus would keep this
        // fragment after its view was destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onButtonClick(int id) {
        // Only logs the id of the update dialog button that was pressed.
        Log.e("onButtonClick", String.valueOf(id));
    }

    @Override
    public void cancel() {

    }

    @Override
    public void done(File file) {

    }

    @Override
    public void downloading(int i, int i1) {
        // When the two counts reported by the library become equal, the library's default dialog
        // is closed. The null check covers callbacks that arrive before startUpdate has set
        // manager.
        if (i1 == i) {
            if (manager != null) {
                manager.getDefaultDialog().dismiss();
            }
        }

    }

    @Override
    public void error(Exception e) {

    }
}
