/*
 * Fills a department's doctor list and also acts as the view for two collection presenters.
 * convert binds the name, specialty, hospital, title, round photo, collect checkbox, and a fee and
 * availability pair chosen from isCan. The presenters report back through the callbacks below.
 * createCollection stores the returned colFlow and marks the record checked, onSuccess unmarks it,
 * and the load, error and empty callbacks drive a shared loading dialog. Each result ends with
 * notifyDataSetChanged, so convert redraws every checkbox from its record's checked flag.
 */
package com.syvavel.ningxia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.CollectionBean;
import com.syvavel.ningxia.bean.DoctorListBean;
import com.syvavel.ningxia.mvp.persenter.CreateCollection;
import com.syvavel.ningxia.mvp.persenter.DeleteCollection;
import com.syvavel.ningxia.mvp.view.CreateCollectionView;
import com.syvavel.ningxia.mvp.view.DeleteCollectionView;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.LogUtils;

import java.util.List;

/**
 * Desc: 医院科室下面相应的医生列表
 */

public class HosDoctorAdapter extends MyBaseAdapter<DoctorListBean.RecordBean> implements CreateCollectionView<CollectionBean>, DeleteCollectionView {

    /**
     * One loading dialog, built at construction and shared by all rows. onLoad shows it, and each
     * result or failure callback dismisses it.
     */
    private final Dialog dialog;
    private CreateCollection createCollection = new CreateCollection();
    private final DeleteCollection deleteCollection = new DeleteCollection();
    /**
     * Reassigned in every convert, so it holds the checkbox of the row bound most recently, not
     * the row a result belongs to. The record flags and the rebind that follows set what is
     * finally shown.
     */
    private CheckBox cb_collect;
    /**
     * This is the same list passed to the base adapter. The callbacks index it by the position the
     * presenter hands back, so that position must match this list.
     */
    private List<DoctorListBean.RecordBean> datas;

    public HosDoctorAdapter(Context context, List<DoctorListBean.RecordBean> list) {
        super(context, list);
        // Both presenters are attached to this adapter before any request, so their callbacks
        // arrive at the methods of this class.
        deleteCollection.attachView(this);
        createCollection.attachView(this);
        datas = list;
        dialog = AppUtils.getDialog(context, "加载中");
    }


    @Override
    public void convert(final BaseViewHolder holder, final DoctorListBean.RecordBean rb) {
        String isCan = "";
        String money = "";

        TextView isCanTv = holder.getView(R.id.tv_is_registration);
        cb_collect = holder.getView(R.id.cb_collect);
        // The checkbox state comes from the record on each bind, so a recycled row never keeps
        // another doctor's check.
        cb_collect.setChecked(rb.isChecked());

        //医生名字
        holder.setText(R.id.tv_name, rb.getDocName());
        //擅长
        holder.setText(R.id.tv_content, "擅长 : " + (rb.getSpecialty() == null ? "暂无" : rb.getSpecialty()));
        //医院名称
        holder.setText(R.id.tv_hos_name, TextUtils.isEmpty(rb.getHosDistrictName()) ? "" : rb.getHosDistrictName());
        //职务
        holder.setText(R.id.tv_zhi_wu, rb.getPrincipalship() == null ? "" : rb.getPrincipalship());

        ImageView iv_doctor_head = holder.getView(R.id.iv_doctor_head);

        String photo = rb.getPhoto();
        // The circle crop and placeholder apply in both branches. A null photo loads the
        // placeholder drawable itself, so the head still appears round.
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.doctor_no_more);

        if (photo != null) {
            Glide.with(BaseApplication.getInstance()).load(rb.getPhoto()).apply(options).into(iv_doctor_head);
        } else {
            Glide.with(BaseApplication.getInstance()).load(R.drawable.doctor_no_more).apply(options).into(iv_doctor_head);
        }


        //显示医生诊费和是否有号
        if (TextUtils.isEmpty(rb.getIsCan())) {
            isCanTv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.black_6));
            holder.setText(R.id.tv_money, "");
            holder.setText(R.id.tv_is_registration, "无号");
        } else {
            DoctorListBean.RecordBean.ScheduleListBean scheduleListBean = rb.getScheduleList().get(0);

            // Y shows 有号 in green with the fee. N (约满) and T (停诊) keep the fee in grey, and W
            // shows 无号 with no fee. A fee of "15" becomes "￥ 15", and an empty fee gives "". Any
            // other value writes neither view, so the row keeps the text and colour of its
            // previous bind.
            if (rb.getIsCan().equals("Y")) {
                money = !TextUtils.isEmpty(scheduleListBean.getRegisterFee()) ? "￥ " + scheduleListBean.getRegisterFee() : "";
                holder.setText(R.id.tv_money, money);
                isCan = "有号";
                holder.setText(R.id.tv_is_registration, isCan);
                isCanTv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
            } else if (rb.getIsCan().equals("N")) {
                isCanTv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.black_6));
                isCan = "约满";
                money = !TextUtils.isEmpty(scheduleListBean.getRegisterFee()) ? "￥ " + scheduleListBean.getRegisterFee() : "";
                holder.setText(R.id.tv_money, money);
                holder.setText(R.id.tv_is_registration, isCan);

            } else if (rb.getIsCan().equals("T")) {
                isCanTv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.black_6));
                money = !TextUtils.isEmpty(scheduleListBean.getRegisterFee()) ? "￥ " + scheduleListBean.getRegisterFee() : "";
                holder.setText(R.id.tv_money, money);
                isCan = "停诊";
                holder.setText(R.id.tv_is_registration, isCan);

            } else if (rb.getIsCan().equals("W")) {
                isCanTv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.black_6));
                isCan = "无号";
                holder.setText(R.id.tv_money, "");
                holder.setText(R.id.tv_is_registration, isCan);

            }
        }

    }

    @Override
    public int bindView() {
        return R.layout.item_hos_doctor_list;
    }

    @Override
    public void onError(String message) {
        // Failure path: closes the dialog and unchecks the checkbox bound last. The rebind then
        // resets every row from its record's flag.
        dialog.dismiss();
        cb_collect.setChecked(false);
        notifyDataSetChanged();
    }

    @Override
    public void onLoad() {
        dialog.show();
    }

    @Override
    public void onDisMiss() {
        dialog.dismiss();
        cb_collect.setChecked(false);
        notifyDataSetChanged();
    }

    @Override
    public void onEmpty() {
        dialog.dismiss();
        cb_collect.setChecked(false);
        notifyDataSetChanged();
    }

    @Override
    public void createCollection(CollectionBean collectionBean, String message, int position) {
        String colFlow = collectionBean.getData().getColFlow();
        dialog.dismiss();
        DoctorListBean.RecordBean recordBean = datas.get(position);
        recordBean.setColFlow(colFlow);
        recordBean.setChecked(true);
        cb_collect.setChecked(true);
        notifyDataSetChanged();
        LogUtils.showLongToast(message);
    }

    @Override
    public void onSuccess(String message, int position) {
        dialog.dismiss();
        datas.get(position).setChecked(false);
        cb_collect.setChecked(false);
        notifyDataSetChanged();
        LogUtils.showLongToast(message);
    }

    @Override
    public Context getContext() {
        return null;
    }


}
