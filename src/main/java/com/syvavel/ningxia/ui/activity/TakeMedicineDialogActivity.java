/*
 * Lets the user choose how prescription medicine is obtained: pickup at a place, delivery to a
 * saved address, or buying it themselves. The choice goes back to the calling screen as an
 * activity result. The base class drives the lifecycle: initView reads the Intent extras and binds
 * views, setListener routes clicks to widgetClick, and doBusiness sets the starting look from the
 * passed state, order type and pickup bean. The integer mState is the shared selection that button
 * clicks rewrite and the confirm button reports. The address list homeList starts from the Intent,
 * is reloaded from the server by queryDeliveryMethods when empty or on a refresh event, and is
 * shown through displayWuliu.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.PatientAddressBean;
import com.syvavel.ningxia.bean.QueryCFDetailBean;
import com.syvavel.ningxia.bean.QueryDeliveryBean;
import com.syvavel.ningxia.bean.TakeYaodianBean;
import com.syvavel.ningxia.event.FinishJiaofeiEvent;
import com.syvavel.ningxia.event.RefreshAddressEvent;
import com.syvavel.ningxia.ui.adapter.HomeTakeMedicineAdapter;
import com.syvavel.ningxia.ui.adapter.HosTakeMedicineAdapter;
import com.syvavel.ningxia.ui.adapter.YaoguiTakeMedicineAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 取药方式选择弹框
 */
public class TakeMedicineDialogActivity extends SuperBaseActivity {

    /**
     * Loading dialog built in initView; queryDeliveryMethods shows it before the request, and both
     * onSuccess and onError dismiss it.
     */
    private Dialog dialog;
    private String chestFlow;
    private TextView mHosTakeText, mHomeTakeText, mYaoguiTakeText, mAddAddress;
    private LinearLayout mHosTakeLayout, mYaoguiTakeLayout, mHomeTakeLayout;
    private TextView mTip;
    private ListView mHosTakeList, mYaoguiTakeList, mHomeTakeList;
    private HosTakeMedicineAdapter mHosAdapter;
    private LinearLayout ll_gong, mkuaidiLayout, mZiquLayout;
    private TextView mZiquText, mKuaidiText;
    private List<QueryDeliveryBean.DataBean.DeliverySelfBean> hosList = new ArrayList<>();
    private List<QueryDeliveryBean.DataBean.DeliveryChestBean> yaoguiList = new ArrayList<>();
    private YaoguiTakeMedicineAdapter mYaoguiAdapter;
    private String mTakeWay;
    private String consignee;
    private String phone, mRefresh = "", adds = "";
    private String mAddress;
    private TextView mConfirm;
    private HomeTakeMedicineAdapter mHomeAdapter;
    /**
     * Pickup record passed in as the "bean" extra; it may be null, so every use checks it first.
     * Its address fills mZiquAddress, and its deliverySelf and deliveryExpress flags decide which
     * choice buttons stay visible.
     */
    private TakeYaodianBean.RecordBean mBean;
    private TextView mZigou;
    private QueryCFDetailBean.DataBean dataBean;
    private String idnum;
    private String hosArea = "";
    /**
     * Patient addresses shown in the home-delivery list; on confirm, the first entry whose
     * isSelect() is true gives the returned address id. It is only ever changed in place with
     * clear and addAll, never reassigned.
     */
    private List<PatientAddressBean.RecordBean> homeList = new ArrayList<>();
    /**
     * Read from the Intent and used only to pick the pickup button label in the non-CFYX state 1
     * branch; queryDeliveryMethods sends its own fixed code instead.
     */
    private String hosCode = "";
    private ImageView mCancel;
    /**
     * Current selection: 1 for pickup, 2 for delivery to an address, 3 for self-purchase. The
     * initial 1 is overwritten in initView by the "state" extra, which defaults to -1; with -1, no
     * state branch in doBusiness runs and confirm returns nothing.
     */
    private int mState = 1;
    private TextView mZiquAddress;
    /**
     * Id of the chosen address. It starts from the Intent, is handed to the home adapter when that
     * adapter is first created, and is overwritten on confirm by the first selected entry in
     * homeList.
     */
    private String mDizhiFlow = "";
    /**
     * Result code set for every confirmed choice; the caller matches on it to read the returned
     * extras.
     */
    public final static int RESULT_CODE = 2;
    /**
     * An order type of "CFYX" switches doBusiness and the confirm handler into their separate
     * branches; any other value, including null, takes the else branches.
     */
    private String orderType = "";

