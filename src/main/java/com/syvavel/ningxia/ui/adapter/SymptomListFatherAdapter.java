/*
 * Draws the body-part column of a symptom picker with one name per row. The row whose position
 * equals the stored selected index gets green text on white, and every other row gets dark text on
 * light grey. setSelectedPosition only records the index; views change when they are next bound.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.SymptomListsBean;

import java.util.List;

public class SymptomListFatherAdapter extends MyBaseAdapter<SymptomListsBean> {
    /**
     * Starts at -1, which no row position equals, so nothing is highlighted at first.
     */
    private int selectedPosition = -1;

    public SymptomListFatherAdapter(Context context, List<SymptomListsBean> datas) {
        super(context, datas);
    }

    @Override
    public void convert(BaseViewHolder holder, SymptomListsBean item) {
        holder.setText(R.id.tv_name, item.getBodyPartsName());
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        LinearLayout ll_father = (LinearLayout) holder.getView(R.id.ll_father);
        // The highlight is tied to the row index, not to the record, so it stays on the same slot
        // if the data behind it changes.
        int position = holder.getPosition();

        if (selectedPosition == position) {
            tv_name.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
            ll_father.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
        } else {
            tv_name.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.black_6));
            ll_father.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.light_gray));
        }

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int bindView() {
        return R.layout.item_symptom_list_father;
    }
}
