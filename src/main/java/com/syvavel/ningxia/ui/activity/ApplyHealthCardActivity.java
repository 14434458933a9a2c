/*
 * Collects the details needed to apply for an electronic health card: name, ID number, phone, sex
 * and birth date. Sex comes from a two-item picker built in initParms, and the birth date comes
 * from a date picker that writes into its TextView. The finish button runs the checks in a fixed
 * order and stops at the first failure with a toast naming the missing or invalid field.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.SexItem;
import com.syvavel.ningxia.utils.IdCardUtils;
import com.syvavel.ningxia.utils.PickerUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 申领电子健康卡
 */
public class ApplyHealthCardActivity extends SuperBaseActivity {

    /**
     * These items feed the single-option picker behind tvSex.
     */
    private List<SexItem> sexList = new ArrayList<>();
    /**
     * These two fields are filled only by pickers, not typed, so their text is what validation
     * reads.
     */
    private TextView tvSex,tvBirthday;
    private EditText etName, etCardNo, etPhone;

    @Override
    public int bindLayout() {
        return R.layout.activity_apply_card;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("申领电子健康卡");
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        // Clearing before adding keeps the list at exactly two entries, even if initParms runs
        // again on the same instance.
        if(sexList != null && sexList.size() > 0){
            sexList.clear();
        }
        sexList.add(new SexItem("男"));
        sexList.add(new SexItem("女"));
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        etName = (EditText)$(R.id.et_card_name);
        etCardNo = (EditText)$(R.id.et_id_no);
        etPhone = (EditText)$(R.id.et_phone);
        tvSex = (TextView)$(R.id.tv_sex);
        tvBirthday = (TextView)$(R.id.tv_birthday);
    }

    @Override
    public void setListener() {
        // The activity itself is the listener for these three views, and widgetClick switches on
        // the same three ids.
        tvSex.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        $(R.id.tv_finish).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sex:
                // The picker opens with an empty title and index 0 preselected. Its callback
                // writes the chosen text into tvSex, which the finish check later requires to be
                // non-empty.
                PickerUtil.getInstance().createSingleOptionPicker(ApplyHealthCardActivity.this, sexList, "",0, result -> tvSex.setText(result));
                break;
            case R.id.tv_birthday:
                // The birth picker writes the chosen date straight into tvBirthday.
                PickerUtil.getInstance().createBirthPicker(ApplyHealthCardActivity.this, tvBirthday);
                break;
            case R.id.tv_finish:
                // Checks run in this order: name, ID empty, ID format, phone empty, phone length,
                // sex, birthday. Only the first failure is reported, because each one returns.
                if(TextUtils.isEmpty(etName.getText().toString().trim())){
                    showToasts("请输入姓名");
                    return;
                }

                String idCard = etCardNo.getText().toString().trim();
                if(TextUtils.isEmpty(idCard)){
                    showToasts("请输入身份证号");
                    return;
                }

                // Format checking of the trimmed ID number is delegated to IdCardUtils.verify.
                if(!IdCardUtils.verify(idCard)){
                    showToasts("输入的身份证号有误");
                    return;
                }

                String phone = etPhone.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    showToasts("请输入手机号");
                    return;
                }

                // Only the length is checked. For example, "1380013800" has 10 characters and is
                // rejected, while any 11-character string passes this step.
                if(phone.length() != 11){
                    showToasts("请输入正确的手机号");
                    return;
                }

                // Sex and birthday are checked only for non-empty text, since their contents come
                // from the pickers.
                if(TextUtils.isEmpty(tvSex.getText().toString().trim())){
                    showToasts("请选择性别");
                    return;
                }

                if(TextUtils.isEmpty(tvBirthday.getText().toString().trim())){
                    showToasts("请选择出生日期");
                    return;
                }
        }
    }

    @Override
    public Context getContext() {
        return null;
    }



}
