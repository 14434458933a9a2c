/*
 * Lists payment methods in item_dialog_pay rows, each with its icon and name, and shows a tick
 * only on rows whose bean is marked selected. Selection state lives in the beans, so a caller
 * changes a bean's flag and redraws the list to move the tick.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.PayMethodBean;

import java.util.List;

public class DialogChosePayAdapter extends MyBaseAdapter<PayMethodBean> {

    private Context mContext;

    public DialogChosePayAdapter(Context context, List<PayMethodBean> datas) {
        super(context, datas);
        this.mContext = context;

    }

    @Override
    public void convert(BaseViewHolder holder, PayMethodBean payMethodBean) {
        holder.setImageView(mContext, R.id.iv_icon, payMethodBean.getPayIcon());
        holder.setText(R.id.tv_pay, payMethodBean.getPayMethod());
        ImageView select = (ImageView) holder.getView(R.id.iv_select);

        // INVISIBLE keeps the tick's space in the layout, so a row keeps the same shape whether or
        // not it is selected.
        if (payMethodBean.isSelect()) {
            select.setVisibility(View.VISIBLE);
        } else {
            select.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int bindView() {
        return R.layout.item_dialog_pay;
    }
}
