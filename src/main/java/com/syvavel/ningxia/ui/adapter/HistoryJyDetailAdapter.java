/*
 * Renders a payment record as a single project row in the shared inquiry item layout. Each bind
 * hides the drug image and specification group, shows the project label, and writes the ledger
 * name, per-visit price, count, amount and hospital. The item count is fixed at one, and every
 * value comes from the record held since construction.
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

public class HistoryJyDetailAdapter extends RecyclerView.Adapter<HistoryJyDetailAdapter.ViewHolder> {

    private Context mContext;
    private PaymentInquiryBean.RecordBean mBean;


    public HistoryJyDetailAdapter(Context context, PaymentInquiryBean.RecordBean bean) {
        mContext = context;
        mBean = bean;
    }

    @Override
    public HistoryJyDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_inquiry, parent, false);
        return new HistoryJyDetailAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryJyDetailAdapter.ViewHolder holder, int position) {
        // These three visibility calls run on every bind, so the row stays in project form
        // whatever the layout's defaults are.
        holder.mYaoImg.setVisibility(View.GONE);
        holder.mProject.setVisibility(View.VISIBLE);
        holder.mGuigeLayout.setVisibility(View.GONE);
        holder.mProjectName.setText(mBean.getLedgerName());
        // getPayFee feeds both the unit price and the amount line. A fee of 8 with num 2 yields
        // "￥8/次", "2次" and "金额 ￥8", because no multiplication happens.
        holder.mPrice.setText("￥" + mBean.getPayFee() + "/次");
        holder.mCount.setText(mBean.getNum() + "次");
        holder.mMoney.setText("金额" + " ￥" + mBean.getPayFee());
        // A null or empty hospital name falls back to 暂无; otherwise the name is shown unchanged.
        holder.mQuyaoAdd.setText(TextUtils.isEmpty(mBean.getHosName()) ? "暂无" : mBean.getHosName());
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position as the view type. With one item, the type is 0.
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
         * Looks up each child view once per row. If the layout lacks an id, the matching field is
         * null.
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
