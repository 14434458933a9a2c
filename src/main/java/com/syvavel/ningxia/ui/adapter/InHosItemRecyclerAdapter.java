/*
 * Lists the charge items of an inpatient bill, one row per item, showing the charge name, the
 * amount with its specification, and the fee. The list is read directly at each bind and count.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.NewInHoslBean;

import java.util.List;

public class InHosItemRecyclerAdapter  extends RecyclerView.Adapter<InHosItemRecyclerAdapter.InHosItemRecyclerHolder>{
    private Context mContext;
    private List<NewInHoslBean.ItemBean> mList;

    public InHosItemRecyclerAdapter(Context context,List<NewInHoslBean.ItemBean> list){
        this.mContext=context;
        this.mList=list;
    }
    @Override
    public InHosItemRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InHosItemRecyclerHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_in_hoslisting_detail_recycler_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final InHosItemRecyclerHolder holder, int position) {
              final NewInHoslBean.ItemBean itemBean=mList.get(position);
              holder.mChargeName.setText(itemBean.getChargeName());
              // The two values are joined as text with no separator, so an amount of 2 with
              // specification "ml" shows as "2ml".
              holder.mChargeAmount.setText(itemBean.getChargeAmount()+itemBean.getSpecification());
              holder.mChargeFee.setText(itemBean.getChargeFee());

    }

    @Override
    public int getItemCount() {
        // No null check here, so the list passed to the constructor must not be null.
        return mList.size();
    }

    public class InHosItemRecyclerHolder extends RecyclerView.ViewHolder {
        public final TextView mChargeName;
        public final TextView mChargeAmount;
        public final TextView mChargeFee;

        public InHosItemRecyclerHolder(View itemView) {
            super(itemView);
            mChargeName=(TextView) itemView.findViewById(R.id.mChargeName);
            mChargeAmount=(TextView) itemView.findViewById(R.id.mChargeAmount);
            mChargeFee=(TextView) itemView.findViewById(R.id.mChargeFee);

        }
    }
}
