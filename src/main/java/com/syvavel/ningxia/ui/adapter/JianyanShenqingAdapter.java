/*
 * Binds assay-request entries into rows through MyBaseAdapter's convert and bindView callbacks.
 * Each row shows the assay name, application date, flow number and department, and "暂无" replaces
 * any empty field. Apart from reading the assay fields, it works the same way as
 * JianchaShenqingAdapter.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.BingliBean;

import java.util.List;

public class JianyanShenqingAdapter extends MyBaseAdapter<BingliBean.DataBean.AssayInfoBean> {
    List<BingliBean.DataBean.AssayInfoBean>datas;
    private Context context;

    public JianyanShenqingAdapter(Context context, List<BingliBean.DataBean.AssayInfoBean> datas) {
        super(context, datas);
        this.datas=datas;
        this.context=context;
    }

    @Override
    public void convert(BaseViewHolder holder, BingliBean.DataBean.AssayInfoBean data) {
        TextView mDate=(TextView)holder.getView(R.id.mDate);
        TextView mName=(TextView)holder.getView(R.id.mName);
        TextView mDanhao=(TextView)holder.getView(R.id.mDanhao);
        TextView mDepName=(TextView)holder.getView(R.id.mDepName);
        mName.setText(TextUtils.isEmpty(data.getAssayProName())?"暂无":data.getAssayProName());
        if(TextUtils.isEmpty(data.getApplicationDate())){
            mDate.setText("暂无");
        }else {
            // The first eight characters are split 4-2-2, so "12345678" becomes "1234-56-78". A
            // non-empty date shorter than eight characters throws StringIndexOutOfBoundsException.
            mDate.setText(data.getApplicationDate().substring(0,4)+"-"+data.getApplicationDate().substring(4,6)+"-"+data.getApplicationDate().substring(6,8));
        }
        // Only a real flow number is wrapped in parentheses; an empty one falls back to the bare
        // placeholder.
        mDanhao.setText(TextUtils.isEmpty(data.getAssayInfoFlow())?"暂无":"("+data.getAssayInfoFlow()+")");
        mDepName.setText(TextUtils.isEmpty(data.getDepName())?"暂无":data.getDepName());
    }

    @Override
    public int bindView() {
        // Same layout resource as the check-request list, so the view ids used above must exist in
        // it.
        return R.layout.item_jianyan_shenqing_layout;
    }
}
