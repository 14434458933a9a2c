/*
 * Binds each hospital search result to a row that shows only the hospital's name, using the
 * item_search_hospital layout.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.HospitalListBean;

import java.util.List;

public class SearchHospitalResultAdapter extends MyBaseAdapter<HospitalListBean.RecordBean> {

    public SearchHospitalResultAdapter(Context context, List<HospitalListBean.RecordBean> list) {
        super(context, list);
    }

    @Override
    public int bindView() {
        return R.layout.item_search_hospital;
    }

    @Override
    public void convert(BaseViewHolder holder, HospitalListBean.RecordBean bean) {
        // The name is set as received, with no placeholder for an empty value.
        holder.setText(R.id.tv_hospital_list_name, bean.getHosName());
    }
}
