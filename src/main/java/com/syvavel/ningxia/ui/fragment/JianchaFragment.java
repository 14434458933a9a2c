/*
 * Lists the check (检查) requests held in a BingliBean passed in the fragment arguments under
 * "bingli". doBusiness chooses between the empty state and the list, and builds the adapter from
 * getCheckInfo(). Tapping a row opens JCRequestActivity with that row's request, the patient case
 * and its electronic signature.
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
import com.syvavel.ningxia.ui.activity.JCRequestActivity;
import com.syvavel.ningxia.ui.adapter.JianchaShenqingAdapter;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.io.Serializable;

public class JianchaFragment extends SuperBaseFragment {
    /**
     * Read from the arguments on each doBusiness call; the click listener reads it again at tap
     * time.
     */
    private BingliBean mBean;
    private LoadDataLayout load_status;
    private ListView mListView;
    private JianchaShenqingAdapter mAdapter;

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
        return R.layout.fragment_jiancha_layout;
    }

    @Override
    public void initView() {
        load_status=$(R.id.load_status);
        mListView=$(R.id.mListView);
    }

    @Override
    protected void doBusiness(Activity mActivity) {
        // Arguments must be set before this runs. A null bundle makes the next line throw.
        Bundle bundle = getArguments();
        mBean = (BingliBean) bundle.getSerializable("bingli");
        // 12: empty state, 11: content state
        if (mBean==null||mBean.getData()==null||mBean.getData().getCheckInfo()==null||mBean.getData().getCheckInfo().size()<=0){
            // The || chain stops at the first null, so a missing bean, a missing data object or a
            // missing checkInfo list shows the empty state without further getter calls. An empty
            // list shows the empty state too.
            load_status.setStatus(LoadDataLayout.EMPTY,mListView);
        }else {
            load_status.setStatus(LoadDataLayout.SUCCESS,mListView);
            // The adapter is built once. Later doBusiness calls keep it and only ask it to redraw.
            if (mAdapter==null){
                mAdapter=new JianchaShenqingAdapter(mActivity,mBean.getData().getCheckInfo());
                mListView.setAdapter(mAdapter);
            }else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setListener() {
        // position indexes getCheckInfo() of the current mBean. Rows exist only when the list was
        // non-empty, so an empty list gives nothing to tap.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(mActivity, JCRequestActivity.class);
                // Extras: the patient case under "bean", the tapped check request under "jiancha"
                // and the case's electronic signature under "qianming".
                intent.putExtra("bean",mBean.getData().getPatientCase());
                // The cast selects the putExtra(String, Serializable) overload. An item type that
                // does not implement Serializable would throw ClassCastException on tap.
                intent.putExtra("jiancha",(Serializable) mBean.getData().getCheckInfo().get(position));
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