    /**
     * Reloads the address list from the server when the message is "refreshAddress"; other
     * messages are ignored. ThreadMode.MAIN lets the reload touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(RefreshAddressEvent event) {
        if (event.getMessage().equals("refreshAddress")) {
            queryDeliveryMethods();
        }
    }

    /**
     * Closes this screen when a "finishJF" message is posted, so it does not stay on the back
     * stack under a finished flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishJiaofeiEvent event) {
        if (event.getMessage().equals("finishJF")) {
            finish();
        }
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {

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
    public int bindLayout() {
        return R.layout.activity_take_medicine_dialog_layout;
    }

    /**
     * Registering with EventBus here pairs with the unregister in onDestroy; events are only
     * received between those two calls.
     */
    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        // The stored ID-card number, with an empty default, becomes the idnum parameter of the
        // address query.
        idnum = (String) PreferenceUtil.get("IdCardNumber", "");
        dialog = AppUtils.getDialog(this, "正在加载...");
        mYaoguiTakeText = (TextView) $(R.id.mYaoguiTakeText);
        mHomeTakeText = (TextView) $(R.id.mHomeTakeText);
        mAddAddress = (TextView) $(R.id.mAddAddress);
        mHosTakeLayout = (LinearLayout) $(R.id.mHosTakeLayout);
        mYaoguiTakeLayout = (LinearLayout) $(R.id.mYaoguiTakeLayout);
        mHomeTakeLayout = (LinearLayout) $(R.id.mHomeTakeLayout);
        mHosTakeList = (ListView) $(R.id.mHosTakeList);
        mYaoguiTakeList = (ListView) $(R.id.mYaoguiTakeList);
        mHomeTakeList = (ListView) $(R.id.mHomeTakeList);
        ll_gong = (LinearLayout) $(R.id.ll_gong);
        mZiquText = (TextView) $(R.id.mZiquText);
        mZiquLayout = (LinearLayout) $(R.id.mZiquLayout);
        mkuaidiLayout = (LinearLayout) $(R.id.mkuaidiLayout);

        // The starting Intent must carry "dizhiList", because addAll on a null list throws a
        // NullPointerException. The entries are copied into the existing homeList instead of
        // replacing it, so the field keeps pointing at one list object.
        List<PatientAddressBean.RecordBean> recordBeans = (List<PatientAddressBean.RecordBean>) getIntent().getSerializableExtra("dizhiList");
        homeList.clear();
        homeList.addAll(recordBeans);
        // A missing "state" extra yields -1, which matches none of the state branches below.
        mState = getIntent().getIntExtra("state", -1);

        hosCode = getIntent().getStringExtra("hosCode");
        orderType = getIntent().getStringExtra("orderType");
        mDizhiFlow = getIntent().getStringExtra("mDizhiFlow");
        mBean = (TakeYaodianBean.RecordBean) getIntent().getSerializableExtra("bean");
        mCancel = (ImageView) $(R.id.mCancel);
        mHomeTakeList = (ListView) $(R.id.mHomeTakeList);

