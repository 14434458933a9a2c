/*
 * Shows one submitted renewal request passed in as a serialized record: its illness description,
 * its hospital name, the stored phone number and a grid of its images. doBusiness splits the
 * record's comma-separated image URLs into imgUrl, the list the grid adapter was built on, and
 * then refreshes the grid. Tapping an image posts its on-screen position, size and URL as a sticky
 * event and opens FullImageActivity without a transition.
 */
package com.syvavel.ningxia.ui.prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.FullImageInfo;
import com.syvavel.ningxia.bean.NoVisitModule;
import com.syvavel.ningxia.ui.activity.FullImageActivity;
import com.syvavel.ningxia.ui.adapter.GridPicAdapter;
import com.syvavel.ningxia.ui.view.MyGridView;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 续方详情
 */
public class PrescriptionDetailActivity extends SuperBaseActivity {
    private MyGridView myGridView;
    private GridPicAdapter feedBackPicAdapter;
    /**
     * URLs shown by the grid. Because the adapter was built on this list, doBusiness refills it in
     * place and notifies instead of creating a new adapter.
     */
    private List<String> imgUrl = new ArrayList<>();
    private NoVisitModule.RecordBean mBean;
    private TextView mTvHosName;
    private TextView mTvPhone;
    private TextView mTvPrescriptionDetail;

    @Override
    public int bindLayout() {
        return R.layout.activity_prescription_detail;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle(getString(R.string.precription_detail_title));
        helper.setOnClick(view -> {
            finish();
        });
    }

    @Override
    public void initParms(Bundle parms) {
        // Reads the record from the launching Intent's extra named bean, not from parms.
        // doBusiness uses the record and its condition report without a null check, so the caller
        // must supply both.
        mBean = (NoVisitModule.RecordBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    public void initView(View view) {
        myGridView = $(R.id.gridView);
        mTvHosName = $(R.id.tv_hos_name);
        mTvPhone = $(R.id.tv_phone);
        mTvPrescriptionDetail = $(R.id.tv_prescription_detail);
        if (feedBackPicAdapter == null) {
            feedBackPicAdapter = new GridPicAdapter(this, imgUrl);
            myGridView.setAdapter(feedBackPicAdapter);
        } else {
            // 使Adapter保持与List同步(当List对象的值变化时，必须使Adapter保持与List同步)
            feedBackPicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListener() {
        // The tapped position indexes imgUrl directly, so the grid and imgUrl must list the images
        // in the same order.
        myGridView.setOnItemClickListener((parent, view, position, id) -> {
            ImageView picIv = view.findViewById(R.id.pic_iv);
            int[] location = new int[2];
            picIv.getLocationOnScreen(location);
            FullImageInfo fullImageInfo = new FullImageInfo();
            // The screen location comes from the inner image view, while width and height come
            // from the whole grid cell.
            fullImageInfo.setLocationX(location[0]);//获取在屏幕上的绝对坐标
            fullImageInfo.setLocationY(location[1]);
            fullImageInfo.setWidth(view.getWidth());//获得组件的宽
            fullImageInfo.setHeight(view.getHeight());//获得组件的高
            //获取图片地址
            fullImageInfo.setImageUrl(imgUrl.get(position));
            // Posted sticky so FullImageActivity can still receive it after it starts and
            // registers, even though the post happens before the launch.
            EventBus.getDefault().postSticky(fullImageInfo);
            Intent intent = new Intent(this, FullImageActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        });
    }

    @Override
    public void doBusiness(Context context) {
        NoVisitModule.RecordBean.ConditionReportBean conditionReport = mBean.getConditionReport();
        mTvPrescriptionDetail.setText(conditionReport.getIllnessDetails());
        mTvHosName.setText(mBean.getHosName());
        // The phone number shown is the stored preference Phone, not a field of the record.
        mTvPhone.setText((String) PreferenceUtil.get("Phone", ""));
        String illnessImagesUrl = conditionReport.getIllnessImagesUrl();
        if (!TextUtils.isEmpty(illnessImagesUrl)) {
            imgUrl.clear();
            // "a.jpg,b.jpg" gives two entries and a value without commas becomes a single entry.
            // An empty or null value skips the clear, so imgUrl keeps whatever it held.
            if (illnessImagesUrl.contains(",")) {
                String[] split = illnessImagesUrl.split(",");
                for (int i = 0; i < split.length; i++) {
                    imgUrl.add(split[i]);
                }
            } else {
                imgUrl.add(illnessImagesUrl);
            }
        }
        feedBackPicAdapter.notifyDataSetChanged();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onError(String str) {
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }
}
