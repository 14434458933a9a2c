/*
 * Collects a new patient's name, ID number, phone, sex and relation to the account holder, checks
 * that each is filled in, and posts them as JSON to the server. The two sex boxes behave as a pair
 * in which at most one stays checked, and every change rewrites the shared sex field. The relation
 * picker stores the confirmed label both in the relation field and in the label view, and the
 * submit handler reads both. On a reply with code 100 it posts a DeletePatientEvent on the default
 * EventBus and closes the screen.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.DeletePatientBean;
import com.syvavel.ningxia.event.DeletePatientEvent;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddPatientActivity extends SuperBaseActivity {

    private TextView mBottomAdd, add_patient_relation;
    private EditText name, idCard, phone;
    private CheckBox boyCheckBox, girlCheckBox;
    private LinearLayout boyLin, girlLin,add_relation_lin;
    /**
     * sex is "0" while nothing is chosen, "1" for the boy box and "2" for the girl box; submission
     * is refused while it is "0". mPatientFlow is read once in initView and sent unchanged.
     */
    private String sex = "0", mPatientFlow;
    private Dialog dialog;
    private TextView boyTv, girlTv;
    private OptionsPickerView pvOptions;
    private ArrayList<String> relationList = new ArrayList<>();
    /**
     * Label last confirmed in the picker, empty until the first confirmation; the submit handler
     * switches on it to pick the relation code.
     */
    private String relation = "";

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setTitle("添加就诊人");
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_add_patient2;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        dialog = AppUtils.getDialog(this, "加载中");
        name = $(R.id.add_patient_name);
        idCard = $(R.id.add_patient_idCaed);
        phone = $(R.id.add_patient_phone);
        boyCheckBox = $(R.id.add_patient_boy);
        boyLin = $(R.id.add_patient_boy_lin);
        boyTv = $(R.id.add_patient_boy_tv);
        girlCheckBox = $(R.id.add_patient_girl);
        girlLin = $(R.id.add_patient_girl_lin);
        girlTv = $(R.id.add_patient_girl_tv);
        mBottomAdd = $(R.id.mBottomAdd);
        add_patient_relation=$(R.id.add_patient_relation);
        add_relation_lin=$(R.id.add_relation_lin);
        // If the preference is absent the empty default is kept and sent as patientFlow.
        mPatientFlow = (String) PreferenceUtil.get("patientFlow", "");
        // The picker reports a row index that is looked up in this list, so the order here is the
        // order shown and the order of selection.
        relationList.add("本人");
        relationList.add("父母");
        relationList.add("子女");
        relationList.add("夫妻");
        relationList.add("亲属");
        relationList.add("朋友");
        relationList.add("其他");
    }

    @Override
    public void setListener() {
        boyLin.setOnClickListener(this);
        girlLin.setOnClickListener(this);
        boyCheckBox.setOnClickListener(this);
        girlCheckBox.setOnClickListener(this);
        mBottomAdd.setOnClickListener(this);
        add_relation_lin.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // There is no break here on purpose: tapping the row toggles the box and then falls
            // through, so the same styling code runs as for a direct tap on the box itself.
            case R.id.add_patient_boy_lin:
                boyCheckBox.setChecked(!boyCheckBox.isChecked());
            // A direct tap has already toggled the box, so only its state is read. Checking boy
            // unchecks girl and restyles it; unchecking boy resets sex to "0" so validation asks
            // again.
            case R.id.add_patient_boy:
                if (boyCheckBox.isChecked()) {

                    boyCheckBox.setTextColor(getResources().getColor(R.color.green));
                    boyLin.setBackground(getResources().getDrawable(R.drawable.add_patient_bg_yes));
                    sex = "1";
                    girlCheckBox.setTextColor(getResources().getColor(R.color.black_3));
                    girlLin.setBackground(getResources().getDrawable(R.drawable.add_patient_bg));
                    girlCheckBox.setChecked(false);

                } else {
                    boyCheckBox.setTextColor(getResources().getColor(R.color.black_3));
                    boyLin.setBackground(getResources().getDrawable(R.drawable.add_patient_bg));
                    sex = "0";
                }
                break;
            case R.id.add_patient_girl_lin:
                // Same fall-through as the boy row: toggle first, then share the styling code
                // below.
                girlCheckBox.setChecked(!girlCheckBox.isChecked());
            case R.id.add_patient_girl:
                if (girlCheckBox.isChecked()) {
                    girlCheckBox.setTextColor(getResources().getColor(R.color.green));
                    girlLin.setBackground(getResources().getDrawable(R.drawable.add_patient_bg_yes));
                    boyCheckBox.setTextColor(getResources().getColor(R.color.black_3));
                    boyLin.setBackground(getResources().getDrawable(R.drawable.add_patient_bg));
                    // setChecked does not fire the click listener, which is why the boy styling is
                    // reset explicitly just above instead of through widgetClick.
                    boyCheckBox.setChecked(false);
                    sex = "2";
                } else {
                    sex = "0";
                    girlCheckBox.setTextColor(getResources().getColor(R.color.black_3));
                    girlLin.setBackground(getResources().getDrawable(R.drawable.add_patient_bg));
                }
                break;

            case R.id.add_patient_relation:
            case R.id.add_relation_lin:
                    showPickerView();
                break;
            case R.id.mBottomAdd:
                // Checks run in a fixed order and stop at the first failure, so only one toast is
                // shown per tap.
                String patientName = name.getText().toString().trim();
                String patientIdCard = idCard.getText().toString().trim();
                String patientPhone = phone.getText().toString().trim();
                // This local shadows the field: it holds the label text and is used only for the
                // emptiness check, while the switch below reads the field set by the picker.
                String relation=add_patient_relation.getText().toString().trim();
                if (TextUtils.isEmpty(patientName)) {
                    showToasts("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(patientIdCard)) {
                    showToasts("请输入身份证号");
                    return;
                }
                if (TextUtils.isEmpty(patientPhone)) {
                    showToasts("请输入手机号");
                    return;
                }
                if (sex.equals("0")) {
                    showToasts("请选择性别");
                    return;
                }
                if (TextUtils.isEmpty(relation)){
                    showToasts("请选择与本人关系");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                // Maps the chosen label to a code, e.g. "子女" gives "02" and "其他" gives "99". A
                // value matching none of the seven cases leaves no relation key in the map.
                switch (this.relation) {
                    case "本人":
                        map.put("relation", "00");
                        break;
                    case "父母":
                        map.put("relation", "01");
                        break;
                    case "子女":
                        map.put("relation", "02");
                        break;
                    case "夫妻":
                        map.put("relation", "03");
                        break;
                    case "亲属":
                        map.put("relation", "04");
                        break;
                    case "朋友":
                        map.put("relation", "05");
                        break;
                    case "其他":
                        map.put("relation", "99");
                        break;
                }
                map.put("patientFlow", mPatientFlow);
                map.put("idcardNumber", patientIdCard);
                map.put("name", patientName);
                map.put("mobile", patientPhone);
                map.put("gender", sex);
                String json = GsonUtils.toJson(map);
                Log.d("添加=======>", json);
                // The JSON string is wrapped into request parameters by HttpParamsUtils; the
                // loading dialog stays up until one of the two callbacks dismisses it.
                HttpParams httpParams = HttpParamsUtils.httpParamsUtils(json);
                dialog.show();
                OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/addFamily")
                        .params(httpParams)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                dialog.dismiss();
                                String s1 = response.body();
                                Log.d("测试", s1);
                                DeletePatientBean deletePatientBean = GsonUtils.fromJson(s1, DeletePatientBean.class);
                                // Code 100 posts the event, shows the server message and finishes;
                                // 501 or 502 shows the message and logs out through DataUtil; any
                                // other code only shows the message and leaves the form open.
                                if (deletePatientBean.getRspCode() == 100) {
                                    EventBus.getDefault().post(new DeletePatientEvent("shanchu"));
                                    showToasts(deletePatientBean.getRspMsg());
                                    finish();
                                } else if (deletePatientBean.getRspCode() == 501 || deletePatientBean.getRspCode() == 502) {
                                    showToasts(deletePatientBean.getRspMsg());
                                    DataUtil.loginOut(BaseApplication.getInstance());
                                } else {
                                    showToasts(deletePatientBean.getRspMsg());
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                dialog.dismiss();
                                // The error body is turned into display text by ErrorsUtils.
                                showToasts(ErrorsUtils.errors(response.body()));
                            }
                        });
                break;
        }
    }
    /**
     * Builds a new picker on every open over relationList, using a custom layout whose submit view
     * drives confirmation instead of the picker's default buttons.
     */
    private void showPickerView() {
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int option3, View v) {     //选项选择后的回调，返回三个点位，按钮确认后才回调
                //返回的分别是三个级别的选中位置
                String tx = relationList.size() > 0 ?
                        relationList.get(options1) : "";

                relation = tx;
            }
        }).setLayoutRes(R.layout.dialog_add_patient_relation, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = v.findViewById(R.id.relation_sub);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 功能：回调onOptionsSelect监听方法
                        pvOptions.returnData();
                        pvOptions.dismiss();
                        add_patient_relation.setText(relation);
                    }
                });
            }
        }).build();

        pvOptions.setPicker(relationList);
        pvOptions.show();
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
