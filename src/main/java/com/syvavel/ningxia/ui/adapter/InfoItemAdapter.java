/*
 * Lists information articles, each row showing a title, unformatted content and an image. The
 * image is loaded from its URL with Glide, or a default drawable is shown when the URL is empty.
 * Row taps go to an optional listener along with the row's layout position.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.InformationListBean;
import com.syvavel.ningxia.interfaces.OnItemsClickListener;

import java.util.List;

public class InfoItemAdapter extends RecyclerView.Adapter<InfoItemAdapter.InfoItemHolder>{
    private Context mContext;
    private List<InformationListBean.RecordBean> mList;
    /**
     * Optional; while null, row taps are ignored.
     */
    private OnItemsClickListener onItemClickListener1;

    public InfoItemAdapter(Context context ,List<InformationListBean.RecordBean> lists){
        this.mContext=context;
        this.mList=lists;
    }

    public void setOnItem1ClickListener(OnItemsClickListener onItemClickListener){
        this.onItemClickListener1=onItemClickListener;
    }

    @Override
    public InfoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the layout's root element to be a ViewGroup; any other root type fails
        // here with a ClassCastException.
        return new InfoItemHolder(
                (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_infomation_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(final InfoItemHolder holder, int position) {
          InformationListBean.RecordBean recordBean=mList.get(position);

          holder.mTitle.setText(recordBean.getInfoTitle());
          holder.mContent.setText(recordBean.getInfoContentNoFormat());
          // TextUtils.isEmpty treats null and "" alike. Both branches set the image, so a recycled
          // row never keeps the previous article's picture from a missing URL.
          if (TextUtils.isEmpty(recordBean.getImgUrl())){
              holder.mImage.setImageResource(R.drawable.icon_info_default);
          }else {
              // Glide loads asynchronously using the adapter's stored context, and fills the
              // ImageView when the image arrives.
              Glide.with(mContext)
                      .load(recordBean.getImgUrl())
                      .into(holder.mImage);
          }

          holder.itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if (onItemClickListener1!=null){
                      // Read at tap time so the reported index follows the row's current layout
                      // position.
                      int position = holder.getLayoutPosition();
                      onItemClickListener1.onItemClick(holder.itemView, position);
                  }
              }
          });
    }

    @Override
    public int getItemCount() {
        // The list is not null-checked, so the constructor must receive a non-null list.
        return mList.size();
    }

    public class InfoItemHolder extends RecyclerView.ViewHolder {
         public final TextView mTitle;
         public final TextView mContent;
         public final ImageView mImage;

        public InfoItemHolder(View itemView) {
            super(itemView);
            mTitle =(TextView) itemView.findViewById(R.id.mTitle);
            mContent=(TextView) itemView.findViewById(R.id.mContent);
            mImage=(ImageView) itemView.findViewById(R.id.mImage);
        }
    }
}
