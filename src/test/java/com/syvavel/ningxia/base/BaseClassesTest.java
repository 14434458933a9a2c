/*
 * Checks the rules BaseActivity imposes on every screen, using Page, a minimal subclass that
 * writes each hook call into the static calls list. The tests verify the hook order during setup,
 * that intent extras reach initParms, and that the presenter holds the view by initDate and lets
 * go of it on destroy. They also verify that finishAllActivity finishes every Page that is open,
 * not only the one it is called on.
 */
package com.syvavel.ningxia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.base.BaseView;
import com.syvavel.ningxia.utils.ToolbarHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The rules every screen rests on: life cycle order, extras, MVP attach/detach, closing all screens. */
@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {

    /**
     * Static and shared by both tests; only the first test reads it, and it clears the list before
     * setting up.
     */
    static final List<String> calls = new ArrayList<>();

    public static class Page extends BaseActivity<BasePresenter<BaseView>, BaseView> {
        /**
         * Created in initView and handed out by initPresenter. The attach check in the first test
         * can only pass if BaseActivity asks for the presenter after initView has run.
         */
        BasePresenter<BaseView> presenter;
        boolean attachedAtInitDate;

        @Override protected void initToolbar(ToolbarHelper helper) { calls.add("initToolbar"); }
        @Override public int bindLayout() { return 0; }
        @Override public View bindView() { calls.add("bindView"); return new FrameLayout(this); }
        @Override public void initParms(Bundle parms) { calls.add("initParms:" + parms.getString("page")); }
        @Override public void initView(View view) { calls.add("initView"); presenter = new BasePresenter<>(); }
        @Override public BasePresenter<BaseView> initPresenter() { return presenter; }
        /**
         * Records whether the presenter already holds this activity as its view at this point in
         * setup.
         */
        @Override public void initDate() { calls.add("initDate"); attachedAtInitDate = presenter.getView() == this; }
        @Override public void setListener() { calls.add("setListener"); }
        @Override public void widgetClick(View v) { }
        @Override public void doBusiness(Context mContext) { calls.add("doBusiness"); }
        @Override public void onLoad() { }
        @Override public void onDisMiss() { }
        @Override public void onEmpty() { }
        @Override public void onError(String error) { }
    }

    @Test
    public void lifeCycleRunsInOrderWithExtrasAndAttachesTheView() {
        calls.clear();
        Intent intent = new Intent().putExtra("page", "jyzn");
        // setup() runs create, start and resume, so every hook BaseActivity calls during start-up
        // has fired by the next line.
        ActivityController<Page> c = Robolectric.buildActivity(Page.class, intent).setup();
        Page page = c.get();
        // initParms comes first with the "page" extra, and initDate comes last, after setListener.
        assertEquals(java.util.Arrays.asList("initParms:jyzn", "bindView", "initToolbar", "initView", "doBusiness",
                "setListener", "initDate"), calls);
        assertTrue(page.attachedAtInitDate);
        assertSame(page, page.presenter.getView());
        // Pause, stop and destroy are run so the detach that BaseActivity does on its way down has
        // happened before the check.
        c.pause().stop().destroy();
        assertFalse(page.presenter.isViewAttached());
    }

    @Test
    public void finishAllActivityClosesEveryOpenScreen() {
        Page first = Robolectric.buildActivity(Page.class).setup().get();
        Page second = Robolectric.buildActivity(Page.class).setup().get();
        // Called on the second Page only; the first must be finishing too, so the close reaches
        // screens beyond this instance.
        second.finishAllActivity();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
