/*
 * Lists hospitals by name. The base adapter inflates hospital_list_item for each record and calls
 * convert, which writes getHosName into the row's single text view.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.HospitalListBean;

import java.util.List;

/**
 * 医院列表适配器
 */

public class HospitalListAdapter extends MyBaseAdapter<HospitalListBean.RecordBean> {


    public HospitalListAdapter(Context context, List<HospitalListBean.RecordBean> list) {
        super(context, list);
    }

    @Override
    public void convert(BaseViewHolder holder, HospitalListBean.RecordBean sample) {
        holder.setText(R.id.tv_hospital_list_name,sample.getHosName());
    }


    @Override
    public int bindView() {
        // Layout the base adapter inflates for every hospital row.
        return R.layout.hospital_list_item;
    }
}
