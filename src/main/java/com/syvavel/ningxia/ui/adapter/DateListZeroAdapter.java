/*
 * Renders DateBean days with BaseQuickAdapter, showing each day's month and day with its weekday,
 * and labels today and tomorrow specially. changeState stores the selected layout position and
 * redraws every row. convert then gives that row a green background with white text and every
 * other row a white background with green text. A selection of -1 leaves all rows unhighlighted.
 */
package com.syvavel.ningxia.ui.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.DateBean;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.TimeUtils;

import java.util.List;

public class DateListZeroAdapter extends BaseQuickAdapter<DateBean, BaseViewHolder> {

    /**
     * Starts at 0, so row 0 is drawn as selected until changeState is called; -1 clears the
     * selection.
     */
    private int selectorPosition;//选中的位置


    public DateListZeroAdapter(int layoutResId, List<DateBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, DateBean item) {
        String defaultDate = item.getDate();
        // Dates use "yyyy-MM-dd", and substring(5) keeps only "MM-dd"; a date shorter than five
        // characters would throw.
        String before = defaultDate.substring(5);
        String week = item.getWeek();
        helper.setText(R.id.date, before);
        helper.setText(R.id.week, week);

        String date = item.getDate();

        TextView dateTv = (TextView) helper.getView(R.id.date);
        TextView weekTv = (TextView) helper.getView(R.id.week);

        if (TimeUtils.IsToday("yyyy-MM-dd", date)) {
            helper.setText(R.id.week, "今日");
        } else if (date.equals(DataUtil.getAfterDayYMD(DataUtil.getCurrentDate("yyyy-MM-dd")))) {
            helper.setText(R.id.week, "明日");
        }


        // Colours are reset on every bind because views are recycled; the selected branch below
        // overrides them with white.
        dateTv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
        weekTv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));

        //当前item
        RelativeLayout rl = (RelativeLayout) helper.getView(R.id.rl);
        // The layout position is compared with selectorPosition, and both count from the top row.
        int position = helper.getLayoutPosition();
        if (selectorPosition == -1) {
            rl.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
        } else {
            if (selectorPosition == position) {
                dateTv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
                weekTv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
                rl.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));
            } else {
                rl.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
            }

        }
    }

    public void changeState(int position) {
        this.selectorPosition = position;
        // Every row rebinds, so the previously selected row goes back to white.
        notifyDataSetChanged();
    }
}
