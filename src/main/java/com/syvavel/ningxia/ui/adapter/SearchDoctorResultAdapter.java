/*
 * Binds one doctor search result to a row, showing name, photo, hospital, department and title
 * through the shared holder helpers.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.DoctorListBean;

import java.util.List;

public class SearchDoctorResultAdapter extends MyBaseAdapter<DoctorListBean.RecordBean> {

    private Context context;
    public SearchDoctorResultAdapter(Context context, List<DoctorListBean.RecordBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int bindView() {
        return R.layout.item_seaich_doctor;
    }

    @Override
    public void convert(BaseViewHolder holder, DoctorListBean.RecordBean bean) {

        holder.setText(R.id.tv_name, bean.getDocName());//名字
        // The holder receives the context, the photo value and the doctor_no_more drawable
        // together, so image loading is left to setImageView.
        holder.setImageView(context, R.id.iv_doctor_head,bean.getPhoto(),R.drawable.doctor_no_more);//医生头像
        holder.setText(R.id.tv_hos_name, bean.getHosName());//所属的医院
        holder.setText(R.id.tv_dep_name, bean.getDepName());//科室名称
        holder.setText(R.id.tv_zhi_wu, bean.getPrincipalship());//职务
    }
}
