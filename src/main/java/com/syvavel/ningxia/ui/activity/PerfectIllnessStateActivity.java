/*
 * Lets the user describe an illness in free text, counted down against 200 characters, attach up
 * to four images, and submit them. Starting values arrive as intent extras read in initView.
 * doBusiness then pre-fills the text, the masked phone and the images: it copies a path list when
 * page is "order", and otherwise downloads each URL in the files extra. mPicList is the list
 * handed to the grid adapter, so each change to it is followed by notifyDataSetChanged. On submit,
 * the "order" page hands the data back to its caller with setResult, and any other page uploads it
 * as a multipart POST in submit().
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.UploadIllnessBean;
import com.syvavel.ningxia.ui.adapter.FeedBackPicAdapter;
import com.syvavel.ningxia.ui.view.MyGridView;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.PictureSelectorUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.StringFormatUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 完善病情
 */

public class PerfectIllnessStateActivity extends SuperBaseActivity {
    private TextView text_count, tv_phone_numb, mNoPerfect, mSubmit, mChangeMobile;
    private EditText et_content;
    private MyGridView gridView;
    /**
     * Local file paths of the attached images, and the list given to feedBackPicAdapter, so every
     * add is followed by notifyDataSetChanged.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    /**
     * Rebuilt from mPicList at the start of each submit() and sent as the multipart "files" part.
     */
    private List<File> files = new ArrayList<>();
    private FeedBackPicAdapter feedBackPicAdapter;
    /**
     * text holds the editor content captured on the submit click. complaintsFlow is chosen from
     * doType and flow at that moment and starts as empty.
     */
    private String imgUrl, telephone, illnessDetails, text, page, reservecode, resType, doType, flow = "", complaintsFlow = "";
    private static final int MAX_COUNT = 200;
    private Dialog dialog;
    /**
     * Image paths passed in by the caller; only read when page is "order".
     */
    private ArrayList<String> picList;
    /**
     * Result code passed to setResult when the "order" page returns its data to the caller.
     */
    public static final int RESULT_CODE = 2;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setTitle("完善病情");
        toolbarHelper.setOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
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
        return R.layout.activity_perfect_illness_state_layout;
    }

    @Override
    public void initView(View view) {
        // Every screen input comes from the launching intent, and any missing extra is null;
        // doBusiness checks page, illnessDetails, telephone, imgUrl and picList for null or empty
        // before using them.
        Intent intent = getIntent();
        page = intent.getStringExtra("page");
        resType = intent.getStringExtra("resType");
        doType = intent.getStringExtra("doType");
        reservecode = intent.getStringExtra("reservecode");
        flow = intent.getStringExtra("flow");
        illnessDetails = intent.getStringExtra("illnessDetails");
        imgUrl = intent.getStringExtra("files");
        telephone = intent.getStringExtra("telephone");
        picList = intent.getStringArrayListExtra("mPicList");
        dialog = AppUtils.getDialog(this, "正在提交...");
        et_content = (EditText) $(R.id.et_content);
        gridView = (MyGridView) $(R.id.gridView);
        tv_phone_numb = (TextView) $(R.id.tv_phone_numb);
        text_count = (TextView) $(R.id.text_count);
        mChangeMobile = (TextView) $(R.id.mChangeMobile);
        mSubmit = (TextView) $(R.id.mSubmit);
        mNoPerfect = (TextView) $(R.id.mNoPerfect);

        // On the first call this creates the grid adapter over mPicList; if an adapter already
        // exists it is only refreshed.
        if (feedBackPicAdapter == null) {
            feedBackPicAdapter = new FeedBackPicAdapter(this, mPicList);
            gridView.setAdapter(feedBackPicAdapter);
        } else {
            feedBackPicAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setListener() {
        mNoPerfect.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mChangeMobile.setOnClickListener(this);
        et_content.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Shows how many characters are left. With 150 typed the label reads
                        // "50/200"; at exactly 200 it reads "0/200" and a limit toast appears.
                        if (MAX_COUNT - editable.length() == 0) {
                            showToasts("字数已达上限!");
                            text_count.setText(0 + "/" + MAX_COUNT);
                        } else {
                            text_count.setText(MAX_COUNT - editable.length() + "/" + MAX_COUNT);
                        }
                    }
                });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any grid cell opens the picker while fewer than four images are attached, and it
                // asks only for the free slots: with one image the picker allows up to 3 more. The
                // 188 passed here is the request code that onActivityResult matches.
                if (mPicList.size() >= 4) {
                    showToasts("最多添加4张图片");
                } else {
                    PictureSelectorUtils.getPhoto(PerfectIllnessStateActivity.this,
                            PictureMimeType.ofImage(),
                            4 - mPicList.size(),
                            0,
                            4,
                            2,
                            188,
                            false,
                            true,
                            false,
                            false);
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        if (!TextUtils.isEmpty(illnessDetails)) {
            et_content.setText(illnessDetails);
            // Puts the cursor after the pre-filled text so typing continues at the end.
            et_content.setSelection(illnessDetails.length());
        }
        if (!TextUtils.isEmpty(telephone)) {
            // Shows the masked form of the number rather than the raw telephone extra.
            String s = StringFormatUtils.Companion.EncodePhone(telephone);
            tv_phone_numb.setText(s);
        }
        // The "order" page supplies local paths directly. Every other page gets remote URLs in the
        // files extra: "u1,u2" starts two downloads, and each path is appended to mPicList when
        // its download completes.
        if (!TextUtils.isEmpty(page) && page.equals("order")) {
            if (picList != null && picList.size() > 0) {
                mPicList.addAll(picList);
                feedBackPicAdapter.notifyDataSetChanged();
            }
        } else {
            if (!TextUtils.isEmpty(imgUrl)) {
                if (imgUrl.contains(",")) {
                    String[] str = imgUrl.split(",");
                    for (int i = 0; i < str.length; i++) {
                        downloadImg(str[i]);
                    }
                } else {
                    downloadImg(imgUrl);
                }
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mChangeMobile://修改手机号
                startActivity(ChangePhoneActivity.class);
                break;
            case R.id.mNoPerfect:
                finish();
                break;
            case R.id.mSubmit:
                text = et_content.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    showToasts("请输入反馈内容");
                } else {
                    // complaintsFlow is set only for doType "01" and "02". "01" clears it, "02"
                    // forwards the flow extra, and any other value keeps what it held before.
                    if (doType.equals("01")) {
                        complaintsFlow = "";
                    } else if (doType.equals("02")) {
                        complaintsFlow = flow;
                    }
                    // On the "order" page nothing is uploaded. The text, flow, stored phone and
                    // image paths go back to the caller under RESULT_CODE, with resType sent under
                    // the "type" key.
                    if (page.equals("order")) {
                        // Uses the number saved under "Phone" in preferences, not the telephone
                        // extra.
                        String phone = (String) PreferenceUtil.get("Phone", "");
                        Intent intent = new Intent();
                        intent.putExtra("illnessDetails", text);
                        intent.putExtra("complaintsFlow", complaintsFlow);
                        intent.putExtra("telephone", phone);
                        intent.putExtra("doType", doType);
                        intent.putExtra("reservecode", reservecode);
                        intent.putExtra("type", resType);
                        intent.putStringArrayListExtra("picList", mPicList);
                        setResult(RESULT_CODE, intent);
                        finish();
                    } else {
                        submit();
                    }
                }
                break;
        }
    }

    private void submit() {
        // The progress dialog is dismissed in both the success and error callbacks.
        dialog.show();
        String p = (String) PreferenceUtil.get("Phone", "");
        // Clears and rebuilds the upload list from mPicList, so a second submit doesn't send any
        // image twice.
        files.clear();
        for (String s : mPicList) {
            File file = new File(s);
            files.add(file);
        }
        // Sends the form fields plus each attached file as multipart data. telephone is the stored
        // phone and type is always empty here.
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/conditionReport")
                .params("account", "android", new boolean[0])
                .params("password", "YOUR_API_PASSWORD", new boolean[0])
                .params("doType", doType, new boolean[0])
                .params("reservecode", reservecode, new boolean[0])
                .params("complaintsFlow", complaintsFlow, new boolean[0])
                .params("illnessDetails", text, new boolean[0])
                .params("telephone", p, new boolean[0])
                .params("type", "", new boolean[0])
                .addFileParams("files", files)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismisses the dialog before branching. Code 100 means success and closes
                        // the screen. 501 or 502 shows the message and logs the user out through
                        // DataUtil.loginOut. Any other code only shows the message and keeps the
                        // form open for another try.
                        UploadIllnessBean b = GsonUtils.fromJson(response.body(), UploadIllnessBean.class);
                        dialog.dismiss();
                        if (b.getRspCode() == 100) {
                            showToasts("提交成功");
                            finish();
                        } else if (b.getRspCode() == 501 || b.getRspCode() == 502) {
                            showToasts(b.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(b.getRspMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Shows the error text that ErrorsUtils builds from the response body.
                        super.onError(response);
                        dialog.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so after ChangePhoneActivity the masked number
        // matches whatever is now stored under "Phone".
        String phone = (String) PreferenceUtil.get("Phone", "");
        String s = StringFormatUtils.Companion.EncodePhone(phone);
        tv_phone_numb.setText(s);
    }

    /**
     * Appends the compressed path of each selected image to mPicList. Items whose isCompressed()
     * is false are not added.
     */
    private void refreshAdapter(List<LocalMedia> picList) {
        files.clear();
        for (LocalMedia localMedia : picList) {
            //是否压缩
            if (localMedia.isCompressed()) {
                String path = localMedia.getCompressPath();
                Log.e("压缩后的图片地址----", path);
                mPicList.add(path);
                feedBackPicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 188 is handled; a cancelled picker leaves the
        // list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    refreshAdapter(selectList);
                    break;
                default:
                    break;
            }
        }
    }

    private void downloadImg(String path) {
        // Downloads one remote image asynchronously. On success the saved file's absolute path is
        // appended and the grid refreshed; no error callback is set here, so a failed download
        // just leaves that image out.
        OkGo.<File>get(path)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        File file = new File(response.body().toString());
                        mPicList.add(file.getAbsolutePath());
                        feedBackPicAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onEmpty() {

    }
}
