/*
 * Lets the user pick a start date and an end date and returns them to the calling activity.
 * doBusiness stores today's date in yyyy-MM-dd form, and each SelectDateDialog receives it. The
 * two date fields open dialogs whose picks are checked against each other with
 * TimeUtils.isDateSwichBig. The query button sends the text shown in both fields back as the
 * "startDate" and "endDate" extras with RESULT_OK.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.ui.dialog.SelectDateDialog;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.TimeUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;

/**
 * 功能：查询时间
 *
 *
 */
public class QueryTimeActivity extends SuperBaseActivity {


    private TextView mStartDate;
    private TextView mEndDate;
    private TextView mBtnQuery;
    /**
     * Today's date in yyyy-MM-dd form, set in doBusiness and passed to each date dialog.
     */
    private String simpleFormat;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_query_time_layout;
    }

    @Override
    public void initView(View view) {
        mStartDate =  $(R.id.mStartDate);
        mEndDate =  $(R.id.mEndDate);
        mBtnQuery =  $(R.id.mBtnQuery);
    }

    @Override
    public void setListener() {
        // All three views send their clicks to this activity, which dispatches them by view id in
        // widgetClick.
        mStartDate.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mBtnQuery.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mStartDate:
                final SelectDateDialog startTimes = SelectDateDialog.newInstance("", simpleFormat, 2);
                startTimes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog delivers the chosen date as the tag of the clicked view, read
                        // here as a String.
                        String picked = (String) v.getTag();
                        String shownEnd = mEndDate.getText().toString().trim();
                        // When an end date is already shown and isDateSwichBig(picked, end)
                        // returns true, the pick is refused with a toast and the dialog stays
                        // open; with no end date shown, any start date is accepted.
                        if (!TextUtils.isEmpty(shownEnd)
                                && TimeUtils.isDateSwichBig(picked, shownEnd, "yyyy-MM-dd")) {
                            showToasts("结束时间必须大于开始时间!");
                            return;
                        }
                        // startTime changes only after the pick passes the check, so the end
                        // dialog always compares against an accepted start date.
                        startTime = picked;
                        mStartDate.setText(startTime);
                        startTimes.dismiss();
                    }
                }).show(QueryTimeActivity.this);
                break;
            case R.id.mEndDate:
                final SelectDateDialog   endTimes = SelectDateDialog.newInstance("", simpleFormat, 2);
                endTimes
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // endTime is stored before it is checked, so after a refused pick
                                // this field can hold a different value from the text shown in
                                // mEndDate.
                                endTime = (String) v.getTag();
                                // An end date cannot be chosen first: with no start date the toast
                                // appears, the dialog closes and mEndDate keeps its text.
                                if(TextUtils.isEmpty(startTime)){
                                    showToasts("请先选择开始时间");
                                    endTimes.dismiss();
                                }else {
                                    // Same check as for the start date, with the arguments in
                                    // start, end order; when it returns true the dialog stays open
                                    // for another pick.
                                    boolean isLate = TimeUtils.isDateSwichBig(startTime, endTime,"yyyy-MM-dd");
                                    if(isLate){
                                        showToasts("结束时间必须大于开始时间!");
                                    }else {
                                        mEndDate.setText(endTime);
                                        endTimes.dismiss();
                                    }
                                }
                            }
                        }).show(QueryTimeActivity.this);
                break;
            case R.id.mBtnQuery:
                Intent intent = new Intent();
                // Either extra can be an empty string when its field was never filled, because
                // nothing here requires both dates before returning.
                intent.putExtra("startDate", mStartDate.getText().toString().trim());
                intent.putExtra("endDate", mEndDate.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

     /**
      * These hold the accepted start date and the latest end-date pick; both are null until the
      * first selection in a dialog.
      */
     private String startTime;
      private String endTime;
    @Override
    public void doBusiness(Context mContext) {
        simpleFormat = DataUtil.getCurrentDate("yyyy-MM-dd");

    }

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setTitle("查询时间");
        helper.setPic(R.drawable.icon_back);
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes without calling setResult, so the caller gets the default cancelled
                // result with no extras.
                finish();
            }
        });
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onLoad() {

    }
}
