/*
 * Binds each body-part symptom record to one text row that shows the symptom name, reusing the
 * department picker's child-row layout, while the base adapter handles the list and view holders.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.BodyPartsListBean;

import java.util.List;

public class SymptomListChildAdapter extends MyBaseAdapter<BodyPartsListBean.RecordBean> {
    public SymptomListChildAdapter(Context context, List<BodyPartsListBean.RecordBean> datas) {
        super(context, datas);
    }

    @Override
    public void convert(BaseViewHolder holder, BodyPartsListBean.RecordBean item) {
        holder.setText(R.id.tv_content, item.getSymptomName());
    }

    @Override
    public int bindView() {
        return R.layout.item_symptom_list_child;
    }
}
