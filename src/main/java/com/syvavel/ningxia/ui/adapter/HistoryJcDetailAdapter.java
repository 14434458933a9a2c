/*
 * Shows one payment record as a single project-style row. It reuses item_payment_inquiry, hides
 * the drug image and specification block, and shows the project label. It then fills the name,
 * unit price, count, amount and hospital from the record given at construction. Only one row
 * exists, and this record is its only data source.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.PaymentInquiryBean;

public class HistoryJcDetailAdapter extends RecyclerView.Adapter<HistoryJcDetailAdapter.ViewHolder> {

    private Context mContext;
    private PaymentInquiryBean.RecordBean mBean;


    public HistoryJcDetailAdapter(Context context, PaymentInquiryBean.RecordBean bean) {
        mContext = context;
        mBean = bean;
    }

    @Override
    public HistoryJcDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_inquiry, parent, false);
        return new HistoryJcDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryJcDetailAdapter.ViewHolder holder, int position) {
        // Visibility is set on every bind rather than left to the layout, so the row always shows
        // the project form and never the image or specification group.
        holder.mYaoImg.setVisibility(View.GONE);
        holder.mProject.setVisibility(View.VISIBLE);
        holder.mGuigeLayout.setVisibility(View.GONE);
        holder.mProjectName.setText(mBean.getLedgerName());
        // Price and amount both come from getPayFee and are not multiplied by the count. For
        // example, a fee of 20 with num 3 shows "￥20/次", "3次" and "金额 ￥20".
        holder.mPrice.setText("￥" + mBean.getPayFee() + "/次");
        holder.mCount.setText(mBean.getNum() + "次");
        holder.mMoney.setText("金额" + " ￥" + mBean.getPayFee());
        // TextUtils.isEmpty treats null and "" alike, so either gives the placeholder 暂无.
        holder.mQuyaoAdd.setText(TextUtils.isEmpty(mBean.getHosName()) ? "暂无" : mBean.getHosName());
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type. With a count of one, the type is always 0.
        return position;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mYaoImg;
        private TextView mProject;
        private TextView mProjectName;
        private LinearLayout mGuigeLayout;
        private TextView mGuigeNum;
        private TextView mPrice;
        private TextView mCount;
        private TextView mMoney;
        private TextView mQuyaoAdd;

        /**
         * Resolves the views once per inflated row. An id that item_payment_inquiry lacks leaves
         * its field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mYaoImg = (ImageView) itemView.findViewById(R.id.mYaoImg);
            mProject = (TextView) itemView.findViewById(R.id.mProject);
            mProjectName = (TextView) itemView.findViewById(R.id.mProjectName);
            mGuigeLayout = (LinearLayout) itemView.findViewById(R.id.mGuigeLayout);
            mGuigeNum = (TextView) itemView.findViewById(R.id.mGuigeNum);
            mPrice = (TextView) itemView.findViewById(R.id.mPrice);
            mCount = (TextView) itemView.findViewById(R.id.mCount);
            mMoney = (TextView) itemView.findViewById(R.id.mMoney);
            mQuyaoAdd = (TextView) itemView.findViewById(R.id.mQuyaoAdd);
        }
    }
}
