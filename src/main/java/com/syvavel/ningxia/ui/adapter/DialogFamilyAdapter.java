/*
 * Shows each family member record's name as one row of item_dialog_family through MyBaseAdapter;
 * the layout is its only view binding.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.FamilyListBean;

import java.util.List;

public class DialogFamilyAdapter extends MyBaseAdapter<FamilyListBean.RecordBean> {


    public DialogFamilyAdapter(Context context, List<FamilyListBean.RecordBean> datas) {
        super(context, datas);

    }

    @Override
    public void convert(BaseViewHolder holder, FamilyListBean.RecordBean recordBean) {
        holder.setText(R.id.tv_name, recordBean.getName());
    }

    @Override
    public int bindView() {
        return R.layout.item_dialog_family;
    }
}
