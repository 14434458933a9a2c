/*
 * RecyclerView adapter for report records; each row shows the order number, creation date,
 * executing department and item name. Tapping the detail area opens the examination report screen
 * with the whole record for type jc. For type jy it opens the lab result screen with the item
 * number and name. ViewHolder looks up the row views once, and each bind reuses them.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.QueryReportBean;
import com.syvavel.ningxia.ui.activity.QueryJCDetailActivity;
import com.syvavel.ningxia.ui.activity.QueryJYDetailActivity;

import java.util.List;

public class ReportQueryAdapter extends RecyclerView.Adapter<ReportQueryAdapter.ViewHolder> {

    private Context mContext;
    private List<QueryReportBean.RecordBean> mList;

    public ReportQueryAdapter(Context context, List<QueryReportBean.RecordBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_report_query_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QueryReportBean.RecordBean bean = mList.get(position);
        holder.mNum.setText("(单号:" + bean.getItemNo() + ")");
        // Only the text before the first space is shown, so a value such as "X Y" displays "X";
        // without a space the whole string is shown.
        String[] split = bean.getCreateDate().split(" ");
        holder.mDate.setText(split[0]);
        holder.mDepName.setText(TextUtils.isEmpty(bean.getExecDeptName()) ? "暂无" : bean.getExecDeptName());
        holder.mName.setText(bean.getItemName());
        // The bound record is captured here, and its report type is read only when tapped. Types
        // other than jc and jy do nothing.
        holder.mSeeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (bean.getReportType()) {
                    case "jc":
                        Intent intent = new Intent(mContext, QueryJCDetailActivity.class);
                        // Passing the whole bean as an extra requires RecordBean to be
                        // Serializable or Parcelable.
                        intent.putExtra("bean", bean);
                        mContext.startActivity(intent);
                        break;
                    case "jy":
                        Intent intent1 = new Intent(mContext, QueryJYDetailActivity.class);
                        intent1.putExtra("ledgerNo", bean.getItemNo());
                        intent1.putExtra("projectName", bean.getItemName());
                        mContext.startActivity(intent1);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so changes to it appear once the owner calls one of the
        // adapter's notify methods.
        return mList.size();
    }

    /**
     * Finds the five row views once, when the holder is created, so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mNum;
        private TextView mDate;
        private TextView mDepName;
        private RelativeLayout mSeeDetail;
        private TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            mNum = (TextView) itemView.findViewById(R.id.mNum);
            mDate = (TextView) itemView.findViewById(R.id.mDate);
            mDepName = (TextView) itemView.findViewById(R.id.mDepName);
            mSeeDetail = (RelativeLayout) itemView.findViewById(R.id.mSeeDetail);
            mName = (TextView) itemView.findViewById(R.id.mName);

        }
    }
}
