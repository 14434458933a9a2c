/*
 * Binds one lab result line to a row. It shows the item name, result and reference value, each
 * with a placeholder when empty, plus an arrow that marks high or low results.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.QueryJyDetailBean;

import java.util.List;

public class QueryDetailsAdapter extends MyBaseAdapter<QueryJyDetailBean.DataBean.AssayResultBean> {

    private Context mContext;
    public QueryDetailsAdapter(Context context, List<QueryJyDetailBean.DataBean.AssayResultBean> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    public int bindView() {
        return R.layout.item_query_details;
    }

    @Override
    public void convert(BaseViewHolder holder, QueryJyDetailBean.DataBean.AssayResultBean bean) {
        // Each of the three text fields shows 暂无 in place of a null or empty value.
        holder.setText(R.id.tv_mould, TextUtils.isEmpty(bean.getYjxmmc()) ? "暂无" : bean.getYjxmmc());
        holder.setText(R.id.tv_result, TextUtils.isEmpty(bean.getJybgjg()) ? "暂无" : bean.getJybgjg());
        holder.setText(R.id.tv_value, TextUtils.isEmpty(bean.getCkz()) ? "暂无" : bean.getCkz());
        TextView mJiantou = (TextView) holder.getView(R.id.mJiantou);
        // Code H shows a red up arrow and L a light-green down arrow. Any other code, including
        // null, hides the arrow, which also clears one left from an earlier bind.
        if ("H".equals(bean.getDownUpCode())) {
            mJiantou.setVisibility(View.VISIBLE);
            mJiantou.setText("↑");
            mJiantou.setTextColor(mContext.getResources().getColor(R.color.color_red));
        } else if ("L".equals(bean.getDownUpCode())) {
            mJiantou.setVisibility(View.VISIBLE);
            mJiantou.setText("↓");
            mJiantou.setTextColor(mContext.getResources().getColor(R.color.light_green));
        }else{
            mJiantou.setVisibility(View.GONE);
        }

    }
}
