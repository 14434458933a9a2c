/*
 * Fills each hospital row with its name and paints it green with white text when the item is
 * selected, or white with black text otherwise, inflating the row layout returned by bindView.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.OfflineHosBean;

import java.util.List;

public class OfflineHosAdapter extends MyBaseAdapter<OfflineHosBean.Item> {

    private List<OfflineHosBean.Item> mData;
    private Context mContext;

    public OfflineHosAdapter(Context context, List<OfflineHosBean.Item> datas) {
        super(context, datas);
        this.mData = datas;
        this.mContext = context;
    }

    @Override
    public void convert(BaseViewHolder holder, OfflineHosBean.Item item) {
        TextView tv = holder.getView(R.id.tv_hos_name);
        tv.setText(item.getHosname());
        // Both branches set the background and the text color, so a reused row never keeps the
        // highlight of the item it showed before; colors are read through the stored context on
        // every bind.
        if (item.isSelected()) {
            tv.setBackgroundColor(mContext.getResources().getColor(R.color.green));
            tv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            tv.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int bindView() {
        return R.layout.view_item_offline_hos;
    }
}
