/*
 * Draws the parent column of a department picker: each row shows a department name and is
 * highlighted when its position equals the index last passed to setSelectedPosition. The setter
 * only records that index; a row's colours change only when convert runs again for it.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.SelectDepFatherBean;

import java.util.List;

public class SelectDepartFatherAdapter extends MyBaseAdapter<SelectDepFatherBean.RecordBean> {
    /**
     * -1 matches no row position, so every row uses the unselected grey style until a selection is
     * set.
     */
    private int selectedPosition = -1;

    public SelectDepartFatherAdapter(Context context, List<SelectDepFatherBean.RecordBean> datas) {
        super(context, datas);
    }

    @Override
    public void convert(BaseViewHolder holder, SelectDepFatherBean.RecordBean item) {
        holder.setText(R.id.tv_name, item.getDepName());
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        LinearLayout ll_father = (LinearLayout) holder.getView(R.id.ll_father);
        int position = holder.getPosition();

        // Both branches set the text colour and the background, because a recycled row view may
        // still carry the other state's colours.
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
