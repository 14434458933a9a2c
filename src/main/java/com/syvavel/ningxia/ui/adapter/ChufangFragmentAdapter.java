/*
 * Binds each prescription drug detail record to one row of item_chufangjian_layout through the
 * MyBaseAdapter convert and bindView pair. convert fills labelled text for the drug name,
 * specification, quantity, price, usage and creation date. It then splits the recipe name into a
 * prescription type and a pickup place, and shows the placeholder label for either part that is
 * empty or absent.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.BingliBean;
import com.syvavel.ningxia.utils.DataUtil;

import java.util.List;

public class ChufangFragmentAdapter extends MyBaseAdapter<BingliBean.DataBean.PatientRecipeExtBean.PatientRecipeDetailsExtListBean> {
    List<BingliBean.DataBean.PatientRecipeExtBean.PatientRecipeDetailsExtListBean> mDatas;
    private Context mContext;

    public ChufangFragmentAdapter(Context context, List<BingliBean.DataBean.PatientRecipeExtBean.PatientRecipeDetailsExtListBean> datas) {
        super(context, datas);
        this.mDatas = datas;
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder holder, BingliBean.DataBean.PatientRecipeExtBean.PatientRecipeDetailsExtListBean patientRecipeExtBean) {
        TextView seq = (TextView) holder.getView(R.id.mSeq);
        TextView name = (TextView) holder.getView(R.id.mName);
        TextView guige = (TextView) holder.getView(R.id.mSpecficication);
        TextView count = (TextView) holder.getView(R.id.mNum);
        TextView price = (TextView) holder.getView(R.id.mPrice);
        TextView yongfa = (TextView) holder.getView(R.id.mYongfa);
        TextView type = (TextView) holder.getView(R.id.mType);
        TextView address = (TextView) holder.getView(R.id.mAddress);
        TextView date = (TextView) holder.getView(R.id.mDate);

        // Holder positions count from zero, so the first row shows "1" followed by the list
        // separator.
        seq.setText((holder.getPosition() + 1) + "、");
        name.setText(patientRecipeExtBean.getDrugName());
        guige.setText(patientRecipeExtBean.getSpecification());
        // Drug number and pack unit are joined with a slash after the quantity label, for example
        // a number 2 and unit U give "2/U".
        count.setText("数量：" + patientRecipeExtBean.getDrugNumber() + "/" + patientRecipeExtBean.getPackUnit());
        price.setText("价格：" + patientRecipeExtBean.getPrice());
        yongfa.setTextColor(mContext.getResources().getColor(R.color.black_3));
        yongfa.setText("用法：" + patientRecipeExtBean.getDrugUsergeName() + "  " + patientRecipeExtBean.getSpecification());

        // The raw creation time is reformatted by DataUtil.restructsDateString before display.
        date.setText(DataUtil.restructsDateString(patientRecipeExtBean.getCreateDateTime()));

        // When the recipe name is empty, the type and pickup-place views show "暂无".
        if (!TextUtils.isEmpty(patientRecipeExtBean.getRecipeName())) {
            // recipe name has the form "type（pickup place）"
            String[] returnData = patientRecipeExtBean.getRecipeName().split("\\（");
            // A recipe name that starts with the full-width bracket splits into an empty first
            // part, so the type falls back to the placeholder.
            if (TextUtils.isEmpty(returnData[0])) {
                type.setText("处方类型：" + "暂无");
            } else {
                type.setText("处方类型：" + returnData[0]);
            }
            // With no bracket in the name, split returns a single element, and the length check
            // keeps returnData[1] from being read out of range.
            if (returnData.length < 2 || TextUtils.isEmpty(returnData[1])) {
                address.setText("取药地点：" + "暂无");
            } else {
                // For a name "A（B）" the split gives "A" and "B）", and dropping the last character
                // leaves "B"; the last character is removed whatever it is.
                address.setText("取药地点：" + returnData[1].substring(0, returnData[1].length() - 1));
            }
        } else {
            type.setText("处方类型：" + "暂无");
            address.setText("取药地点：" + "暂无");
        }


    }

    @Override
    public int bindView() {
        return R.layout.item_chufangjian_layout;
    }


}
