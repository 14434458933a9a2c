/*
 * Shows the prescription part of a BingliBean passed in the arguments under "bingli", with the
 * doctor details taken from the same bean's patient case. doBusiness switches the LoadDataLayout
 * to empty when no recipe is present and to success otherwise. It then fills labelled text views,
 * the signature image and a MyListView of recipe detail rows through ChufangFragmentAdapter. Each
 * label and value pair is built as a small HTML snippet, so the value gets its own colour. The
 * base-class load callbacks are left empty because the fragment starts no request.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseFragment;
import com.syvavel.ningxia.bean.BingliBean;
import com.syvavel.ningxia.ui.adapter.ChufangFragmentAdapter;
import com.syvavel.ningxia.ui.view.MyListView;
import com.syvavel.ningxia.utils.ToolbarHelper;

/**
 * 处方的fragment
 */
public class ChufangFragment extends SuperBaseFragment {


    /**
     * Read in doBusiness; holds both the recipe and the patient case.
     */
    private BingliBean mBean;//病历接口的实体类


    private LoadDataLayout load_status;//加载布局
    private LinearLayout mContentLayout;//内容布局
    private TextView mNum;//单号
    private TextView mHuanzheId;//患者ID
    private TextView mJiuzhenhao;//就诊号
    private TextView mYishi;//医师
    private TextView mQianzhang;//签章

    private TextView mName;//姓名
    private TextView mAddress;//地址
    private TextView mSex;//性别
    private TextView mAge;//年龄
    private TextView mBaoxianType;//保险类型
    private TextView mJiuzhenType;//就诊类型

    /**
     * Total price, written with its 总计 prefix only when detail rows exist.
     */
    private TextView mTotalMoney;
    /**
     * Creation date, always written with its 时间 prefix, even when the value is 暂无.
     */
    private TextView mDate;

    private MyListView mListView;


    private ImageView mDocName;//电子签名
    private TextView mDocDisName;//医生签名的名字
    private TextView mDepName;//科室
    private TextView mPhone;//记录人的电话
    private TextView mPayMethod;//付款方式


    /**
     * Display-ready name, age and sex, already defaulted to 暂无, and kept as fields after
     * doBusiness has run.
     */
    private String name;
    private String age;
    private String sex;

