/*
 * Collects a written illness description and up to four picked images, then forwards them to
 * ZeroConfirmInfoActivity together with the appointment details the caller passed in. initParms
 * copies the incoming Bundle fields and registers with EventBus. initView attaches the image grid
 * to mPicList, and setListener wires the character counter, the grid picker and the buttons.
 * Picked images return through onActivityResult under request code 188 and are appended to
 * mPicList. A FinishEvent carrying "finish" closes the screen, and onDestroy unregisters from
 * EventBus.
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
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.event.FinishEvent;
import com.syvavel.ningxia.ui.adapter.FeedBackPicAdapter;
import com.syvavel.ningxia.ui.view.MyGridView;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.PictureSelectorUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadCheckAssayActivity extends SuperBaseActivity {
    private String time;
    private String hosName;
    private String depName;
    private String docName;
    private String zhicheng;
    private String money;
    private String date;
    private String startTime;
    private String endTime;
    private String schId;
    private String hosCode;
    private String depId;
    private String schCode;
    private String segFlow;
    private String sittingPlace;
    private String text;
    /**
     * Starts as empty, but initParms overwrites it with whatever the Bundle holds under "type",
     * which may be null; widgetClick checks isEmpty before comparing it with "expert".
     */
    private String mType = "";
    private String resType;
    private String doType;
    /**
     * Used only to compute the counter text; this code does not itself stop typing past it.
     */
    private static final int MAX_COUNT = 200;
    private EditText et_content;
    private TextView text_count;
    private TextView tv_phone_numb;
    private TextView mChangeMobile;
    private TextView mSubmit;
    private TextView mNoPerfect;
    private MyGridView gridView;
    private FeedBackPicAdapter feedBackPicAdapter;
    private ArrayList<String> picList;
    /**
     * Holds the paths of the selected images. The grid adapter is built over it, every addition is
     * followed by notifyDataSetChanged, and the list is sent on as "picList".
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    private List<File> files = new ArrayList<>();
    private Dialog dialog;
    public static final int RESULT_CODE = 2;
    private String flow = "";
    /**
     * Sent on as "complaintsFlow"; within this class it is only ever given the empty string.
     */
    private String complaintsFlow = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        // Only the exact message "finish" closes the screen, and other FinishEvent messages are
        // ignored; ThreadMode.MAIN delivers the event on the UI thread.
        if (event.getMessage().equals("finish")) {
            finish();
        }
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setTitle("完善病情");
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_upload_check_orassay_layout;
    }

    @Override
    public void initParms(Bundle parms) {
        // This registration is paired with the unregister in onDestroy, so finish events reach the
        // activity from this point until it is destroyed.
        EventBus.getDefault().register(this);
        // Bundle.getString returns null for an absent key, so any of these fields may be null and
        // is forwarded unchanged.
        mType = parms.getString("type");
        time = parms.getString("time");
        hosName = parms.getString("hosName");
        depName = parms.getString("depName");
        docName = parms.getString("docName");
        zhicheng = parms.getString("zhicheng");
        money = parms.getString("money");
        date = parms.getString("date");
        startTime = parms.getString("startTime");
        endTime = parms.getString("endTime");
        schId = parms.getString("schId");
        segFlow = parms.getString("segFlow");
        hosCode = parms.getString("hosCode");
        depId = parms.getString("depId");
        schCode = parms.getString("schCode");
        sittingPlace = parms.getString("sittingPlace");
        resType = parms.getString("resType");
        doType = parms.getString("doType");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View mView) {
        dialog = AppUtils.getDialog(this, "正在提交...");
        et_content = (EditText) $(R.id.et_content);
        gridView = (MyGridView) $(R.id.gridView);
        tv_phone_numb = (TextView) $(R.id.tv_phone_numb);
        text_count = (TextView) $(R.id.text_count);
        mChangeMobile = (TextView) $(R.id.mChangeMobile);
        mSubmit = (TextView) $(R.id.mSubmit);
        mNoPerfect = (TextView) $(R.id.mNoPerfect);
        // The first call creates the adapter over mPicList and attaches it to the grid; any later
        // call only asks the existing adapter to redraw.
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
        et_content.addTextChangedListener(new TextWatcher() {
            /**
             * 这个方法是在 edittext 的内容发生变化之后调用的
             */
            @Override
            public void afterTextChanged(Editable s) {
                // Example: after 150 characters canInput is 50 and the counter reads "50/200"; at
                // exactly 200 the limit toast appears and the counter shows "200/200".
                int total = s.length();//获取文本长度
                int canInput = MAX_COUNT - total;//获取剩余的可输入字符
                if (canInput == 0) {
                    showToasts("字数已达上限!");
                    text_count.setText("200/200");
                } else {
                    text_count.setText(canInput + "/200");//为text_count设定剩余可输入字符
                }
            }

            /**
             * 在 edittext 的内容发生变化之前调用
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * 在 edittext 的内容发生变化时调用
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any grid tap opens the picker unless 4 or more entries are already attached. It asks for
                // 4 - mPicList.size() more, e.g. 3 when one is attached. 188 is the request code
                // handled in onActivityResult.
                if (mPicList.size() >= 4) {
                    showToasts("最多添加4张图片");
                } else {
                    PictureSelectorUtils.getPhoto(UploadCheckAssayActivity.this, PictureMimeType.ofImage(), 4 - mPicList.size(), 0, 4, 2, 188, false, true, false, false);
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mNoPerfect:
                finish();
                break;
            case R.id.mSubmit:
                // A non-empty description is required before moving on; images are optional.
                text = et_content.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    showToasts("请输入病情自述");
                    return;
                }
                // When doType is "01" the complaints flow is reset to empty before it is sent.
                if (doType.equals("01")) {
                    complaintsFlow = "";
                }
                // The phone number comes from stored preferences under "FamilyPhone" and is an
                // empty string if nothing was saved.
                String telephone = (String) PreferenceUtil.get("FamilyPhone", "");
                Bundle bundle = new Bundle();
                bundle.putString("time", time);
                bundle.putString("hosName", hosName);
                bundle.putString("depName", depName);
                bundle.putString("docName", docName);
                bundle.putString("zhicheng", zhicheng);
                bundle.putString("money", money);
                bundle.putString("date", date);
                bundle.putString("startTime", startTime);
                bundle.putString("endTime", endTime);
                bundle.putString("schId", schId);
                bundle.putString("hosCode", hosCode);
                bundle.putString("segFlow", segFlow);
                bundle.putString("depId", depId);
                bundle.putString("schCode", schCode);
                bundle.putString("sittingPlace", sittingPlace);
                bundle.putString("illnessDetails", text);
                bundle.putString("complaintsFlow", complaintsFlow);
                bundle.putString("telephone", telephone);
                bundle.putString("doType", doType);
                // "type" first carries resType; the check below replaces it with "expert" only
                // when the caller's own type was "expert".
                bundle.putString("type", resType);
                bundle.putString("reservecode", "");
                // The "picList" key is added only when at least one image was picked, so with no
                // images the receiver finds no key at all rather than an empty list.
                if (mPicList.size() > 0) {
                    bundle.putStringArrayList("picList", mPicList);
                }
                if (!TextUtils.isEmpty(mType)) {
                    if (mType.equals("expert")) {
                        bundle.putString("type", "expert");
                    }
                }
                // This screen is not finished here, so it stays on the back stack until the user
                // leaves it or a "finish" event arrives.
                startActivity(ZeroConfirmInfoActivity.class, bundle);
                break;
            case R.id.mChangeMobile:
                startActivity(ChangePhoneActivity.class);
                break;
        }
    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * 处理选择完成的图片
     */
    private void refreshAdapter(List<LocalMedia> images) {
        files.clear();
        for (LocalMedia media : images) {
            // Only selections the picker marked as compressed are kept, by their compressed path,
            // and others are skipped; the grid redraws after each addition.
            if (media.isCompressed()) {
                String path = media.getCompressPath();
                Log.e("压缩后的图片地址----", path);
                // Paths are appended to any earlier ones: with one image attached the picker
                // allows three more, which brings the list to four, the cap checked in the grid
                // click handler.
                mPicList.add(path);
                feedBackPicAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are read only on RESULT_OK, so a cancelled picker leaves mPicList unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择请求码
                case 188:
                    refreshAdapter(PictureSelector.obtainMultipleResult(data)); //刷新界面
                    break;
            }

        }
    }

    /**
     * Downloads the image at imgUrl with OkGo; on success it appends the saved file's absolute
     * path to mPicList and redraws the grid.
     */
    private void downloadImg(String imgUrl) {
        String imgPath = imgUrl;
        OkGo.<File>get(imgPath)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        File timgFile = new File(response.body().toString());
                        mPicList.add(timgFile.getAbsolutePath());
                        feedBackPicAdapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initParms, so the destroyed activity gets no further
        // events.
        EventBus.getDefault().unregister(this);
    }
}
