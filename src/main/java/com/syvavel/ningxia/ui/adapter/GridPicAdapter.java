/*
 * Read-only grid that shows each image path in the list, loaded by Glide and center-cropped.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;

import java.util.List;

public class GridPicAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;
	private LayoutInflater inflater;

	public GridPicAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.mList = list;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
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
		// A new row is inflated on every call; convertView is not reused.
		View itemView=inflater.inflate(R.layout.item_prescription_pic,parent,false);
		ImageView picIv=(ImageView) itemView.findViewById(R.id.pic_iv);

		String path =mList.get(position);
		// The memory cache is skipped and disk caching is off, so every bind loads the path again;
		// the placeholder shows while loading and on error.
		RequestOptions options = new RequestOptions()
				.error(R.drawable.ic_placeholder)
				.placeholder(R.drawable.ic_placeholder)
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.centerCrop();
		Glide.with(mContext).load(path).apply(options).into(picIv);

		return itemView;
	}
}
