/*
 * Shows the signed-in user's stored profile (name, masked ID card and phone, reformatted birthday,
 * sex label and avatar), all read from PreferenceUtil. It also lets the user change the avatar,
 * open the phone, address and password screens, or log out. An avatar change runs from a chooser
 * dialog to the picture selector with request code 23, then back through onActivityResult. That
 * method uploads the picked file with OkGo and, on response code 100, shows the returned URL and
 * stores it under "Photo". Logging out wipes preferences, clears the push alias and registration
 * records, and posts EventBus events. The activity is registered on EventBus from initView to
 * onDestroy, so a ChangePwdEvent with message "changePwd" also triggers the same log-out.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.HeadPhotoBean;
import com.syvavel.ningxia.event.ChangePwdEvent;
import com.syvavel.ningxia.event.HeaderEvent;
import com.syvavel.ningxia.event.LoginOutEvent;
import com.syvavel.ningxia.ui.dialog.DialogChosePic;
import com.syvavel.ningxia.utils.AppUtil;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.CircleTransform;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.FileCacheUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.LogUtils;
import com.syvavel.ningxia.utils.PictureSelectorUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.RegistrationRecordList;
import com.syvavel.ningxia.utils.StringFormatUtils;
import com.syvavel.ningxia.utils.TimeUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends SuperBaseActivity {
    private ImageView iv_pic_head;
    private TextView tv_name;
    private TextView tv_id_card;
    private TextView tv_sex;
    private TextView tv_birthday;
    private TextView tv_phone;
    private ImageView iv_change_phone;
    private RelativeLayout mAddressLayout;
    private TextView mChangePwd;
    private TextView mLoginOut;


    /**
     * Runs on the main thread because loginOut finishes this activity and posts further events;
     * messages other than "changePwd" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onChangePwdEvent(ChangePwdEvent event) {
        if (event.getMessage().equals("changePwd")) {
            loginOut();
        }
    }

    @Override
    protected void initToolbar(ToolbarHelper mToolBar) {
        // The back icon simply closes this screen without saving anything.
        mToolBar.setPic(R.drawable.icon_back);
        mToolBar.setTitle("个人信息");
        mToolBar.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_setting;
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
        // Registering here lets a password change made on another screen log the user out through
        // onChangePwdEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // This loading dialog is kept in a field and shown only while the avatar upload is in
        // flight.
        dialog = AppUtils.getDialog(SettingActivity.this,"加载中...");
        iv_pic_head = (ImageView) $(R.id.iv_pic_head);
        tv_name = (TextView) $(R.id.tv_name);
        tv_id_card = (TextView) $(R.id.tv_id_card);
        tv_sex = (TextView) $(R.id.tv_sex);
        tv_birthday = (TextView) $(R.id.tv_birthday);
        tv_phone = (TextView) $(R.id.tv_phone);
        iv_change_phone = (ImageView) $(R.id.iv_change_phone);
        mAddressLayout = $(R.id.mAddressLayout);
        mChangePwd = $(R.id.mChangePwd);
        mLoginOut = $(R.id.mLoginOut);
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void setListener() {
        // All five views use this activity as their click listener, and widgetClick tells them
        // apart by view id.
        iv_pic_head.setOnClickListener(this);
        iv_change_phone.setOnClickListener(this);
        mAddressLayout.setOnClickListener(this);
        mChangePwd.setOnClickListener(this);
        mLoginOut.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic_head:  //头像
                // The chooser sits at the bottom of the screen. Both its camera and gallery
                // actions pass request code 23, which is the only code onActivityResult handles,
                // and each action dismisses the dialog after launching the selector.
                final DialogChosePic dialogChosePic = new DialogChosePic(this);
                dialogChosePic.getWindow().setGravity(Gravity.BOTTOM);
                dialogChosePic.show();
                //回调
                dialogChosePic.setOnClickTextViewListener(new DialogChosePic.OnClickTextViewListener() {
                    @Override
                    public void onCancel() {
                        dialogChosePic.dismiss();
                    }

                    @Override
                    public void onCamera() {
                        PictureSelectorUtils.getCamera(SettingActivity.this, PictureMimeType.ofImage(), 23, true, true, false);
                        dialogChosePic.dismiss();
                    }

                    @Override
                    public void onPhoto() {
                        PictureSelectorUtils.getPhoto(SettingActivity.this, PictureMimeType.ofImage(), 1, 0, 4, 1, 23, true, false, false, true);
                        dialogChosePic.dismiss();
                    }
                });

                break;
            case R.id.iv_change_phone:  //修改手机
                startActivity(ChangePhoneActivity.class);
                break;
            case R.id.mAddressLayout: //地址管理
                startActivity(AddressListActivity.class);
                break;
            case R.id.mChangePwd://修改密码
                // The bundle is empty, so ChangePwdActivity starts with no extras.
                Bundle bdChangePwd = new Bundle();
                startActivity(ChangePwdActivity.class, bdChangePwd);
                break;
            case R.id.mLoginOut://退出登录
                loginOut();
                break;
        }

    }

    /**
     * PreferenceUtil.clear runs first and the logged-out defaults are written back afterwards, so
     * every other key reads as its default from then on. "IsAuto" set to "0" turns off auto-login.
     * The push alias and tags are then cleared, cached registration records are emptied, and
     * LoginOutEvent and HeaderEvent are posted for other screens before this one finishes.
     */
    private void loginOut() {
        PreferenceUtil.clear();
        PreferenceUtil.put("token", "");
        PreferenceUtil.put("IsAuto", "0");//退出登录自动登录value改为 0
        PreferenceUtil.put("IsFirst", "1");
        PreferenceUtil.put("alias_flag", "false");
        PreferenceUtil.put("UserName", "");
        JPushInterface.setAliasAndTags(getApplicationContext(), null, null, null);
        RegistrationRecordList.getInstance().clear();

        EventBus.getDefault().post(new LoginOutEvent("relogin"));
        EventBus.getDefault().post(new HeaderEvent("login"));
        finish();
    }


    @Override
    public void doBusiness(Context mContext) {
        // Each profile value defaults to an empty string, so a missing key shows as blank text
        // rather than failing.
        String phone = (String) PreferenceUtil.get("Phone", "");
        String idCard = (String) PreferenceUtil.get("IdCardNumber", "");
        // patientFlow is kept in a field because the avatar upload in onActivityResult sends it;
        // it is only set here, in doBusiness.
        patientFlow = (String) PreferenceUtil.get("patientFlow", "");
        String photo = (String) PreferenceUtil.get("Photo", "");
        String name = (String) PreferenceUtil.get("UserName", "");
        String sex = (String) PreferenceUtil.get("Sex", "");
        String birthDate = (String) PreferenceUtil.get("Birthday", "");

        tv_name.setText(name);
        // The ID card number and phone number go through the StringFormatUtils encoders before
        // display instead of being shown as stored.
        tv_id_card.setText(StringFormatUtils.Companion.EncodeIDCard(idCard));
        tv_phone.setText(StringFormatUtils.Companion.EncodePhone(phone));
        // The stored birthday is reformatted from the pattern yyyy-MM-dd to yyyy年MM月dd日.
        tv_birthday.setText(TimeUtils.conversionDate("yyyy-MM-dd", "yyyy年MM月dd日", birthDate));


        // "1" shows 男 and "2" shows 女; any other value, including the empty default, shows 未知.
        switch (sex) {
            case "1"://男
                tv_sex.setText("男");
                break;
            case "2"://女
                tv_sex.setText("女");
                break;
            default:
                tv_sex.setText("未知");
                break;
        }

        try {
            // Only logs the size of the external cache directory; any exception is printed and
            // does not stop the profile from loading.
            LogUtils.log("cacheSize", FileCacheUtils.getCacheSize(BaseApplication.getInstance().getExternalCacheDir()), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no stored photo, the default avatar itself is loaded with a circular crop. Sex "1"
        // picks the male image and every other value picks the female one, so an unknown sex still
        // gets the female picture.
        if (TextUtils.isEmpty(photo)) {
            RequestOptions options =
                    RequestOptions.circleCropTransform()
                            .placeholder(sex.equals("1") ? R.mipmap.personal_no_more_man : R.mipmap.personal_no_more_women);

            Glide.with(this)
                    .load(sex.equals("1") ? R.mipmap.personal_no_more_man : R.mipmap.personal_no_more_women)
                    .apply(options)
                    .into(iv_pic_head);
        } else {
            // With a stored photo URL, the default avatar serves only as the placeholder while
            // Glide loads the URL.
            RequestOptions options =
                    RequestOptions.circleCropTransform()
                            .placeholder(sex.equals("1") ? R.mipmap.personal_no_more_man : R.mipmap.personal_no_more_women);
            Glide.with(this)
                    .load(photo)
                    .apply(options)
                    .into(iv_pic_head);
        }
    }

    private String patientFlow;
    private Dialog dialog;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        switch (requestCode) {
            // Only request code 23 with RESULT_OK is handled; a cancelled pick or any other code
            // does nothing.
            case 23:
                if (resultCode == Activity.RESULT_OK) {

                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used. The upload path prefers the compressed
                    // file, then the cropped file, then the original, so a cropped and compressed
                    // image uploads its compress path.
                    LocalMedia localMedia = list.get(0);
                    // 是否裁剪
                    if (localMedia.isCut()) {
                        localPath = localMedia.getCutPath();
                    } else {
                        localPath = localMedia.getPath();
                    }
                    //是否压缩
                    if (localMedia.isCompressed()) {
                        localPath = localMedia.getCompressPath();
                    }
                    File file = new File(localPath);

                    // The dialog is dismissed by the success branches and by onError.
                    dialog.show();
                    // Sends a form post with the image file as the "photo" field and the
                    // patientFlow read in doBusiness.
                    OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/updateHeadPic") //
                            .params("account", "android")
                            .params("password", "YOUR_API_PASSWORD")
                            .params("patientFlow", patientFlow)
                            .params("photo", file)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {

                                    // Response code 100 means success, 501 or 502 lead to a forced
                                    // log-out, and any other code shows the server message.
                                    HeadPhotoBean responseBean = GsonUtils.fromJson(response.body(), HeadPhotoBean.class);
                                    if (responseBean.getRspCode() == 100) {//成功

                                        HeadPhotoBean.DataBean data = responseBean.getData();
                                        dialog.dismiss();
                                        // A success response with no data returns after hiding the
                                        // dialog, leaving the avatar and the "Photo" preference
                                        // unchanged.
                                        if (data == null) {
                                            return;
                                        }
                                        if (data.getHeadUrl() != null) {
                                            String head = data.getHeadUrl();
                                            String Sex = (String) PreferenceUtil.get("Sex", "1");
                                            // NO_CACHE stops Picasso from serving an earlier image
                                            // from memory for the new URL. The image is cropped to
                                            // a circle with a 2dp white border, and the default
                                            // placeholder follows "Sex", which falls back to "1"
                                            // (male) here.
                                            Picasso.with(BaseApplication.getInstance())
                                                    .load(head)
                                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                                    .transform(new CircleTransform(AppUtil.dip2px(SettingActivity.this, 2.0f), R.color.white))
                                                    .placeholder(Sex.equals("1") ? R.mipmap.personal_no_more_man : R.mipmap.personal_no_more_women)
                                                    .error(Sex.equals("1") ? R.mipmap.personal_no_more_man : R.mipmap.personal_no_more_women).
                                                    into(iv_pic_head);

                                            showToasts("头像修改成功");
                                            // Saving the URL under "Photo" makes doBusiness show
                                            // the new avatar the next time this screen opens.
                                            PreferenceUtil.put("Photo", head);
                                            dialog.dismiss();
                                        }
                                    } else if (responseBean.getRspCode() == 501 || responseBean.getRspCode() == 502) {
                                        // Codes 501 and 502 show the server's message and then run
                                        // DataUtil.loginOut with the application context.
                                        showToasts(responseBean.getRspMsg());
                                        DataUtil.loginOut(BaseApplication.getInstance());
                                    } else {
                                        dialog.dismiss();
                                        showToasts(responseBean.getRspMsg());
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    // On a network or HTTP failure, the response body is turned
                                    // into a readable message by ErrorsUtils and shown as a toast.
                                    super.onError(response);
                                    dialog.dismiss();
                                    String s = response.body();
                                    showToasts(ErrorsUtils.errors(s));
                                }
                            });
                }
                break;
        }
    }


    private String localPath;

    /**
     * 获取文件上传的Reequest
     *
     * @param url
     * @return
     */
    public static Request getFileRequest(String url, File file, Map<String, String> params) {
        /**
         * 如果params ==null：上传文件
         * 如果params !=null：上传文件，并携带参数
         */
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Builds a multipart form request. With null params it carries only the file part;
        // otherwise each map entry is first added as a text part, followed by the file part. The
        // file part is always named "file", with filename file.jpg and media type image/png.
        if (params == null) {
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";filename=\"file.jpg\""),
                    RequestBody.create(MediaType.parse("image/png"), file)).build();
        } else {//如果params != null
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\";filename=\"file.jpg\""),
                    RequestBody.create(MediaType.parse("image/png"), file));
        }
        MultipartBody body = builder.build();
        // The request is only built and returned as a POST to url; the caller must execute it.
        Request request = new Request.Builder().url(url).post(body).build();
        return request;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the event subscription lasts exactly as
        // long as the activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Context getContext() {
        return null;
    }
}
