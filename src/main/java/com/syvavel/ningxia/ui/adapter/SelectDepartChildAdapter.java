/*
 * Binds each department record to one text row that shows its department name, using the same
 * child-row layout as the symptom list, while the base adapter handles the data list and view
 * holders.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.TraditionDepBean;

import java.util.List;

public class SelectDepartChildAdapter extends MyBaseAdapter<TraditionDepBean.RecordBean> {
    public SelectDepartChildAdapter(Context context, List<TraditionDepBean.RecordBean> datas) {
        super(context, datas);
    }

    @Override
    public void convert(BaseViewHolder holder, TraditionDepBean.RecordBean item) {
        holder.setText(R.id.tv_content, item.getDepName());
    }

    @Override
    public int bindView() {
        return R.layout.item_symptom_list_child;
    }
}
