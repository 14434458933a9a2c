/*
 * A RecyclerView adapter that lists pharmacies for collecting medicine. Each row shows a selection
 * icon, the name, monthly sales, the address, the distance, the total price, and a delivery tag
 * that appears only when the delivery flag is exactly "Y". Empty text fields show the 暂无
 * placeholder. Selection lives in each record's isSelect flag. Tapping the icon only reports the
 * icon and the row's position to the listener set through setOnItem1ClickListener, so any change
 * to the flags and any redraw must come from that listener.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.TakeYaodianBean;
import com.syvavel.ningxia.interfaces.OnItemsClickListener;

import java.util.List;

/**
 * 取药药店选择的adapter
 */

public class TakeYaodianAdapter extends RecyclerView.Adapter<TakeYaodianAdapter.TakeYaodianHolder> {
    private Context mContext;
    /**
     * Kept as passed in; getItemCount treats a null list as zero rows.
     */
    private List<TakeYaodianBean.RecordBean> mList;
    /**
     * Optional; while it is null, taps on the selection icon do nothing.
     */
    private OnItemsClickListener onItemClickListener;
    public TakeYaodianAdapter(Context mContext, List<TakeYaodianBean.RecordBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }
    public void setOnItem1ClickListener(OnItemsClickListener listener) {
        this.onItemClickListener = listener;
    }
    @Override
    public TakeYaodianHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TakeYaodianHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yaodian_take_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final TakeYaodianHolder holder, int position) {
        TakeYaodianBean.RecordBean recordBean = mList.get(position);
        if (recordBean.isSelect()){
            holder.mSelect.setImageResource(R.drawable.yaodian_selected);
        }else{
            holder.mSelect.setImageResource(R.drawable.yaodian_noselected);
        }
        holder.mName.setText(TextUtils.isEmpty(recordBean.getHosName())?"暂无":recordBean.getHosName());
        holder.mYueshou.setText(TextUtils.isEmpty(recordBean.getMonthlySale())?"暂无":"月售"+ recordBean.getMonthlySale()+"件");
        holder.mAddress.setText(TextUtils.isEmpty(recordBean.getAddress())?"地址：暂无":"地址："+ recordBean.getAddress());
        // For example, a distance of 1.5 is shown as 1.5km and a price of 30 as 合计：30元.
        holder.mJuli.setText(!TextUtils.isEmpty(String.valueOf(recordBean.getDistance()))?recordBean.getDistance()+"km":"暂无");
        holder.mPrice.setText(TextUtils.isEmpty(String.valueOf(recordBean.getPrice()))?"合计：暂无":"合计："+recordBean.getPrice()+"元");
        // A null or empty flag, or any value other than exactly "Y", hides the delivery tag. Every
        // path sets the visibility so that a recycled row does not keep the previous row's tag.
        if (!TextUtils.isEmpty(recordBean.getDeliveryExpress())){
            if (recordBean.getDeliveryExpress().equals("Y")){
                holder.mPeisong.setVisibility(View.VISIBLE);
            }else{
                holder.mPeisong.setVisibility(View.GONE);
            }
        }else{
            holder.mPeisong.setVisibility(View.GONE);
        }

        // A fresh listener is attached on each bind. It reads getLayoutPosition at click time
        // instead of keeping the bind-time position, so the index it reports stays right if rows
        // shift after binding.
        holder.mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.mSelect, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does not repeat
     * the findViewById lookups.
     */
    public class TakeYaodianHolder extends RecyclerView.ViewHolder {
        public ImageView mSelect;
        public TextView mName;
        public TextView mPeisong;
        public TextView mScore;
        public TextView mYueshou;
        public TextView mAddress;
        public TextView mJuli;
        public TextView mPrice;
        public TakeYaodianHolder(View itemView) {
            super(itemView);
            mSelect = (ImageView) itemView.findViewById(R.id.mSelect);
            mName = (TextView) itemView.findViewById(R.id.mName);
            mPeisong = (TextView) itemView.findViewById(R.id.mPeisong);
            mScore = (TextView) itemView.findViewById(R.id.mScore);
            mYueshou = (TextView) itemView.findViewById(R.id.mYueshou);
            mAddress = (TextView) itemView.findViewById(R.id.mAddress);
            mJuli = (TextView) itemView.findViewById(R.id.mJuli);
            mPrice = (TextView) itemView.findViewById(R.id.mPrice);
        }
    }
}
