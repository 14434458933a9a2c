/*
 * Lists the drugs of a prescription detail, one row per item, showing the drug name, its
 * specification, a price after the yuan sign and a quantity after "x".
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.QueryCFDetailBean;

import java.util.List;

public class SelectTakeMedicineAdapter extends MyBaseAdapter<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> {
    public SelectTakeMedicineAdapter(Context context, List<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> datas) {
        super(context, datas);
    }

    @Override
    public void convert(BaseViewHolder holder, QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean item) {
        TextView mName = (TextView) holder.getView(R.id.mName);
        TextView mDanwei = (TextView) holder.getView(R.id.mDanwei);
        TextView mFee = (TextView) holder.getView(R.id.mFee);
        TextView mAmount = (TextView) holder.getView(R.id.mAmount);
        mName.setText(item.getDrugName());
        mDanwei.setText(item.getSpecification());
        // Joining each value to a prefix always passes a String to setText, whatever type the
        // getter returns. For example, a price of 12.5 and a count of 2 show as ￥12.5 and x2.
        mFee.setText("￥"+item.getPrice());
        mAmount.setText("x"+item.getDrugNumber());
    }

    @Override
    public int bindView() {
        return R.layout.item_select_take_medicine_layout;
    }
}
