/*
 * Fills each medicine-chest pickup row by labelling it with its one-based position in the list,
 * using the hospital pickup row layout that bindView returns.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.QueryDeliveryBean;

import java.util.List;

/**
 * Desc: 到药柜取药适配器，与到医院取药共用行布局
 */

public class YaoguiTakeMedicineAdapter extends MyBaseAdapter<QueryDeliveryBean.DataBean.DeliveryChestBean> {

    public YaoguiTakeMedicineAdapter(Context context, List<QueryDeliveryBean.DataBean.DeliveryChestBean> list) {
        super(context, list);
    }

    @Override
    public void convert(BaseViewHolder holder, QueryDeliveryBean.DataBean.DeliveryChestBean bean) {
        // The label goes into the hospital layout's address field; the holder position is
        // zero-based, so adding one makes the first row read 药柜1 and the second 药柜2.
        TextView mAddress = holder.getView(R.id.mHosTakeAddress);
        // 药柜应答没有名称字段，按列表序号显示
        mAddress.setText("药柜" + (holder.getPosition() + 1));
    }

    @Override
    public int bindView() {
        return R.layout.item_hos_take_medicine_layout;
    }
}
