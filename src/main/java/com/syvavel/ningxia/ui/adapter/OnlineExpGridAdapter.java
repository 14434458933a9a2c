/*
 * Shows one page of at most four doctors in a grid: the constructor copies the slice of the full
 * list that belongs to the given page, and getView binds avatar, name and department to each cell.
 * Tapping a cell reads the "IsAuto" preference and opens the login screen when it is "0", or the
 * doctor home screen with the doctor's ids when it is "1"; any other value does nothing.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.DoctorListBean;
import com.syvavel.ningxia.ui.activity.DoctorHomeActivity;
import com.syvavel.ningxia.ui.activity.LoginActivity;
import com.syvavel.ningxia.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：在线专家列表适配器
 */
public class OnlineExpGridAdapter extends BaseAdapter {
    /**
     * 每个界面展示的最大数量
     */
    public static final int PAGE_SIZE = 4;
    private Context context;
    private List<DoctorListBean.RecordBean> mList;

    /**
     * pos is the zero-based page index; elements are copied into a new list here, so later
     * additions to the caller's list do not reach this page.
     */
    public OnlineExpGridAdapter(Context context, List<DoctorListBean.RecordBean> list, int pos) {
        this.context = context;
        //获取第pos页要展示的数据源
        mList = new ArrayList<>();
        int min = pos * PAGE_SIZE;
        int max = min + PAGE_SIZE;
        // The loop stops at whichever comes first, the list end or the page end: with pos 2 and 10
        // doctors, min is 8 and max is 12, so only items 8 and 9 are copied; a page past the end
        // leaves mList empty.
        for (int i = min; i < list.size() && i < max; i++) {
            mList.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new cell is inflated and its child views are looked up once and cached in a Holder
        // tag; a recycled view reuses that tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_online_exp_grid_layout, null);
            holder.mContent = (LinearLayout) convertView.findViewById(R.id.mContent);
            holder.mAvatar = (ImageView) convertView.findViewById(R.id.mAvatar);
            holder.mName = (TextView) convertView.findViewById(R.id.mName);
            holder.mDepName = (TextView) convertView.findViewById(R.id.mDepName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final DoctorListBean.RecordBean bean = mList.get(position);
        // Both branches crop to a circle with the same placeholder; a doctor without a photo URL
        // gets the placeholder drawable itself as the image.
        if (TextUtils.isEmpty(bean.getPhoto())) {
            RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.doctor_no_more);
            Glide.with(context).load(R.drawable.doctor_no_more).apply(options).into(holder.mAvatar);
        } else {
            RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.doctor_no_more);
            Glide.with(context).load(bean.getPhoto()).apply(options).into(holder.mAvatar);
        }
        // Null or empty names show as blank text, so a recycled cell does not keep the previous
        // doctor's text.
        holder.mName.setText(TextUtils.isEmpty(bean.getDocName()) ? "" : bean.getDocName());
        holder.mDepName.setText(TextUtils.isEmpty(bean.getDepName()) ? "" : bean.getDepName());
        // The listener is replaced on every bind and captures this position's bean, so a recycled
        // cell opens the doctor it now shows.
        holder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = (String) PreferenceUtil.get("IsAuto", "0");
                if ("0".equals(type)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else if ("1".equals(type)) {
                    Intent intent = new Intent(context, DoctorHomeActivity.class);
                    intent.putExtra("docId", bean.getDocId());
                    intent.putExtra("hosCode", "10001");
                    intent.putExtra("page", "index");
                    intent.putExtra("colFlow", bean.getColFlow());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private static class Holder {
        LinearLayout mContent;
        ImageView mAvatar;
        TextView mName;
        TextView mDepName;
    }
}
