/*
 * Binds one schedule time slot to a row, showing its start and end times joined by a dash and
 * whether the slot can still be booked.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.GetScheduleBean;

import java.util.List;

class RegistrationChildAdapter extends MyBaseAdapter<GetScheduleBean.RecordBean.SectionBean> {

    public RegistrationChildAdapter(Context context, List<GetScheduleBean.RecordBean.SectionBean> list) {
        super(context, list);
    }

    @Override
    public int bindView() {
        return R.layout.item_registration_time;
    }

    @Override
    public void convert(BaseViewHolder holder, GetScheduleBean.RecordBean.SectionBean bean) {
        String startTime = bean.getStartTime();
        String endTime = bean.getEndTime();
        String segState = bean.getSegState();
        holder.setText(R.id.tv_times, startTime + " - " + endTime);
        TextView tv_type = (TextView) holder.getView(R.id.tv_type);
        LinearLayout rl_background = (LinearLayout) holder.getView(R.id.rl_background);
        // State 1 marks the slot as full, with grey text on the left_shape background. State 0
        // marks it as bookable, with white text on right_shape. Other values leave the label and
        // background unchanged, and a null state throws on the switch.
        switch (segState) {
            case "1":
                tv_type.setText("约满");
                tv_type.setTextColor(Color.GRAY);
                rl_background.setBackgroundResource(R.drawable.left_shape);
                break;
            case "0":
                tv_type.setText("预约");
                tv_type.setTextColor(Color.WHITE);
                rl_background.setBackgroundResource(R.drawable.right_shape);
                break;
        }
    }
}