        mAddAddress = (TextView) $(R.id.mAddAddress);
        mZiquLayout = (LinearLayout) $(R.id.mZiquLayout);
        mHomeTakeLayout = (LinearLayout) $(R.id.mHomeTakeLayout);
        mHosTakeText = (TextView) $(R.id.mHosTakeText);
        mConfirm = (TextView) $(R.id.mConfirm);
        mKuaidiText = (TextView) $(R.id.mKuaidiText);
        mZiquAddress = (TextView) $(R.id.mZiquAddress);
        mZigou = (TextView) $(R.id.mZigou);
        mTip = (TextView) $(R.id.mTip);


    }

    /**
     * Creates the home-address adapter on the first call, using the mDizhiFlow value current at
     * that moment. Later calls pass nothing new; they only notify the existing adapter after
     * homeList has been changed in place.
     */
    private void displayWuliu() {
        if (mHomeAdapter == null) {
            mHomeAdapter = new HomeTakeMedicineAdapter(TakeMedicineDialogActivity.this, homeList, mDizhiFlow);
            mHomeTakeList.setAdapter(mHomeAdapter);
        } else {
            mHomeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only these seven views route taps to widgetClick; clicks on other views handled in
     * widgetClick's switch depend on listeners set elsewhere.
     */
    @Override
    public void setListener() {
        mHomeTakeText.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mAddAddress.setOnClickListener(this);
        mHosTakeText.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mKuaidiText.setOnClickListener(this);
        mZigou.setOnClickListener(this);
    }


    /**
     * Sets the initial buttons and panels from orderType, mState and mBean, then applies a final
     * override from mBean's delivery flags. The selected button gets the green background with
     * white text, and unselected ones get white with black_6 text.
     */
    @Override
    public void doBusiness(Context mContext) {
        if (!TextUtils.isEmpty(orderType) && TextUtils.equals("CFYX", orderType)) {
            if (mState == 1) {
                mHosTakeText.setVisibility(View.VISIBLE);
                mKuaidiText.setVisibility(View.GONE);
                mHomeTakeText.setVisibility(View.VISIBLE);
                mZigou.setVisibility(View.GONE);
                mZiquLayout.setVisibility(View.VISIBLE);
                mHosTakeText.setBackgroundResource(R.drawable.button_background_cir_green);
                mHosTakeText.setTextColor(getResources().getColor(R.color.white));
                mKuaidiText.setBackgroundResource(R.drawable.button_background_cir_white);
                mKuaidiText.setTextColor(getResources().getColor(R.color.black_6));
                // In CFYX state 1, the tip label and address come from the pickup bean. Without a
                // bean, both keep their layout text.
                if (mBean != null) {
                    mTip.setText("取药地址：");
                    mZiquAddress.setText(TextUtils.isEmpty(mBean.getAddress()) ? "" : mBean.getAddress());
                }
            } else if (mState == 2) {
                mHomeTakeLayout.setVisibility(View.VISIBLE);
                mKuaidiText.setVisibility(View.GONE);
                mHomeTakeText.setVisibility(View.VISIBLE);
                mHosTakeText.setVisibility(View.VISIBLE);
                mZigou.setVisibility(View.GONE);
                mZiquLayout.setVisibility(View.GONE);
                mHomeTakeLayout.setVisibility(View.VISIBLE);
                mHosTakeText.setBackgroundResource(R.drawable.button_background_cir_white);
                mHosTakeText.setTextColor(getResources().getColor(R.color.black_6));
                mKuaidiText.setBackgroundResource(R.drawable.button_background_cir_green);
                mKuaidiText.setTextColor(getResources().getColor(R.color.white));
                mZigou.setBackgroundResource(R.drawable.button_background_cir_white);
                mZigou.setTextColor(getResources().getColor(R.color.black_6));
                // Addresses passed in are shown at once. An empty dizhiList triggers a server
                // query, whose success calls displayWuliu.
                if (homeList.size() > 0) {
                    displayWuliu();
                } else {
                    queryDeliveryMethods();
                }
            }
        } else {

            if (mState == 1) {
                if (mBean != null) {
                    // The pickup panel and button show whether or not deliverySelf is "Y"; the
                    // flag only decides whether the home-delivery button is also made visible
                    // here.
                    if (!TextUtils.isEmpty(mBean.getDeliverySelf()) && mBean.getDeliverySelf().equals("Y")) {
                        mZiquLayout.setVisibility(View.VISIBLE);
                        mHosTakeText.setVisibility(View.VISIBLE);
                        mKuaidiText.setVisibility(View.GONE);
                        mHomeTakeText.setVisibility(View.VISIBLE);
                    } else {
                        mZiquLayout.setVisibility(View.VISIBLE);
                        mHosTakeText.setVisibility(View.VISIBLE);
                        mKuaidiText.setVisibility(View.GONE);
                    }
                } else {
                    mZiquLayout.setVisibility(View.GONE);
                    mHosTakeText.setVisibility(View.GONE);
                    mKuaidiText.setVisibility(View.GONE);
                }
                // Whatever the bean checks above chose, state 1 always ends with the pickup panel
                // visible and the home panel hidden.
                mZiquLayout.setVisibility(View.VISIBLE);
                mHomeTakeLayout.setVisibility(View.GONE);
                mHosTakeText.setBackgroundResource(R.drawable.button_background_cir_green);
                mHosTakeText.setTextColor(getResources().getColor(R.color.white));
                mKuaidiText.setBackgroundResource(R.drawable.button_background_cir_white);
                mKuaidiText.setTextColor(getResources().getColor(R.color.black_6));
                mZigou.setBackgroundResource(R.drawable.button_background_cir_white);
                mZigou.setTextColor(getResources().getColor(R.color.black_6));
                // The pickup button text depends on the hosCode extra. A null or empty code, or
                // any value other than the three listed, keeps the text from the layout.
                if (!TextUtils.isEmpty(hosCode)) {
                    switch (hosCode) {
                        case "10001":
                            mHosTakeText.setText("到院自取");
                            break;
                        case "10002":
                            mHosTakeText.setText("药柜取药");
                            break;
                        case "10003":
                            mHosTakeText.setText("到店自取");
                            break;
                    }
                }

                if (mBean != null) {
                    mZiquAddress.setText(TextUtils.isEmpty(mBean.getAddress()) ? "" : mBean.getAddress());
                }
            } else if (mState == 2) {
                // In state 2, the home panel shows when there is no bean, or when the bean's
                // deliveryExpress is exactly "Y". Any other value, including null, hides it.
                if (mBean != null) {
                    if (!TextUtils.isEmpty(mBean.getDeliveryExpress()) && mBean.getDeliveryExpress().equals("Y")) {
                        mHomeTakeLayout.setVisibility(View.VISIBLE);
                        mKuaidiText.setVisibility(View.GONE);
                        mHomeTakeText.setVisibility(View.VISIBLE);
                    } else {
                        mHomeTakeLayout.setVisibility(View.GONE);
                        mKuaidiText.setVisibility(View.GONE);
                    }
                } else {
                    mHomeTakeLayout.setVisibility(View.VISIBLE);
                    mKuaidiText.setVisibility(View.GONE);
                    mHomeTakeText.setVisibility(View.VISIBLE);
                }

                mZiquLayout.setVisibility(View.GONE);
                mHosTakeText.setBackgroundResource(R.drawable.button_background_cir_white);
                mHosTakeText.setTextColor(getResources().getColor(R.color.black_6));
                mKuaidiText.setBackgroundResource(R.drawable.button_background_cir_green);
                mKuaidiText.setTextColor(getResources().getColor(R.color.white));
                mZigou.setBackgroundResource(R.drawable.button_background_cir_white);
                mZigou.setTextColor(getResources().getColor(R.color.black_6));
                if (homeList.size() > 0) {
                    displayWuliu();
                } else {
                    queryDeliveryMethods();
                }
            } else if (mState == 3) {
                mZiquLayout.setVisibility(View.VISIBLE);
                mHomeTakeLayout.setVisibility(View.GONE);
                mHosTakeText.setBackgroundResource(R.drawable.button_background_cir_white);
                mHosTakeText.setTextColor(getResources().getColor(R.color.black_6));
                mKuaidiText.setBackgroundResource(R.drawable.button_background_cir_white);
                mKuaidiText.setTextColor(getResources().getColor(R.color.black_6));
                mZigou.setBackgroundResource(R.drawable.button_background_cir_green);
                mZigou.setTextColor(getResources().getColor(R.color.white));
                mTip.setText("温馨提示：");
                mZiquAddress.setText("自购的药品可以选择线下药店进行购买");
            }
            // The courier button ends up hidden in every non-CFYX case, after all state branches
            // have run.
            mKuaidiText.setVisibility(View.GONE);
        }

        // The bean's flags have the last word on button visibility. For example, deliverySelf "Y"
        // with deliveryExpress "N" hides the home button even after state 2 made it visible. A
        // null flag counts as not "N", so that button stays visible.
        if (mBean != null) {
            if ("N".equals(mBean.getDeliveryExpress())) {
                mHomeTakeText.setVisibility(View.GONE);
            } else {
                mHomeTakeText.setVisibility(View.VISIBLE);
            }

            if ("N".equals(mBean.getDeliverySelf())) {
                mHosTakeText.setVisibility(View.GONE);
            } else {
                mHosTakeText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each choice button rewrites mState and restyles the buttons, so the next confirm reports the
     * last choice tapped. The close icon and ll_gong simply finish without setting a result.
     */
    @Override
    public void widgetClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Selecting pickup sets state 1 and refreshes the tip and address from the bean, if
            // one was passed.
            case R.id.mHosTakeText:
                mZiquLayout.setVisibility(View.VISIBLE);
                mHomeTakeLayout.setVisibility(View.GONE);
                mState = 1;
                mHosTakeText.setBackgroundResource(R.drawable.button_background_cir_green);
                mHosTakeText.setTextColor(getResources().getColor(R.color.white));
                mHomeTakeText.setBackgroundResource(R.drawable.button_background_cir_white);
                mHomeTakeText.setTextColor(getResources().getColor(R.color.black_6));
                mZigou.setBackgroundResource(R.drawable.button_background_cir_white);
                mZigou.setTextColor(getResources().getColor(R.color.black_6));
                if (mBean != null) {
                    mTip.setText("取药地址：");
                    mZiquAddress.setText(TextUtils.isEmpty(mBean.getAddress()) ? "" : mBean.getAddress());
                }
                break;
            case R.id.ll_gong:
                finish();
                break;
            // Selecting home delivery sets state 2, also resets mYaoguiTakeText and hides
            // mYaoguiTakeLayout, and shows the address list. The list comes straight from homeList
            // when it has entries; otherwise it is fetched first.
            case R.id.mHomeTakeText:
                mState = 2;
                mHosTakeText.setBackgroundResource(R.drawable.button_background_cir_white);
                mYaoguiTakeText.setBackgroundResource(R.drawable.button_background_cir_white);

                mHomeTakeText.setBackgroundResource(R.drawable.button_background_cir_green);
                mHosTakeText.setTextColor(getResources().getColor(R.color.black_3));
                mYaoguiTakeText.setTextColor(getResources().getColor(R.color.black_3));
                mHomeTakeText.setTextColor(getResources().getColor(R.color.white));
                mZiquLayout.setVisibility(View.GONE);
                mYaoguiTakeLayout.setVisibility(View.GONE);
                mHomeTakeLayout.setVisibility(View.VISIBLE);
                if (homeList.size() > 0) {
                    displayWuliu();
                } else {
                    queryDeliveryMethods();
                }

                break;
            // Opens the address list with the current addresses as a Serializable extra. No result
            // is awaited here; homeList is reloaded only when a RefreshAddressEvent arrives.
            case R.id.mAddAddress:
                intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("homeList", (Serializable) homeList);
                startActivity(intent);
                break;
            case R.id.mCancel:
                finish();
                break;
            // Self-purchase sets state 3 and puts the fixed tip in place of an address; confirm
            // then returns no address.
            case R.id.mZigou:
                mZiquLayout.setVisibility(View.VISIBLE);
                mHomeTakeLayout.setVisibility(View.GONE);
                mState = 3;
                mHomeTakeText.setBackgroundResource(R.drawable.button_background_cir_white);
                mHomeTakeText.setTextColor(getResources().getColor(R.color.black_6));
                mHosTakeText.setBackgroundResource(R.drawable.button_background_cir_white);
                mHosTakeText.setTextColor(getResources().getColor(R.color.black_6));
                mKuaidiText.setBackgroundResource(R.drawable.button_background_cir_white);
                mKuaidiText.setTextColor(getResources().getColor(R.color.black_6));
                mZigou.setBackgroundResource(R.drawable.button_background_cir_green);
                mZigou.setTextColor(getResources().getColor(R.color.white));
                mTip.setText("温馨提示：");
                mZiquAddress.setText("自购的药品可以选择线下药店进行购买");
                break;
            // The courier button sets the same state 2 as the home button, so a later confirm also
            // requires a selected address.
            case R.id.mKuaidiText:
                mZiquLayout.setVisibility(View.VISIBLE);
                mHomeTakeLayout.setVisibility(View.GONE);
                mState = 2;
                mHosTakeText.setBackgroundResource(R.drawable.button_background_cir_white);
                mHosTakeText.setTextColor(getResources().getColor(R.color.black_6));
                mKuaidiText.setBackgroundResource(R.drawable.button_background_cir_green);
                mKuaidiText.setTextColor(getResources().getColor(R.color.white));
                mZigou.setBackgroundResource(R.drawable.button_background_cir_white);
                mZigou.setTextColor(getResources().getColor(R.color.black_6));
                if (homeList.size() > 0) {
                    displayWuliu();
                } else {
                    queryDeliveryMethods();
                }

                break;
            // Both order-type branches build the same result; orderType is passed back unchanged
            // so the caller can tell the branches apart.
            case R.id.mConfirm:
                if (!TextUtils.isEmpty(orderType) && TextUtils.equals("CFYX", orderType)) {
                    if (mState == 2) {
                        // Only the first selected address counts. If none is selected, mDizhiFlow
                        // keeps its earlier value. For example, an Intent "mDizhiFlow" of "A1"
                        // with nothing ticked still passes the check and returns "A1".
                        for (PatientAddressBean.RecordBean bean : homeList) {
                            if (bean.isSelect()) {
                                mDizhiFlow = bean.getAddressFlow();
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(mDizhiFlow)) {
                            showToasts("请先选择地址");
                            return;
                        }
                        Intent intent2 = new Intent();
                        intent2.putExtra("mDizhiFlow", mDizhiFlow);
                        // The whole list goes back with the chosen id, so the caller receives the
                        // current selection flags and any addresses reloaded here.
                        intent2.putExtra("deliveryList", (Serializable) homeList);
                        intent2.putExtra("state", mState);
                        intent2.putExtra("orderType", orderType);
                        setResult(RESULT_CODE, intent2);
                        finish();
                    } else if (mState == 1 || mState == 3) {
                        Intent intent2 = new Intent();
                        intent2.putExtra("state", mState);
                        intent2.putExtra("orderType", orderType);
                        setResult(RESULT_CODE, intent2);
                        finish();
                    }
                } else {
                    // Same steps as the CFYX branch: find the selected address, require a
                    // non-empty id, then return it with the list, state and order type.
                    if (mState == 2) {
                        for (PatientAddressBean.RecordBean bean : homeList) {
                            if (bean.isSelect()) {
                                mDizhiFlow = bean.getAddressFlow();
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(mDizhiFlow)) {
                            showToasts("请先选择地址");
                            return;
                        }
                        Intent intent2 = new Intent();
                        intent2.putExtra("mDizhiFlow", mDizhiFlow);
                        intent2.putExtra("deliveryList", (Serializable) homeList);
                        intent2.putExtra("state", mState);
                        intent2.putExtra("orderType", orderType);
                        setResult(RESULT_CODE, intent2);
                        finish();
                    } else if (mState == 1 || mState == 3) {
                        Intent intent2 = new Intent();
                        intent2.putExtra("state", mState);
                        intent2.putExtra("orderType", orderType);
                        setResult(RESULT_CODE, intent2);
                        finish();
                    }
                }

                break;
            default:
        }
    }


    /**
     * 查询患者收货地址
     */
    private void queryDeliveryMethods() {
        // Loads the patient's saved addresses into homeList and shows them. The loading dialog
        // stays up until the callback dismisses it.
        dialog.show();
        Map<String, String> param = new HashMap<>();
        param.put("idnum", idnum);
        // The hospital code sent here is the fixed literal, not the hosCode field read from the
        // Intent.
        param.put("hosCode", "10001");
        param.put("deliveryExpress", "Y");
        // The parameter map is serialised to JSON first, and HttpParamsUtils wraps that JSON
        // string as the request parameters.
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(param));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPatientAddress")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissing before parsing hides the loader for every server reply,
                        // whatever its code.
                        dialog.dismiss();
                        PatientAddressBean bean = GsonUtils.fromJson(response.body(), PatientAddressBean.class);
                        // Code 100 replaces the list. A null record leaves homeList and the
                        // display unchanged, while an empty record clears the list and shows it
                        // empty.
                        if (bean.getRspCode() == 100) {
                            if (bean.getRecord() != null) {
                                homeList.clear();
                                if (bean.getRecord() != null && bean.getRecord().size() > 0) {
                                    homeList.addAll(bean.getRecord());
                                }
                                displayWuliu();
                            }
                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            showToasts(bean.getRspMsg());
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
     * The base-class view callbacks from here on are empty, so load, error, empty and dismiss
     * notifications change nothing on this screen.
     */
    @Override
    public void onLoad() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onDisMiss() {

    }
}
