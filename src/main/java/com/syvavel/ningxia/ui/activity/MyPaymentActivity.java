/*
 * Shows bills awaiting payment and paid history in two tabs. The title is "在线缴费" when the screen
 * starts with state "index" and "我的缴费" otherwise. initToolbar stores the ToolbarHelper so that
 * initView can set the title, so initToolbar must run first. doBusiness builds the pager,
 * registers with EventBus and opens history when state is "quyao". EventBus messages close the
 * screen ("finishJF") or switch tabs: "daijiaofei" goes to index 0, "chenggong" and "quyao" go to
 * index 1. Tab taps post a RefreshJiaofeiEvent.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.event.DaijiaofeiEvent;
import com.syvavel.ningxia.event.FinishJiaofeiEvent;
import com.syvavel.ningxia.event.RefreshJiaofeiEvent;
import com.syvavel.ningxia.ui.adapter.TitleFragmentPagerAdapter;
import com.syvavel.ningxia.ui.fragment.AlreadyPaidFragment;
import com.syvavel.ningxia.ui.fragment.GenerationPaymentFragment;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPaymentActivity extends SuperBaseActivity {
	private TabLayout tb_title;
	private ViewPager vp;
	private String state;
	private ToolbarHelper mHelper;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFinishEvent(FinishJiaofeiEvent event){
		String message = event.getMessage();
		
		if (message.equals("finishJF")){
			
			finish();
		}
		
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDaijiaofeiEvent(DaijiaofeiEvent event){
		String message = event.getMessage();

		if (message.equals("daijiaofei")){

			vp.setCurrentItem(0);
		}

	}

	/**
	 * Sticky, so a success message posted before registration is still delivered once doBusiness
	 * registers. It also receives ordinary DaijiaofeiEvent posts, and removes the sticky copy
	 * whatever the message, so it is not replayed later.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onPaySucces(DaijiaofeiEvent event){
		String message = event.getMessage();
		EventBus.getDefault().removeStickyEvent(event);
		if (message.equals("chenggong")){
			vp.setCurrentItem(1);
		}

	}

	/**
	 * Each DaijiaofeiEvent reaches all three handlers, and each acts only on its own message. This
	 * one shows a short "取药" toast and moves to history, index 1.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void takeMedicine(DaijiaofeiEvent event){
		
		String message = event.getMessage();

		if (message.equals("quyao")){

			Toast.makeText(MyPaymentActivity.this, "取药", Toast.LENGTH_SHORT).show();
			vp.setCurrentItem(1);
		}

	}
	
	@Override
	public int bindLayout() {
		return R.layout.activity_my_payment;
	}

	@Override protected void initToolbar(ToolbarHelper mHelper) {
		// Kept in a field because initView sets the title later and does not receive the helper
		// itself.
		this.mHelper = mHelper;
		mHelper.setOnClick(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finishActivity(MyPaymentActivity.class);
			}
		});
	}

	@Override public void initParms(Bundle parms) {
		// Overwritten in initView by the intent extra of the same name; "index" and "quyao" are
		// the values checked.
		state = parms.getString("state");
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override public void initView(View view) {
		tb_title = $(R.id.tb_title);
		vp = $(R.id.vp);
		state = getIntent().getStringExtra("state");

		mHelper.setPic(R.drawable.icon_back);
		// Any value other than "index" gets the "我的缴费" title.
		if (state.equals("index")) {

			mHelper.setTitle("在线缴费");
		} else {
			mHelper.setTitle("我的缴费");
		}

	}

	@Override public void setListener() {
		setTabListener();
	}

	@Override public void widgetClick(View v) {

	}

	@Override public void doBusiness(Context mContext) {

		List<Fragment> list = new ArrayList<>();
		GenerationPaymentFragment generationPaymentFragment = new GenerationPaymentFragment();
		AlreadyPaidFragment alreadyPaidFragment = new AlreadyPaidFragment();

		list.add(generationPaymentFragment);
		list.add(alreadyPaidFragment);

		// Titles match fragments by index: 0 is bills awaiting payment, 1 is history.
		String[] arr = {"待缴费","历史记录"};
		TitleFragmentPagerAdapter pagerAdapter = new TitleFragmentPagerAdapter(
				getSupportFragmentManager(), mContext, list, arr);

		vp.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		vp.setAdapter(pagerAdapter);
		tb_title.setupWithViewPager(vp);
		// Registers after setAdapter and setupWithViewPager, so events delivered at once,
		// including a replayed sticky success, can already switch pages; onDestroy unregisters.
		EventBus.getDefault().register(this);

		// "quyao" opens directly on history, index 1.
		if (state.equals("quyao")){
			
			vp.setCurrentItem(1);
		}
	}


	// 通过反射取得每个 Tab 的视图，点击时通知刷新缴费列表
	private void setTabListener(){
		
		// With no tabs the loop does nothing. A null tab or null view returns from the method,
		// leaving later tabs without a listener. A reflection failure is printed and skips only
		// that tab.
		for (int i = 0; i < tb_title.getTabCount(); i++) {
			final TabLayout.Tab tab = tb_title.getTabAt(i);
			if (tab == null) return;
			Class c = tab.getClass();
			try {
				Field filed = c.getDeclaredField("view");
				filed.setAccessible(true);
				final View view = (View) filed.get(tab);
				if(view == null) return;
				view.setTag(i);
				
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final int position = (int) view.getTag();
						// Every tab tap posts RefreshJiaofeiEvent("isRefresh", null, null),
						// whichever tab it is.
						EventBus.getDefault().post(new RefreshJiaofeiEvent("isRefresh", null,null));
					}
				});


			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	@Override protected void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(MyPaymentActivity.this);
	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public void onError(String message) {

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
}
