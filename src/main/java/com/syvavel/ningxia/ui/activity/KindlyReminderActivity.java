/*
 * Shows the appointment-notice screen: a styled intro line and nine topic titles, which doBusiness
 * passes to KindlyReminderAdapter for the list. A QueryPrompt presenter is created in initView,
 * returned by initPresenter and asked in initDate for prompt type "2". getDate has an empty body,
 * so the visible content comes only from the fixed strings in doBusiness.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseActivity;
import com.syvavel.ningxia.bean.QueryPromptBean;
import com.syvavel.ningxia.mvp.persenter.QueryPrompt;
import com.syvavel.ningxia.mvp.view.QueryPromptView;
import com.syvavel.ningxia.ui.adapter.KindlyReminderAdapter;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约须知
 */

public class KindlyReminderActivity extends BaseActivity<QueryPrompt, QueryPromptView> implements QueryPromptView<QueryPromptBean> {

    private TextView tv;
    private ListView lv;
    /**
     * Created in initView; initPresenter hands this same instance to the base class.
     */
    private QueryPrompt queryPrompt;

    @Override
    protected void initToolbar(ToolbarHelper mToolBar) {
        mToolBar.setPic(R.drawable.icon_back);
        mToolBar.setTitle("预约须知");
        mToolBar.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭当前Activity
                finishActivity();
            }
        });
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_kindly_reminder;
    }

    @Override
    public void initParms(Bundle params) {

    }

    @Override
    public void initView(View view) {
        queryPrompt = new QueryPrompt();
        tv = $(R.id.tv);
        lv = $(R.id.lv);
    }

    @Override
    public void initDate() {
        // The result is delivered to getDate.
        queryPrompt.queryPrompt("2");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Html.fromHtml renders the font tags, so the platform name and "医生号源。" appear in #09cb97
        // and the rest in the view's own color.
        tv.setText(Html.fromHtml("<font color='#09cb97'>健康宁夏预约挂号服务平台</font>为注册会员提供预约挂号服务，注册会员可以预约本平台提供的<font color='#09cb97'>医生号源。</font>"));

        // Titles go to the adapter in this order.
        final List<String> list = new ArrayList();
        list.add("注册方法");
        list.add("预约时限");
        list.add("放号时间");
        list.add("缴费方法");
        list.add("取号方法");
        list.add("预约次数限制");
        list.add("取消预约");
        list.add("违约");
        list.add("12320防诈骗、防黄牛提示");
        KindlyReminderAdapter adapter = new KindlyReminderAdapter(mContext, list);
        lv.setAdapter(adapter);


    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void setListener() {

    }

    @Override
    public QueryPrompt initPresenter() {
        return queryPrompt;
    }

    /**
     * Receives the QueryPrompt result; the body is empty, so the response does not change the
     * screen.
     */
    @Override
    public void getDate(QueryPromptBean queryPromptBean) {

    }

}
