/*
 * Binds hospital-side not-yet-visited records to list rows: a circle-cropped doctor photo, detail
 * fields with a "暂无" placeholder for empty values, a date built from the am/pm flag or the time
 * range, payment and order state labels, and a barcode of the HIS patient ID. Tapping the small
 * barcode opens a larger copy in one dialog that every row shares. Tapping the cancel button opens
 * a confirmation dialog that hands the cancel to the CancelHosReservation presenter. The presenter
 * answers through this adapter's CancelReservationView methods, which close the dialogs and post a
 * RefreshHosRecordEvent so the list can be reloaded.
 */
package com.syvavel.ningxia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.NoVisitBean;
import com.syvavel.ningxia.event.RefreshHosRecordEvent;
import com.syvavel.ningxia.mvp.persenter.CancelHosReservation;
import com.syvavel.ningxia.mvp.view.CancelReservationView;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.ui.dialog.DialogLoginExit;
import com.syvavel.ningxia.utils.AppUtil;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.LogUtils;
import com.syvavel.ningxia.utils.TimeUtils;
import com.syvavel.ningxia.utils.ZXingUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoVisitHosFragmentAdapter extends MyBaseAdapter<NoVisitBean.RecordBean> implements CancelReservationView {

    List<NoVisitBean.RecordBean> datas;
    private Context context;

    /**
     * Replaced in every convert call, so it refers to the dialog made for the most recently bound
     * row; clicks and presenter callbacks act on whichever instance it holds at that moment.
     */
    private DialogLoginExit dialogLoginExit;

    private Dialog load;

    /**
     * Attached to this adapter in the constructor, so cancel results come back through the
     * callbacks below.
     */
    private final CancelHosReservation cancelReservation;
    /**
     * These two views belong to the shared enlarged-barcode dialog and are looked up once, then
     * refilled on each barcode tap.
     */
    private ImageView mBigTiaoxingma;
    private TextView mBigTiaoText;
    private CommonDialog mCommonDialog;

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    public NoVisitHosFragmentAdapter setFreshenViewListener(FreshenViewListener freshenViewListener) {
        this.freshenViewListener = freshenViewListener;
        return this;
    }

    public FreshenViewListener freshenViewListener;

    public interface FreshenViewListener {
        void onFreshen();
    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Closes both the loading and confirmation dialogs before showing the message as a long toast.
     */
    @Override
    public void onError(String msg) {
        load.dismiss();
        dialogLoginExit.dismiss();
        LogUtils.showLongToast(msg);
    }

    /**
     * The confirmation dialog is closed here, not in onSure, so it stays open until the presenter
     * starts its request.
     */
    @Override
    public void onLoad() {
        load.show();
        dialogLoginExit.dismiss();
    }

    @Override
    public void onDisMiss() {
        load.dismiss();
        dialogLoginExit.dismiss();
    }

    /**
     * No toast is shown here; the refresh event is the only visible effect, left to whatever
     * subscribes to it.
     */
    @Override
    public void cancelReservationSuccess(String result, int position) {
        dialogLoginExit.dismiss();
        EventBus.getDefault().post(new RefreshHosRecordEvent("refresh"));
    }

    @Override
    public void onEmpty() {

    }

    public NoVisitHosFragmentAdapter(Context context, List<NoVisitBean.RecordBean> datas) {
        super(context, datas);
        this.datas = datas;
        this.context = context;
        cancelReservation = new CancelHosReservation();
        cancelReservation.attachView(this);
        load = AppUtils.getDialog(context, "加载中");

        //生成大条形码的弹窗
        mCommonDialog = new CommonDialog(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.dialog_big_tiaoxingma, Gravity.CENTER);
        mBigTiaoxingma = (ImageView) mCommonDialog.findViewById(R.id.mBigTiaoxingma);
        mBigTiaoText = (TextView) mCommonDialog.findViewById(R.id.mBigTiaoText);
        mCommonDialog.setCanceledOnTouchOutside(true);

    }

    @Override
    public void convert(BaseViewHolder holder, final NoVisitBean.RecordBean bean) {
        // A new confirmation dialog is built on each bind and stored in the shared field.
        dialogLoginExit = new DialogLoginExit(context, "您确定取消本次预约吗?");


        String clinicTime = bean.getClinicTime();

        ImageView mImageView = (ImageView) holder.getView(R.id.iv_doctor_head);
        ImageView mTiaoxingma = (ImageView) holder.getView(R.id.mTiaoxingma);

        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.doctor_no_more);

        // Photos are drawn circle-cropped, with the placeholder drawable shown while loading.
        Glide.with(mContext).load(bean.getPhoto()).apply(options).into(mImageView);


        holder.setText(R.id.tv_doctor_name, bean.getDocName());
        // TextUtils.isEmpty covers both null and "", so either shows the placeholder.
        holder.setText(R.id.mPrincipalship, (TextUtils.isEmpty(bean.getPrincipalship()) ? "暂无" : bean.getPrincipalship()));
        holder.setText(R.id.tv_doctor_hospital, (TextUtils.isEmpty(bean.getHosName()) ? "暂无" : bean.getHosName()));
        holder.setText(R.id.tv_doctor_ke_shi, (TextUtils.isEmpty(bean.getDepName()) ? "暂无" : bean.getDepName()));
        holder.setText(R.id.tv_name, (TextUtils.isEmpty(bean.getName()) ? "暂无" : bean.getName()));
        holder.setText(R.id.tv_money, "￥" + (bean.getRegisterFee() == null ? "0" : bean.getRegisterFee()));

        // A non-empty flag wins over start and end times: "1" appends the morning label and "2"
        // the afternoon label to the MM/dd date; any other non-empty value sets no date text.
        if (!TextUtils.isEmpty(bean.getAmPmFlag())) {
            if ("1".equals(bean.getAmPmFlag())) {
                // AmPmFlag：1 上午，2 下午
                holder.setText(R.id.tv_date, TimeUtils.conversionDate("yyyy-MM-dd", "MM/dd", clinicTime)
                        + " 上午");
            } else if ("2".equals(bean.getAmPmFlag())) {
                holder.setText(R.id.tv_date, TimeUtils.conversionDate("yyyy-MM-dd", "MM/dd", clinicTime)
                        + " 下午");
            }
        } else {
            // With no flag, the weekday is appended to the MM/dd date, followed by "start-end"
            // only when both times are present.
            if (!TextUtils.isEmpty(bean.getStartTime()) && !TextUtils.isEmpty(bean.getEndTime())) {

                holder.setText(R.id.tv_date, TimeUtils.conversionDate("yyyy-MM-dd", "MM/dd", clinicTime)
                        + TimeUtils.getWeek("yyyy-MM-dd", clinicTime)
                        + bean.getStartTime() + "-" + bean.getEndTime());
            } else {

                holder.setText(R.id.tv_date, TimeUtils.conversionDate("yyyy-MM-dd", "MM/dd", clinicTime)
                        + TimeUtils.getWeek("yyyy-MM-dd", clinicTime)
                );

            }

        }


        // The barcode is drawn only when there is a HIS patient ID, at 60 by 25 dp; without one
        // the image is hidden.
        if (!TextUtils.isEmpty(bean.getHisPatientId())) {//就诊条形码，内容为his的ID
            mTiaoxingma.setVisibility(View.VISIBLE);

            Bitmap bmp = ZXingUtil.createBarcode(bean.getHisPatientId(), AppUtil.dp2px(60), AppUtil.dp2px(25), false);
            mTiaoxingma.setImageBitmap(bmp);
        } else {
            mTiaoxingma.setVisibility(View.GONE);
        }

        /*-----------------------就诊条形码-------------------------*/

        mTiaoxingma.setOnClickListener(v -> {
            // The enlarged version is encoded again at 300 by 80 dp each time it is tapped, and
            // the same ID is written under it.
            mBigTiaoText.setText(TextUtils.isEmpty(bean.getHisPatientId()) ? "暂无" : bean.getHisPatientId());
            Bitmap bitmap = ZXingUtil.createBarcode(bean.getHisPatientId(), AppUtil.dp2px(300), AppUtil.dp2px(80), false);
            mBigTiaoxingma.setImageBitmap(bitmap);
            mCommonDialog.show();
        });

        holder.setText(R.id.mJiuzhenxuhao, (TextUtils.isEmpty(bean.getWaitNumber()) ? "暂无" : bean.getWaitNumber()));//挂号序号

        holder.setText(R.id.mDidian, (TextUtils.isEmpty(bean.getDeptLocation()) ? ("暂无") : bean.getDeptLocation()));//地点

        holder.setText(R.id.mHuanzheId, (TextUtils.isEmpty(bean.getHisPatientId()) ? "暂无" : bean.getHisPatientId()));

        String noData = "暂无";

        // The placeholder is written first so a recycled row never keeps an earlier label; codes 0
        // to 3 replace it, and anything else leaves the placeholder.
        holder.setText(R.id.mPayState, noData);
        if (!TextUtils.isEmpty(bean.getPayState())) {
            //0-未支付，1-已支付，2-退费，3-待退费
            switch (bean.getPayState()) {
                case "0":
                    holder.setText(R.id.mPayState, ("未支付"));
                    break;
                case "1":
                    holder.setText(R.id.mPayState, ("已支付"));
                    break;
                case "2":
                    holder.setText(R.id.mPayState, ("退费"));
                    break;
                case "3":
                    holder.setText(R.id.mPayState, ("待退费"));
                    break;
            }

        }


        // Same pattern for order state: codes 0 to 6 map to labels, and any other value keeps the
        // placeholder.
        holder.setText(R.id.mOrderState, noData);
        if (!TextUtils.isEmpty(bean.getState())) {
            switch (bean.getState()) {
                case "0":
                    holder.setText(R.id.mOrderState, ("病患主动取消"));
                    break;
                case "1":
                    holder.setText(R.id.mOrderState, ("有效"));
                    break;
                case "2":
                    holder.setText(R.id.mOrderState, ("已完成预约"));
                    break;
                case "3":
                    holder.setText(R.id.mOrderState, ("被医院取消"));
                    break;
                case "4":
                    holder.setText(R.id.mOrderState, ("支付失败无效"));
                    break;
                case "5":
                    holder.setText(R.id.mOrderState, ("患者违约"));
                    break;
                case "6":
                    holder.setText(R.id.mOrderState, ("已完成挂号"));
                    break;
            }
        }


        holder.setText(R.id.mPayTime, (!TextUtils.isEmpty(bean.getReservedTime()) ? bean.getReservedTime() : noData));


        // The button's visibility is never set in this adapter, so it shows as the row layout
        // defines it.
        final TextView pay = ((TextView) holder.getView(R.id.tv_pay));


        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String reservcode = bean.getReservecode();
                final String name = bean.getName();
                final String idnum = bean.getIdnum();
                final String hosCode = bean.getHoscode();
                // Captured at tap time and passed through to the presenter along with the row's
                // values.
                final int position = holder.getPosition();
                dialogLoginExit.show();
                dialogLoginExit.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                    @Override
                    public void onCancel() {
                        dialogLoginExit.dismiss();
                    }

                    @Override
                    public void onSure() {
                        // The dialog is not dismissed here; onLoad, onDisMiss or onError closes it
                        // once the presenter reacts.
                        cancelReservation(reservcode, hosCode, position, name, idnum);
                    }
                });
            }
        });
    }

    /**
     * Reorders the row's values into the presenter's argument order: ID number, hospital code,
     * reservation code, name, position.
     */
    private void cancelReservation(String reservecode, String hoscode, int position, String name, String idnum) {
        cancelReservation.cancelReservation(idnum, hoscode, reservecode, name, position);
    }

    /**
     * Row layout inflated for each record.
     */
    @Override
    public int bindView() {
        return R.layout.item_no_hos_layout;
    }
}
