/*
 * Lists the drugs of a prescription with a sequence number, name, specification, count with pack
 * unit, price and usage, and splits each entry's recipe name into a prescription type and a pickup
 * place.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.QueryCFDetailBean;

import java.util.List;

public class PrescriptionDetailAdapter extends MyBaseAdapter<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> {

    private Context context;
    List<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> datas;

    public PrescriptionDetailAdapter(Context context, List<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> datas) {
        super(context, datas);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean dataBean) {
        TextView mSeq = baseViewHolder.getView(R.id.mSeq);
        TextView mName = baseViewHolder.getView(R.id.mName);
        TextView mSpecfication = baseViewHolder.getView(R.id.mSpecficication);
        TextView mNum = baseViewHolder.getView(R.id.mNum);
        TextView mPrice = baseViewHolder.getView(R.id.mPrice);
        TextView mYongfa = baseViewHolder.getView(R.id.mYongfa);
        TextView mType = baseViewHolder.getView(R.id.mType);
        TextView mAddress = baseViewHolder.getView(R.id.mAddress);
        // The addition runs before the string append because its first two operands are ints, so
        // position 4 shows 5 followed by the separator, not 41.
        mSeq.setText(baseViewHolder.getPosition()+1+"\u3001");
        mName.setText(dataBean.getDrugName());
        mSpecfication.setText("规格："+dataBean.getSpecification());
        mNum.setText("数量："+dataBean.getDrugNumber()+"/"+dataBean.getPackUnit());
        mPrice.setText("价格："+dataBean.getPrice());
        mYongfa.setText("用法："+dataBean.getDrugUsergeName()+" "+dataBean.getFrequencyName());
        // With an empty recipe name, mType and mAddress show the placeholder text.
        if(!TextUtils.isEmpty(dataBean.getRecipeName())){
            String s = dataBean.getRecipeName();
            // split takes a regex, so the separator is escaped; trailing empty pieces are dropped,
            // so a name that ends in the separator yields one piece and falls to the place
            // placeholder below.
            String[] ss = s.split("\\\uff08");

            // A name that starts with the separator gives an empty first piece and shows the type
            // placeholder.
            if(TextUtils.isEmpty(ss[0])){
                mType.setText("处方类型：暂无");
            }else{
                mType.setText("处方类型："+ss[0]);
            }

            // the pickup place follows the opening parenthesis and may be absent
            if(ss.length < 2 || TextUtils.isEmpty(ss[1])){
                mAddress.setText("取药地点：暂无");
            }else{
                // The last character of the second piece is dropped: a piece of four characters
                // keeps its first three, and a single-character piece leaves an empty place.
                String s1 = ss[1].substring(0,ss[1].length()-1);
                mAddress.setText("取药地点："+s1);
            }

        }else{
            mType.setText("处方类型：暂无");
            mAddress.setText("取药地点：暂无");
        }



    }

    @Override
    public int bindView() {
        return R.layout.item_chufangjian_layout;
    }
}
