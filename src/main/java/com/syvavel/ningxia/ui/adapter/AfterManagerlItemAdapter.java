/*
 * Shows a list of follow-up records in a RecyclerView. Each row has a date line and a status
 * label. Tapping a row opens AfterClinicalDetailActivity with the record's content-flow value, but
 * only when the record's type and state allow it. The adapter keeps the caller's list by
 * reference, so callers must notify the adapter after changing that list.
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
import com.syvavel.ningxia.bean.AfterClinicalManagerBean;
import com.syvavel.ningxia.ui.activity.AfterClinicalDetailActivity;

import java.util.List;

public class AfterManagerlItemAdapter extends RecyclerView.Adapter<AfterManagerlItemAdapter.ViewHolder> {

    private Context mContext;
    private List<AfterClinicalManagerBean.DataBean.FollowBean> mList;

    public AfterManagerlItemAdapter(Context mContext, List<AfterClinicalManagerBean.DataBean.FollowBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }


    @Override
    public AfterManagerlItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_after_clinical_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AfterManagerlItemAdapter.ViewHolder holder, int position) {

        // Both texts are cleared first because row views are recycled. Without this, a record
        // whose type or state is empty or unmatched would keep the text of the record shown there
        // before.
        AfterClinicalManagerBean.DataBean.FollowBean bean = mList.get(position);
        holder.mTime.setText("");
        holder.mState.setText("");


        if (!TextUtils.isEmpty(bean.getFollowType())) {

            if (bean.getFollowType().equals("02")) {

                // Type "02" appends a fixed note to the date. An empty date shows "暂无" with no
                // note attached.
                holder.mTime.setText(!TextUtils.isEmpty(bean.getFollowDate()) ? bean.getFollowDate() + "（预计今日进行电话随访）" : "暂无");


            } else {

                holder.mTime.setText(!TextUtils.isEmpty(bean.getFollowDate()) ? bean.getFollowDate() : "暂无");

            }

        }

        if (!TextUtils.isEmpty(bean.getFollowState())) {
            //随访状态：00、01显示待随访，02显示已完成
            switch (bean.getFollowState()) {

                // Case "00" has no statements of its own and falls through to "01". Any other
                // state, for example "03", leaves the label empty from the reset above.
                case "00":

                case "01":
                    holder.mState.setText("待随访");


                    break;

                case "02":
                    holder.mState.setText("已完成");
                    break;


            }

        }


        // The listener captures this position's bean and is replaced on every bind, so a recycled
        // row always opens the record it currently shows.
        holder.mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty(bean.getFollowType())){

                    // Type "01" opens the detail screen whatever the state is. Any other non-empty
                    // type opens it only when the state is "02". An empty type makes the tap do
                    // nothing.
                    if (bean.getFollowType().equals("01")){
                        Intent intent=new Intent(mContext, AfterClinicalDetailActivity.class);
                        intent.putExtra("contentFlow",bean.getFollowContentFlow());
                        mContext.startActivity(intent);

                    }else {
                        if (!TextUtils.isEmpty(bean.getFollowState())){
                            if (bean.getFollowState().equals("02")){
                                Intent intent=new Intent(mContext, AfterClinicalDetailActivity.class);
                                intent.putExtra("contentFlow",bean.getFollowContentFlow());
                                mContext.startActivity(intent);
                            }
                        }

                    }
                }



            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mContentLayout;
        private TextView mTime, mState;


        public ViewHolder(View itemView) {
            super(itemView);

            mContentLayout = itemView.findViewById(R.id.mContentLayout);
            mTime = itemView.findViewById(R.id.mTime);
            mState = itemView.findViewById(R.id.mState);


        }
    }


}
