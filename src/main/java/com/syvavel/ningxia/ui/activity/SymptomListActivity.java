/*
 * Shows a two-pane symptom picker: the left list holds body-part rows read from the local SQLite
 * database and sorted by bodyPartsFlow, and the right list holds the symptoms the presenter
 * fetches for the selected part and gender. initParms reads the start extras, initView builds the
 * presenter and loads the rows, and doBusiness binds the left list and selects the passed index,
 * or closes if that index has no row. Each part selection asks the presenter for symptoms, and
 * getDate fills the right list. A symptom click asks for its departments, and onSuccess opens
 * SymptomResultActivity with the symptom's flow and name. doBusiness relies on symptomListsBeans
 * already being filled by initView.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseActivity;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.BodyPartsListBean;
import com.syvavel.ningxia.bean.SymptomListsBean;
import com.syvavel.ningxia.db.SymptomSQLiteOpenHelper;
import com.syvavel.ningxia.mvp.persenter.GetSymptomListByBodyParts;
import com.syvavel.ningxia.mvp.view.GetSymptomListByBodyPartsView;
import com.syvavel.ningxia.ui.adapter.SymptomListChildAdapter;
import com.syvavel.ningxia.ui.adapter.SymptomListFatherAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.DbUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SymptomListActivity extends BaseActivity<GetSymptomListByBodyParts, GetSymptomListByBodyPartsView> implements GetSymptomListByBodyPartsView<BodyPartsListBean> {
    /**
     * Index into the sorted left list that is selected on start; Bundle.getInt yields 0 when the
     * extra is absent, which selects the first row.
     */
    private int bodyNameById;
    private GetSymptomListByBodyParts getSymptomListByBodyParts;
    private ListView lv_fist;
    private List<SymptomListsBean> symptomListsBeans;
    private ListView lv_two;
    private String bodyName;
    private SymptomListFatherAdapter symptomListFatherAdapter;
    private SymptomListChildAdapter symptomListChildAdapter;
    private int gender;
    private LoadDataLayout load_status;
    private LoadDataLayout load_statu;
    /**
     * Minimum gap in milliseconds between two handled symptom clicks.
     */
    public static final int DELAY = 2000;
    /**
     * Starts at 0, so the first symptom click always passes the gap check against the current
     * clock.
     */
    private long lastClickTime = 0;
    private Bundle bundle;
    private DbUtils dbUtils;


    @Override
    protected void initToolbar(ToolbarHelper mToolbarHelper) {
        mToolbarHelper.setPic(R.drawable.icon_back);
        mToolbarHelper.setTitle("症状列表");
        mToolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        this.bodyName = parms.getString("bodyName");
        this.gender = parms.getInt("gender");
        this.bodyNameById = parms.getInt("bodyNameById");
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_symptom_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void initView(View view) {
        getSymptomListByBodyParts = new GetSymptomListByBodyParts();
        bundle = new Bundle();

        // The helper is built on the application context rather than on this activity.
        dbUtils = new DbUtils(new SymptomSQLiteOpenHelper(BaseApplication.getInstance()));
        initDB();

        lv_fist = $(R.id.lv_fist);
        lv_two = $(R.id.lv_two);
        load_status = $(R.id.load_status);
        load_statu = $(R.id.load_statu);
        load_status.setVisibility(View.GONE);
        load_statu.setVisibility(View.GONE);

    }

    private void initDB() {
        symptomListsBeans = dbUtils.queryData();
        // Orders rows by ascending bodyPartsFlow; Collections.sort is stable, so rows with equal
        // flows keep their query order. For example, flows 3, 1, 2 become 1, 2, 3, and
        // bodyNameById 1 then picks the row with flow 2.
        Collections.sort(symptomListsBeans, new Comparator<SymptomListsBean>() {
            @Override
            public int compare(SymptomListsBean symptomListsBean, SymptomListsBean t1) {
                int differ = symptomListsBean.getBodyPartsFlow() - t1.getBodyPartsFlow();
                if (differ == 0) {
                    return symptomListsBean.getBodyPartsFlow() - t1.getBodyPartsFlow();
                } else {
                    return differ;
                }
            }
        });
    }

    @Override
    public void setListener() {
        lv_fist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter is told the position before the redraw so that it highlights the
                // clicked row, then the symptoms for that row's bodyPartsFlow are requested for
                // the stored gender.
                symptomListFatherAdapter.setSelectedPosition(i);
                moveToSelected(i);
                symptomListFatherAdapter.notifyDataSetChanged();
                SymptomListsBean symptomListsBean = (SymptomListsBean) lv_fist.getItemAtPosition(i);
                int bodyPartsFlow = symptomListsBean.getBodyPartsFlow();
                getSymptomListByBodyParts.getSymptomListByBodyParts(gender, bodyPartsFlow);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        symptomListFatherAdapter = new SymptomListFatherAdapter(this, symptomListsBeans);
        lv_fist.setAdapter(symptomListFatherAdapter);
        // Valid indexes run from 0 to size-1. With 5 rows, index 5 shows a toast and closes, while
        // index 4 is selected. With an empty list every non-negative index closes.
        if (bodyNameById > symptomListsBeans.size() - 1) {
            showToasts("暂无该部位症状");
            finish();
        } else {
            selectDeafult(bodyNameById);
        }
    }

    private void selectDeafult(int i) {
        symptomListFatherAdapter.setSelectedPosition(i);
        // Scrolls to the row after the selection, clamped by moveToSelected, so the selected row
        // and the one below it come into view.
        moveToSelected(i + 1);
        symptomListFatherAdapter.notifyDataSetChanged();
        SymptomListsBean symptomListsBean = (SymptomListsBean) lv_fist.getItemAtPosition(i);
        int bodyPartsFlow = symptomListsBean.getBodyPartsFlow();
        getSymptomListByBodyParts.getSymptomListByBodyParts(gender, bodyPartsFlow);
    }

    private void moveToSelected(final int i) {
        // Posted so the scroll runs after the list has laid out its new adapter. Targets past the
        // end are clamped to the last row: with 5 rows, position 5 scrolls to 4.
        lv_fist.post(new Runnable() {
            @Override
            public void run() {
                if (i < symptomListsBeans.size()) {
                    lv_fist.smoothScrollToPosition(i);
                } else {
                    lv_fist.smoothScrollToPosition(symptomListsBeans.size() - 1);
                }
            }
        });
    }

    @Override
    public GetSymptomListByBodyParts initPresenter() {
        // Returns the instance created in initView, so it is null until initView has run.
        return getSymptomListByBodyParts;
    }

    @Override
    public void onError(String msg) {
        showToasts(msg);
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onDisMiss() {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void getDate(BodyPartsListBean data) {
        // Response codes 501 and 502 show the server message and log the user out instead of
        // filling the list.
        if (data.getRspCode() == 501 || data.getRspCode() == 502) {
            showToasts(data.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        } else {
            final List<BodyPartsListBean.RecordBean> bodyPartsListBeans = data.getRecord();
            // A new adapter is built on every response, replacing whatever symptoms the previous
            // part showed.
            symptomListChildAdapter = new SymptomListChildAdapter(getApplicationContext(), bodyPartsListBeans);
            lv_two.setAdapter(symptomListChildAdapter);
            lv_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // 进行点击间隔判断，如果不超过2000ms则不处理点击事件
                    long currentTime = System.currentTimeMillis();
                    // lastClickTime is only updated on a handled click, so the gap is measured
                    // from the last accepted click: a click at T is handled, one at T+1500 is
                    // ignored, and one at T+2500 is handled.
                    if (currentTime - lastClickTime > DELAY) {
                        lastClickTime = currentTime;
                        // 处理点击事件
                        BodyPartsListBean.RecordBean recordBean = (BodyPartsListBean.RecordBean) lv_two.getItemAtPosition(position);
                        String symptomFlow = recordBean.getSymptomFlow();
                        String symptomName = recordBean.getSymptomName();
                        getSymptomListByBodyParts.GetDepListBySymptom(symptomFlow, symptomName);
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(String symptomFlow, String symptomName) {
        // The same bundle is reused and its two keys are overwritten on each success; the keys
        // match those SymptomResultActivity.initParms reads.
        bundle.putString("symptomFlow", symptomFlow);
        bundle.putString("symptomName", symptomName);
        startActivity(SymptomResultActivity.class, bundle);
    }
}
