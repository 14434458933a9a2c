/*
 * Shows the departments matched to a symptom, one row per department carrying both the hospital
 * name and the department name, with the list and holder handling left to the base adapter.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.DepListBySymptomBean;

import java.util.List;

public class SymptomResultAdapter extends MyBaseAdapter<DepListBySymptomBean.DataBean.DepsBean> {
    public SymptomResultAdapter(Context context, List<DepListBySymptomBean.DataBean.DepsBean> datas) {
        super(context, datas);
    }

    @Override
    public void convert(BaseViewHolder holder, DepListBySymptomBean.DataBean.DepsBean item) {
        holder.setText(R.id.tv_hos_name, item.getHosName());
        holder.setText(R.id.tv_dep_name, item.getDepName());
    }

    @Override
    public int bindView() {
        return R.layout.item_symptom_result;
    }
}
