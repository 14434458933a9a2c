/*
 * Shows the user's collected doctors, each with a checked favourite box, and drops a doctor from
 * the list once the delete call reports success. The adapter is its own DeleteCollectionView.
 * Unchecking a row stores the record under a fresh request id in mPendingDeletes and passes that
 * id to DeleteCollection, which answers through onSuccess or onError. On success the stored record
 * is removed from the shared list and the rows are redrawn. On failure the error is shown and the
 * redraw sets the box back to checked.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.CollectHospitalBean;
import com.syvavel.ningxia.mvp.persenter.DeleteCollection;
import com.syvavel.ningxia.mvp.view.DeleteCollectionView;
import com.syvavel.ningxia.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectDoctorListAdapter extends MyBaseAdapter<CollectHospitalBean.RecordBean> implements DeleteCollectionView {



    private List<CollectHospitalBean.RecordBean> mDatas;
    private final Context mContext;
    private final Bundle bundle;
    private final DeleteCollection mDeleteCollection;
    /**
     * Records waiting for a delete response, keyed by request id rather than row index, so a
     * removal that finishes first cannot change which record a later response refers to.
     */
    private final Map<Integer, CollectHospitalBean.RecordBean> mPendingDeletes = new HashMap<>();
    /**
     * Counts up from 0 by one for each uncheck, so ids are never handed out twice.
     */
    private int mNextRequestId;


    public CollectDoctorListAdapter(Context context, List<CollectHospitalBean.RecordBean> datas) {
        super(context, datas);
        this.mDatas = datas;
        this.mContext = context;

        bundle = new Bundle();
        mDeleteCollection = new DeleteCollection();
        // Registers this adapter to receive the presenter's delete callbacks.
        mDeleteCollection.attachView(this);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onDisMiss() {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onSuccess(String success,int position) {
        Toast.makeText(mContext, "已取消收藏", Toast.LENGTH_SHORT).show();
        // The position is the request id given when the box was unchecked. Its record is removed from
        // the list passed to the constructor, and notifyDataSetChanged renumbers the rows that remain.
        mDatas.remove(mPendingDeletes.remove(position));
        notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {
        LogUtils.showLongToast(error);
        // The record is still in the list, so the redraw runs convert again and the unchecked box
        // is set back to checked.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, CollectHospitalBean.RecordBean recordBean) {
        ImageView icon = (ImageView) holder.getView(R.id.iv_doctor_head);
        CheckBox isCollect = (CheckBox) holder.getView(R.id.cb_collect);

        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.doctor_no_more);

        // Glide loads through the application instance. The circle crop gives a round head image,
        // and the placeholder shows until loading completes.
        Glide.with(BaseApplication.getInstance()).load(recordBean.getDocimg()).apply(options).into(icon);

        holder.setText(R.id.tv_name, recordBean.getDocName());
        holder.setText(R.id.tv_hos, recordBean.getHosName());
        holder.setText(R.id.tv_dep, recordBean.getDepName());
        holder.setText(R.id.tv_zhi_wu, recordBean.getPrincipalship());

        // The box is checked before the new listener is set. A listener left on a recycled box
        // acts only on isChecked false, so this call starts no delete.
        isCollect.setChecked(true);

        isCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only an uncheck starts a delete; checking the box again does nothing.
                if (!isChecked) {
                    String colFlow = recordBean.getColFlow();
                    // The record is kept under a request id that stays valid whatever rows are removed meanwhile.
                    int requestId = mNextRequestId++;
                    mPendingDeletes.put(requestId, recordBean);
                    cancelCollect(colFlow, requestId);
                }

            }
        });

    }

    /**
     * 删除收藏
     *
     */
    private void cancelCollect(String colFlow,int position) {
        // The request id goes out with the delete and comes back as onSuccess's position argument.
        mDeleteCollection.deleteCollection(colFlow,position);
    }

    @Override
    public int bindView() {
        return R.layout.item_collect_doctor;
    }
}
