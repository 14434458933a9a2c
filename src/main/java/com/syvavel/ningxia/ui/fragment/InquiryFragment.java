/*
 * Hosts three consultation tabs in one screen: unanswered consultations (index 0), answered ones
 * (1) and the prescription list (2). A tab can be chosen by a click in onClick or by a
 * SelectJiezhenEvent on the global bus, which onSelectEvent handles. Either way the tab's text and
 * indicator colours are set, setSelect swaps the child fragment in mContent, and a refresh event
 * for that tab is posted. The child fragments are created lazily and kept in fields that setSelect
 * and hideFragment share. The bus subscription starts in initView and ends in onDestroyView.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseFragment;
import com.syvavel.ningxia.event.RefreshJiezhenEvent;
import com.syvavel.ningxia.event.RefreshMbyfEvent;
import com.syvavel.ningxia.event.RefreshWenzhenEvent;
import com.syvavel.ningxia.event.SelectJiezhenEvent;
import com.syvavel.ningxia.ui.prescription.PrescriptionFragment;
import com.syvavel.ningxia.utils.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InquiryFragment extends SuperBaseFragment implements View.OnClickListener{
    private LinearLayout mTip;
    private RelativeLayout mWeijieLayout,mYijieLayout,mPrescriptionLayout;
    private TextView mWeijieText,mYijieText,mPrescriptionText,mWeijieView,mYijieView,mPrescriptionView;
    /**
     * Start-tab key. doBusiness maps "jiezhen" to tab 1, "mbyf" to tab 2 and anything else, null
     * included, to tab 0. onActivityCreated also posts it as the event message.
     */
    private String mTag;
    /**
     * The three child fragments are built on first selection and then kept, so a later selection
     * shows the same instance instead of adding a new one. A null field means that tab has never
     * been opened.
     */
    private Fragment mWeijieFrag;
    private Fragment mYijieFrag;
    private Fragment mPrescriptionFrag;
    /**
     * Leaves mTag null, so doBusiness opens tab 0 and onActivityCreated posts no event.
     */
    public InquiryFragment() {
        super();
    }

    public InquiryFragment(String tag) {
        super();
        mTag = tag;
        Log.d("测试","InquiryFragment----->"+mTag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // doBusiness only swaps child fragments. The tab colours for a "jiezhen", "mbyf" or "guahao"
        // start come from the event posted here, which onSelectEvent turns into colours plus a second
        // setSelect. Other tags are ignored there. A null or empty tag posts nothing,
        // so no highlight is set in code.
        if (!TextUtils.isEmpty(mTag)){
            // Both branches post mTag itself as the message; the "jiezhen" branch only adds a log
            // line.
            if ("jiezhen".equals(mTag)){
                Log.d("测试","onActivityCreated----->"+mTag);
                EventBus.getDefault().post(new SelectJiezhenEvent("jiezhen"));
            }else {
                EventBus.getDefault().post(new SelectJiezhenEvent(mTag));
            }
        }
    }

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
        // Shows the toolbar titled 问诊 and makes its picture-text view visible.
        toolbarHelper.visible();
        toolbarHelper.setTitle("问诊");
        toolbarHelper.getPicTextView().setVisibility(View.VISIBLE);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_hospitalinfo_layout;
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroyView. onSelectEvent can only be delivered while
        // this fragment is registered.
        EventBus.getDefault().register(this);
        mWeijieLayout=$(R.id.mWeijieLayout);
        mYijieLayout=$(R.id.mYijieLayout);
        mPrescriptionLayout=$(R.id.mPrescriptionLayout);
        mWeijieText=$(R.id.mWeijieText);
        mYijieText=$(R.id.mYijieText);
        mPrescriptionText=$(R.id.mPrescriptionText);
        mWeijieView=$(R.id.mWeijieView);
        mYijieView=$(R.id.mYijieView);
        mPrescriptionView=$(R.id.mPrescriptionView);
        mTip=$(R.id.mTip);
    }

    @Override
    protected void doBusiness(Activity mActivity) {
        // TextUtils.equals accepts null, so a null mTag falls through to setSelect(0). For
        // example, mTag "guahao" also gives setSelect(0).
        if (TextUtils.equals(mTag,"jiezhen")){
            setSelect(1);
        }else if (TextUtils.equals(mTag,"mbyf")){
            setSelect(2);
        }else {
            setSelect(0);
        }
    }

    @Override
    public void setListener() {
        // mTip shares this listener with the three tab layouts. onClick picks its case by the
        // clicked view's id.
        mWeijieLayout.setOnClickListener(this);
        mYijieLayout.setOnClickListener(this);
        mPrescriptionLayout.setOnClickListener(this);
        mTip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each case follows the same pattern. The chosen tab's text turns light_green and its
            // indicator becomes VISIBLE, while the other two turn black_3 and INVISIBLE, so they
            // keep their layout space. mTip is shown only for tab 0. Then setSelect switches the
            // child and a refresh event for that tab is posted.
            case R.id.mWeijieLayout://未接问诊
                mTip.setVisibility(View.VISIBLE);
                mWeijieText.setTextColor(getResources().getColor(R.color.light_green));
                mWeijieView.setVisibility(View.VISIBLE);
                mPrescriptionText.setTextColor(getResources().getColor(R.color.black_3));
                mPrescriptionView.setVisibility(View.INVISIBLE);
                mYijieText.setTextColor(getResources().getColor(R.color.black_3));
                mYijieView.setVisibility(View.INVISIBLE);
                setSelect(0);
                // Every tab posts the same "isRefresh" payload; only the event class tells
                // subscribers which list to reload.
                EventBus.getDefault().post(new RefreshWenzhenEvent("isRefresh"));
                break;
            case R.id.mYijieLayout://已接问诊
                mTip.setVisibility(View.GONE);
                mWeijieText.setTextColor(getResources().getColor(R.color.black_3));
                mWeijieView.setVisibility(View.INVISIBLE);
                mYijieText.setTextColor(getResources().getColor(R.color.light_green));
                mYijieView.setVisibility(View.VISIBLE);
                mPrescriptionText.setTextColor(getResources().getColor(R.color.black_3));
                mPrescriptionView.setVisibility(View.INVISIBLE);
                setSelect(1);
                EventBus.getDefault().post(new RefreshJiezhenEvent("isRefresh"));
                break;
            case R.id.mPrescriptionLayout://处方列表
                mTip.setVisibility(View.GONE);
                mWeijieText.setTextColor(getResources().getColor(R.color.black_3));
                mWeijieView.setVisibility(View.INVISIBLE);
                mPrescriptionText.setTextColor(getResources().getColor(R.color.light_green));
                mPrescriptionView.setVisibility(View.VISIBLE);
                mYijieText.setTextColor(getResources().getColor(R.color.black_3));
                mYijieView.setVisibility(View.INVISIBLE);
                setSelect(2);
                EventBus.getDefault().post(new RefreshMbyfEvent("isRefresh"));
                break;
        }
    }

    /**
     * Builds one transaction that hides every child created so far, then adds the chosen one on
     * first use or shows it otherwise. An index outside 0..2 leaves all children hidden. Example:
     * tab 0 is open and setSelect(1) runs for the first time, so mWeijieFrag is hidden and a new
     * AlreadySeeDoctorFragment is added to mContent.
     */
    private void setSelect(int i) {
        // 创建一个事务
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // All created children stay added to the same container, so hiding first is what keeps
        // only one visible at a time.
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (mWeijieFrag == null) {
                    mWeijieFrag = new WaitSeeDoctorFragment();
                    // Added through the child fragment manager into R.id.mContent, which belongs
                    // to this fragment's own layout.
                    transaction.add(R.id.mContent, mWeijieFrag);
                } else {
                    transaction.show(mWeijieFrag);
                }
                break;
            case 1:
                if (mYijieFrag == null) {
                    mYijieFrag= new AlreadySeeDoctorFragment();
                    transaction.add(R.id.mContent, mYijieFrag);
                } else {
                    transaction.show(mYijieFrag);
                }
                break;
            case 2:
                if (mPrescriptionFrag == null) {
                    mPrescriptionFrag = new PrescriptionFragment();
                    transaction.add(R.id.mContent, mPrescriptionFrag);
                } else {
                    transaction.show(mPrescriptionFrag);
                }
                break;
        }
        // commitAllowingStateLoss does not throw when the host has already saved its state, for
        // example when a bus event arrives while the screen is in the background. A change made
        // then may be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    //隐藏Fragment
    private void hideFragment(FragmentTransaction transaction) {
        // Tabs never opened were never added, so the null checks skip hiding them.
        if (mWeijieFrag != null) {
            transaction.hide(mWeijieFrag);
        }
        if (mYijieFrag != null) {
            transaction.hide(mYijieFrag);
        }
        if (mPrescriptionFrag != null) {
            transaction.hide(mPrescriptionFrag);
        }
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the bus would keep a reference to this fragment and keep calling
        // onSelectEvent against a destroyed view hierarchy.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode because the handler changes views. Any SelectJiezhenEvent posted by any
     * sender switches tabs, not only the one from onActivityCreated. "jiezhen" selects tab 1,
     * "mbyf" tab 2 and "guahao" tab 0. Any other message changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectEvent(SelectJiezhenEvent event){
        Log.d("测试","onSelectEvent----->"+event.getMessage());
        if (event.getMessage().equals("jiezhen")){
            // Each branch repeats the matching onClick case: the same colours, mTip visibility,
            // setSelect index and refresh event.
            mTip.setVisibility(View.GONE);
            mWeijieText.setTextColor(getResources().getColor(R.color.black_3));
            mWeijieView.setVisibility(View.INVISIBLE);
            mPrescriptionText.setTextColor(getResources().getColor(R.color.black_3));
            mPrescriptionView.setVisibility(View.INVISIBLE);
            mYijieText.setTextColor(getResources().getColor(R.color.light_green));
            mYijieView.setVisibility(View.VISIBLE);
            setSelect(1);
            EventBus.getDefault().post(new RefreshJiezhenEvent("isRefresh"));
        }else if (event.getMessage().equals("mbyf")){
            mTip.setVisibility(View.GONE);
            mWeijieText.setTextColor(getResources().getColor(R.color.black_3));
            mWeijieView.setVisibility(View.INVISIBLE);
            mYijieText.setTextColor(getResources().getColor(R.color.black_3));
            mYijieView.setVisibility(View.INVISIBLE);
            mPrescriptionText.setTextColor(getResources().getColor(R.color.light_green));
            mPrescriptionView.setVisibility(View.VISIBLE);
            setSelect(2);
            EventBus.getDefault().post(new RefreshMbyfEvent("isRefresh"));
        }else if (event.getMessage().equals("guahao")){
            mTip.setVisibility(View.VISIBLE);
            mYijieText.setTextColor(getResources().getColor(R.color.black_3));
            mYijieView.setVisibility(View.INVISIBLE);
            mWeijieText.setTextColor(getResources().getColor(R.color.light_green));
            mWeijieView.setVisibility(View.VISIBLE);
            mPrescriptionText.setTextColor(getResources().getColor(R.color.black_3));
            mPrescriptionView.setVisibility(View.INVISIBLE);
            setSelect(0);
            EventBus.getDefault().post(new RefreshWenzhenEvent("isRefresh"));
        }
    }
}
