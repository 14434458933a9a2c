/*
 * Adds a family member for the current patient. Tapping the toolbar's save item reads name, ID
 * card and phone from three text fields and passes them, with the patientFlow stored in
 * preferences, to the AddFamily presenter. Its callbacks drive a loading dialog: onLoad shows it,
 * while error, empty, dismiss and success close it. Success also shows a toast and closes the
 * screen. Token and OCR presenters are also created and attached, but their success callbacks do
 * nothing.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseActivity;
import com.syvavel.ningxia.bean.TokenBean;
import com.syvavel.ningxia.mvp.persenter.AddFamily;
import com.syvavel.ningxia.mvp.persenter.GetToken;
import com.syvavel.ningxia.mvp.persenter.OcrauthPersenter;
import com.syvavel.ningxia.mvp.view.AddFamilyView;
import com.syvavel.ningxia.mvp.view.GetTokenView;
import com.syvavel.ningxia.mvp.view.OcrauthView;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

/**
 * 添加家庭成员
 *
 */
public class AddMemberOfFamilyActivity extends BaseActivity<AddFamily, AddFamilyView>
        implements AddFamilyView, GetTokenView<TokenBean>, OcrauthView {

    /**
     * Created in initView and also returned from initPresenter; the save handler calls it, so
     * initView must have run first.
     */
    private AddFamily addFamily;
    private EditText et_name;
    private EditText et_id_card;
    private EditText et_phone;

    private Bundle bundle;


    /**
     * Refreshed from preferences on every save tap rather than once at start-up.
     */
    private String patientFlow;
    private String name;
    private String phone;
    private String idCard;


    /**
     * Created in initView; every presenter callback that shows or dismisses it relies on that
     * having happened.
     */
    private Dialog   dialog;
    private GetToken getToken;
    private OcrauthPersenter ocrauthPersenter;

    @Override
    public int bindLayout() {
        return R.layout.activity_add_member_of_family;
    }

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle("添加就诊人");
        helper.setMenuTitle("1", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each value is trimmed, so input of only spaces becomes an empty string. No field
                // is checked here, and empty values are sent as they are.
                name = et_name.getText().toString().trim();
                idCard = et_id_card.getText().toString().trim();
                phone = et_phone.getText().toString().trim();
                // The stored value is cast to String, with an empty string as the default when
                // none is saved.
                patientFlow= (String) PreferenceUtil.get("patientFlow","");

                addFamily.addFamily(patientFlow,idCard,name,phone,"1324");
            }
        }, R.color.light_green, 0.0F);
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();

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
    public void initView(View view) {

        addFamily = new AddFamily();
        getToken = new GetToken();
        ocrauthPersenter = new OcrauthPersenter();

        // Only these two presenters are attached here; addFamily is instead handed back through
        // initPresenter.
        getToken.attachView(this);
        ocrauthPersenter.attachView(this);


        dialog = AppUtils.getDialog(this, "加载中");
        bundle = new Bundle();

        et_name = (EditText) $(R.id.et_name);
        et_id_card = (EditText) $(R.id.et_id_card);
        et_phone = (EditText) $(R.id.et_phone);

    }

    @Override
    public void widgetClick(View v) {
        v.getId();
    }

    @Override
    public AddFamily initPresenter() {
        return addFamily;
    }


    @Override
    public void doBusiness(Context mContext) {


    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void setListener() {

    }


    @Override
    public void onError(String msg) {

        // Shows the presenter's message and closes the loading dialog so the form can be used
        // again.
        showToasts(msg);
        dialog.dismiss();
    }

    @Override
    public void onLoad() {
        dialog.show();
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onDisMiss() {
        dialog.dismiss();
    }

    @Override
    public void onEmpty() {

        dialog.dismiss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess() {
        dialog.dismiss();

        // The toast is shown before the screen closes, so the user sees confirmation as they
        // return.
        showToasts("添加成功");
        finishActivity();

    }

    @Override
    public void showToast(String msg) {
        showToasts(msg);
    }

    /**
     * The token result is received but not used.
     */
    @Override
    public void onSuccess(TokenBean token) {


    }

    @Override
    public void OcrauthSuccess() {

    }
}
