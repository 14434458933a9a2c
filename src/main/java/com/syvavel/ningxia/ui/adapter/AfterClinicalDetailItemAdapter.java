/*
 * Renders the flattened follow-up items as titled rows. Tapping a row opens BaseWebActivity with a
 * "page" extra chosen from the item's type, plus the item's moreFlow, so the web screen knows
 * which page and which record to load.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseWebActivity;
import com.syvavel.ningxia.bean.AfterClinicalMoreTypeBean;

import java.util.List;

public class AfterClinicalDetailItemAdapter extends RecyclerView.Adapter<AfterClinicalDetailItemAdapter.ViewHolder> {
    private List<AfterClinicalMoreTypeBean> mList;
    private Context mContext;

    public AfterClinicalDetailItemAdapter(Context context, List<AfterClinicalMoreTypeBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_clinical_more_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AfterClinicalMoreTypeBean bean = mList.get(position);
        // An empty or null name shows "暂无" (none); any other name is wrapped in 《》 title marks.
        holder.mName.setText(TextUtils.isEmpty(bean.getMoreName()) ? "暂无" : "《" + bean.getMoreName() + "》");
        holder.mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BaseWebActivity.class);
                // Type 1 sends "suifang" and type 2 sends "healthKnowledge". Any other type sends
                // no page extra but still starts the activity with moreFlow.
                if (bean.getType() == 1) {
                    intent.putExtra("page", "suifang");
                } else if (bean.getType() == 2) {
                    intent.putExtra("page", "healthKnowledge");
                }
                intent.putExtra("moreFlow", bean.getMoreFlow());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never reaches mList.get.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mContentLayout;
        private TextView mName;

        public ViewHolder(View view) {
            super(view);
            mContentLayout = view.findViewById(R.id.mContentLayout);
            mName = view.findViewById(R.id.mName);
        }
    }
}
