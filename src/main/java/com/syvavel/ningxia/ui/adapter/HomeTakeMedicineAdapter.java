/*
 * Lists patient delivery addresses with a single-choice selector and an edit button. The selection
 * lives in each record's select flag plus an address flow passed in at construction. convert
 * writes the name, phone and address, picks the selector icon from the flag or the flow match, and
 * wires the edit button to open AddNewAddressActivity. A tap on the selector drops the initial
 * flow, clears every flag and then sets the tapped record. MyBaseAdapter supplies the rows and
 * calls convert for each record, using the layout from bindView.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.PatientAddressBean;
import com.syvavel.ningxia.ui.activity.AddNewAddressActivity;
import com.syvavel.ningxia.utils.StringFormatUtils;

import java.util.List;

/**
 * Desc: 配送地址列表适配器
 */

public class HomeTakeMedicineAdapter extends MyBaseAdapter<PatientAddressBean.RecordBean> {

    private Context mContext;
    /**
     * This is the same list given to the base adapter, so clearing flags here clears them on the
     * records the rows are drawn from.
     */
    private List<PatientAddressBean.RecordBean> mList;
    /**
     * Flow preselected at construction. The first selector tap sets it to null, and from then on
     * only the select flags choose the icon.
     */
    private String mDizhiFlow;


    public HomeTakeMedicineAdapter(Context context, List<PatientAddressBean.RecordBean> list, String dizhiFlow) {
        super(context, list);
        mContext = context;
        mList = list;
        mDizhiFlow = dizhiFlow;
    }

    @Override
    public void convert(BaseViewHolder holder, final PatientAddressBean.RecordBean bean) {

        final ImageView mSelect = holder.getView(R.id.mHomeSelect);
        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDizhiFlow = null;
                // Clears every record's flag, with a data-set refresh, before the tapped record is
                // handled, so at most one record stays flagged.
                for (PatientAddressBean.RecordBean bean : mList) {
                    bean.setSelect(false);
                    notifyDataSetChanged();
                }

                // When the tapped record is in mList, the loop has just cleared it, so isSelect()
                // reads false and the else branch runs. A tap therefore selects the entry rather
                // than turning it off.
                if (bean.isSelect()) {
                    mSelect.setImageResource(R.drawable.icon_no_select);
                    bean.setSelect(false);

                } else {
                    mSelect.setImageResource(R.drawable.icon_selected);
                    bean.setSelect(true);
                }
            }
        });
        TextView userName = holder.getView(R.id.mName);
        TextView userPhone = holder.getView(R.id.mPhone);
        TextView userAdd = holder.getView(R.id.mAddAddress);
        TextView mEdit = holder.getView(R.id.mEdit);

        userName.setText(TextUtils.isEmpty(bean.getPatientName()) ? "" : bean.getPatientName());
        // An empty or null phone shows as "". Otherwise the number is shown as returned by
        // EncodePhone.
        userPhone.setText(TextUtils.isEmpty(bean.getPatientPhone()) ? "" : StringFormatUtils.Companion.EncodePhone(bean.getPatientPhone()));
        userAdd.setText(TextUtils.isEmpty(bean.getAddress()) ? "暂无" : bean.getAddress());


        // An entry is drawn selected when its flag is set or its addressFlow equals the flow given
        // at construction, until the user taps an entry. Both icons are set on every bind so a reused row never keeps a stale
        // icon.
        if (bean.isSelect() || (!TextUtils.isEmpty(mDizhiFlow) && mDizhiFlow.equals(bean.getAddressFlow()))) {
            mSelect.setImageResource(R.drawable.icon_selected);
        } else {
            mSelect.setImageResource(R.drawable.icon_no_select);
        }

        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor with type "change". The record's name, phone, address, area,
                // default flag and addressFlow go along as extras.
                Intent intent = new Intent(mContext, AddNewAddressActivity.class);
                intent.putExtra("type", "change");
                intent.putExtra("name", bean.getPatientName());
                intent.putExtra("phone", bean.getPatientPhone());
                intent.putExtra("address", bean.getAddress());
                intent.putExtra("area", bean.getArea());
                intent.putExtra("default", bean.getDefaultFlag());
                intent.putExtra("addressFlow", bean.getAddressFlow());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int bindView() {
        // Row layout the base adapter inflates for every address.
        return R.layout.item_home_take_medicine_layout;
    }


}
