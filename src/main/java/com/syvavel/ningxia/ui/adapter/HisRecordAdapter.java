/*
 * Rows for history visit records, each showing the visit date, doctor name, the getDistrict value
 * and an icon. The icon is selected or unselected according to the record's select flag.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.HISRecordBean;

import java.util.List;

public class HisRecordAdapter extends MyBaseAdapter<HISRecordBean.RecordBean> {
	List<HISRecordBean.RecordBean> datas;
	private Context context;

	public HisRecordAdapter(Context context, List<HISRecordBean.RecordBean> datas) {
		super(context, datas);
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int bindView() {
		return R.layout.item_his_record_layout;
	}

	@Override
	public void convert(BaseViewHolder holder, HISRecordBean.RecordBean bean) {
		TextView mDate = holder.getView(R.id.mDate);
		TextView mDocName = holder.getView(R.id.mDocName);
		TextView mZhenduan = holder.getView(R.id.mZhenduan);

		ImageView mStateImage = holder.getView(R.id.mStateImage);

		String recordedTime = bean.getVisitTime();
		// The visit time needs at least eight characters, read as 4-2-2 and joined with hyphens; a
		// shorter value throws StringIndexOutOfBoundsException.
		mDate.setText(recordedTime.substring(0, 4) + "-" + recordedTime.substring(4, 6) + "-" + recordedTime.substring(6, 8));
		mDocName.setText(bean.getDocName());
		mZhenduan.setText(bean.getDistrict());

		//选择的状态
		if (bean.isSelect()) {
			mStateImage.setImageResource(R.drawable.icon_his_selected);
		} else {
			mStateImage.setImageResource(R.drawable.icon_his_noselect);
		}
	}
}
