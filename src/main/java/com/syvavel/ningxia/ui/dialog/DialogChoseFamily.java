/*
 * Lists family records fetched by the SearchFamilyList presenter and reports the user's choice
 * through OnClickViewListener. onCreate attaches this dialog as the presenter's view, wires the
 * rows and buttons, then asks for the list under parentFlow. Results return through getDate, which
 * fills the list, or onError, which shows a toast. The type string decides the extra controls: "1"
 * adds a header row with an all button, "2" shows the add-family row, and "3" hides it. None of
 * the clicks dismiss the dialog; the listener decides what happens.
 */
package com.syvavel.ningxia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.FamilyListBean;
import com.syvavel.ningxia.mvp.persenter.SearchFamilyList;
import com.syvavel.ningxia.mvp.view.SearchFamilyListView;
import com.syvavel.ningxia.ui.adapter.DialogFamilyAdapter;
import com.syvavel.ningxia.utils.LogUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;

import java.util.List;

public class DialogChoseFamily extends Dialog implements SearchFamilyListView<FamilyListBean.RecordBean> {
    private ListView lv_family;
    private LinearLayout ll_add_family;
    private LinearLayout ll_canle;
    private SearchFamilyList searchFamilyList;
    private String parentFlow;
    /**
     * Must be non-null, because init calls equals on it. Values other than "1", "2" and "3" leave
     * the layout's own visibility unchanged.
     */
    private String type;// "1" 显示全部按钮, "2" 显示添加家庭成员按钮
    private Context context;

    private LinearLayout ll_all;

    public DialogChoseFamily(Context context, String parentFlow, String type) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.parentFlow = parentFlow;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chose_family);
        // Stretches the window to full width while letting its height follow the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        searchFamilyList = new SearchFamilyList();
        // Attached before initDate so the presenter can deliver its result to getDate or onError.
        searchFamilyList.attachView(this);
        // init runs before initDate, so for type "1" the header is added before getDate can set an
        // adapter.
        init();
        listener();
        initDate();
    }

    private void initDate() {
        searchFamilyList.searchFamilyList(parentFlow);
    }

    private void listener() {
        ll_add_family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickTextViewListener != null) {
                    onClickTextViewListener.addFamily();
                }
            }
        });
        ll_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickTextViewListener != null) {
                    onClickTextViewListener.cancel();
                }
            }
        });
        lv_family.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the list's own wrapped adapter, so the header row
                // is accounted for. When type is "1", position 1 yields the first record.
                FamilyListBean.RecordBean bean = (FamilyListBean.RecordBean) lv_family.getItemAtPosition(position);
                if (onClickTextViewListener != null) {
                    onClickTextViewListener.selectFamily(bean);
                }
            }
        });
    }

    private void init() {
        lv_family = (ListView) findViewById(R.id.lv_family);
        ll_add_family = (LinearLayout) findViewById(R.id.ll_add_family);
        ll_canle = (LinearLayout) findViewById(R.id.ll_canle);
        lv_family.setSelector(R.color.white);
        if (type.equals("1")) {
            ll_add_family.setVisibility(View.GONE);
            lv_family.addHeaderView(getHeadView());
        } else if (type.equals("2")) {
            ll_add_family.setVisibility(View.VISIBLE);
        } else if (type.equals("3")) {
            ll_add_family.setVisibility(View.GONE);
        }
    }

    public DialogChoseFamily setOnClickTextViewListener(OnClickViewListener onClickTextViewListener) {
        this.onClickTextViewListener = onClickTextViewListener;
        return this;
    }


    // 点击回调
    public interface OnClickViewListener {
        void addFamily();

        void cancel();

        void selectFamily(FamilyListBean.RecordBean recordBean);

        void all(String type,String idCard);
    }

    public OnClickViewListener onClickTextViewListener;


    @Override
    public void onDisMiss() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void getDate(List<FamilyListBean.RecordBean> familyListBean) {
        // A null or empty result sets no adapter, leaving whatever the list already shows.
        if (familyListBean != null && familyListBean.size() > 0) {
            DialogFamilyAdapter adapter = new DialogFamilyAdapter(context, familyListBean);
            lv_family.setAdapter(adapter);
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String message) {
        // Errors are only shown as a long toast; the list keeps its current contents.
        LogUtils.showLongToast(message);
    }

    // 头部view 全部按钮
    private View getHeadView() {
        View view = LayoutInflater.from(context).inflate(R.layout.head_family, null);
        ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickTextViewListener  != null){
                    // Reads the stored ID card number, falling back to an empty string, and sends
                    // it with a fixed label.
                    String cardNumber = (String) PreferenceUtil.get("IdCardNumber", "");
                    onClickTextViewListener.all("全部就诊人",cardNumber);
                }
            }
        });
        return view;
    }
}
