/*
 * Lists the drugs of one prescription in a RecyclerView: each row takes its name, specification,
 * unit price, count and line total from its own list entry, while the hospital name comes from the
 * shared prescription data and is the same on every row. Views are looked up once per holder and
 * only filled in on bind.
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
import com.syvavel.ningxia.bean.QueryCFDetailBean;

import java.util.List;

public class PaymentInquiryAdapters extends RecyclerView.Adapter<PaymentInquiryAdapters.ViewHolder> {
    private Context mContext;
    private QueryCFDetailBean.DataBean mBean;
    private List<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> mList;

    /**
     * dataBean supplies the hospital name for all rows and the list supplies one row per entry;
     * both must be non-null before the list is bound or counted.
     */
    public PaymentInquiryAdapters(Context context, QueryCFDetailBean.DataBean dataBean,
                                  List<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> patientRecipeDetailExtListBean) {
        this.mContext = context;
        this.mBean = dataBean;
        this.mList = patientRecipeDetailExtListBean;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_payment_inquiry, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean bean = mList.get(position);
        // Visibility is set on every bind rather than left to the layout, so a recycled row always
        // shows the image and specification block and hides the project label.
        holder.mYaoImg.setVisibility(View.VISIBLE);
        holder.mProject.setVisibility(View.GONE);
        holder.mGuigeLayout.setVisibility(View.VISIBLE);
        holder.mProjectName.setText(bean.getDrugName());
        holder.mGuigeNum.setText(bean.getSpecification());
        // Unit price and line total get the same prefix character, and the count goes through
        // String.valueOf so that a numeric value is set as text.
        holder.mPrice.setText("\uffe5" + bean.getUnitPrice());
        holder.mCount.setText(String.valueOf(bean.getDrugNumber()));
        holder.mMoney.setText("\uffe5" + bean.getPrice());
        holder.mQuyaoAdd.setText(TextUtils.isEmpty(mBean.getHosName()) ? "" : mBean.getHosName());


    }

    @Override
    public int getItemCount() {
        return mList.size();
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
         * Every child view is looked up once when the holder is made, so onBindViewHolder only
         * sets values.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            mYaoImg = itemView.findViewById(R.id.mYaoImg);
            mProject = itemView.findViewById(R.id.mProject);
            mProjectName = itemView.findViewById(R.id.mProjectName);
            mGuigeLayout = itemView.findViewById(R.id.mGuigeLayout);
            mGuigeNum = itemView.findViewById(R.id.mGuigeNum);
            mPrice = itemView.findViewById(R.id.mPrice);
            mCount = itemView.findViewById(R.id.mCount);
            mMoney = itemView.findViewById(R.id.mMoney);
            mQuyaoAdd = itemView.findViewById(R.id.mQuyaoAdd);

        }
    }
}
