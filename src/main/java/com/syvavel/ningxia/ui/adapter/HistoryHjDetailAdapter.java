/*
 * Shows one payment record's totals as a single-row list. The constructor keeps the record.
 * onCreateViewHolder inflates item_payment_total, and onBindViewHolder writes each amount into its
 * TextView after a yuan sign. The row count is fixed at one, so position is never read and every
 * bind draws the same record.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.PaymentInquiryBean;

public class HistoryHjDetailAdapter extends RecyclerView.Adapter<HistoryHjDetailAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The record is read again on each bind, so changes made to it appear after the list rebinds.
     * Context is used only to get the LayoutInflater.
     */
    private PaymentInquiryBean.RecordBean mBean;


    public HistoryHjDetailAdapter(Context context, PaymentInquiryBean.RecordBean bean) {
        mContext = context;
        mBean = bean;
    }

    @Override
    public HistoryHjDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_total, parent, false);
        return new HistoryHjDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryHjDetailAdapter.ViewHolder holder, int position) {
        // Each amount is joined to the sign by string concatenation, so a null value shows as
        // "null" after the sign.
        holder.mDaENum.setText("￥" + mBean.getDezfje());
        holder.mBuZhu.setText("￥" + mBean.getBzzfje());

        holder.mDaiYuNum.setText("￥" );
        holder.mJiBenNum.setText("￥" + mBean.getTczfje());
        holder.mQiFuNum.setText("￥" + mBean.getYbqfe());
        holder.mZhangHuNum.setText("￥" + mBean.getGrzhzfje());
        holder.mZiFuNum.setText("￥" + mBean.getGrxjzfje());
        holder.mYiBaoNum.setText("￥" + mBean.getYbzfje());
        Log.e("shujv===",mBean.getBzzfje()+ mBean.getTczfje() );
    }

    @Override
    public int getItemCount() {
        // Always one row: this adapter shows a single record's totals.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mDaiYuNum;
        private final TextView mZiFuNum;
        private final TextView mYiBaoNum;
        private final TextView mZhangHuNum;
        private final TextView mQiFuNum;
        private final TextView mJiBenNum;
        private final TextView mDaENum;
        private final TextView mBuZhu;

        /**
         * Finds the eight TextViews once per inflated view so binds do not search the tree again.
         * An id absent from item_payment_total leaves its field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            mDaiYuNum = (TextView) itemView.findViewById(R.id.mDaiYuNum);
            mZiFuNum = (TextView) itemView.findViewById(R.id.mZiFuNum);
            mYiBaoNum = (TextView) itemView.findViewById(R.id.mYiBaoNum);
            mZhangHuNum = (TextView) itemView.findViewById(R.id.mZhangHuNum);
            mQiFuNum = (TextView) itemView.findViewById(R.id.mQiFuNum);
            mJiBenNum = (TextView) itemView.findViewById(R.id.mJiBenNum);
            mDaENum = (TextView) itemView.findViewById(R.id.mDaENum);
            mBuZhu = (TextView) itemView.findViewById(R.id.mBuZhu);
        }
    }
}
