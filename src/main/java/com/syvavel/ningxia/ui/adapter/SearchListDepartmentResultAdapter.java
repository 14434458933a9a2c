/*
 * Binds each department search result to a row showing the department name and the hospital it
 * belongs to.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.HospitalMessageBean;

import java.util.List;

public class SearchListDepartmentResultAdapter extends MyBaseAdapter<HospitalMessageBean.RecordBean> {

    public SearchListDepartmentResultAdapter(Context context, List<HospitalMessageBean.RecordBean> list) {
        super(context, list);
    }

    @Override
    public int bindView() {
        return R.layout.item_search_kesi;
    }

    @Override
    public void convert(BaseViewHolder holder, HospitalMessageBean.RecordBean bean) {
        // Both names are set as received; no fallback text is supplied when either value is empty.
        holder.setText(R.id.tv_dep_name, bean.getDepName());
        holder.setText(R.id.tv_hospital_name, bean.getHosName());
    }
}
