/*
 * A bottom dialog with three PickerView wheels for year, month and day that returns the chosen
 * date as one dash-separated string. newInstance passes the title, the initial date and the upper
 * year range as arguments. bindView finds the views and wires the wheels and buttons, then
 * initData reads the arguments, fills the wheels and selects the initial date. mYear, mMonth and
 * mDay hold the selection, stored without their suffixes. The year and month listeners update them
 * and call updateDays to rebuild the day wheel. The confirm button puts them on the clicked view's
 * tag for the caller's listener.
 */
package com.syvavel.ningxia.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseDialog;
import com.syvavel.ningxia.ui.view.PickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SelectDateDialog extends BaseDialog implements View.OnClickListener {

    private TextView mCancle;
    private TextView mTitle;
    private TextView mAscertain;
    private PickerView mYearPv;
    private PickerView mMonthPv;
    private PickerView mDayPv;
    private View.OnClickListener listener;
    /// 各月天数
    private SparseIntArray daysOfMonth;
    /// 开始年限，比如当前2017，开始年-20则起始年为1997
    int yearRangeLow;
    /// 结束年限，比如当前2017，结束年+1则最大年为2018
    int yearRangeHigh;
    /// 初始日期值
    private String dateStr;

    private String mYear = null;
    private String mMonth = null;
    private String mDay = null;

    /**
     * Defaults are 20 years back and 1 year ahead. initData replaces yearRangeHigh with the
     * argument, while yearRangeLow stays 20.
     */
    public SelectDateDialog() {
        yearRangeLow = 20;
        yearRangeHigh = 1;
        mYear = null;
        mMonth = null;
        mDay = null;
    }

    /**
     * highYear is how many years after the current one the year wheel offers; with 2, the last
     * entry is the current year plus 2.
     */
    public static SelectDateDialog newInstance(String title, String dateStr, int highYear) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("dateStr", dateStr);
        args.putInt("yearRangeHigh", highYear);
        SelectDateDialog fragment = new SelectDateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this for chaining. Confirm does not dismiss the dialog, so the listener decides
     * whether to close it; with no listener, confirm does nothing.
     */
    public SelectDateDialog setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    //更新天数
    protected void updateDays() {
        // Nothing happens until both year and month are known. daysOfMonth is filled in initData,
        // which must run before this can pass.
        if (!TextUtils.isEmpty(mYear) && !TextUtils.isEmpty(mMonth)) {
            int year = Integer.parseInt(mYear);
            int month = Integer.parseInt(mMonth);
            int days = daysOfMonth.get(month);
            // February gains a day when the year is divisible by 4 but not by 100, or is divisible
            // by 400.
            if (2 == month && (0 == year % 4 && 0 != year % 100 || 0 == year % 400)) {
                ++days;
            }
            List<String> mDays = new ArrayList<>();
            for (int i = 1; i <= days; ++i) {
                mDays.add((String.format("%02d", i)) + "日");
            }
            mDayPv.setData(mDays);
            // The previous day is kept if the new month has it. Otherwise the wheel falls back to
            // the first entry; for example, day 31 followed by a switch to a 30-day month becomes
            // 01.
            if (mDays.contains(mDay + "日")) {
                mDayPv.setSelected(mDay + "日");
            } else {
                mDayPv.setSelected(0);
                mDay = "01";
            }
        }
    }

    //点击事件绑定了textview1&3
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView1:
                dismiss();
                break;
            case R.id.textView3:
                if (listener != null) {
                    // The tag carries year, two-digit month and two-digit day joined by dashes;
                    // the caller reads it from v.getTag().
                    v.setTag(mYear + "-" + mMonth + "-" + mDay);
                    listener.onClick(v);
                }
                break;
        }
    }

    @Override
    protected String getDialogTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getDialogLayout() {
        return R.layout.view_dia_select_date;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {
        //定义为底部弹窗
        build(BaseDialog.DialogType.bottom);
        //取消
        mCancle = (TextView) findViewById(R.id.textView1);
        mTitle = (TextView) findViewById(R.id.textView2);
        //确定
        mAscertain = (TextView) findViewById(R.id.textView3);
        //对取消&确定设置点击事件
        mCancle.setOnClickListener(this);
        mAscertain.setOnClickListener(this);

        mYearPv = (PickerView) findViewById(R.id.pv_year);
        mMonthPv = (PickerView) findViewById(R.id.pv_month);
        mDayPv = (PickerView) findViewById(R.id.pv_day);
        mYearPv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // The suffix is stripped so updateDays can parse the value as a number.
                mYear = text.replace("年", "");
                updateDays();
            }
        });
        mMonthPv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mMonth = text.replace("月", "");
                updateDays();
            }
        });
        mDayPv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mDay = text.replace("日", "");
            }
        });
        // Runs last, because it needs the views found above and expects the select listeners to be
        // in place.
        initData();
    }

    private void initData() {
        Bundle args = getArguments();
        // getArguments is used without a null check, so the dialog must be created through
        // newInstance.
        dateStr = args.getString("dateStr");
        // If the key is missing, getInt gives 0 and the year wheel ends at the current year.
        yearRangeHigh = args.getInt("yearRangeHigh");
        mTitle.setText(args.getString("title"));
        daysOfMonth = new SparseIntArray();
        daysOfMonth.put(1, 31);
        daysOfMonth.put(2, 28);
        daysOfMonth.put(3, 31);
        daysOfMonth.put(4, 30);
        daysOfMonth.put(5, 31);
        daysOfMonth.put(6, 30);
        daysOfMonth.put(7, 31);
        daysOfMonth.put(8, 31);
        daysOfMonth.put(9, 30);
        daysOfMonth.put(10, 31);
        daysOfMonth.put(11, 30);
        daysOfMonth.put(12, 31);
        Calendar localTime = Calendar.getInstance(Locale.CHINA);
        int curYear = localTime.get(Calendar.YEAR);
        int curMonth = localTime.get(Calendar.MONTH) + 1;
        int curDay = localTime.get(Calendar.DAY_OF_MONTH);
        // 初始日期的年份，不在可选范围内时为-1
        int selectedYear;
        if (!TextUtils.isEmpty(dateStr)) {
            dateStr = dateStr.trim();
            String[] dateSplit = dateStr.split("-");
            // Only strings with one to three dash parts are parsed. If parsing fails, selectedYear
            // stays -1 and month and day keep today's values.
            if (dateSplit.length < 4 && dateSplit.length > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                selectedYear = -1;
                try {
                    Date date = sdf.parse(dateStr);
                    Calendar calendar = Calendar.getInstance(Locale.CHINA);
                    calendar.setTime(date);
                    // The two branches together accept any year from current minus yearRangeLow to
                    // current plus yearRangeHigh. A year outside that range falls back to the
                    // current year, but the parsed month and day are still used.
                    if (calendar.get(Calendar.YEAR) > curYear
                            && calendar.get(Calendar.YEAR) <= (curYear + yearRangeHigh)
                            || calendar.get(Calendar.YEAR) >= (curYear - yearRangeLow)
                            && calendar.get(Calendar.YEAR) <= curYear) {
                        selectedYear = calendar.get(Calendar.YEAR);
                    } else {
                        selectedYear = -1;
                    }
                    curMonth = calendar.get(Calendar.MONTH) + 1;
                    curDay = calendar.get(Calendar.DAY_OF_MONTH);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                selectedYear = -1;
            }
        } else {
            selectedYear = -1;
        }
        // %4d pads with spaces rather than zeros, the same format as the year labels below, so
        // setSelected finds matching text.
        mYear = String.format("%4d", selectedYear == -1 ? curYear : selectedYear);
        mMonth = String.format("%02d", curMonth);
        mDay = String.format("%02d", curDay);
        List<String> mYears = new ArrayList<>();
        for (int preYear = curYear - yearRangeLow; preYear <= curYear + yearRangeHigh; ++preYear) {
            mYears.add(String.format("%4d", preYear) + "年");
        }
        List<String> mMonths = new ArrayList<>(12);
        for (int month = 1; month <= 12; ++month) {
            mMonths.add(String.format("%02d", month) + "月");
        }
        // Starts empty; updateDays below fills it for the selected month.
        List<String> mDays = new ArrayList<>(31);
        mYearPv.setData(mYears);
        mMonthPv.setData(mMonths);
        mDayPv.setData(mDays);
        mYearPv.setSelected(mYear + "年");
        mMonthPv.setSelected(mMonth + "月");
        updateDays();
        // updateDays may have reset mDay to 01, so this selects whatever value mDay now holds.
        mDayPv.setSelected(mDay + "日");
    }

}
