/*
 * Shows hospital department records one name per row, and a row tap opens HosDoctorListActivity
 * for that department. The constructor keeps the district code and one Bundle. Each tap refills
 * that same Bundle with the tapped record's hospital code and name, department id and name, a
 * state of -1 and the district code, then attaches it to a new Intent started from the stored
 * context. setDatas only swaps the list reference and does not notify the RecyclerView.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.HospitalMessageBean;
import com.syvavel.ningxia.ui.activity.HosDoctorListActivity;

import java.util.List;

public class HospitalMessageAdapter extends RecyclerView.Adapter<HospitalMessageAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HospitalMessageBean.RecordBean> mDatas;
    /**
     * One Bundle is shared by every row's click handler, but each tap rewrites all six keys, so no
     * value from an earlier tap is left behind.
     */
    private final Bundle bundle;
    /**
     * Fixed at construction and sent as "hosDisCode" for every row, whichever record is tapped.
     */
    private String mHosDistricCode;

    public HospitalMessageAdapter(Context context, List<HospitalMessageBean.RecordBean> datas, String dictCode) {
        mContext = context;
        mDatas = datas;
        mHosDistricCode = dictCode;
        mInflater = LayoutInflater.from(context);
        bundle = new Bundle();
    }

    public List<HospitalMessageBean.RecordBean> getDatas() {
        return mDatas;
    }

    /**
     * Returns this so calls can be chained; the caller must refresh the RecyclerView itself for
     * the new list to show.
     */
    public HospitalMessageAdapter setDatas(List<HospitalMessageBean.RecordBean> datas) {
        mDatas = datas;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_hospital_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so the listener opens the record bound here; a recycled holder gets a
        // new listener on its next bind.
        final HospitalMessageBean.RecordBean departmentBean = mDatas.get(position);
        String tv_name = departmentBean.getDepName();
        holder.tv_name.setText(tv_name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hosCode = departmentBean.getHosCode();
                String depId = departmentBean.getDepId();
                String depName = departmentBean.getDepName();
                String hosName = departmentBean.getHosName();
                Intent hosDoctorListIntent = new Intent(mContext, HosDoctorListActivity.class);
                bundle.putString("hosCode", hosCode);
                bundle.putString("hosName", hosName);
                bundle.putString("depId", depId);
                bundle.putString("depName", depName);
                // Taps from this list always pass state -1.
                bundle.putInt("state", -1);
                bundle.putString("hosDisCode", mHosDistricCode);
                hosDoctorListIntent.putExtras(bundle);
                mContext.startActivity(hosDoctorListIntent);

            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return mDatas != null ? mDatas.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
