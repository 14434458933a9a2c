/*
 * Shows a tappable body diagram for guided triage and sends each tapped part to
 * SymptomListActivity. initView binds the views, builds the presenter and a DbUtils over
 * SymptomSQLiteOpenHelper, runs deleteData and draws the male front image. initDate asks the
 * presenter for body parts, and getDate writes each returned name and flow number through the same
 * dbUtils. SymptomsGuideView's sex field (1 male, 2 female) and its isfront field (1 front, 2
 * back) decide which image widgetClick draws next. Tapping the head swaps in a head image and
 * hides both radio groups until tv_back brings them back.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseActivity;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.SymptomListBean;
import com.syvavel.ningxia.db.SymptomSQLiteOpenHelper;
import com.syvavel.ningxia.mvp.persenter.GetBodyPartsList;
import com.syvavel.ningxia.mvp.view.GetBodyPartsListView;
import com.syvavel.ningxia.ui.view.SymptomsGuideView;
import com.syvavel.ningxia.utils.AppUtil;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.DbUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.List;

/**
 * @描述：智能导诊
 */
public class HospitalGuidanceActivity extends BaseActivity<GetBodyPartsList, GetBodyPartsListView> implements GetBodyPartsListView<SymptomListBean> {

    private RadioButton btn_front, btn_back;
    private TextView mSymptomList;
    private SymptomsGuideView symptomsGuideView;
    private RadioButton btn_men, btn_women;
    private TextView tv_back;
    /**
     * Built in initView; deleteData runs on it there, and getDate inserts the fetched body parts
     * through it.
     */
    private DbUtils dbUtils;
    /**
     * One Bundle is reused for every launch of SymptomListActivity, so keys from one launch stay
     * until a later launch overwrites them.
     */
    private Bundle bundle;
    private RadioGroup rg_front_back, rg_men_women;

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle("智能导诊");
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This menu entry skips the diagram and opens the list for a fixed part, name 血液 with id
        // 17.
        helper.setMenuTitle("1", "其他部位", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转列表页
                bundle.putString("bodyName", "血液");
                // Any sex other than 2 is sent as 1, so a sex of 3 still launches with gender 1.
                bundle.putInt("gender", symptomsGuideView.sex == 2 ? 2 : 1);//上表时区分性别   1为男, 2为女
                //上表时区分该部位的唯一标示  头部需要先判断
                bundle.putInt("bodyNameById", 17);
                HospitalGuidanceActivity.this.startActivity(SymptomListActivity.class, bundle);
            }
        }, R.color.black_3, 0);
    }

    @Override
    public void initView(View view) {
        bundle = new Bundle();
        symptomsGuideView = $(R.id.body);
        btn_front = $(R.id.btn_front);
        btn_back = $(R.id.btn_back);
        mSymptomList = $(R.id.mSymptomList);
        btn_men = $(R.id.btn_men);
        btn_women = $(R.id.btn_women);
        tv_back = $(R.id.tv_back);
        rg_front_back = $(R.id.rg_front_back);
        rg_men_women = $(R.id.rg_men_women);
        getBodyPartsList = new GetBodyPartsList();
        dbUtils = new DbUtils(new SymptomSQLiteOpenHelper(BaseApplication.getInstance()));
        dbUtils.deleteData();
        symptomsGuideView.initMyView("man_front_bg");


    }


    @Override
    public void initDate() {
        // Starts the body-part request; the reply is handled in getDate.
        getBodyPartsList.getBodyPartsList();
    }

    @Override
    public void setListener() {
        btn_front.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_men.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        mSymptomList.setOnClickListener(this);
        btn_women.setOnClickListener(this);
        //引导
        symptomsGuideView.setOnClickUpBack(new SymptomsGuideView.OnClickUpBack() {
            @Override
            public void onClickUp(String name, String nameID, int gender, int isBack) {

                // The head is not sent to the list; it switches this screen to a head image
                // instead.
                if ("头".equals(name)) {
                    showHead(gender);
                } else {
                    //跳转列表页
                    bundle.putString("bodyName", name);
                    bundle.putInt("gender", gender);//上表时区分性别   1为男, 2为女
                    //上表时区分该部位的唯一标示  头部需要先判断
                    bundle.putInt("bodyNameById", Integer.parseInt(nameID));
                    HospitalGuidanceActivity.this.startActivity(SymptomListActivity.class, bundle);
                }
            }
        });

        // A touch that reaches the window's root view resets the chosen part to -1 and schedules a
        // redraw; returning false leaves the event unconsumed.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (symptomsGuideView != null && symptomsGuideView.getSomepartChoosed() != -1) {
                    symptomsGuideView.setSomepartChoosed(-1);
                    symptomsGuideView.postInvalidate();
                }
                return false;
            }
        });

    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            // Front only redraws while the back is showing (isfront 2), so pressing it on the
            // front view does nothing; the current sex picks the man or woman image.
            case R.id.btn_front:
                if ((symptomsGuideView.sex == 1) && symptomsGuideView.isfront == 2) {
                    symptomsGuideView.initMyView("man_front_bg");
                } else if (symptomsGuideView.sex == 2 && symptomsGuideView.isfront == 2) {
                    symptomsGuideView.initMyView("woman_front_bg");
                }
                break;
            // Mirrors btn_front: it only redraws while the front is showing (isfront 1).
            case R.id.btn_back:
                if ((symptomsGuideView.sex == 1) && symptomsGuideView.isfront == 1) {
                    symptomsGuideView.initMyView("man_back_bg");
                } else if (symptomsGuideView.sex == 2 && symptomsGuideView.isfront == 1) {
                    symptomsGuideView.initMyView("woman_back_bg");
                }
                break;
            // Leaves the head view: both radio groups reappear, mSymptomList gets a 45dp top
            // margin again (showHead sets 15dp), and the front image is drawn, with any sex other
            // than 1 getting the woman image.
            case R.id.tv_back:
                rg_front_back.setVisibility(View.VISIBLE);
                rg_men_women.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(0, AppUtil.dip2px(this, 45), AppUtil.dip2px(this, 20), 0);
                mSymptomList.setLayoutParams(params1);
                if (symptomsGuideView.sex == 1) {
                    symptomsGuideView.initMyView("man_front_bg");
                } else {
                    symptomsGuideView.initMyView("woman_front_bg");
                }

                tv_back.setVisibility(View.GONE);
                break;
            // Switches to male but keeps the side, e.g. woman back (sex 2, isfront 2) becomes
            // man_back_bg; if sex is already 1, nothing changes.
            case R.id.btn_men:
                if (symptomsGuideView.sex == 2 && symptomsGuideView.isfront == 2) {
                    symptomsGuideView.initMyView("man_back_bg");
                } else if (symptomsGuideView.sex == 2 && symptomsGuideView.isfront == 1) {
                    symptomsGuideView.initMyView("man_front_bg");
                }
                break;
            // Same as btn_men for the woman images, acting only while sex is 1.
            case R.id.btn_women:
                if (symptomsGuideView.sex == 1 && symptomsGuideView.isfront == 2) {
                    symptomsGuideView.initMyView("woman_back_bg");
                } else if (symptomsGuideView.sex == 1 && symptomsGuideView.isfront == 1) {
                    symptomsGuideView.initMyView("woman_front_bg");
                }
                break;
            // Opens the list for the head as id 0; gender is written only for sex 1 or 2, so any
            // other value leaves the gender from an earlier launch in the bundle.
            case R.id.mSymptomList:
                if (symptomsGuideView.sex == 1) {
                    bundle.putInt("gender", 1);
                } else if (symptomsGuideView.sex == 2) {
                    bundle.putInt("gender", 2);
                }
                bundle.putString("bodyName", "头部");
                bundle.putInt("bodyNameById", 0);
                HospitalGuidanceActivity.this.startActivity(SymptomListActivity.class, bundle);
                break;
        }
    }


    /**
     * Draws the head image for the given gender, hides the side and sex choices and shows tv_back
     * as the way out; gender 3 uses the child head image, and any value outside 1 to 3 keeps the
     * current image but still hides the groups.
     */
    private void showHead(int gender) {
        tv_back.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, AppUtil.dip2px(this, 15), AppUtil.dip2px(this, 20), 0);
        mSymptomList.setLayoutParams(params);
        rg_front_back.setVisibility(View.GONE);
        rg_men_women.setVisibility(View.GONE);
        switch (gender) {
            case 1:
                symptomsGuideView.initMyView("man_head_bg");
                break;
            case 2:
                symptomsGuideView.initMyView("woman_head_bg");
                break;
            case 3:
                symptomsGuideView.initMyView("children_head_bg");
                break;
        }
    }


    @Override
    public GetBodyPartsList initPresenter() {
        return getBodyPartsList;
    }

    /**
     * Created in initView; initDate calls it, and initPresenter hands this same instance to
     * BaseActivity.
     */
    private GetBodyPartsList getBodyPartsList;

    @Override
    public int bindLayout() {
        return R.layout.activity_hospital_guidance;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onDestroy() {
        symptomsGuideView.Destroy();
        super.onDestroy();
    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onError(String err) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onLoad() {

    }


    @Override
    public void getDate(SymptomListBean symptomListBean) {
        // A 501 or 502 code shows the server message and logs out through DataUtil.loginOut, and
        // no record is stored.
        if (symptomListBean.getRspCode() == 501 || symptomListBean.getRspCode() == 502) {
            showToasts(symptomListBean.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        } else {
            List<SymptomListBean.RecordBean> record = symptomListBean.getRecord();
            String bodyPartsFlow;
            String bodyPartsName;
            // Each record is stored as its name with its flow parsed as an int; a non-numeric flow
            // throws NumberFormatException, so no later records are stored.
            for (SymptomListBean.RecordBean recordBean : record) {
                bodyPartsFlow = recordBean.getBodyPartsFlow();
                bodyPartsName = recordBean.getBodyPartsName();
                dbUtils.insertDataBodyPartsFlow(bodyPartsName, Integer.parseInt(bodyPartsFlow));
            }
        }
    }


}
