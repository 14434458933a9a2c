/*
 * Builds an address form in code and, in change mode, pre-fills it from the launch extras. It
 * validates the input and posts it as JSON to the patient-address endpoint. initParms must store
 * the bundle and mType before initToolbar and initView read them. bindView must create the
 * EditTexts before initView fills them and widgetClick reads them. A rspCode of 100 posts
 * RefreshAddressEvent and closes the screen, 501 or 502 logs the user out, and any other code only
 * shows the server message.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.api.Urls;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.SimpleResultBean;
import com.syvavel.ningxia.event.RefreshAddressEvent;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增/修改收货地址：type为add时新增；change时带name、phone、area、address、default、addressFlow修改。
 * 保存成功后发RefreshAddressEvent刷新地址列表
 */
public class AddNewAddressActivity extends SuperBaseActivity {

    /**
     * Holds either add or change, and defaults to add when the extra is missing. Any value other
     * than change gets the add title and no pre-fill.
     */
    private String mType;
    /**
     * Sent unchanged as addressFlow on every save. It is an empty string when the extra is
     * missing.
     */
    private String addressFlow;
    private EditText mName, mPhone, mArea, mAddress;
    private CheckBox mDefault;
    private TextView mSave;
    private Dialog dialog;
    /**
     * Kept so that initView can read the name, phone, area, address and default extras after the
     * form views exist.
     */
    private Bundle mParms;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setTitle("change".equals(mType) ? "修改收货地址" : "新增收货地址");
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        mParms = parms;
        mType = parms.getString("type", "add");
        addressFlow = parms.getString("addressFlow", "");
    }

    @Override
    public int bindLayout() {
        // No layout resource id is given here, because bindView builds the whole form.
        return 0;
    }

    /**
     * Converts dp to pixels for the current screen and truncates the result to an int. For
     * example, 15 dp at density 2.0 gives 30 px and 15 dp at 1.5 gives 22 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Appends one white row to form: an 80 dp label, then an EditText that is 50 dp tall and takes
     * the remaining width (width 0, weight 1). It returns the EditText so the caller can keep a
     * reference to it.
     */
    private EditText addField(LinearLayout form, String label, String hint, int inputType) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(dp(15), 0, dp(15), 0);
        TextView name = new TextView(this);
        name.setText(label);
        name.setTextColor(ContextCompat.getColor(this, R.color.black_3));
        row.addView(name, new LinearLayout.LayoutParams(dp(80), ViewGroup.LayoutParams.WRAP_CONTENT));
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setInputType(inputType);
        // Clearing the background removes the default EditText underline, so every row looks flat.
        edit.setBackground(null);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.addView(edit, new LinearLayout.LayoutParams(0, dp(50), 1));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 1 px top margin is in raw pixels, not dp; it lets the grey form background show as a
        // thin divider between rows.
        params.topMargin = 1;
        form.addView(row, params);
        return edit;
    }

    @Override
    public View bindView() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // This grey shows through the row margins and the gaps above the checkbox and the save
        // button.
        form.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // The order of these calls is the on-screen order. initView fills these four references
        // and widgetClick reads them.
        mName = addField(form, "收货人", "请输入收货人姓名", InputType.TYPE_CLASS_TEXT);
        mPhone = addField(form, "手机号码", "请输入手机号码", InputType.TYPE_CLASS_PHONE);
        mArea = addField(form, "所在地区", "省、市、区/县", InputType.TYPE_CLASS_TEXT);
        mAddress = addField(form, "详细地址", "街道、楼牌号等", InputType.TYPE_CLASS_TEXT);
        mDefault = new CheckBox(this);
        mDefault.setText("设为默认地址");
        mDefault.setBackgroundColor(Color.WHITE);
        mDefault.setPadding(dp(10), dp(12), dp(10), dp(12));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10 dp gap separates the default checkbox from the text fields.
        params.topMargin = dp(10);
        form.addView(mDefault, params);
        mSave = new TextView(this);
        mSave.setText("保存");
        mSave.setGravity(Gravity.CENTER);
        mSave.setTextColor(Color.WHITE);
        mSave.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mSave.setBackgroundColor(ContextCompat.getColor(this, R.color.light_green));
        LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45));
        saveParams.setMargins(dp(15), dp(30), dp(15), 0);
        form.addView(mSave, saveParams);
        return form;
    }

    @Override
    public void initView(View view) {
        // The dialog is created here and is also used by saveAddress, onLoad and onDisMiss, so
        // none of them may run before initView.
        dialog = AppUtils.getDialog(this, "保存中...");
        if ("change".equals(mType)) {
            mName.setText(mParms.getString("name", ""));
            mPhone.setText(mParms.getString("phone", ""));
            mArea.setText(mParms.getString("area", ""));
            mAddress.setText(mParms.getString("address", ""));
            // Only the exact string "1" checks the box. A missing extra returns null and leaves
            // the box unchecked.
            mDefault.setChecked("1".equals(mParms.getString("default")));
        }
    }

    @Override
    public void setListener() {
        // Only the save button is registered, so widgetClick treats every click as a save.
        mSave.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Values are trimmed at both ends only; spaces inside a value are kept.
        String name = mName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String area = mArea.getText().toString().trim();
        String address = mAddress.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToasts("请输入收货人姓名");
        } else if (phone.length() != 11) {
            showToasts("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(address)) {
            showToasts("请输入详细地址");
        } else {
            saveAddress(name, phone, area, address);
        }
    }

    /**
     * Shows the dialog, builds the request map and sends it. Both onSuccess and onError dismiss
     * the dialog, so it closes on every outcome.
     */
    private void saveAddress(String name, String phone, String area, String address) {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        // Reads idnum from the IdCardNumber preference and falls back to an empty string when it
        // is unset.
        map.put("idnum", (String) PreferenceUtil.get("IdCardNumber", ""));
        // hosCode is a fixed literal; it does not come from the user or the extras.
        map.put("hosCode", "10001");
        map.put("addressFlow", addressFlow);
        map.put("patientName", name);
        map.put("patientPhone", phone);
        map.put("area", area);
        map.put("address", address);
        // Sends 1 when the box is checked and 0 otherwise, the same form initView reads from the
        // default extra.
        map.put("defaultFlag", mDefault.isChecked() ? "1" : "0");
        // The map is turned into one JSON string and passed through HttpParamsUtils to build the
        // POST parameters.
        OkGo.<String>post(Urls.UPDATE_PATIENT_ADDRESS)
                .params(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        // When parsing gives null, the save is reported as failed and nothing else
                        // happens.
                        SimpleResultBean bean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                        if (bean == null) {
                            showToasts("保存失败");
                        } else if (bean.getRspCode() == 100) {
                            showToasts("保存成功");
                            // The event is posted before finish so the address list can reload;
                            // its message is refreshAddress.
                            EventBus.getDefault().post(new RefreshAddressEvent("refreshAddress"));
                            finish();
                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            showToasts(bean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(bean.getRspMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a network or HTTP error, the body is passed to ErrorsUtils to produce
                        // the toast text.
                        super.onError(response);
                        dialog.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    @Override
    public void doBusiness(Context mContext) {
        // 表单在initView里填好
    }

    /**
     * This base-class hook and the three below reuse the same dialog and toasts; onEmpty is
     * reported as a failed save.
     */
    @Override
    public void onLoad() {
        dialog.show();
    }

    @Override
    public void onDisMiss() {
        dialog.dismiss();
    }

    @Override
    public void onEmpty() {
        showToasts("保存失败");
    }

    @Override
    public void onError(String error) {
        showToasts(error);
    }
}
