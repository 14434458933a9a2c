/*
 * Lists saved delivery addresses, one per row, showing the name, the masked phone and the address.
 * The row's Edit link opens AddNewAddressActivity in "change" mode. It passes the raw field values
 * and addressFlow so that screen can fill in its form and update the same entry.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.PatientAddressBean;
import com.syvavel.ningxia.ui.activity.AddNewAddressActivity;
import com.syvavel.ningxia.utils.StringFormatUtils;

import java.util.List;

public class AddressListAdapter extends MyBaseAdapter<PatientAddressBean.RecordBean>{
    public AddressListAdapter(Context context, List<PatientAddressBean.RecordBean> list) {
        super(context, list);
    }

    @Override
    public int bindView() {
        return R.layout.item_address_list_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, final PatientAddressBean.RecordBean bean) {
        TextView mName = holder.getView(R.id.mName);
        TextView mPhone = holder.getView(R.id.mPhone);
        TextView mAddress = holder.getView(R.id.mAddress);
        TextView mEdit = holder.getView(R.id.mEdit);
        mName.setText(bean.getPatientName());
        // Only the displayed phone is masked. The edit intent below still carries the raw number.
        mPhone.setText(StringFormatUtils.Companion.EncodePhone(bean.getPatientPhone()));
        mAddress.setText(bean.getAddress());
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is inherited from MyBaseAdapter, because this class declares none of
                // its own.
                Intent intent=new Intent(mContext, AddNewAddressActivity.class);
                // The extra keys must match the ones AddNewAddressActivity reads. addressFlow
                // identifies which saved address is being edited.
                intent.putExtra("type","change");
                intent.putExtra("name",bean.getPatientName());
                intent.putExtra("phone",bean.getPatientPhone());
                intent.putExtra("address",bean.getAddress());
                intent.putExtra("default",bean.getDefaultFlag());
                intent.putExtra("addressFlow",bean.getAddressFlow());
                mContext.startActivity(intent);
            }
        });
    }


}
