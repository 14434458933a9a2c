/*
 * Lists hospitals where medicine can be collected in person, one row per self-pickup entry. Each
 * row shows the hospital name with its address in parentheses. The base adapter calls convert with
 * the layout from bindView.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.QueryDeliveryBean;

import java.util.List;

/**
 * Desc: 到医院取药适配器
 */

public class HosTakeMedicineAdapter extends MyBaseAdapter<QueryDeliveryBean.DataBean.DeliverySelfBean> {

    public HosTakeMedicineAdapter(Context context, List<QueryDeliveryBean.DataBean.DeliverySelfBean> list) {
        super(context, list);
    }

    @Override
    public void convert(BaseViewHolder holder, QueryDeliveryBean.DataBean.DeliverySelfBean bean) {

        TextView mHosName = holder.getView(R.id.mHosTakeAddress);
        // Both name and address must be non-empty. If either is missing, the row shows 暂无医院地址
        // instead of a half-filled string. For example, name A with address B gives "A(B)".
        if (TextUtils.isEmpty(bean.getHosname()) || TextUtils.isEmpty(bean.getAddress())) {
            mHosName.setText("暂无医院地址");
        } else {
            mHosName.setText(bean.getHosname() + "(" + bean.getAddress() + ")");
        }


    }

    @Override
    public int bindView() {
        return R.layout.item_hos_take_medicine_layout;
    }


}
