/*
 * Hosts a four-tab bottom navigation whose tabs (home, inquiry, health consultation, mine) each
 * show a fragment that is created on first use and afterwards only hidden or shown. EventBus
 * subscribers let other screens switch tabs, pass a routing tag into the inquiry tab, refresh the
 * global OkGo HTTP client, or restart the chat login. Chat login is a chain: initEaseMob registers
 * the stored patient id with the server, then login() signs in to EMClient, and loginOut() can
 * feed back into initEaseMob. A main-thread Handler runs the JPush alias setup and delayed
 * retries, and onDestroy removes its pending work.
 */
package com.syvavel.ningxia.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.api.NetInterceptor;
import com.syvavel.ningxia.api.ServerSetting;
import com.syvavel.ningxia.api.Urls;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.ResultBean;
import com.syvavel.ningxia.event.HeaderEvent;
import com.syvavel.ningxia.event.IMEvent;
import com.syvavel.ningxia.event.LoginOutEvent;
import com.syvavel.ningxia.event.SelectHomeEvent;
import com.syvavel.ningxia.event.SelectInquireEvent;
import com.syvavel.ningxia.event.SelectJiezhenEvent;
import com.syvavel.ningxia.event.SelectMyFrag;
import com.syvavel.ningxia.event.SelectTabEvent;
import com.syvavel.ningxia.event.SelectWenzhenEvent;
import com.syvavel.ningxia.event.SwitchMineEvent;
import com.syvavel.ningxia.ui.activity.LoginActivity;
import com.syvavel.ningxia.ui.activity.MyConsultActivity;
import com.syvavel.ningxia.ui.bottomnavigation.BottomNavigationItem;
import com.syvavel.ningxia.ui.bottomnavigation.BottomNavigationView;
import com.syvavel.ningxia.ui.bottomnavigation.OnBottomNavigationItemClickListener;
import com.syvavel.ningxia.ui.dialog.DialogLoginExit;
import com.syvavel.ningxia.ui.fragment.HealthConsultationFragment;
import com.syvavel.ningxia.ui.fragment.HomeFragment;
import com.syvavel.ningxia.ui.fragment.InquiryFragment;
import com.syvavel.ningxia.ui.fragment.MyFragment;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.RegistrationRecordList;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.syvavel.ningxia.videotalk.receiver.CallReceiver;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives bottom-bar taps through onNavigationItemClick; its fragment fields and tab index are
 * only touched from main-thread callbacks and subscribers.
 */
public class MainActivity extends SuperBaseActivity implements OnBottomNavigationItemClickListener {
    BottomNavigationView mNavigationView;
    /**
     * One fragment per tab, indexed 0 to 3; each stays null until setSelect first adds it to
     * R.id.id_content.
     */
    private Fragment mHomeFgt, mInquiryFgt, mInfoFgt, mMineFgt;