    /**
     * Built on the first doBusiness call that finds detail rows, then reused.
     */
    private ChufangFragmentAdapter mAdapter;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_chufang_layout;
    }

    @Override
    public void initView() {
        load_status = (LoadDataLayout) $(R.id.load_status);
        mContentLayout = (LinearLayout) $(R.id.mContentLayout);

        mNum = (TextView) $(R.id.mNum);//单号
        mHuanzheId = (TextView) $(R.id.mHuanzheId);//患者ID
        mJiuzhenhao = (TextView) $(R.id.mJiuzhenhao);//就诊号

        mYishi = (TextView) $(R.id.mYishi);//医师
        mQianzhang = (TextView) $(R.id.mQianzhang);//签章

        mName = (TextView) $(R.id.mName);//姓名
        mAddress = (TextView) $(R.id.mAddress);//地址
        mSex = (TextView) $(R.id.mSex);//性别
        mAge = (TextView) $(R.id.mAge);//年龄
        mBaoxianType = (TextView) $(R.id.mBaoxianType);//保险类型
        mJiuzhenType = (TextView) $(R.id.mJiuzhenType);//就诊类型

        mTotalMoney = (TextView) $(R.id.mTotalMoney);//总钱
        mDate = (TextView) $(R.id.mDate);//时间


        mDocName = (ImageView) $(R.id.mDocName);//电子签名
        mDocDisName = (TextView) $(R.id.mDocDisName);//医生签名的名字

        mListView = (MyListView) $(R.id.mListView);//listview


        mDepName = (TextView) $(R.id.mDepName);//科室
        mPhone = (TextView) $(R.id.mPhone);//记录人的电话
        mPayMethod = (TextView) $(R.id.mPayMethod);//付款方式

    }

    @Override
    public void initParams(Bundle parms) {

    }

    @Override
    public void setListener() {

    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {

    }

    @Override
    protected void doBusiness(Activity mContext) {
        // Requires an arguments Bundle, because getArguments() returns null when none was set.
        mBean = (BingliBean) getArguments().getSerializable("bingli");
        // Only the recipe is checked here. A missing patient case leaves its fields showing 暂无.
        if (mBean == null || mBean.getData() == null || mBean.getData().getPatientRecipeExt() == null) {
            load_status.setEmptyText("暂无数据");
            load_status.setStatus(LoadDataLayout.EMPTY, mContentLayout);//空
        } else {//有数据
            load_status.setStatus(LoadDataLayout.SUCCESS, mContentLayout);//成功

            BingliBean.DataBean.PatientRecipeExtBean recipeExtBean = mBean.getData().getPatientRecipeExt();
            // caseBean may be null even on this success path, so every use of it below checks it
            // first.
            BingliBean.DataBean.PatientCaseBean caseBean = mBean.getData().getPatientCase();
            //单号
            String num = TextUtils.isEmpty(recipeExtBean.getRecipeFlow()) ? "暂无" : recipeExtBean.getRecipeFlow();
            //姓名
            name = TextUtils.isEmpty(recipeExtBean.getName()) ? "暂无" : recipeExtBean.getName();
            //年龄
            age = TextUtils.isEmpty(recipeExtBean.getAge()) ? "暂无" : recipeExtBean.getAge();

            //时间
            if (TextUtils.isEmpty(recipeExtBean.getCreateDateTime())) {
                // With no creation time, the label still shows, followed by 暂无.
                mDate.setText("时间：暂无");
            } else {
                // Same positional parsing as the case view: four year digits, then two for the
                // month and two for the day. Fewer than eight characters makes substring throw.
                String year = recipeExtBean.getCreateDateTime().substring(0, 4);
                String month = recipeExtBean.getCreateDateTime().substring(4, 6);
                String day = recipeExtBean.getCreateDateTime().substring(6, 8);
                mDate.setText("时间：" + year + "-" + month + "-" + day);
            }

//性别
            sex = TextUtils.isEmpty(recipeExtBean.getSex()) ? "暂无" : recipeExtBean.getSex().equals("1") ? "男" : "女";


            // Html.fromHtml keeps the label in the view's own colour and paints only the value in
            // #333333.
            mNum.setText(Html.fromHtml("单号：" + "<font color='#333333'>" + num + "</font>"));
            mName.setText(Html.fromHtml("姓名：" + "<font color='#333333'>" + name + "</font>"));
            mSex.setText(Html.fromHtml("性别：" + "<font color='#333333'>" + sex + "</font>"));
            mAge.setText(Html.fromHtml("年龄：" + "<font color='#333333'>" + age + "</font>"));

            //电子签名
            if (caseBean != null && !TextUtils.isEmpty(caseBean.getElectronicSignature())) {
                // When a signature image is present, it replaces the text name, and mDocDisName
                // keeps its layout text.
                mDocName.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(caseBean.getElectronicSignature()).into(mDocName);
            } else {
                mDocName.setVisibility(View.GONE);
                // A null case and a blank doctor name both give 签名：暂无.
                mDocDisName.setText(caseBean == null || TextUtils.isEmpty(caseBean.getDocname()) ? "签名：暂无" : "签名：" + caseBean.getDocname());
            }

            // The physician line and the seal line both show the case's doctor name, each with its
            // own prefix and the same 暂无 fallback.
            mYishi.setText(caseBean == null || TextUtils.isEmpty(caseBean.getDocname()) ? "医师：暂无" : "医师：" + caseBean.getDocname());
            mQianzhang.setText(caseBean == null || TextUtils.isEmpty(caseBean.getDocname()) ? "签章：暂无" : "签章：" + caseBean.getDocname());


            //listview的数据
            if (recipeExtBean.getPatientRecipeDetailsExtList() != null && recipeExtBean.getPatientRecipeDetailsExtList().size() > 0) {
                // Only the first call builds the adapter from the current detail list and attaches
                // it to mListView. Later calls just call notifyDataSetChanged on that existing
                // adapter.
                if (mAdapter == null) {
                    mAdapter = new ChufangFragmentAdapter(mContext, recipeExtBean.getPatientRecipeDetailsExtList());
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }

                // Written only inside the non-empty branch. With no detail rows, mTotalMoney and
                // the list keep whatever they showed before.
                mTotalMoney.setText(Html.fromHtml("总计：" + "<font color='#333333'>" + (TextUtils.isEmpty(recipeExtBean.getRecipePrice()) ? "暂无" : recipeExtBean.getRecipePrice()) + "</font>"));
            }


            //科室

            mDepName.setText(Html.fromHtml("科室：" + "<font color='#333333'>" + (TextUtils.isEmpty(recipeExtBean.getOpenDepName()) ? "暂无" : recipeExtBean.getOpenDepName()) + "</font>"));

        }
    }


    /**
     * Left empty because nothing in this fragment starts a load.
     */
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
    public void onError(String errorMsg) {

    }


}
