/*
 * Backs the hospital collection list with hospital_collect_ist_item and serves as the
 * DeleteCollectionView for its own DeleteCollection presenter. When a delete succeeds, onSuccess
 * takes the returned position as a row index in the list given to the constructor. It removes that
 * row, redraws, and shows the success message. onError only shows the message.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.CollectHospitalBean;
import com.syvavel.ningxia.mvp.persenter.DeleteCollection;
import com.syvavel.ningxia.mvp.view.DeleteCollectionView;
import com.syvavel.ningxia.utils.LogUtils;

import java.util.List;

public class CollectHospitalListAdapter extends MyBaseAdapter<CollectHospitalBean.RecordBean> implements DeleteCollectionView {


    private List<CollectHospitalBean.RecordBean> mDatas;
    private final DeleteCollection mDeleteCollection;

    public CollectHospitalListAdapter(Context context, List<CollectHospitalBean.RecordBean> datas) {
        super(context, datas);
        this.mDatas = datas;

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
    public void onSuccess(String success, int position) {
        // List.remove(int) removes by index here, so the position must still point at the intended
        // row when the response arrives; any earlier removal shifts later rows down by one.
        mDatas.remove(position);
        notifyDataSetChanged();
        LogUtils.showLongToast(success);
    }

    @Override
    public void onError(String error) {
        LogUtils.showLongToast(error);
    }

    @Override
    public void convert(BaseViewHolder holder, CollectHospitalBean.RecordBean recordBean) {

    }

    /**
     * 删除收藏
     *
     */
    private void cancelCollect(String colFlow, int position) {
        mDeleteCollection.deleteCollection(colFlow, position);
    }

    @Override
    public int bindView() {
        return R.layout.hospital_collect_ist_item;
    }
}
