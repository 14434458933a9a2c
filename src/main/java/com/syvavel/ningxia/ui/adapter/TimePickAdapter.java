/*
 * Shows appointment time slots, styling each label from three pieces of item state: the select
 * flag, the stop mark and the segment state. Selection styling (green background, white text) is
 * applied first and then overridden. A stop mark of "N" or a segment state of "1" marks the slot
 * unavailable, with a grey background and a suffix after the time.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.ScheduleNewBean;

import java.util.List;

public class TimePickAdapter extends MyBaseAdapter<ScheduleNewBean> {

    /**
     * Kept to resolve colour resources while rows are bound.
     */
    private Context mContext;

    public TimePickAdapter(Context context, List<ScheduleNewBean> datas) {
        super(context, datas);
        mContext = context;
    }

    @Override
    public void convert(BaseViewHolder holder, final ScheduleNewBean item) {

        // 根据是否选择设置背景颜色
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);

        if (item.isSelect()) {
            tv_time.setBackgroundResource(R.drawable.button_background_green_shense);
            tv_time.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tv_time.setBackground(null);
            tv_time.setTextColor(mContext.getResources().getColor(R.color.black_3));
        }

        // equals is called on the stop mark, so it must not be null. "N" overrides both the
        // selection and the segment state; for example, a selected 09:00 slot with mark "N" reads
        // "09:00 （停诊）" in white on grey.
        if(item.getStopMark() .equals("N")){
            tv_time.setText(item.getTime()+" （停诊）");
            tv_time.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_time.setBackgroundResource(R.drawable.background_gray_5_radius);
        }else{
            // A null or empty segment state is handled like any value other than "1": plain time
            // text, with dark text and no background unless the slot is the one chosen.
            if(TextUtils.isEmpty(item.getSegState())){
                tv_time.setText(item.getTime());
                if (!item.isSelect()) {
                    tv_time.setBackground(null);
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.black_3));
                }
            }else{
                // Only "1" marks the slot as full, again overriding the selection styling. Any
                // other non-empty value shows the plain time.
                if(item.getSegState().equals("1")){
                    tv_time.setText(item.getTime()+" （已满）");
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.white));
                    tv_time.setBackgroundResource(R.drawable.background_gray_5_radius);
                }else{
                    tv_time.setText(item.getTime());
                    if (!item.isSelect()) {
                        tv_time.setBackground(null);
                        tv_time.setTextColor(mContext.getResources().getColor(R.color.black_3));
                    }
                }
            }
        }
    }

    @Override
    public int bindView() {
        return R.layout.item_time_pick;
    }
}
