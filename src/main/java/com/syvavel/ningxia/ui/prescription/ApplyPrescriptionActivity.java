/*
 * Collects a renewal-prescription request and hands it to PrescriptionConfirmActivity in a Bundle.
 * The request holds an illness description with a character counter, up to four compressed photos,
 * one offline pickup hospital and one or more disease codes. On creation, initView fetches the
 * disease list and binds it to a grid whose taps toggle codes in selectedCodes. Tapping the
 * hospital label fetches hospitals and opens a picker that fills the label and hosCode, while
 * picked photos arrive through onActivityResult into mPicList. The activity subscribes to EventBus
 * from initView until onDestroy so a finish message can close it.
 */
package com.syvavel.ningxia.ui.prescription;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.DiseaseSpeciesBean;
import com.syvavel.ningxia.bean.OfflineHosBean;
import com.syvavel.ningxia.event.FinishEvent;
import com.syvavel.ningxia.ui.activity.ChangePhoneActivity;
import com.syvavel.ningxia.ui.adapter.DiseaseSpeciesAdapter;
import com.syvavel.ningxia.ui.adapter.FeedBackPicAdapter;
import com.syvavel.ningxia.ui.dialog.OfflineHosDialog;
import com.syvavel.ningxia.ui.view.MyGridView;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PictureSelectorUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyPrescriptionActivity extends SuperBaseActivity {
    /**
     * Character budget for the description. The counter shows remaining characters out of this
     * value, not characters typed.
     */
    private static final int MAX_COUNT = 200;
    private EditText etIllnessDescription;
    private String phone;
    private String hosCode;
    private TextView tvCount;
    private TextView mTvSelect;
    private TextView mTvPhone;
    private MyGridView myGridView;
    /**
     * Local paths of the compressed photos picked so far. The photo adapter was built on this same
     * list, refreshAdapter appends to it, and it feeds both the four-photo limit check and the
     * submit Bundle.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    private FeedBackPicAdapter feedBackPicAdapter;
    private Dialog dialog;
    private MyGridView diseaseRecylerView;
    /**
     * Disease codes currently ticked. A code is appended when an unchecked item is tapped and
     * removed when a checked one is tapped, and submit refuses to continue while this is empty.
     */
    ArrayList<String> selectedCodes = new ArrayList<>();
    private TextInputLayout inputLayout;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        if (event.getMessage().equals("finish")) {
            finish();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_apply_precription;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle(getString(R.string.prescription_title));
        helper.setOnClick(view -> finish());
    }

    @Override
    public void initParms(Bundle parms) {
        // The loading dialog is created here because initView calls getDiseaseData, which shows it
        // at once.
        dialog = AppUtils.getDialog(ApplyPrescriptionActivity.this, "正在加载...");
    }

    @Override
    public void initView(View view) {
     // Registered here and unregistered in onDestroy, so the finish subscription covers the whole
     // life of the screen.
     EventBus.getDefault().register(this);
        etIllnessDescription = $(R.id.et_content);
        myGridView = $(R.id.gridView);
        mTvSelect = $(R.id.tv_select);
        tvCount=$(R.id.text_count);
        mTvPhone = $(R.id.tv_phone);
        diseaseRecylerView = $(R.id.diseaseRecylerView);
        // The adapter is created once on mPicList, so later photo additions only need a notify.
        if (feedBackPicAdapter == null) {
            feedBackPicAdapter = new FeedBackPicAdapter(this, mPicList);
            myGridView.setAdapter(feedBackPicAdapter);
        } else {
            // 使Adapter保持与List同步(当List对象的值变化时，必须使Adapter保持与List同步)
            feedBackPicAdapter.notifyDataSetChanged();
        }
        getDiseaseData();
    }

    /**
     * Posts to the disease-list endpoint with the shared default parameters and keeps the loading
     * dialog up until either callback runs. On a response code of 100 with a non-empty record
     * list, it binds a DiseaseSpeciesAdapter and installs the tap handler that toggles codes. An
     * empty list, any other code or an unparsable body each only show a toast.
     */
    public void getDiseaseData() {
        dialog.show();
        String url = "http://203.0.113.10:9090/internet_visualized/reservation/getSeriousDiseases";
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils("");
        OkGo.<String>post(url)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String body = response.body();
                        Log.d("测试",body);
                        DiseaseSpeciesBean bean = GsonUtils.fromJson(body, DiseaseSpeciesBean.class);
                        if (bean != null) {
                            if (bean.getRspCode() == 100) {
                                List<DiseaseSpeciesBean.RecordBean> record = bean.getRecord();
                                if (record != null && record.size() > 0) {
                                   DiseaseSpeciesAdapter  adapter = new DiseaseSpeciesAdapter(ApplyPrescriptionActivity.this, record);
                                    diseaseRecylerView.setAdapter(adapter);
                                    diseaseRecylerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Asks the adapter for the row at this position,
                                            // passing the tapped view for reuse, and treats the
                                            // row's first child as the item's CheckBox. This
                                            // depends on the row layout being a LinearLayout whose
                                            // first child is a CheckBox.
                                            LinearLayout view1 = (LinearLayout) diseaseRecylerView.getAdapter().getView(position, view, null);
                                                CheckBox childAt = (CheckBox) view1.getChildAt(0);
                                                Log.d("测试",""+childAt.getText());
                                            // Toggles the item. An unchecked box becomes checked
                                            // and its sdCode is appended; a checked box is
                                            // unchecked and the first equal code is removed.
                                            // Tapping the same item twice therefore leaves
                                            // selectedCodes as it was.
                                            if (!childAt.isChecked()) {
                                                childAt.setChecked(true);
                                                selectedCodes.add(record.get(position).getSdCode());
                                            } else if (childAt.isChecked()) {
                                                childAt.setChecked(false);
                                                selectedCodes.remove(record.get(position).getSdCode());
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    showToasts("暂无数据");
                                }
                            } else {
                                showToasts( "查询失败");
                            }
                        } else {
                            showToasts("查询失败");
                        }
                    }

                    // Any request failure, not only a timeout, dismisses the dialog and shows the
                    // same timeout toast.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        showToasts( "网络请求超时，请稍后重试");
                    }
                });
    }
    @Override
    public void setListener() {
        // All three clicks are routed to widgetClick by the base activity.
        $(R.id.btn_submit).setOnClickListener(this);
        mTvSelect.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        etIllnessDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many characters remain. With 150 typed the counter reads 50/200; at
                // exactly 200 it also shows the limit toast and reads 200/200.
                if(MAX_COUNT  -s.length()==0){
                    showToasts("字数已达上限!");
                    tvCount.setText(MAX_COUNT+"/"+MAX_COUNT);
                }else{
                    tvCount.setText(MAX_COUNT  -s.length() + "/"+MAX_COUNT);
                }

            }
        });
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Caps photos at four. With 4 already picked the tap only shows a toast. Otherwise
                // the selector opens and may return at most 4 minus the current count (1 picked
                // allows 3 more), with the result arriving in onActivityResult under request code
                // 188.
                if (mPicList.size() >= 4) {
                    showToasts("最多添加4张图片");
                } else {
                    PictureSelectorUtils.getPhoto(ApplyPrescriptionActivity.this, PictureMimeType.ofImage(), 4 - mPicList.size(), 0, 4, 2, 188, false, true, false, false);

                }
            }
        });
    }

    @Override
    public void doBusiness(Context context) {

    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Checks run in a fixed order: description, photos, hospital, disease codes. Only
                // the first failing check shows its toast and stops the submit.
                String illnessDetails = etIllnessDescription.getText().toString().trim();
                if (TextUtils.isEmpty(illnessDetails)) {
                    showToasts( "请输入病情描述");
                    return;
                }
                if (mPicList.size() <= 0) {
                    showToasts( "请上传图片");
                    return;
                }
                String hosName = mTvSelect.getText().toString().trim();
                // A label still reading 请选择 counts as no hospital chosen. The picker callback is
                // the only place that replaces this text, and it sets hosCode at the same moment.
                if ("请选择".equals(hosName)) {
                    showToasts("请选择线下取药医院");
                    return;
                }
                if (selectedCodes.size()==0) {
                    showToasts("请选择病种");
                    return;
                }
                // These keys are the ones PrescriptionConfirmActivity.initParms reads back.
                Bundle bundle = new Bundle();
                bundle.putString("illnessDetails", illnessDetails);
                bundle.putStringArrayList("illnessImages", mPicList);
                bundle.putString("hosName", hosName);
                bundle.putString("hosDistrictCode", hosCode);
                bundle.putStringArrayList("code",selectedCodes);
                startActivity(PrescriptionConfirmActivity.class, bundle);
                break;
            case R.id.tv_select:
                queryHosDistrict();
                break;
            case R.id.tv_phone:
                // After returning from this screen, onResume reloads the stored phone, so an
                // edited number shows right away.
                startActivity(ChangePhoneActivity.class);
                break;
        }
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

    /**
     * 获取以","分割的图片路径
     */
    private String getPicPathStr() {
        String picPathStr = "";
        if (mPicList.size() > 0) {
            for (int i = 0; i < mPicList.size(); i++) {
                // The first path is taken as it is and each later path gets a leading comma, so
                // [a, b, c] yields a,b,c. An empty list returns the empty string.
                if (i == 0) {
                    picPathStr = mPicList.get(i);
                } else {
                    picPathStr = picPathStr + "," + mPicList.get(i);
                }
            }
        }
        return picPathStr;
    }

    /**
     * 查询线下取药医院
     */
    private void queryHosDistrict() {
        // Uses the same request and error pattern as getDiseaseData. On a response code of 100
        // with at least one hospital, it opens OfflineHosDialog with the list.
        dialog.show();
        String url = "http://203.0.113.10:9090/internet_visualized/reservation/searchHosDistrict";
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils("");
        OkGo.<String>post(url)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String body = response.body();
                        Log.d("测试",body);
                        OfflineHosBean bean = GsonUtils.fromJson(body, OfflineHosBean.class);
                        if (bean != null) {
                            if (bean.getRspCode() == 100) {
                                List<OfflineHosBean.Item> record = bean.getRecord();
                                if (record != null && record.size() > 0) {
                                    // The callback receives the chosen row index. The label and
                                    // hosCode are both read from that same record entry, so the
                                    // two stay paired.
                                    OfflineHosDialog.getInstance(record, new OfflineHosDialog.OnConfirmBtnClickListener() {
                                        @Override
                                        public void onConfirmBtnClick(int position) {
                                            mTvSelect.setText(record.get(position).getHosname());
                                            hosCode = record.get(position).getHoscode();
                                        }
                                    }).show(ApplyPrescriptionActivity.this);
                                } else {
                                    showToasts("暂无数据");
                                }
                            } else {
                                showToasts( "查询失败");
                            }
                        } else {
                            showToasts("查询失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        showToasts( "网络请求超时，请稍后重试");
                    }
                });
    }

    /**
     * Appends only entries that report a compressed path; uncompressed results are skipped. The
     * adapter is notified after each append.
     */
    private void refreshAdapter(List<LocalMedia> list) {
        for (LocalMedia localMedia : list) {
            if (localMedia.isCompressed()) {
                String compressedPath = localMedia.getCompressPath();
                Log.e("压缩后的图片地址----", compressedPath);
                mPicList.add(compressedPath);
                feedBackPicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so mPicList only changes on a successful
        // selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择的请求码
                case 188:
                    List<LocalMedia> ImagePathList = PictureSelector.obtainMultipleResult(data);
                    refreshAdapter(ImagePathList);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored family phone on every resume. A missing value becomes an empty
        // string, which hidePhoneNumber shows as blank.
        phone = (String) PreferenceUtil.get("FamilyPhone", "");
        mTvPhone.setText(hidePhoneNumber(phone));
    }

    private String hidePhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) return "";
        // Masks the middle four digits of each run of eleven consecutive digits, so 13812345678
        // becomes 138****5678. Text without such a run comes back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
