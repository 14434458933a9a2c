/*
 * Runs every activity through a fixed series of hooks in onCreate, registering it with
 * FinishActivityManager first and removing it in onDestroy. The content view, built in code or
 * inflated from a layout id, is wrapped by ToolbarHelper under a toolbar that starts hidden. After
 * all hooks have run, the toolbar is shown only if something visible was put into it. Clicks are
 * forwarded to widgetClick, and the page-finishing helpers go through FinishActivityManager so its
 * stack stays in step.
 */
package com.syvavel.ningxia.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvavel.ningxia.mvp.base.BaseView;
import com.syvavel.ningxia.utils.ToolbarHelper;

/**
 * Activity基类：onCreate依次调用 initParms(intent的extras) → bindView/bindLayout → initToolbar(标题栏在页面布局之上) →
 * initView → attachPresenter → doBusiness → setListener → initDate
 */
public abstract class SuperBaseActivity extends AppCompatActivity implements View.OnClickListener, BaseView {

    protected final String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FinishActivityManager.getManager().addActivity(this);
        Bundle extras = getIntent().getExtras();
        // initParms always receives a Bundle, empty when the intent had no extras.
        initParms(extras != null ? extras : new Bundle());
        View view = bindView();
        // Inflating with a null parent ignores the layout root's own layout parameters.
        View contentView = view != null ? view : LayoutInflater.from(this).inflate(bindLayout(), null);
        ToolbarHelper toolbarHelper = new ToolbarHelper(this, contentView);
        setContentView(toolbarHelper.getContentView());
        Toolbar toolbar = toolbarHelper.getToolBar();
        // Hidden before the hooks run, so the check after initDate can tell whether any hook
        // filled it.
        toolbar.setVisibility(View.GONE);
        initToolbar(toolbarHelper);
        initView(contentView);
        attachPresenter();
        doBusiness(this);
        setListener();
        initDate();
        // Must stay last, so the toolbar is judged only after every hook, initDate included, has
        // had its chance to fill it.
        showToolbarIfFilled(toolbar);
    }

    @Override
    protected void onDestroy() {
        FinishActivityManager.getManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 标题栏先隐藏；页面放了标题、图标或菜单(initToolbar或initView里)，或调了visible()时显示
     */
    static void showToolbarIfFilled(Toolbar toolbar) {
        // A toolbar that is already visible is left as it is.
        if (toolbar.getVisibility() != View.VISIBLE && hasContent(toolbar)) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /** 标题栏里有可见的文字或图标 */
    static boolean hasContent(ViewGroup toolbar) {
        // Walks the children recursively through isFilled and stops at the first filled one; a
        // toolbar with no children gives false.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (isFilled(toolbar.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFilled(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            Drawable[] drawables = tv.getCompoundDrawables();
            // Text, or a left (index 0) or right (index 2) compound drawable, counts as content;
            // top and bottom drawables do not.
            return tv.getText().length() > 0 || drawables[0] != null || drawables[2] != null;
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        // Any other view counts only if it is a group with at least one filled child.
        return view instanceof ViewGroup && hasContent((ViewGroup) view);
    }

    /** 设置标题栏 */
    protected abstract void initToolbar(ToolbarHelper toolbarHelper);

    /** 布局id，bindView返回null时使用 */
    public abstract int bindLayout();

    /** 代码构建的布局，返回null则使用bindLayout */
    public abstract View bindView();

    /** 上一个页面传来的参数 */
    public abstract void initParms(Bundle parms);

    public abstract void initView(View view);

    /** initView之后、initDate之前调用，MVP页面在这里绑定Presenter */
    protected void attachPresenter() {
        // 普通页面没有Presenter
    }

    /** 请求数据，在doBusiness之后调用；MVP页面在这里用已绑定的Presenter发请求 */
    public void initDate() {
        // 默认无数据请求
    }

    public abstract void setListener();

    public abstract void widgetClick(View v);

    /** 页面的业务逻辑，在initView之后、setListener之前调用 */
    public void doBusiness(Context mContext) {
        // 页面可不做额外的事
    }

    @Override
    public void onClick(View v) {
        // Subclasses that set this activity as a click listener receive those clicks in
        // widgetClick.
        widgetClick(v);
    }

    public <T extends View> T $(int resId) {
        // The result type is inferred at the call site, so a wrong type fails with
        // ClassCastException where it is assigned.
        return findViewById(resId);
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        // A null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showToasts(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** 关闭当前页面 */
    public void finishActivity() {
        // Goes through the manager so the stack entry is removed as the activity finishes.
        FinishActivityManager.getManager().finishActivity(this);
    }

    /** 关闭指定类的页面 */
    public void finishActivity(Class<?> cls) {
        FinishActivityManager.getManager().finishActivity(cls);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void finishAllActivity() {
        FinishActivityManager.getManager().finishAllActivity();
    }
}