    /**
     * Time of the last back press that showed the exit prompt; 0 means the next press only
     * prompts.
     */
    private long exitTime = 0;
    /**
     * Preference "IsAuto", re-read on each resume and on a relogin event; the inquiry tab opens
     * only when it equals "1".
     */
    private String isAuto;
    /**
     * Routing tag handed to the inquiry fragment, such as "wenzhen", "mbyf" or "guahao"; it keeps
     * its last value until an event overwrites it.
     */
    private String tag = "";
    /**
     * flag holds the last tab shown other than 1, so a cancelled inquiry dialog can return there;
     * size is not read here.
     */
    private int flag, size;
    private Bundle bundle;
    private CallReceiver callReceiver;
    /**
     * When true, a successful chat logout starts initEaseMob again; onDestroy sets it false before
     * logging out.
     */
    private boolean isHuanXInLogin = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloginEvent(LoginOutEvent event) {
        // Only "relogin" refreshes isAuto, so the inquiry gate sees a changed preference without
        // waiting for onResume.
        if (event.getMessage().equals("relogin")) {
            isAuto = (String) PreferenceUtil.get("IsAuto", "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMyFrag(SelectMyFrag frag) {
        // Both this method and onMedicalPay receive every SelectMyFrag, and each acts on its own
        // message only.
        if (frag.getMessage().equals("mine")) {
            mNavigationView.selectTab(3);
            setSelect(3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMedicalPay(SelectMyFrag frag) {
        if (frag.getMessage().equals("yibao")) {
            mNavigationView.selectTab(0);
            setSelect(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEvent(SelectWenzhenEvent event) {
        Log.d("测试", "Main---->" + event.getMessage());
        // Example: "mbyf" is stored in tag before setSelect(1), so an existing inquiry fragment is
        // sent SelectJiezhenEvent("mbyf"); "wenzhen" switches the tab without posting.
        if (event.getMessage().equals("wenzhen") || event.getMessage().equals("mbyf")) {
            tag = event.getMessage();
            mNavigationView.selectTab(1);
            setSelect(1);
        }
    }


    //切换至我的
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMineEvent(SwitchMineEvent event) {
        // Shows the mine tab first, then opens MyConsultActivity on top of it.
        if (event.getMessage().equals("switchMy")) {
            mNavigationView.selectTab(3);
            setSelect(3);
            startActivity(MyConsultActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTabEvent(SelectTabEvent event) {
        // "index" and "mine" only move the bar highlight and leave the displayed fragment as it
        // is; "jumpLogin" also sets the tag and switches the fragment.
        if (event.getMessage().equals("index")) {
            mNavigationView.selectTab(0);
        } else if (event.getMessage().equals("mine")) {
            mNavigationView.selectTab(3);
        } else if (event.getMessage().equals("jumpLogin")) {
            mNavigationView.selectTab(1);
            tag = "guahao";
            setSelect(1);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImEvent(IMEvent event) {
        // Returns to the home tab, then starts the chat login chain, which only runs when a
        // FamilyPatientId is stored.
        if (event.getMessage().equals("imlogin")) {
            mNavigationView.selectTab(0);
            setSelect(0);
            initEaseMob();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeaderEvent(HeaderEvent event) {
        // Rebuilds the HTTP client so the token saved at login is sent in the common headers.
        if (event.getMessage().equals("login")) {
            OkGoInit();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEvent(SelectInquireEvent event) {
        // Handles only "wenzhen"; the sticky subscriber onSelect receives the same event type and
        // handles "guahao".
        if (event.getMessage().equals("wenzhen")) {
            tag = event.getMessage();
            mNavigationView.selectTab(1);
            setSelect(1);
        }
    }

    /**
     * Being sticky, this also receives the last posted SelectInquireEvent when the activity
     * registers with EventBus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSelect(SelectInquireEvent event) {
        if (event.getMessage().equals("guahao")) {
            tag = event.getMessage();
            mNavigationView.selectTab(1);
            setSelect(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //选中那个bottom的navativi
    public void selectName(SelectHomeEvent event) {
        // The home tab posts ("qh", 1), which this ignores; only index 2 logs out with the restart
        // flag set, so the logout callback logs the user back in.
        if (event.getMessage().equals("qh")) {
            if (event.getIndex() == 2) {
                isHuanXInLogin = true;
                loginOut(); //退出登录开通服务器
            }
        }
    }

    /**
     * Styles the bar, then adds four tabs; the order sets the indexes 0 to 3 used by selectTab,
     * setSelect and onNavigationItemClick.
     */
    private void initNavigationView() {
        if (mNavigationView != null) {
            mNavigationView.isWithText(true);
            mNavigationView.isColoredBackground(false);
            mNavigationView.setItemActiveColorWithoutColoredBackground(ContextCompat.getColor(this, R.color.itemActiveColorWithoutColoredBackground));
            mNavigationView.disableShadow();
        }
        BottomNavigationItem item = new BottomNavigationItem(getString(R.string.tab1), ContextCompat.getColor(this, R.color.light_green), R.drawable.icon_home);
        BottomNavigationItem item1 = new BottomNavigationItem(getString(R.string.tab2), ContextCompat.getColor(this, R.color.light_green), R.drawable.icon_wenzhen);
        BottomNavigationItem item2 = new BottomNavigationItem(getString(R.string.tab3), ContextCompat.getColor(this, R.color.light_green), R.drawable.icon_zixun);
        BottomNavigationItem item3 = new BottomNavigationItem(getString(R.string.tab4), ContextCompat.getColor(this, R.color.light_green), R.drawable.icon_mine);
        mNavigationView.addTab(item);
        mNavigationView.addTab(item1);
        mNavigationView.addTab(item2);
        mNavigationView.addTab(item3);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_mian;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbar) {

    }

    @Override
    public void initView(View view) {
        // requestEach asks for each listed permission and emits one Permission result per entry.
        final String[] permissions = new String[]{// 此处将需要使用的权限罗列出来，方便查看。
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                Manifest.permission.SYSTEM_ALERT_WINDOW
        };
        RxPermissions rxPermissions = new RxPermissions(MainActivity.this);
        rxPermissions.requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {

                } else if (permission.shouldShowRequestPermissionRationale) {

                } else {

                }
            }
        });
        // Registers every @Subscribe method here, including the sticky one.
        bundle = new Bundle();
        EventBus.getDefault().register(this);
        // Shows the home tab at start; the bar highlight and the fragment are set separately.
        mNavigationView = (BottomNavigationView) $(R.id.main_navigation);
        initNavigationView();
        mNavigationView.selectTab(0);
        setSelect(0);
        // The receiver listens for the incoming-call action that EMClient's call manager
        // broadcasts; the null check keeps one instance, which onDestroy unregisters.
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }
        registerReceiver(callReceiver, callFilter); //注册广播
        /**
         * 初始化极光推送
         */
        JPushInterface.init(getApplicationContext());

        Log.e("patientFlow-----", (String) PreferenceUtil.get("patientFlow", ""));
        // Chat setup is skipped at start when no patient id is stored; onImEvent can trigger it
        // later.
        if (!TextUtils.isEmpty((String) PreferenceUtil.get("FamilyPatientId", ""))) {
            initEaseMob();
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading IsAuto on every resume lets a login made in another activity open the inquiry
        // tab.
        isAuto = (String) PreferenceUtil.get("IsAuto", "");
        Log.d("测试", isAuto);

        // A local String that hides the int field flag. The JPush alias is only requested while
        // "alias_flag" is not "true", which mAliasCallback stores on success, so each resume
        // retries until one attempt succeeds.
        String flag = (String) PreferenceUtil.get("alias_flag", "");
        if (TextUtils.isEmpty(flag) || !flag.equals("true")) {
            String patientId = (String) PreferenceUtil.get("FamilyPatientId", "");
            Log.e("patientId-----", patientId);
            if (!TextUtils.isEmpty(patientId)) { //极光推送建立连接
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, patientId));
            }
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onDisMiss() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result, whatever the request code, brings back the home fragment.
        setSelect(0);
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void setListener() {
        mNavigationView.setOnBottomNavigationItemClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Re-initialises the global OkGo instance, so every later request uses this client and the
     * token read from preferences at call time.
     */
    private void OkGoInit() {
        String token = (String) PreferenceUtil.get("token", "");
        HttpHeaders headers = new HttpHeaders();
        headers.put("token", token);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 1000 * 60 ms gives 60-second connect, read and write timeouts.
        builder.connectTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        builder.readTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        builder.writeTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");//log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);//log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        // Interceptors run in the order added: ServerSetting.INTERCEPTOR first, then
        // NetInterceptor.
        builder.addInterceptor(ServerSetting.INTERCEPTOR);
        builder.addInterceptor(new NetInterceptor());
        // No caching and a retry count of 0, so each request is sent once, with the token header
        // attached to all requests.
        OkGo.getInstance().init(BaseApplication.getInstance())
                .setOkHttpClient(builder.build())               //必须调用初始化
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式，默认不使用缓存，可以不传
                .setCacheTime(-1)            //全局统一缓存时间，默认永不过期，可以不传
                .setRetryCount(0)                               //全局统一超时重连次数，默认为三次，那么最差的情况会请求4次(一次原始请求，三次重连请求)
                .addCommonHeaders(headers);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms with exitTime 0 is 10000 ms past, so it only prompts
            // and stores 10000; a press at 11500 is 1500 ms past, within 2000, so the app exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {

                showToasts("再按一次退出程序，确定退出吗？");
                exitTime = System.currentTimeMillis();
            } else {
                // Finishes the tracked activities before ending the process; returning true keeps
                // the default back handling from running.
                finishAllActivity();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNavigationItemClick(int index) {
        switch (index) {
            case 0: {
                // Posting ("qh", 1) reaches selectName, which ignores index 1, and may reach other
                // subscribers.
                EventBus.getDefault().post(new SelectHomeEvent("qh", 1)); //切换医保
                setSelect(0);
            }
            break;
            case 1: {
                // Without IsAuto "1" the user is sent to LoginActivity and the displayed fragment
                // does not change.
                if (!TextUtils.isEmpty(isAuto) && isAuto.equals("1")) {
                    final DialogLoginExit loginExit = new DialogLoginExit(MainActivity.this, "就诊前请先阅读就医指南");
                    loginExit.setCancelable(false);
                    loginExit.show();
                    loginExit.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                        @Override
                        public void onCancel() {
                            loginExit.dismiss();
                            // flag never holds 1, so cancelling returns to the last non-inquiry
                            // tab. Example: from tab 2, tap inquiry, cancel, and tab 2 is shown
                            // again.
                            switch (flag) {
                                case 0:
                                    setSelect(0);
                                    mNavigationView.selectTab(0);
                                    break;
                                case 2:
                                    setSelect(2);
                                    mNavigationView.selectTab(2);
                                    break;
                                case 3:
                                    setSelect(3);
                                    mNavigationView.selectTab(3);
                                    break;
                            }

                        }

                        @Override
                        public void onSure() {
                            loginExit.dismiss();
                            // Posts "guahao" before the switch; setSelect(1) then creates the
                            // fragment with the current tag or shows the existing one.
                            EventBus.getDefault().post(new SelectJiezhenEvent("guahao"));
                            setSelect(1);
                        }
                    });
                } else {
                    startActivity(LoginActivity.class);
                }
            }
            break;
            case 2: {
                setSelect(2);
            }
            break;
            case 3: {
                setSelect(3);
            }
            break;
        }

    }

    /**
     * 切换控制器
     *
     * @param id
     */
    private void setSelect(int id) {
        // Hides every created fragment and then adds or shows the target in a single transaction,
        // so only one tab is visible after commit.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        switch (id) {
            case 0: {
                if (mHomeFgt == null) {
                    mHomeFgt = new HomeFragment();
                    transaction.add(R.id.id_content, mHomeFgt);
                } else {
                    transaction.show(mHomeFgt);
                }
                flag = 0;
            }
            break;
            case 1: {
                if (mInquiryFgt == null) {
                    // The tag is passed to the constructor only on creation; later visits forward
                    // it as a SelectJiezhenEvent instead.
                    mInquiryFgt = new InquiryFragment(tag);
                    transaction.add(R.id.id_content, mInquiryFgt);
                } else {
                    transaction.show(mInquiryFgt);

                    // Only "jiezhen", "mbyf" and "guahao" post an event; an empty tag or "wenzhen"
                    // just shows the fragment.
                    if (!TextUtils.isEmpty(tag)) {
                        if (TextUtils.equals(tag, "jiezhen"))
                            EventBus.getDefault().post(new SelectJiezhenEvent("jiezhen"));
                        else if (TextUtils.equals(tag, "mbyf"))
                            EventBus.getDefault().post(new SelectJiezhenEvent("mbyf"));
                        else if (TextUtils.equals(tag, "guahao"))
                            EventBus.getDefault().post(new SelectJiezhenEvent("guahao"));
                    }
                }
            }
            break;
            case 2: {
                if (mInfoFgt == null) {
                    mInfoFgt = new HealthConsultationFragment();
                    transaction.add(R.id.id_content, mInfoFgt);
                } else {
                    transaction.show(mInfoFgt);
                }
                flag = 2;
            }
            break;
            case 3: {
                if (mMineFgt == null) {
                    mMineFgt = new MyFragment();
                    transaction.add(R.id.id_content, mMineFgt);
                } else {
                    transaction.show(mMineFgt);
                }
                flag = 3;
            }
            break;
        }
        // commitAllowingStateLoss does not throw when called after the activity state is saved,
        // for example from an event or a result callback.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏碎片
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Null checks skip tabs that have not been created yet.
        if (mHomeFgt != null) {
            transaction.hide(mHomeFgt);
        }

        if (mInquiryFgt != null) {
            transaction.hide(mInquiryFgt);
        }

        if (mInfoFgt != null) {
            transaction.hide(mInfoFgt);
        }
        if (mMineFgt != null) {
            transaction.hide(mMineFgt);
        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the handler's messages and callbacks cancels pending alias and chat-login
        // retries. The flag is cleared before loginOut, so its success callback does not log in
        // again.
        unregisterReceiver(callReceiver); //解除视频通话的广播
        mHandler.removeCallbacksAndMessages(null);
        isHuanXInLogin = false;
        loginOut(); //退出IM聊天
        RegistrationRecordList.getInstance().getRecordList().clear();
        EventBus.getDefault().unregister(this); //解除订阅
    }

    /**
     * Does nothing without a stored patient id; otherwise it registers the id, sent as both userId
     * and password, before login() is attempted.
     */
    private void initEaseMob() {
        String patientId = (String) PreferenceUtil.get("FamilyPatientId", "");
        if (!TextUtils.isEmpty(patientId)) {
            Log.d("patientId==", patientId);
            OkGo.<String>post(Urls.INIT_EASE_MOB)
                    .params("userId", patientId)
                    .params("password", patientId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultBean bean = GsonUtils.fromJson(response.body(), ResultBean.class);
                            // Only rspCode 100 continues to login(). Codes 501 and 502 also log
                            // the user out through DataUtil, and any other code only shows the
                            // server message.
                            if (bean.getRspCode() == 100) {
                                login(); //登录IM
                            } else {
                                if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                                    showToasts(bean.getRspMsg());
                                    DataUtil.loginOut(BaseApplication.getInstance());
                                } else {
                                    showToasts(bean.getRspMsg());
                                }
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Transport or HTTP failures show the text ErrorsUtils builds from the
                            // response body.
                            showToasts(ErrorsUtils.errors(response.body()));
                        }
                    });
        }
    }

    //登录
    private void login() {
        // Uses the patient id as both username and password, matching what initEaseMob registered.
        String patientId = (String) PreferenceUtil.get("FamilyPatientId", "");
        if (!TextUtils.isEmpty(patientId)) {
            EMClient.getInstance().login(patientId, patientId, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Results are moved onto the main thread with runOnUiThread before showing
                    // toasts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToasts("登录聊天服务器成功");
                            Log.e("CommonChatActivity-----", "登录聊天服务器成功！");
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("main", "登录聊天服务器失败！" + i + "---" + s);
                            // Code 303 retries login() after 60000 ms through mHandler, so
                            // onDestroy can cancel it; code 202 fails silently, and any other code
                            // shows a failure toast.
                            if (i == 303) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        login();
                                    }
                                }, 1000 * 60);
                            } else if (i != 202) {
                                showToasts("登录聊天服务器失败");
                            }
                        }
                    });
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    //登出
    private void loginOut() {
        // Logs out of EMClient with true as the first argument. On success, initEaseMob runs again
        // only if isHuanXInLogin is set.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (isHuanXInLogin) { //当前已经登录
                    initEaseMob(); //重新登录环信账号
                }
                Log.e("", "退出聊天服务器成功");
            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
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
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on the main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // msg.obj carries the patient id posted from onResume or from a 60-second
                    // retry.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * The "what" code for alias requests; any other code is only logged.
     */
    private static final int MSG_SET_ALIAS = 1001;

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // 0 stores "alias_flag" so onResume stops requesting; 6002 re-posts the same alias
            // after 60000 ms; any other code is logged and not retried here.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    PreferenceUtil.put("alias_flag", "true");
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

}
