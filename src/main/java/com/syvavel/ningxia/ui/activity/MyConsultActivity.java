/*
 * Lists the user's consultation records. initView registers with EventBus, reads the family ID
 * card number from preferences and starts the first load. initData posts that number and refills
 * mList, creating the adapter on the first success and only notifying it afterwards. The
 * LoadDataLayout shows loading, success, empty or error. Its reload callback, and a
 * RefreshMyConsultEvent carrying "isRefresh", repeat the request, and onDestroy unregisters from
 * EventBus.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.MyConsultRecordBean;
import com.syvavel.ningxia.event.RefreshMyConsultEvent;
import com.syvavel.ningxia.ui.adapter.MyConsultListAdapter;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyConsultActivity extends SuperBaseActivity {
	private LoadDataLayout load_status;
	private RecyclerView mRecycler;
	private MyConsultListAdapter mAdapter;
	/**
	 * Handed to the adapter on the first success, then cleared and refilled in place before each
	 * notifyDataSetChanged.
	 */
	private List<MyConsultRecordBean.RecordBean> mList = new ArrayList<>();
	private String idnum;

	/**
	 * Runs on the main thread because it changes views; any message other than "isRefresh" is
	 * ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshEvent(RefreshMyConsultEvent event){
		String message = event.getMessage();

		//加载动画
		if (message.equals("isRefresh")){
			load_status.setStatus(LoadDataLayout.LOADING,mRecycler);
			initData();
		}
	}

	@Override public int bindLayout() {
		return R.layout.activity_my_consult_layout;
	}

	@Override protected void initToolbar(ToolbarHelper mHelper) {

		mHelper.setTitle("我的咨询");
		mHelper.setPic(R.drawable.icon_back);
		mHelper.setOnClick(new View.OnClickListener() {
			@Override public void onClick(View v) {finish();
			}
		});
	}

	@Override public void initParms(Bundle parms) {

	}

	@Override
	public View bindView() {
		return null;
	}

	@Override public void initView(View view) {
		EventBus.getDefault().register(this);
		// Stays an empty string when no family ID card is stored; the request is still sent, with
		// an empty idnum.
		idnum = (String) PreferenceUtil.get("FamilyIdCard", "");
		load_status = $(R.id.load_status);
		mRecycler = $(R.id.mRecycler);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		mRecycler.setLayoutManager(manager);

		initData();
	}

	@Override
	public void setListener() {
		load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
			@Override public void onReload(View v, int status) {
				initData();
			}
		});
	}

	@Override public void widgetClick(View v) {

	}

	private void initData() {
		// Clearing before each request means a successful response replaces the previous rows
		// instead of adding to them.
		mList.clear();
		Map<String, String> map = new HashMap<>();
		map.put("idnum", idnum);
		// The map is serialised to JSON, e.g. {"idnum":""} when nothing is stored, and
		// HttpParamsUtils turns that string into the request params.
		HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
		OkGo.<String> post("http://203.0.113.10:9090/internet_visualized/consultation/getConsultationList")
				.params(params).execute(new StringCallback() {
			@Override public void onSuccess(Response<String> mResponse) {
				MyConsultRecordBean myConsultRecordBean = GsonUtils.fromJson(mResponse.body(),
						MyConsultRecordBean.class);
				// Only rspCode 100 counts as success; any other code shows rspMsg in the error
				// state. A null or empty record list shows the empty state with "暂无更多记录".
				if (myConsultRecordBean.getRspCode() == 100) {
					if (myConsultRecordBean.getRecord() != null && myConsultRecordBean.getRecord().size() > 0) {
						mList.addAll(myConsultRecordBean.getRecord());
						// The adapter is created once; later loads reuse it and notify it about
						// the refilled mList.
						if (mAdapter == null) {
							mAdapter = new MyConsultListAdapter(MyConsultActivity.this, mList);
							mRecycler.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}

						load_status.setStatus(LoadDataLayout.SUCCESS,mRecycler);
					} else {
						load_status.setEmptyText("暂无更多记录");
						load_status.setStatus(LoadDataLayout.EMPTY,mRecycler);
					}
					
				} else {
					load_status.setErrorText(myConsultRecordBean.getRspMsg());
					load_status.setStatus(LoadDataLayout.ERROR,mRecycler);
				}
			}

			// Network or HTTP failures show a toast built from the response body by ErrorsUtils.
			// They then switch to the error state, where the reload listener can retry.
			@Override public void onError(Response<String> response) {
				super.onError(response);
				showToasts(ErrorsUtils.errors(response.body()));
				load_status.setStatus(LoadDataLayout.ERROR,mRecycler);
			}
		});
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in initView, so no further events reach this activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public void onError(String message) {
		load_status.setErrorText(message);
		load_status.setStatus(LoadDataLayout.ERROR,mRecycler);
	}

	@Override
	public void onLoad() {
		load_status.setStatus(LoadDataLayout.LOADING,mRecycler);
	}

	@Override
	public void onDisMiss() {
		// Maps the raw codes 11, 12 and 13 from getStatus to SUCCESS, EMPTY and ERROR through
		// setStatus; any other code becomes LOADING.
		int status = load_status.getStatus();
		if (status == 12){
			load_status.setStatus(LoadDataLayout.EMPTY,mRecycler);
		}else if (status== 13){
			load_status.setStatus(LoadDataLayout.ERROR,mRecycler);
		}else if (status==11){
			load_status.setStatus(LoadDataLayout.SUCCESS,mRecycler);
		}else {
			load_status.setStatus(LoadDataLayout.LOADING,mRecycler);
		}
	}

	@Override
	public void onEmpty() {
		load_status.setStatus(LoadDataLayout.EMPTY,mRecycler);
	}
}
