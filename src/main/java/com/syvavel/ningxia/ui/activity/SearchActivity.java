/*
 * Runs a three-tab search screen for doctors, departments and hospitals that share one search box.
 * Tapping a tab header in widgetClick sets mTag and swaps which highlight, indicator and result
 * area are shown. Pressing Enter copies mTag into mSearchTag and sends the trimmed text to the
 * matching presenter (SearchDoctor, SearchDep or GetHospital). The presenters report back through
 * onLoad, onError and onEmpty, and deliver results through getDocDate, getDepDate and getDate,
 * which fill the lists and set each LoadDataLayout's status. Tapping a doctor or department result
 * packs its fields into a Bundle and opens the next screen.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseActivity;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.DoctorListBean;
import com.syvavel.ningxia.bean.HospitalListBean;
import com.syvavel.ningxia.bean.HospitalMessageBean;
import com.syvavel.ningxia.mvp.persenter.GetHospital;
import com.syvavel.ningxia.mvp.persenter.SearchDep;
import com.syvavel.ningxia.mvp.persenter.SearchDoctor;
import com.syvavel.ningxia.mvp.view.GetDoctorView;
import com.syvavel.ningxia.mvp.view.GetHospitalView;
import com.syvavel.ningxia.mvp.view.HospitalMessageView;
import com.syvavel.ningxia.ui.adapter.SearchDoctorResultAdapter;
import com.syvavel.ningxia.ui.adapter.SearchHospitalResultAdapter;
import com.syvavel.ningxia.ui.adapter.SearchListDepartmentResultAdapter;
import com.syvavel.ningxia.ui.view.PowerfulEditText;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/***
 *  这是搜索页面
 */

public class SearchActivity extends BaseActivity<GetHospital,
                                                    GetHospitalView> implements
                                                                     GetHospitalView<HospitalListBean.RecordBean>,/*查询医院相关回调*/
                                                                     HospitalMessageView<HospitalMessageBean>, //科室搜索成功
                                                                     GetDoctorView<DoctorListBean>//医生搜索成功

