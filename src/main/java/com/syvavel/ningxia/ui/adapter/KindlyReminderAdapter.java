/*
 * Shows reminder strings as a numbered list through MyBaseAdapter, one row per string.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;

import java.util.List;

public class KindlyReminderAdapter extends MyBaseAdapter<String>{
    public KindlyReminderAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    public void convert(BaseViewHolder holder, String data) {
              // The int addition happens before the string concatenation, so position 0 shows "1."
              // and position 4 shows "5.".
              holder.setText(R.id.tv_numb,holder.getPosition()+1+".");
              holder.setText(R.id.tv_content,data);
    }

    @Override
    public int bindView() {
        return R.layout.item_kindly_reminder;
    }
}
