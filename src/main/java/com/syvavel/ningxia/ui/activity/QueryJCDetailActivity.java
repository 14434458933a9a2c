/*
 * Shows the details of one inspection report that the previous screen passes in as a serialized
 * record. initView takes the record from the intent extra "bean" and binds the text views.
 * doBusiness then copies the record's fields into those views, so it depends on both having been
 * set first. Nothing is fetched over the network, and the loading, empty and error callbacks are
 * left empty.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.QueryReportBean;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

/**
 * 功能：检查详情
 *
 *
 */
public class QueryJCDetailActivity extends SuperBaseActivity {

    private TextView mName;
    private TextView mNum;
    private TextView mBuwei;
    private TextView mType;
    private TextView mJianchasj;
    private TextView mCheckResult;
    private TextView mReportDate;
    private TextView mReportDoc;
    private TextView mShenheDoc;
    /**
     * Record deserialized from the "bean" intent extra; it is null when the extra is missing, and
     * then no field text is written.
     */
    private QueryReportBean.RecordBean bean;
    private String idnum;

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle("检查报告详情");
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes this screen through the base class's finishActivity, keyed
                // by this activity's class.
                finishActivity(QueryJCDetailActivity.this.getClass());
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_query_jc_detail;
    }

    @Override
    public void initView(View view) {
        // The cast expects the extra to be a QueryReportBean.RecordBean; any other serializable
        // type throws ClassCastException here.
        bean = (QueryReportBean.RecordBean) getIntent().getSerializableExtra("bean");
        idnum = (String) PreferenceUtil.get("IdCardNumber", "");
        mName = $(R.id.mName);
        mNum =  $(R.id.mNum);
        mBuwei =  $(R.id.mBuwei);
        mType =  $(R.id.mType);
        mJianchasj =  $(R.id.mJianchasj);
        mCheckResult =  $(R.id.mCheckResult);
        mReportDate =  $(R.id.mReportDate);
        mReportDoc =  $(R.id.mReportDoc);
        mShenheDoc =  $(R.id.mShenheDoc);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // Without a record nothing is written, so the layout's own default texts stay visible.
        if(bean!=null){
            mName.setText(bean.getPatientName());//患者姓名
            mNum.setText(bean.getItemNo());//检查编号
            //患者部位
            mBuwei.setText(TextUtils.isEmpty(bean.getPositionName()) ? "" : bean.getPositionName());
            //检查类型
            mType.setText(TextUtils.isEmpty(bean.getCheckType()) ? "" : bean.getCheckType());
            // Null or empty content falls back to an empty string, the same guard used for
            // position, type and result.
            mJianchasj.setText(TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());
            mCheckResult.setText(!TextUtils.isEmpty(bean.getDiagMemo()) ? bean.getDiagMemo() : "");//检测结果

            // The three signature lines always show their label, and the value is appended only
            // when present: an empty report date leaves just "报告日期：" on screen.
            mReportDate.setText(!TextUtils.isEmpty(bean.getReportDate()) ? "报告日期：" +bean.getReportDate() : "报告日期：");//报告日期
            mReportDoc.setText(!TextUtils.isEmpty(bean.getReportOperator()) ? "报告医师："+bean.getReportOperator() : "报告医师：");//报告医生
            mShenheDoc.setText(!TextUtils.isEmpty(bean.getCheckOperator()) ? "审核医师："+bean.getCheckOperator() :"审核医师：");//审核医生

        }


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
