/*
 * Binds each registration record to a list row showing the doctor's photo, title, hospital and
 * department, patient name, fee, date, queue number, location, hospital patient ID, payment state,
 * order state and reservation time. Most empty text fields fall back to "暂无". A small barcode of
 * the hospital patient ID is drawn in the row. Tapping it draws a larger barcode of the same ID
 * into one dialog that the constructor builds once and every row shares.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.NoVisitBean;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.ui.dialog.DialogLoginExit;
import com.syvavel.ningxia.utils.AppUtil;
import com.syvavel.ningxia.utils.TimeUtils;
import com.syvavel.ningxia.utils.ZXingUtil;

import java.util.List;

public class VisitHosFragmentAdapter extends MyBaseAdapter<NoVisitBean.RecordBean> {

    private final Bundle bundle;
    private List<NoVisitBean.RecordBean> datas;
    private Context context;
    private String substring;
    private DialogLoginExit dialogLoginExit;

    // 大条形码对话框及其中的控件
    private CommonDialog mCommonDialog;
    /**
     * Text and image views inside the shared barcode dialog; each barcode tap overwrites them with
     * the tapped row's ID.
     */
    private TextView mBigTiaoText;
    private ImageView mBigTiaoxingma;

    /**
     * The barcode dialog is created once per adapter, wraps its content, sits centred, and closes
     * on a tap outside it.
     */
    public VisitHosFragmentAdapter(Context context, List<NoVisitBean.RecordBean> datas) {
        super(context, datas);
        this.context = context;
        this.datas = datas;
        bundle = new Bundle();
        mCommonDialog = new CommonDialog(mContext, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, R.layout.dialog_big_tiaoxingma, Gravity.CENTER);
        mBigTiaoxingma = mCommonDialog.findViewById(R.id.mBigTiaoxingma);
        mBigTiaoText = mCommonDialog.findViewById(R.id.mBigTiaoText);
        mCommonDialog.setCanceledOnTouchOutside(true);

    }

    @Override
    public void convert(BaseViewHolder holder, NoVisitBean.RecordBean bean) {
        dialogLoginExit = new DialogLoginExit(context, "确定删除此条预约记录 ?");
        String clinicTime = bean.getClinicTime();
        ImageView mHeadImage = holder.getView(R.id.iv_doctor_head);
        ImageView mTiaoxingma = holder.getView(R.id.mTiaoxingma);
        String docPhoto = bean.getPhoto();
        // The photo is cropped to a circle, and the placeholder drawable is shown until the photo
        // loads.
        RequestOptions requestOptions = RequestOptions.circleCropTransform().placeholder(R.drawable.doctor_no_more);
        Glide.with(mContext).load(docPhoto).apply(requestOptions).into(mHeadImage);

        holder.setText(R.id.tv_doctor_name, bean.getDocName());
        holder.setText(R.id.mPrincipalship, TextUtils.isEmpty(bean.getPrincipalship()) ? ("暂无") : (bean.getPrincipalship() + ""));
        holder.setText(R.id.tv_doctor_hospital, TextUtils.isEmpty(bean.getHosName()) ? ("暂无") : (bean.getHosName() + ""));
        holder.setText(R.id.tv_doctor_ke_shi, TextUtils.isEmpty(bean.getDepName()) ? ("暂无") : (bean.getDepName() + ""));
        holder.setText(R.id.tv_name, TextUtils.isEmpty(bean.getName()) ? ("暂无") : (bean.getName() + ""));
        holder.setText(R.id.tv_money, "￥" + (bean.getRegisterFee() == null ? 0 : bean.getRegisterFee()));
        // A non-empty AM/PM flag wins: "1" appends the morning label, "2" the afternoon label, and
        // any other value shows only the date. clinicTime is reformatted from the yyyy-MM-dd
        // pattern to MM/dd.
        if (!TextUtils.isEmpty(bean.getAmPmFlag())) {
            if ("1".equals(bean.getAmPmFlag())) {
                holder.setText(R.id.tv_date, TimeUtils.conversionDate("yyyy-MM-dd", "MM/dd", clinicTime) + " 上午");
            } else if ("2".equals(bean.getAmPmFlag())) {
                holder.setText(R.id.tv_date, TimeUtils.conversionDate("yyyy-MM-dd", "MM/dd", clinicTime) + " 下午");
            } else {
                holder.setText(R.id.tv_date, TimeUtils.conversionDate("yyyy-MM-dd", "MM/dd", clinicTime));
            }
        } else {
            // With no AM/PM flag, the weekday is appended, then "start-end" when both times are
            // present.
            if (!TextUtils.isEmpty(bean.getStartTime()) &&
                    !TextUtils.isEmpty(bean.getEndTime())) {
                holder.setText(R.id.tv_date, TimeUtils.conversionDate("yyyy-MM-dd", "MM/dd", clinicTime) + TimeUtils.getWeek("yyyy-MM-dd", clinicTime) + bean.getStartTime() + "-" + bean.getEndTime());
            } else {
                holder.setText(R.id.tv_date, TimeUtils.conversionDate("yyyy-MM-dd", "MM/dd", clinicTime) + TimeUtils.getWeek("yyyy-MM-dd", clinicTime));
            }
        }
        //生成病历号条形码
        if (!TextUtils.isEmpty(bean.getHisPatientId())) {
            // The in-row barcode is generated at 60 by 25 dp and hidden when there is no patient
            // ID.
            mTiaoxingma.setVisibility(View.VISIBLE);
            Bitmap bitmap = ZXingUtil.createBarcode(bean.getHisPatientId(), AppUtil.dp2px(60), AppUtil.dp2px(25), false);
            mTiaoxingma.setImageBitmap(bitmap);
        } else {
            mTiaoxingma.setVisibility(View.GONE);
        }
        // On tap the barcode is regenerated at 300 by 80 dp for the dialog, and the ID text is
        // shown under it.
        mTiaoxingma.setOnClickListener(view -> {
            mBigTiaoText.setText(TextUtils.isEmpty(bean.getHisPatientId()) ? "暂无" : bean.getHisPatientId());
            Bitmap bitmap1 = ZXingUtil.createBarcode(bean.getHisPatientId(), AppUtil.dp2px(300), AppUtil.dp2px(80), false);
            mBigTiaoxingma.setImageBitmap(bitmap1);
            mCommonDialog.show();
        });
        holder.setText(R.id.mJiuzhenxuhao, TextUtils.isEmpty(bean.getWaitNumber()) ? "暂无" : bean.getWaitNumber());
        holder.setText(R.id.mDidian, TextUtils.isEmpty(bean.getDeptLocation()) ? "暂无" : bean.getDeptLocation());
        holder.setText(R.id.mHuanzheId, TextUtils.isEmpty(bean.getHisPatientId()) ? "暂无" : bean.getHisPatientId());


        // 支付状态 payState
        holder.setText(R.id.mPayState, "暂无");
        // "暂无" is written first, so an empty pay state or any code other than "0" to "3" keeps
        // that text.
        if (!TextUtils.isEmpty(bean.getPayState())){
            switch (bean.getPayState()) {
                case "0":
                    holder.setText(R.id.mPayState, "未支付");
                    break;
                case "1":
                    holder.setText(R.id.mPayState, "已支付");
                    break;
                case "2":
                    holder.setText(R.id.mPayState, "退费");
                    break;
                case "3":
                    holder.setText(R.id.mPayState, "待退费");
                    break;
            }
        }


        // 订单状态 state
        holder.setText(R.id.mOrderState, "暂无");
        // Same default-then-override pattern: order states "0" to "6" map to labels, and any other
        // value leaves "暂无".
        if (!TextUtils.isEmpty(bean.getState())){
            switch (bean.getState()) {
                case "1":
                    holder.setText(R.id.mOrderState, "有效");
                    break;
                case "2":
                    holder.setText(R.id.mOrderState, "已完成预约");
                    break;
                case "3":
                    holder.setText(R.id.mOrderState, "被医院取消");
                    break;
                case "4":
                    holder.setText(R.id.mOrderState, "支付失败无效");
                    break;
                case "5":
                    holder.setText(R.id.mOrderState, "患者违约");
                    break;
                case "6":
                    holder.setText(R.id.mOrderState, "已完成挂号");
                    break;
                case "0":
                    holder.setText(R.id.mOrderState, "病患主动取消");
                    break;
                default:
                    break;
            }
        }


        // 预约时间 reservedTime
        holder.setText(R.id.mPayTime, TextUtils.isEmpty(bean.getReservedTime()) ? "暂无" : bean.getReservedTime());


    }

    @Override
    public int bindView() {
        return R.layout.item_fragment_visit;
    }

}
