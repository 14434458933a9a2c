/*
 * Shows a doctor's evaluations in a RecyclerView, one row per entry. Each row has a read-only star
 * rating, the comment text, and the creation date reformatted by DataUtil.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.DoctorListBean;
import com.syvavel.ningxia.ui.view.CustomRatingBar;
import com.syvavel.ningxia.utils.DataUtil;

import java.util.List;

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.EvaluateHolder> {
	private Context mContext;
	private List<DoctorListBean.RecordBean.EvaluationListBean> mList;

	public EvaluateAdapter(Context context, List<DoctorListBean.RecordBean.EvaluationListBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public EvaluateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new EvaluateHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_evaluate_layout, parent, false));
	}

	@Override
	public void onBindViewHolder(EvaluateHolder holder, final int position) {
		final DoctorListBean.RecordBean.EvaluationListBean bean = mList.get(position);

		// The rating bar is for display only; taps must not change the shown score.
		holder.mRatingBar.setClickable(false);
		// The score must be an integer string: "4" gives four stars, while "4.5", an empty value
		// or null throws NumberFormatException.
		holder.mRatingBar.setStar(Integer.parseInt(bean.getEvaluationScore()));
		holder.mContent.setText(TextUtils.isEmpty(bean.getEvaluationComment()) ? "" : bean.getEvaluationComment());
		// An empty date shows blank without calling the formatter.
		holder.mTime.setText(!TextUtils.isEmpty(bean.getCreateDateTime()) ? DataUtil.restructDateYMDString(bean.getCreateDateTime()) : "");
	}

	@Override
	public int getItemCount() {
		// The list must be non-null; it is read directly on every call.
		return mList.size();
	}

	/**
	 * Looks up the three views once per holder so binding only sets values.
	 */
	public class EvaluateHolder extends RecyclerView.ViewHolder {
		public final CustomRatingBar mRatingBar;
		public final TextView mContent;
		public final TextView mTime;

		public EvaluateHolder(View view) {
			super(view);

			mRatingBar = (CustomRatingBar) view.findViewById(R.id.mRatingBar);
			mContent = (TextView) view.findViewById(R.id.mContent);
			mTime = (TextView) view.findViewById(R.id.mTime);
		}
	}
}
