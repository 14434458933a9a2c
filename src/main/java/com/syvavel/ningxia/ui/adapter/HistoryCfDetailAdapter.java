/*
 * Lists the drugs of one prescription detail, one row per entry, reusing the payment-inquiry row
 * layout. Each bind shows the drug image, hides the project label and shows the specification
 * block. It then fills in name, specification, unit price, quantity and total price. The hospital
 * name from the parent bean is repeated on every row.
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

/**
 * 历史处方详情列表适配器
 */
public class HistoryCfDetailAdapter extends RecyclerView.Adapter<HistoryCfDetailAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The parent bean supplies only the hospital name; the rows come from the separate list.
     */
    private QueryCFDetailBean.DataBean mBean;
    private List<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> mList;

    public HistoryCfDetailAdapter(Context context, QueryCFDetailBean.DataBean bean, List<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> list) {
        this.mContext = context;
        this.mBean = bean;
        this.mList = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_payment_inquiry, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean bean = mList.get(position);

        // These visibility settings adapt the shared layout to drug rows and are applied on every
        // bind.
        holder.mYaoImg.setVisibility(View.VISIBLE);
        holder.mProject.setVisibility(View.GONE);
        holder.mGuigeLayout.setVisibility(View.VISIBLE);

        holder.mProjectName.setText(bean.getDrugName());
        holder.mGuigeNum.setText(bean.getSpecification());
        // Prices are shown as returned, prefixed with "￥", with no number formatting.
        holder.mPrice.setText("￥" + bean.getUnitPrice());
        holder.mCount.setText(String.valueOf(bean.getDrugNumber()));
        holder.mMoney.setText("￥" + bean.getPrice());
        // An empty hospital name shows blank.
        holder.mQuyaoAdd.setText(TextUtils.isEmpty(mBean.getHosName()) ? "" : mBean.getHosName());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; it is read directly on every call.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never hands one position's holder
        // to another and every row inflates its own holder.
        return position;
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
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

        public ViewHolder(View view) {
            super(view);
            mYaoImg = (ImageView) view.findViewById(R.id.mYaoImg);
            mProject = (TextView) view.findViewById(R.id.mProject);
            mProjectName = (TextView) view.findViewById(R.id.mProjectName);
            mGuigeLayout = (LinearLayout) view.findViewById(R.id.mGuigeLayout);
            mGuigeNum = (TextView) view.findViewById(R.id.mGuigeNum);
            mPrice = (TextView) view.findViewById(R.id.mPrice);
            mCount = (TextView) view.findViewById(R.id.mCount);
            mMoney = (TextView) view.findViewById(R.id.mMoney);
            mQuyaoAdd = (TextView) view.findViewById(R.id.mQuyaoAdd);
        }
    }
}
