/*
 * Groups follow-up records by month. Each outer row shows the month label and a nested list of
 * that month's getFollow() entries, rendered by AfterManagerlItemAdapter. The outer list is the
 * one passed to the constructor, and a null list shows no rows.
 */
package com.syvavel.ningxia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.AfterClinicalManagerBean;
import com.syvavel.ningxia.ui.view.MyRecyclerView;
import com.syvavel.ningxia.utils.AppUtils;

import java.util.List;

public class AfterManagerListAdapter extends RecyclerView.Adapter<AfterManagerListAdapter.AfterManagerHolder> {
    private Context mContext;
    private List<AfterClinicalManagerBean.DataBean> mList;
    private Dialog dialog;

    public AfterManagerListAdapter(Context context, List<AfterClinicalManagerBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
        // The loading dialog is created once, with the constructor's context, when the adapter is
        // built.
        dialog = AppUtils.getDialog(mContext,"正在加载...");
    }

    @NonNull
    @Override
    public AfterManagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AfterManagerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_after_manager_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AfterManagerHolder holder, int position) {
        // bind receives both the position and the bean, but it only uses the bean.
        holder.bind(position,mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class AfterManagerHolder extends RecyclerView.ViewHolder {
        public final TextView mMonth;
        private final MyRecyclerView mItemRecycler;
        private AfterManagerlItemAdapter mAdapter;

        public AfterManagerHolder(View view) {
            super(view);
            mMonth = view.findViewById(R.id.mMonth);
            mItemRecycler = view.findViewById(R.id.mItemRecycler);
            // The nested layout manager is set once per holder, and each bind reuses it.
            mItemRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        }

        public void bind(int i,AfterClinicalManagerBean.DataBean bean) {
            // TextUtils.isEmpty covers both null and "", and either one shows "暂无" instead of a
            // blank month.
            mMonth.setText(TextUtils.isEmpty(bean.getMonth())?"暂无":bean.getMonth());
            // Both branches build a fresh item adapter from this month's follow list and set it.
            // The else branch also calls notifyDataSetChanged on that new adapter.
            if (mAdapter == null) {
                mAdapter = new AfterManagerlItemAdapter(mContext, bean.getFollow());
                mItemRecycler.setAdapter(mAdapter);
            } else {
                mAdapter = new AfterManagerlItemAdapter(mContext, bean.getFollow());
                mItemRecycler.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
