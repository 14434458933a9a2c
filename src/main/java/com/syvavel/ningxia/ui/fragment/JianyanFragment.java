/*
 * Lists the lab test (检验) requests from a BingliBean stored in the fragment arguments under
 * "bingli". Its flow matches the check-request list, but it reads getAssayInfo() and opens
 * JYRequestActivity when a row is tapped.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseFragment;
import com.syvavel.ningxia.bean.BingliBean;
import com.syvavel.ningxia.ui.activity.JYRequestActivity;
import com.syvavel.ningxia.ui.adapter.JianyanShenqingAdapter;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.io.Serializable;

public class JianyanFragment extends SuperBaseFragment {
    /**
     * Refreshed from the arguments in doBusiness and read again by the click listener when a row
     * is tapped.
     */
    private BingliBean mBean;
    private LoadDataLayout load_status;
    private ListView mListView;
    private JianyanShenqingAdapter mAdapter;

    @Override
    public void initParams(Bundle bundle) {

    }

    /**
     * 初始化ToolBar
     *
     * @param toolbarHelper
     */
    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {

    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_jianyan_layout;
    }

    @Override
    public void initView() {
        load_status=$(R.id.load_status);
        mListView=$(R.id.mListView);
    }

    @Override
    protected void doBusiness(Activity mActivity) {
        // getArguments() must not be null here, or the next line throws.
        Bundle bundle = getArguments();
        mBean = (BingliBean) bundle.getSerializable("bingli");
        // 12: empty state, 11: content state
        if (mBean==null||mBean.getData()==null||mBean.getData().getAssayInfo()==null||mBean.getData().getAssayInfo().size()<=0){
            // A null bean, data object or assayInfo list, or a list of size zero, gives the empty
            // state. The || order keeps each getter from running on a null.
            load_status.setStatus(LoadDataLayout.EMPTY,mListView);
        }else {
            load_status.setStatus(LoadDataLayout.SUCCESS,mListView);
            // Built on the first call only. Later calls keep the same adapter and just notify it
            // to redraw.
            if (mAdapter==null){
                mAdapter=new JianyanShenqingAdapter(mActivity,mBean.getData().getAssayInfo());
                mListView.setAdapter(mAdapter);
            }else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setListener() {
        // position is taken as an index into getAssayInfo() of mBean when the tap happens.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(mActivity, JYRequestActivity.class);
                // Sends the patient case as "bean", the tapped assay request as "jianyan" and the
                // case's electronic signature as "qianming".
                intent.putExtra("bean",mBean.getData().getPatientCase());
                // Casting to Serializable picks that putExtra overload. An item type that is not
                // Serializable would fail with ClassCastException on tap.
                intent.putExtra("jianyan",(Serializable) mBean.getData().getAssayInfo().get(position));
                intent.putExtra("qianming",mBean.getData().getPatientCase().getElectronicSignature());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onLoad() {

    }
}
