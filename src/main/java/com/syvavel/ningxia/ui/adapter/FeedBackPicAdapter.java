/*
 * Shows picked feedback picture paths in a grid with a trailing add tile. Tapping a picture's
 * delete overlay removes that path from the shared list and redraws the grid.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.syvavel.ningxia.R;

import java.util.List;

public class FeedBackPicAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;
	private LayoutInflater inflater;

	public FeedBackPicAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.mList = list;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One extra cell for the add tile until four pictures exist: 0 pictures give 1, 3 give 4,
		// and 4 give 5, which exceeds 4 and drops to 4, so the tile disappears.
		int count=1;
		if (mList!=null){
			count+=mList.size();
		}
		if (count>4){
			count=mList.size();
		}
		return count;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View itemView=inflater.inflate(R.layout.item_feed_back_pic,parent,false);
		ImageView picIv=(ImageView) itemView.findViewById(R.id.pic_iv);
		LinearLayout layout=(LinearLayout) itemView.findViewById(R.id.ll_up_load_det);

		// Positions past the list are the add tile: the delete overlay is invisible and the upload
		// icon is shown.
		if (position<mList.size()){
			layout.setVisibility(View.VISIBLE);
			String path =mList.get(position);
			Glide.with(mContext).load(path).into(picIv);

			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by the position captured at bind time; the refresh rebinds, so later
					// pictures shift down one cell.
					mList.remove(position);
					notifyDataSetChanged();
				}
			});

		}else{
			layout.setVisibility(View.INVISIBLE);
			picIv.setImageResource(R.mipmap.up_load_pic);
		}

		return itemView;
	}
}
