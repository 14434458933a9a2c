/*
 * Shows a follow-up detail as up to two sections: follow-up tables taken from getData() and health
 * knowledge taken from getData1(). getItemCount works out the section count and stores it in the
 * size field. Each holder's bind then reads that field to decide which section its position shows,
 * so binding relies on getItemCount having run first. Each section turns its entries into
 * AfterClinicalMoreTypeBean items, tagged type 1 or type 2, and hands them to a nested
 * AfterClinicalDetailItemAdapter.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.AfterClinicalDetailBean;
import com.syvavel.ningxia.bean.AfterClinicalMoreTypeBean;
import com.syvavel.ningxia.ui.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AfterClinicalDetailAdapter extends RecyclerView.Adapter<AfterClinicalDetailAdapter.AfterMoreHolder> {
    private Context mContext;
    private AfterClinicalDetailBean mBean;
    /**
     * Shared between getItemCount, which writes it, and every holder's bind, which reads it. 0
     * means there is no section to show.
     */
    private int size=0;

    public AfterClinicalDetailAdapter(Context context, AfterClinicalDetailBean bean) {
        this.mContext = context;
        this.mBean = bean;
    }

    @NonNull
    @Override
    public AfterMoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AfterMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_after_more_suifang_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AfterMoreHolder holder, int position) {
        holder.bind(position, mBean);
    }

    @Override
    public int getItemCount() {
        // For example, 3 tables and 2 knowledge entries give 2, and 3 tables with an empty data1
        // give 1. Neither branch resets size, so when both lists are empty or null it keeps its
        // last value, which is 0 on a fresh adapter.
        if (mBean.getData() != null && mBean.getData().size() > 0 && mBean.getData1() != null && mBean.getData1().size() > 0) {
            size = 2;//既有数据也有健康知识
        } else if ((mBean.getData() != null && mBean.getData().size() > 0) || (mBean.getData1() != null && mBean.getData1().size() > 0)) {
            size = 1;//只有随访数据或只有健康知识
        }
        return size;
    }

    public class AfterMoreHolder extends RecyclerView.ViewHolder {
        public final TextView mName;
        private final MyRecyclerView mItemRecycler;
        private AfterClinicalDetailItemAdapter mAdapter;

        public AfterMoreHolder(View view) {
            super(view);
            mName = view.findViewById(R.id.mName);
            mItemRecycler = view.findViewById(R.id.mItemRecycler);
            // The layout manager is set once, when the holder is created. Later binds only replace
            // the nested adapter.
            mItemRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        }

        public void bind(int i, AfterClinicalDetailBean bean) {
            List<AfterClinicalMoreTypeBean> mList = new ArrayList<>();
            // With one section, data is checked first, so the tables win whenever that list is
            // non-empty.
            if (size == 1) {
                if (bean.getData() != null && bean.getData().size() > 0) {//只有随访数据
                    mName.setText("【随访表】");
                    for (AfterClinicalDetailBean.DataBean dataBean : bean.getData()) {
                        AfterClinicalMoreTypeBean clinicalBean = new AfterClinicalMoreTypeBean();
                        clinicalBean.setMoreName(dataBean.getTableName());
                        clinicalBean.setMoreFlow(dataBean.getTableFlow());
                        clinicalBean.setType(1);//1为【随访表】
                        mList.add(clinicalBean);
                    }
                } else if (bean.getData1() != null && bean.getData1().size() > 0) {//只有健康知识
                    mName.setText("【健康知识】");
                    for (AfterClinicalDetailBean.Data1Bean data1Bean : bean.getData1()) {
                        AfterClinicalMoreTypeBean clinicalBean = new AfterClinicalMoreTypeBean();
                        clinicalBean.setMoreName(data1Bean.getHealthName());
                        clinicalBean.setMoreFlow(data1Bean.getHealthFlow());
                        clinicalBean.setType(2);//2为【健康知识】
                        mList.add(clinicalBean);
                    }
                }
            } else if (size == 2) {
                // With two sections, position 0 is always the tables and position 1 is always the
                // health knowledge.
                if (i == 0) {//i==0 既有数据也有健康知识，第一个条目为随访数据模块
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        mName.setText("【随访表】");
                        for (AfterClinicalDetailBean.DataBean dataBean : bean.getData()) {
                            AfterClinicalMoreTypeBean clinicalBean = new AfterClinicalMoreTypeBean();
                            clinicalBean.setMoreName(dataBean.getTableName());
                            clinicalBean.setMoreFlow(dataBean.getTableFlow());
                            clinicalBean.setType(1);//1为【随访表】
                            mList.add(clinicalBean);
                        }
                    }
                } else if (bean.getData1() != null && bean.getData1().size() > 0) {//i为1  既有数据也有健康知识，第二个条目为健康知识
                    mName.setText("【健康知识】");
                    for (AfterClinicalDetailBean.Data1Bean data1Bean : bean.getData1()) {
                        AfterClinicalMoreTypeBean clinicalBean = new AfterClinicalMoreTypeBean();
                        clinicalBean.setMoreName(data1Bean.getHealthName());
                        clinicalBean.setMoreFlow(data1Bean.getHealthFlow());
                        clinicalBean.setType(2);//2为【健康知识】
                        mList.add(clinicalBean);
                    }
                }
            }

            // A new item adapter is built on every bind. swapAdapter with false keeps the existing
            // child views instead of removing and recycling them.
            if (mAdapter == null) {
                mAdapter = new AfterClinicalDetailItemAdapter(mContext, mList);
                mItemRecycler.setAdapter(mAdapter);
            } else {
                mAdapter = new AfterClinicalDetailItemAdapter(mContext, mList);
                mItemRecycler.swapAdapter(mAdapter, false);
            }
        }
    }


}
