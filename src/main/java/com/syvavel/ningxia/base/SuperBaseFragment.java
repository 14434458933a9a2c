/*
 * Base fragment that runs subclass setup hooks in a fixed order across two lifecycle callbacks:
 * arguments and layout in onCreateView, everything else in onViewCreated. onAttach stores the host
 * as mActivity, which later feeds ToolbarHelper, doBusiness, intents and toasts. The framework
 * receives ToolbarHelper's getContentView, while mContentView keeps the inflated layout that $
 * searches.
 */
package com.syvavel.ningxia.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvavel.ningxia.mvp.base.BaseView;
import com.syvavel.ningxia.utils.ToolbarHelper;

/**
 * Fragment基类：onCreateView依次调用 initParams(getArguments) → setLayoutResourceId → initToolbar →
 * initView → attachPresenter → doBusiness → setListener → initDate
 */
public abstract class SuperBaseFragment extends Fragment implements BaseView {

    /**
     * Set in onAttach by casting the context, so a host that is not an Activity throws
     * ClassCastException there.
     */
    protected Activity mActivity;
    protected View mContentView;
    /**
     * Created in onCreateView; onViewCreated dereferences it, so it depends on onCreateView having
     * run first.
     */
    private ToolbarHelper mToolbarHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Subclasses never receive null here: missing arguments become an empty Bundle.
        initParams(arguments != null ? arguments : new Bundle());
        // attachToRoot is false because the framework adds the returned view to container itself.
        mContentView = inflater.inflate(setLayoutResourceId(), container, false);
        mToolbarHelper = new ToolbarHelper(mActivity, mContentView);
        return mToolbarHelper.getContentView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = mToolbarHelper.getToolBar();
        // Hidden before any hook runs and passed to SuperBaseActivity.showToolbarIfFilled only
        // after initDate, so every hook can fill the toolbar first.
        toolbar.setVisibility(View.GONE);
        initToolbar(mToolbarHelper);
        initView();
        attachPresenter();
        doBusiness(mActivity);
        setListener();
        initDate();
        SuperBaseActivity.showToolbarIfFilled(toolbar);
    }

    public abstract void initParams(Bundle parms);

    protected abstract int setLayoutResourceId();

    protected abstract void initToolbar(ToolbarHelper mToolbarHelper);

    public abstract void initView();

    /** initView之后、initDate之前调用，MVP页面在这里绑定Presenter */
    protected void attachPresenter() {
        // 普通页面没有Presenter
    }

    /** 请求数据 */
    public void initDate() {
        // 默认无数据请求
    }

    public abstract void setListener();

    protected abstract void doBusiness(Activity mActivity);

    /**
     * Searches only mContentView, so views outside the inflated layout are not found, and calling
     * it before onCreateView throws NullPointerException.
     */
    protected <T extends View> T $(int resId) {
        return mContentView.findViewById(resId);
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(mActivity, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(mActivity, clz);
        // A null bundle starts the activity with no extras instead of failing.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
}
