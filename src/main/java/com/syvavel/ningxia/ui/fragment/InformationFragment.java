/*
 * Builds a tabbed news screen: doBusiness shows a loading dialog and posts a request for the list
 * of columns. On code 100, it creates one InformationItemFragment per column, puts them in a
 * ViewPager through InfoVpAdapter and links the TabLayout to it, so tab labels come from the
 * adapter's page titles. Codes 501 and 502 log the user out, and any other code shows the server
 * message. The dialog built in initView must exist before doBusiness runs, and both response paths
 * dismiss it.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseFragment;
import com.syvavel.ningxia.bean.InformationSectionBean;
import com.syvavel.ningxia.ui.adapter.InfoVpAdapter;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康资讯，下方有多个标签
 * 有几个这样的就可以约束为几个标签
 */

public class InformationFragment extends SuperBaseFragment {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Holds the column records from the latest successful response; cleared before each refill.
     */
    private List<InformationSectionBean.RecordBean> mSectionList = new ArrayList<>();

    /**
     * Rebuilt from scratch on every non-empty success, and a new adapter replaces the old one.
     */
    private List<InformationItemFragment> fgList;
    private Dialog dialog;

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.visible();
        helper.setTitle("资讯");
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_information_layout;
    }

    @Override
    public void initView() {
        dialog = AppUtils.getDialog(mActivity,"正在加载...");
        mTabLayout = $(R.id.mTabLayout);
        mViewPager = $(R.id.mViewPager);
    }

    @Override
    public void setListener() {

    }

    @Override
    protected void doBusiness(Activity mActivity) {

        // The request uses dialog, mViewPager and mTabLayout, which initView assigns.
        queryZixunLanmu();

    }

    /**
     * 查询资讯栏目列表
     */
    private void queryZixunLanmu()  {
        dialog.show();
        // Sent with no body parameters, unlike the per-column item request.
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils();

        PostRequest<String> request = OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/api/getColumn")
                .params(httpParams);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Dismissed before parsing, so the dialog closes whatever code comes back.
                dialog.dismiss();
                InformationSectionBean bean = GsonUtils.fromJson(response.body(), InformationSectionBean.class);

                if (bean.getRspCode() == 100) {
                    mSectionList.clear();
                    if (bean.getRecord() != null && bean.getRecord().size() > 0){
                        mSectionList.addAll(bean.getRecord());
                        fgList = new ArrayList<>();
                        for (int i = 0; i < mSectionList.size(); i++) {
                            InformationSectionBean.RecordBean sectionBean = mSectionList.get(i);
                            // Each page gets the column name as its title and columnFlow as the
                            // key its own request sends; for example, three columns give three
                            // tabs in server order.
                            fgList.add(InformationItemFragment.newInstance(sectionBean.getColumnName(), sectionBean.getColumnFlow()));
                        }
                        // The child fragment manager keeps the pages nested inside this fragment's
                        // lifecycle.
                        mViewPager.setAdapter(new InfoVpAdapter(getChildFragmentManager(), fgList));
                        mTabLayout.setupWithViewPager(mViewPager);
                    }else {
                        // With an empty record list, only a toast appears and any earlier pager
                        // adapter stays in place.
                        showToast("暂无数据");
                    }

                } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                    showToast(bean.getRspMsg());
                    DataUtil.loginOut(BaseApplication.getInstance());
                }else{
                    showToast(bean.getRspMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dialog.dismiss();
                String body = response.body();
                showToast(ErrorsUtils.errors(body));
            }
        });
    }

    @Override
    public void initParams(Bundle parms) {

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
    public void onError(String msg) {

    }
}
