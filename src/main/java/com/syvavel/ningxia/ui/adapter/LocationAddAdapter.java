/*
 * Lists locations with an icon, a name and an address. When the type given at construction is 0,
 * the first row gets a distinct icon and the rest share a common one; for any other type, every
 * row uses the common icon. Taps on a row's outer layout are passed to an optional listener with
 * the row's layout position.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.LocationBean;
import com.syvavel.ningxia.interfaces.OnItemsClickListener;

import java.util.List;

public class LocationAddAdapter extends RecyclerView.Adapter<LocationAddAdapter.ViewHolder> {
    private Context mContext;
    private List<LocationBean> mList;
    private OnItemsClickListener onItemClickListener;
    /**
     * Only the value 0 gives the first row its own icon; every other value treats all rows alike.
     */
    private int mType;

    public LocationAddAdapter(Context context,List<LocationBean> list,int type){
        this.mContext=context;
        this.mList=list;
        this.mType=type;
    }

    public void setOnItem1ClickListener(OnItemsClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_location_address_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LocationBean locationBean=mList.get(position);
        // Every branch sets an icon, so a recycled holder that once showed the first-row icon is
        // reset when it binds another position.
        if(mType==0){
            if (position==0){
                holder.mLocationIcon.setImageResource(R.drawable.icon_dingwei);
            }
            else {
                holder.mLocationIcon.setImageResource(R.drawable.icon_weizhi);
            }
        }else {
            holder.mLocationIcon.setImageResource(R.drawable.icon_weizhi);
        }
        // Null or empty values become "", so a recycled row never keeps the previous location's
        // text.
        holder.mName.setText(TextUtils.isEmpty(locationBean.getName())?"":locationBean.getName());
        holder.mAddress.setText(TextUtils.isEmpty(locationBean.getAddress())?"":locationBean.getAddress());

        // The lambda captures the holder rather than position, so the index it sends is the layout
        // position at the moment of the tap.
        holder.mAllLayout.setOnClickListener((View view) -> {
            if (onItemClickListener != null) {
                int position1 = holder.getLayoutPosition();
                onItemClickListener.onItemClick(holder.mAllLayout, position1);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return mList==null?0:mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mAllLayout;
        private ImageView mLocationIcon;
        private TextView mName;
        private TextView mAddress;
        public ViewHolder(View itemView) {
            super(itemView);
            mAllLayout=(LinearLayout)itemView.findViewById(R.id.mAllLayout);
            mLocationIcon=(ImageView)itemView.findViewById(R.id.mLocationIcon);
            mName=(TextView) itemView.findViewById(R.id.mName);
            mAddress=(TextView)itemView.findViewById(R.id.mAddress);
        }
    }
}
