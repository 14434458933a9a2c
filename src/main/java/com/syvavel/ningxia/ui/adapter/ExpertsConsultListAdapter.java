/*
 * Fills online-consultation expert rows from query records. Each row shows name, title, hospital
 * and department, with "暂无" for any empty value.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.QueryOnlineConsultBean;
import com.syvavel.ningxia.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExpertsConsultListAdapter extends MyBaseAdapter<QueryOnlineConsultBean.RecordBean> {

    /**
     * Kept here alongside the same context and list passed to super.
     */
    private Context mContext;
    private List<QueryOnlineConsultBean.RecordBean> mList;

    public ExpertsConsultListAdapter(Context context, List<QueryOnlineConsultBean.RecordBean> list) {
        super(context, list);
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int bindView() {
        return R.layout.item_experts_doclist_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, QueryOnlineConsultBean.RecordBean bean) {
        //图片
        ImageView ivHead = holder.getView(R.id.iv_doctor_head);
        // Every row loads the same placeholder drawable rather than a per-record photo,
        // round-cropped by CircleTransform with arguments 2 and the white colour resource.
        Picasso.with(BaseApplication.getInstance())
                .load(R.drawable.doctor_no_more)
                .transform(new CircleTransform(2, R.color.white))
                .into(ivHead);
        holder.setText(R.id.tv_name, TextUtils.isEmpty(bean.getDocname()) ? "暂无" : bean.getDocname());
        holder.setText(R.id.tv_zhi_wu, TextUtils.isEmpty(bean.getPrincipalship()) ? "暂无" : bean.getPrincipalship());
        holder.setText(R.id.tv_hos_name, TextUtils.isEmpty(bean.getHosname()) ? "暂无" : bean.getHosname());
        holder.setText(R.id.tv_hos_dep, TextUtils.isEmpty(bean.getDepname()) ? "暂无" : bean.getDepname());
        // Fixed text; no record field is read for this view.
        holder.setText(R.id.tv_content,  "执业地点：暂无");

    }
}
