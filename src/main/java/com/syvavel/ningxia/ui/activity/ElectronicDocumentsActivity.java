/*
 * Shows a result screen with a scannable barcode and lets the user enlarge it in a dialog.
 * initParms takes order, patient and pickup data from the Bundle, and initView reads seeCode and
 * number from the launching intent. doBusiness then chooses the tip text from online and takeWay,
 * and chooses which value to encode: number when seeCode is set, otherwise patientId if present,
 * else orderId. Tapping the barcode redraws that same value at screen size, rotated 90 degrees,
 * inside mCommonDialog. The detail button routes by takeWay to one of four info screens, and
 * leaving through the finish button or the toolbar (when seeCode is empty) posts
 * FinishJiaofeiEvent before finishing.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.QueryCFDetailBean;
import com.syvavel.ningxia.event.FinishJiaofeiEvent;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.utils.AppUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.syvavel.ningxia.utils.ZXingUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ElectronicDocumentsActivity extends SuperBaseActivity {

    private ImageView mQrCodeImg;
    private ImageView mBarCodeImg;
    private String orderId;
    private String takeWay;
    private String patientId;
    private String recipeFlowStr;
    private String time;
    private TextView mTipText;
    private TextView mNumber;
    private TextView mDisNum;
    private TextView mSeeDetail;
    private TextView mFinishPage;
    private String number;
    /**
     * A non-empty seeCode switches the whole screen to code-only mode, in which number is encoded
     * instead of patientId or orderId.
     */
    private String seeCode;
    private CommonDialog mCommonDialog;
    private TextView mBigTiaoText;
    private ImageView mBigTiaoxingma;
    /**
     * Shared by all three enlarge branches; each one sets it to a 90 degree rotation again before
     * use.
     */
    private Matrix matrix = new Matrix();
    private ImageView mSuccessImg;
    private LinearLayout mCheckLayout;
    private LinearLayout mCodeLayout;
    private TextView mTip;
    private String address;
    private String online;
    private TextView mTipStr;
    private String hosName;
    private List<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> recipeList;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("取药码/检验/检查码");
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no seeCode the screen ends a payment flow, so the event is posted for other
                // subscribers to close; in code mode only this screen closes.
                if (TextUtils.isEmpty(seeCode)){
                    EventBus.getDefault().post(new FinishJiaofeiEvent("finishJF"));
                    finish();
                }else {
                    finish();
                }

            }
        });

    }

    /**
     * Bundle.getString returns null for a missing key, so any of these fields may be null; the
     * later TextUtils checks treat null like empty.
     */
    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
        takeWay = parms.getString("takeWay");
        patientId = parms.getString("patientId");
        recipeFlowStr = parms.getString("recipeFlowStr");
        time = parms.getString("time");
        address = parms.getString("address");
        online = parms.getString("online");
        hosName = parms.getString("hosName");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_electronic_document_layout;
    }

    @Override
    public void initView(View view) {
        // The dialog's views are looked up once here and reused by every barcode tap in
        // widgetClick.
        mCommonDialog = new CommonDialog(this, -2, -2, R.layout.dialog_match_tiaoxingma, Gravity.CENTER);
        mBigTiaoText = (TextView) mCommonDialog.findViewById(R.id.mBigTiaoText);
        mBigTiaoxingma = (ImageView) mCommonDialog.findViewById(R.id.mBigTiaoxingma);
        mCommonDialog.setCanceledOnTouchOutside(true);
        // These two come from the launching intent directly, not from the Bundle passed to
        // initParms.
        seeCode = getIntent().getStringExtra("seeCode");
        number = getIntent().getStringExtra("number");
        mSuccessImg = $(R.id.mSuccessImg);
        mTip = $(R.id.mTip);
        mQrCodeImg = $(R.id.mQrcodeImg);
        mBarCodeImg = $(R.id.mBarCodeImg);
        // Bound to the same id as mTip, so mTip and mTipText refer to one TextView.
        mTipText = $(R.id.mTip);
        mSeeDetail = $(R.id.mSeeDetail);
        mFinishPage = $(R.id.mFinishPage);
        mNumber = $(R.id.mNumber);
        mCodeLayout = $(R.id.mCodeLayout);
        mCheckLayout = $(R.id.mCheckLayout);
        mDisNum = $(R.id.mDisNum);
        mTipStr = $(R.id.mTipStr);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Empty or null online gives the success text with mTipStr shown but its text left as laid
        // out. "online" adds the hospital pickup message. Any other value shows the application
        // text, and mTipStr is filled only when takeWay is non-empty, with one wording for "01"
        // and another for the rest.
        if (!TextUtils.isEmpty(online)) {
            if (TextUtils.equals(online, "online")) {
                mTip.setText("缴费成功！");
                mTipStr.setVisibility(View.VISIBLE);
                mTipStr.setText("凭取件码可前往" + hosName + "门诊部一楼药房自助机报到取药");
            } else {
                mTip.setText("申请成功！");
                mTipStr.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(takeWay)){
                    if (TextUtils.equals(takeWay,"01")){
                        mTipStr.setText("线下支付请前往" + hosName + "自助机或窗口进行缴费，缴费成功后，进行#取药#。\n" +
                                "缴费时，前往【我的】-【我的缴费】-【历史记录】查看券码，扫码缴费。");
                    }else {
                        mTipStr.setText("线下支付请前往" + hosName + "自助机进行缴费，缴费成功后，进行#取药#。\n" +
                                "缴费时，前往【我的】-【我的缴费】-【历史记录】查看券码，扫码缴费。");
                    }
                }
            }

        } else {
            mTip.setText("缴费成功！");
            mTipStr.setVisibility(View.VISIBLE);
        }
        // The barcode is dp2px(ori_width - 52) wide and dp2px(100) tall; for example, if ori_width
        // comes out as 360, the width is dp2px(308).
        int ori_width = AppUtil.px2dip(ElectronicDocumentsActivity.this, AppUtil.getScreenWidth());
        // Payment mode: the order number line appears only when orderId is non-empty.
        if (TextUtils.isEmpty(seeCode)) {
            mDisNum.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(orderId)) {
                mNumber.setVisibility(View.GONE);
            } else {
                mNumber.setVisibility(View.VISIBLE);
                mNumber.setText("编号：" + orderId);
            }
            mSuccessImg.setVisibility(View.VISIBLE);
            mTipText.setVisibility(View.VISIBLE);
            mCheckLayout.setVisibility(View.VISIBLE);
            // patientId takes precedence over orderId for both the barcode and the digits shown
            // under it.
            if (!TextUtils.isEmpty(patientId)) {
                //就诊卡条形码
                Bitmap bitmaptt = ZXingUtil.createBarcode(patientId, AppUtil.dp2px(ori_width - 52), AppUtil.dp2px(100), false);
                mBarCodeImg.setImageBitmap(bitmaptt);
                mDisNum.setText(patientId);

            } else {
                //取药码条形码
                Bitmap bitmap = ZXingUtil.createBarcode(orderId, AppUtil.dp2px(ori_width - 52), AppUtil.dp2px(100), false);
                mBarCodeImg.setImageBitmap(bitmap);
                mDisNum.setText(orderId);
            }
        } else {
            // Code mode hides the order number, success image, tip and check layout, and shows
            // only the barcode for number with its digits.
            mNumber.setVisibility(View.GONE);
            mSuccessImg.setVisibility(View.GONE);
            mTipText.setVisibility(View.GONE);
            mCheckLayout.setVisibility(View.GONE);
            //检验码条形码
            Bitmap bitmap_test = ZXingUtil.createBarcode(number, AppUtil.dp2px(ori_width - 52), AppUtil.dp2px(100), false);
            mBarCodeImg.setImageBitmap(bitmap_test);
            mDisNum.setVisibility(View.VISIBLE);
            mDisNum.setText(number);
        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void setListener() {
        mSeeDetail.setOnClickListener(this);
        mFinishPage.setOnClickListener(this);
        mBarCodeImg.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mBarCodeImg:
                // The enlarged barcode is drawn with its length taken from the screen height and
                // its thickness from the screen width, then rotated 90 degrees so it runs down the
                // screen. With 360 by 640 the bitmap is built dp2px(528) by dp2px(260) before the
                // rotation.
                int ori_width = AppUtil.px2dip(ElectronicDocumentsActivity.this, AppUtil.getScreenWidth());
                int ori_height = AppUtil.px2dip(ElectronicDocumentsActivity.this, AppUtil.getScreenHeight());
                Log.e(TAG, "ori-width:" + ori_width);
                Log.e(TAG, "ori-height:" + ori_height);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBigTiaoText.getLayoutParams();
                // The label is given the same length as the barcode so that, after the
                // rotate_text_90 animation, it lines up beside it.
                layoutParams.width = AppUtil.dp2px(ori_height - 112);
                layoutParams.height = AppUtil.dp2px(40);
                mBigTiaoText.setLayoutParams(layoutParams);
                Animation animationRight = AnimationUtils.loadAnimation(this, R.anim.rotate_text_90);
                mBigTiaoText.startAnimation(animationRight);
                if (TextUtils.isEmpty(seeCode)) {
                    if (!TextUtils.isEmpty(patientId)) {
                        Bitmap bitmapp = ZXingUtil.createBarcode(patientId, AppUtil.dp2px(ori_height - 112), AppUtil.dp2px(ori_width - 100), false);
                        matrix.setRotate(90);
                        // The rotation is applied only to a non-null bitmap; a null result is
                        // passed to setImageBitmap unchanged.
                        if (bitmapp != null) {
                            bitmapp = Bitmap.createBitmap(bitmapp, 0, 0, bitmapp.getWidth(), bitmapp.getHeight(), matrix, true);
                        }
                        mBigTiaoxingma.setImageBitmap(bitmapp);
                        mBigTiaoText.setText(patientId);

                    } else {
                        Bitmap bitmapp = ZXingUtil.createBarcode(orderId, AppUtil.dp2px(ori_height - 112), AppUtil.dp2px(ori_width - 100), false);
                        matrix.setRotate(90);
                        if (bitmapp != null) {
                            bitmapp = Bitmap.createBitmap(bitmapp, 0, 0, bitmapp.getWidth(), bitmapp.getHeight(), matrix, true);
                        }
                        mBigTiaoxingma.setImageBitmap(bitmapp);
                        mBigTiaoText.setText(orderId);
                    }
                } else {
                    Bitmap bitmapp = ZXingUtil.createBarcode(number, AppUtil.dp2px(ori_height - 112), AppUtil.dp2px(ori_width - 100), false);
                    Log.e(TAG, "ori-width:" + AppUtil.dp2px(ori_height - 112));
                    Log.e(TAG, "ori-height:" + AppUtil.dp2px(ori_width - 100));
                    matrix.setRotate(90);
                    if (bitmapp != null) {
                        bitmapp = Bitmap.createBitmap(bitmapp, 0, 0, bitmapp.getWidth(), bitmapp.getHeight(), matrix, true);
                    }
                    mBigTiaoxingma.setImageBitmap(bitmapp);
                    mBigTiaoText.setText(number);
                }
                mCommonDialog.show();
                break;
            case R.id.mSeeDetail:

                // Codes "01" to "04" map to 0 to 3; any other code leaves -1, and the next switch
                // then opens nothing. takeWay must be non-null here, because a switch on a null
                // String throws NullPointerException.
                int takeWay_type = -1;
                switch (takeWay) {
                    case "01":
                        takeWay_type = 0;
                        break;
                    case "02":
                        takeWay_type = 1;
                        break;
                    case "03":
                        takeWay_type = 2;
                        break;
                    case "04":
                        takeWay_type = 3;
                        break;
                }
                switch (takeWay_type) {
                    case 0://医院取药
                        // Each target screen receives the same two extras, recipeFlowStr and
                        // orderId.
                        Bundle bundle = new Bundle();
                        bundle.putString("recipeFlowStr", recipeFlowStr);
                        bundle.putString("orderId", orderId);
                        startActivity(HospitalInfoActivity.class, bundle);
                        break;
                    case 1://药柜取药
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("recipeFlowStr", recipeFlowStr);
                        bundle1.putString("orderId", orderId);
                        startActivity(YaoguiInfoActivity.class, bundle1);
                        break;
                    case 2://药房取药
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("recipeFlowStr", recipeFlowStr);
                        bundle2.putString("orderId", orderId);
                        startActivity(YaofangInfoActivity.class, bundle2);
                        break;
                    case 3://物流配送
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("recipeFlowStr", recipeFlowStr);
                        bundle3.putString("orderId", orderId);
                        startActivity(LogisticsInfoActivity.class, bundle3);
                        break;
                }
                break;
            case R.id.mFinishPage:
                // Posts the event whatever seeCode holds, unlike the toolbar button.
                EventBus.getDefault().post(new FinishJiaofeiEvent("finishJF"));
                finish();
                break;
        }
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String meg) {

    }

    @Override
    public void onDisMiss() {

    }

    /**
     * Back press does not post FinishJiaofeiEvent, so only this screen closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