{

    private RelativeLayout                         ll_search_doc;//docToor Layout
    private View                                   doc_view;//docToor
    private TextView                               tv_doc;//DocToor Text
    private RelativeLayout                         ll_search_dep;//Department Layout
    private View                                   dep_view;//Department
    private TextView                               tv_dep;//Department Text
    private LinearLayout                           ll_search_hos;//Hospital Layout

    private View hos_view;//Hospital 标示

    private TextView tv_hos;//Hospital Text

    private ListView lv_search_doc;//ListView

    private ListView lv_search_dep;//DepListView

    private ListView lv_search_hos;//HosListView

    private LoadDataLayout load_doc;//医生

    private LoadDataLayout load_dep;//科室

    private LoadDataLayout load_hos;//医院

    /**
     * Holds the selected tab as exactly "doc", "dep" or "hos", and every switch in this class
     * matches on these strings. The default "dep" must agree with the department tab that initView
     * highlights.
     */
    private String mTag = "dep";//默认科室搜索

    /**
     * This is a snapshot of mTag taken when Enter is pressed, and onError and onEmpty route on it.
     * onLoad routes on mTag instead, so switching tabs right after a search can put the loading
     * spinner on a different tab from the one that later gets the result status.
     */
    private String mSearchTag = "dep";//发起搜索时的标签

    private FrameLayout ll_search_doc_view;//医生的显示区域
    private FrameLayout ll_search_dep_view;//科室的显示区域
    private FrameLayout ll_search_hos_view;//医院的显示区域

    private PowerfulEditText se_search;//搜索框

    private GetHospital getHospital; //搜索医院

    private Bundle bundle; //传值

    private SearchDep searchDep; //查询科室信息

    private SearchDoctor searchDoctor; //搜索医生

    /**
     * The department adapter is built around this same list object, so a response replaces its
     * contents with clear and addAll and then notifies the adapter. Assigning a new list here
     * would leave the adapter showing stale data.
     */
    private List<HospitalMessageBean.RecordBean> mDepList = new ArrayList<>();//科室记录集合

    /**
     * This list is shared with searchDoctorResultAdapter in the same way as mDepList, so it must
     * be updated in place.
     */
    private List<DoctorListBean.RecordBean> mDocList = new ArrayList<>();//医生记录集合

    private SearchListDepartmentResultAdapter searchListResultAdapter; //科室搜索结果  ListView适配器

    private SearchDoctorResultAdapter searchDoctorResultAdapter;  //搜索医生结果Adapter

    private LinearLayout tv_right; //右边点击事件

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setTitle("搜索");/* 设置标题*/
        helper.setPic(R.drawable.icon_back);
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_search;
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

        // This one Bundle is reused for every list click. A doctor click clears it first, but a
        // department click does not, so keys from an earlier doctor click carry over to it.
        bundle = new Bundle();

        getHospital = new GetHospital();//搜索医院

        searchDep = new SearchDep();    //查询科室信息

        searchDoctor = new SearchDoctor();//查询医生

        // attachView registers this activity as the callback target, which is why the class
        // implements all three view interfaces. Each presenter is created on the line above its
        // attach call, so none is used before it exists.
        searchDep.attachView(this);    //查询科室信息回调

        searchDoctor.attachView(this);//查询医生回调

        getHospital.attachView(this); //搜索医院回调


        se_search = (PowerfulEditText) $(R.id.se_search); //搜索框

        tv_right = (LinearLayout) $(R.id.tv_right);   //右边

        tv_doc = (TextView) $(R.id.tv_doc);    //docToor

        doc_view = $(R.id.doc_view); //docToor

        ll_search_doc = (RelativeLayout) $(R.id.ll_search_doc);//docToor Layout

        tv_dep = (TextView) $(R.id.tv_dep);//Department Text

        dep_view = $(R.id.dep_view);//Department

        ll_search_dep = (RelativeLayout) $(R.id.ll_search_dep);//Department Layout

        tv_hos = (TextView) $(R.id.tv_hos);

        hos_view = $(R.id.hos_view);

        ll_search_hos = (LinearLayout) $(R.id.ll_search_hos);

        lv_search_doc = (ListView) $(R.id.lv_search_doc);//医生列表

        lv_search_dep = (ListView) $(R.id.lv_search_dep);//科室列表

        lv_search_hos = (ListView) $(R.id.lv_search_hos);//医院列表

        ll_search_doc_view = (FrameLayout) $(R.id.ll_search_doc_view); //医生显示

        load_doc = (LoadDataLayout) $(R.id.load_doc);// 医师

        load_dep = (LoadDataLayout) $(R.id.load_dep);//  搜索科室加载框

        ll_search_dep_view = (FrameLayout) $(R.id.ll_search_dep_view);//  搜索科室显示框

        load_hos = (LoadDataLayout) $(R.id.load_hos);

        ll_search_hos_view = (FrameLayout) $(R.id.ll_search_hos_view);

        //设置加载默认状态
        load_doc.setStatus(LoadDataLayout.SUCCESS,lv_search_doc);

        load_dep.setStatus(LoadDataLayout.SUCCESS,lv_search_dep);

        load_hos.setStatus(LoadDataLayout.SUCCESS,lv_search_hos);

        // The search itself is triggered by the OnKeyListener in setListener, which watches for
        // the Enter key, not by an editor-action listener.
        se_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        se_search.setInputType(InputType.TYPE_CLASS_TEXT);

        // These lines set up the "dep" tab look, matching the branch in widgetClick, so the screen
        // agrees with mTag's default value.
        tv_doc.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.black_3));  //设置颜色

        tv_dep.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));//设置颜色

        dep_view.setVisibility(View.VISIBLE); //设置显示

        doc_view.setVisibility(View.INVISIBLE); //设置不可见

        ll_search_dep_view.setVisibility(View.VISIBLE);

        ll_search_doc_view.setVisibility(View.GONE);

        // On the first initView both adapters are null, so they are created here and bound to
        // their lists. The notify branches run only if initView runs again on the same instance.
        if (searchListResultAdapter==null){

            searchListResultAdapter= new SearchListDepartmentResultAdapter(this,mDepList);

            lv_search_dep.setAdapter(searchListResultAdapter);

        }else {

            searchListResultAdapter.notifyDataSetChanged();

        }

        if (searchDoctorResultAdapter==null){

            searchDoctorResultAdapter  =  new SearchDoctorResultAdapter(this,mDocList);

            lv_search_doc.setAdapter(searchDoctorResultAdapter);

        }else {

           searchDoctorResultAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void setListener() {

        // These four views are exactly the ids that widgetClick switches on. Any view added here
        // needs a matching case there.
        tv_right.setOnClickListener(this);

        ll_search_doc.setOnClickListener(this);

        ll_search_dep.setOnClickListener(this);

        ll_search_hos.setOnClickListener(this);

        se_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN makes one key press start one search, not two, since Enter
                // sends both a down and an up event. The listener always returns false, so the key
                // event is never consumed here.
                if (keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN){//回车键
                    String text = se_search.getText().toString().trim();

                    // Input made only of spaces, such as "   ", trims to "". The box is then
                    // cleared and a prompt is shown, and no presenter is called.
                    if (text.length()<=0){
                        se_search.setText("");
                        showToasts("请输入您要搜索的内容");
                        return false;
                    }

                    // This is taken before dispatch so that error and empty results still land on
                    // this tab if the user switches tabs while the request runs.
                    mSearchTag = mTag;
                    switch (mTag){

                        case "doc": //搜索的是医生

                          searchDoctor.getDoctor(text); //搜索医生

                            break;

                        case "dep": //搜索的是科室

                            searchDep.getHospitalMessage(text);

                            break;

                        case "hos": //搜索的是医院

                            getHospital.getHospital(text,"0");

                            break;
                    }
                }
                return false;
            }
        });

         lv_search_doc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                 // Opening a doctor needs the "IsAuto" preference to equal exactly "1". A missing
                 // value (default "") or any other value sends the user to LoginActivity instead.
                 String isAuto = (String) PreferenceUtil.get("IsAuto","");

            if (!TextUtils.isEmpty(isAuto)&&isAuto.equals("1")) {

                // Clearing matters because "page" is only put when the fee is "0". Without it, a
                // "zero" left from an earlier free doctor would be passed to the next doctor.
                bundle.clear();

                // The cast works because lv_search_doc's adapter is backed by mDocList, which
                // holds DoctorListBean.RecordBean items.
                DoctorListBean.RecordBean item = (DoctorListBean.RecordBean) lv_search_doc.getItemAtPosition(position);

                String docName = item.getDocName();//医生昵称

                String principalship = item.getPrincipalship();//医生职称

                String depName = item.getDepName();//科室名称

                String hosName = item.getHosName();//所属医院

                String docIntro = item.getDocIntro(); //医生简介

                String specialty = item.getSpecialty(); //医生专长

                String docId = item.getDocId();

                String hosCode = item.getHosCode(); //医院编号

                String depId = item.getDepId(); //科室编号

                String hosDistrictCode = item.getHosDistrictCode();

                String colFlow = item.getColFlow(); //流水号

                bundle.putString("docName", docName);

                bundle.putString("principalship", principalship);

                bundle.putString("depName", depName);

                bundle.putString("hosName", hosName);

                bundle.putString("docIntro", docIntro);

                bundle.putString("specialty", specialty);

                bundle.putString("docId", docId);

                bundle.putString("hosCode", hosCode);

                bundle.putString("depId", depId);

                bundle.putString("colFlow", colFlow);


                // Only the first schedule entry is read. For example, a first entry with fee "0"
                // gives registerFee "0", which matches at the check below and puts page "zero". A
                // doctor with no schedule keeps "0.0", which does not equal "0", so no "page" key
                // is added.
                String registerFee="0.0";

                List<DoctorListBean.RecordBean.ScheduleListBean> scheduleList = item.getScheduleList();

                // When there is a first entry, "date" is its schedule date, or "暂无" if that date
                // is null. A null or empty schedule list gives "date" as "".
                if (scheduleList!=null&&item.getScheduleList().size()>0){

                    bundle.putString("date",item.getScheduleList().get(0).getScheduleDate()==null?"暂无":item.getScheduleList().get(0).getScheduleDate());

                    if (item.getScheduleList().get(0).getRegisterFee()!=null){

                        registerFee =item.getScheduleList().get(0). getRegisterFee();

                    }

                }else {

                    bundle.putString("date","");

                }

                bundle.putString("hosDisCode", hosDistrictCode);

                if (registerFee.equals("0")) {

                    bundle.putString("page", "zero"); //判断是否是0元
                }
                   // The same Bundle object is reused for every click, so it holds this doctor's
                   // keys until the next doctor click clears it.
                   startActivity(DoctorHomeActivity.class,bundle);

            }else {

                startActivity(LoginActivity.class);

            }
         }
       });

        lv_search_dep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                //传递数据到 DoctorListActivity
                HospitalMessageBean.RecordBean item = (HospitalMessageBean.RecordBean) lv_search_dep.getItemAtPosition(position);

                String  hosCode=item.getHosCode();//医院编号

                String  depId=item.getDepId();//科室编号

                String  depName=item.getDepName();//科室名称

                String  hosName=item.getHosName();//医院名称

                String hosDistrictCode = item.getHosDistrictCode();//医院区域编号

                String  depCode=item.getDepCode();  //科室编号

                bundle.putString("hosCode",hosCode);

                bundle.putString("depId",depId);

                bundle.putString("depName",depName);

                bundle.putString("hosName",hosName);

                bundle.putString("hosDisCode",hosDistrictCode);

                bundle.putString("depCode",depCode);

                bundle.putString("type","1"); /* 1代表的是选择科室的*/

                startActivity(DoctorListActivity.class,bundle);
            }
        });
    }

    @Override
    public void widgetClick(View view) {
        // Each tab branch does four things: it sets mTag, colours its own label light_green and
        // the other two black_3, shows its own indicator and result FrameLayout, and hides the
        // others. Switching tabs does not clear or rerun a search, so each list keeps its last
        // results.
        switch (view.getId()){

            case R.id.ll_search_doc: //点击医生

                mTag="doc"; //搜索的是医生

                tv_doc.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));  //设置颜色

                tv_dep.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.black_3));

                tv_hos.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.black_3));

                dep_view.setVisibility(View.INVISIBLE); //设置不可见

                hos_view.setVisibility(View.INVISIBLE);

                doc_view.setVisibility(View.VISIBLE); //设置可见

                ll_search_hos_view.setVisibility(View.GONE);

                ll_search_dep_view.setVisibility(View.GONE);

                ll_search_doc_view.setVisibility(View.VISIBLE);

                break;

            case R.id.ll_search_dep: //点击科室

                mTag="dep"; //搜索的是科室

                tv_doc.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.black_3));  //设置颜色

                tv_dep.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));

                tv_hos.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.black_3));


                dep_view.setVisibility(View.VISIBLE); //设置显示

                hos_view.setVisibility(View.INVISIBLE);

                doc_view.setVisibility(View.INVISIBLE); //设置不可见

                ll_search_hos_view.setVisibility(View.GONE);

                ll_search_dep_view.setVisibility(View.VISIBLE);

                ll_search_doc_view.setVisibility(View.GONE);


                break;

            case R.id.ll_search_hos: //点击医院

                mTag="hos"; //搜索的是医院

                tv_doc.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.black_3));  //设置颜色

                tv_dep.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.black_3));

                tv_hos.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.light_green));


                dep_view.setVisibility(View.INVISIBLE); //设置不可见

                hos_view.setVisibility(View.VISIBLE);

                doc_view.setVisibility(View.INVISIBLE); //设置不可见

                ll_search_hos_view.setVisibility(View.VISIBLE);

                ll_search_dep_view.setVisibility(View.GONE);

                ll_search_doc_view.setVisibility(View.GONE);

                break;

            // The right-hand toolbar area closes the screen, just as the back icon set in
            // initToolbar does.
            case R.id.tv_right:  //右边

                finish();

                break;
        }
    }

    /**
     * Sets the presenter's message as the error text before switching the tab's LoadDataLayout to
     * ERROR.
     */
    @Override
    public void onError(String msg) {

        // The status goes to the tab that started the latest search, even if the user has
        // switched tabs since.
        switch (mSearchTag){

            case "dep":

                load_dep.setErrorText(msg);

                load_dep.setStatus(LoadDataLayout.ERROR,lv_search_dep);

                break;

            case "hos":

                load_hos.setErrorText(msg);

                load_hos.setStatus(LoadDataLayout.ERROR,lv_search_hos);

                break;

            case "doc":

                load_doc.setErrorText(msg);

                load_doc.setStatus(LoadDataLayout.ERROR,lv_search_doc);

                break;

        }
    }

    /**
     * Shows the spinner for the tab selected right now. onLoad reads mTag, while onError and
     * onEmpty read mSearchTag, and the two can differ once the user changes tabs.
     */
    @Override
    public void onLoad() {

        switch (mTag){

            case "dep":

                load_dep.setStatus(LoadDataLayout.LOADING,lv_search_dep);

                break;

            case "hos":

                load_hos.setStatus(LoadDataLayout.LOADING,lv_search_hos);

                break;

            case "doc":

                load_doc.setStatus(LoadDataLayout.LOADING,lv_search_doc);

                break;

        }
    }


    /**
     * Marks the searched tab as having no results. If mSearchTag holds none of the three strings,
     * no case matches and nothing changes.
     */
    @Override
    public void onEmpty() {

        switch (mSearchTag){

            case "dep":

                load_dep.setStatus(LoadDataLayout.EMPTY,lv_search_dep);

                break;

            case "hos":

                load_hos.setStatus(LoadDataLayout.EMPTY,lv_search_hos);

                break;

            case "doc":

                load_doc.setStatus(LoadDataLayout.EMPTY,lv_search_doc);

                break;

        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public GetHospital initPresenter() {
        return getHospital;
    }

    /**
     * Hospital results get a new SearchHospitalResultAdapter that wraps the given list on every
     * response, unlike the department and doctor tabs, which refill shared lists. A null or empty
     * list shows EMPTY and leaves the previous adapter in place.
     */
    @Override
    public void getDate(List<HospitalListBean.RecordBean> list) {
        if (list!=null&&list.size()>0){

            SearchHospitalResultAdapter   searchHospitalResultAdapter = new SearchHospitalResultAdapter(this,list);

            lv_search_hos.setAdapter(searchHospitalResultAdapter);

            load_hos.setStatus(LoadDataLayout.SUCCESS,lv_search_hos);


        }else {

            load_hos.setStatus(LoadDataLayout.EMPTY,lv_search_hos);

        }
    }

    @Override
    public void getDepDate(HospitalMessageBean responeBean) {
        // Response codes "501" and "502" are handled as a login failure: the server message is
        // shown and DataUtil.loginOut is called. Any other code replaces the department list with
        // the returned records.
        if(!responeBean.getRspCode().equals("501") && !responeBean.getRspCode().equals("502")){
            mDepList.clear();

            mDepList.addAll(responeBean.getRecord());
            if (mDepList!=null&&mDepList.size()>0){


                // This notify is needed because the adapter holds mDepList itself, and the list
                // was changed in place above.
                searchListResultAdapter.notifyDataSetChanged();

                load_dep.setStatus(LoadDataLayout.SUCCESS, lv_search_dep);

            } else {

                // The list was already cleared above, so an empty response also removes results
                // from the previous search before showing EMPTY.
                load_dep.setStatus(LoadDataLayout.EMPTY, lv_search_dep);

            }
        } else {
            showToasts(responeBean.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        }
    }

    @Override
    public void getDocDate(DoctorListBean doctorListBean) {

        // This does the same 501 and 502 check as getDepDate, but the doctor response code is
        // compared as a number, not as a string.
        if(doctorListBean.getRspCode()!=501 && doctorListBean.getRspCode()!=502){

            mDocList.clear();

            // The records replace the earlier doctor results in the list shared with
            // searchDoctorResultAdapter. An empty record list therefore leaves the list empty and
            // leads to the EMPTY branch below.
            mDocList.addAll(doctorListBean.getRecord());

            if (mDocList!=null&&mDocList.size()>0){

                searchDoctorResultAdapter.notifyDataSetChanged();

                load_doc.setStatus(LoadDataLayout.SUCCESS, lv_search_doc);

            } else {

                load_doc.setStatus(LoadDataLayout.EMPTY, lv_search_doc);

            }
        } else {
            showToasts(doctorListBean.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        }
    }
}
