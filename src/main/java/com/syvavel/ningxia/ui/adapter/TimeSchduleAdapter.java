/*
 * Shows one row per doctor schedule record in a RecyclerView: a date and half-day label, a status
 * word, and a grid of time sections. Tapping a section or the row header ends in handleClick or
 * makeOrder, which open RegistrationSubmitActivity or LoginActivity and then finish
 * DoctorMessageActivity. For regTypeId 04, 05, 07 or 08, requestData first posts to the server and
 * continues only when rspCode is 100, passing on the amount it returns; other ids pass "0.0". All
 * holders share the adapter's bundle and keepOne, and bind must run before any click because the
 * handlers read the fields it fills.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.FinishActivityManager;
import com.syvavel.ningxia.bean.GetScheduleBean;
import com.syvavel.ningxia.bean.YiBaoBean;
import com.syvavel.ningxia.ui.activity.DoctorMessageActivity;
import com.syvavel.ningxia.ui.activity.LoginActivity;
import com.syvavel.ningxia.ui.activity.RegistrationSubmitActivity;
import com.syvavel.ningxia.ui.anim.ExpandableViewHoldersUtil;
import com.syvavel.ningxia.ui.view.MyGridView;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.LogUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.TimeUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeSchduleAdapter extends RecyclerView.Adapter<TimeSchduleAdapter.TimeSchduleHolder> {
    private List<GetScheduleBean.RecordBean> mList;
    private Context mContext;
    /**
     * A single instance serves the whole adapter; every holder registers itself through it in bind
     * and toggles through it in onClick, so its state spans rows rather than belonging to one
     * holder.
     */
    ExpandableViewHoldersUtil.KeepOneH<TimeSchduleHolder> keepOne = new ExpandableViewHoldersUtil.KeepOneH<>();
    private String hosDisCode;
    /**
     * Created once and reused for every Intent from every row. putString overwrites a key, but
     * keys that a later path does not set stay behind: takeTime, secCode, segFlow and time put by
     * handleClick remain when makeOrder runs afterwards, and StartActivity stays once the login
     * path has run.
     */
    private Bundle bundle;

    public TimeSchduleAdapter(Context mContext, List<GetScheduleBean.RecordBean> mList, String hosDisCode) {
        this.mContext = mContext;
        // The list is kept by reference, so getItemCount and onBindViewHolder read whatever the
        // caller's list holds at that moment.
        this.mList = mList;
        this.hosDisCode = hosDisCode;
        bundle = new Bundle();
    }

    @Override
    public TimeSchduleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, because RecyclerView attaches the
        // row view itself.
        TimeSchduleHolder timeSchduleHolder = new TimeSchduleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_registration, parent, false));
        return timeSchduleHolder;
    }

    @Override
    public void onBindViewHolder(TimeSchduleHolder holder, int position) {
        // hosDisCode is the same adapter-wide value for every row; the holder copies it into
        // mHosDisCode so the click paths can send it on.
        holder.bind(position, mList.get(position), hosDisCode);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * bind copies the per-row values out of the bean into fields. The grid listener, onClick,
     * handleClick and makeOrder all read those copies, so a recycled holder acts on the record it
     * was bound to last.
     */
    public class TimeSchduleHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ExpandableViewHoldersUtil.Expandable {
        private GetScheduleBean.RecordBean mBean;
        public final TextView tv_times;
        public final TextView tv_is_registration;
        public final ImageView mRight;
        public final MyGridView gv_times;
        public final RelativeLayout rl_is_show;
        public final LinearLayout mLayout;
        private String hosName;
        private String scheduleDate;
        private String hosCode;
        private String deptname;
        private String docName;
        private String data;
        private String registerFee;
        private String week;
        private String schId;
        private String amPmFlag;
        private String schState;
        private String isAuto;
        private String mHosDisCode;

        public TimeSchduleHolder(View itemView) {
            super(itemView);
            tv_times = (TextView) itemView.findViewById(R.id.tv_times);
            tv_is_registration = (TextView) itemView.findViewById(R.id.tv_is_registration);
            mRight = (ImageView) itemView.findViewById(R.id.mRight);
            mLayout = (LinearLayout) itemView.findViewById(R.id.mLayout);
            gv_times = (MyGridView) itemView.findViewById(R.id.gv_times);
            rl_is_show = (RelativeLayout) itemView.findViewById(R.id.rl_is_show);
            // Only the header layout listens for clicks here; taps on grid cells go to the
            // listener set in bind.
            rl_is_show.setOnClickListener(this);
        }

        public void bind(int position, final GetScheduleBean.RecordBean mBean, String hosDisCode) {
            this.mBean = mBean;
            this.mHosDisCode = hosDisCode;
            // Read on every bind, so a change to the stored preference takes effect once rows are
            // rebound. With nothing stored, the default "0" sends clicks to LoginActivity.
            isAuto = (String) PreferenceUtil.get("IsAuto", "0");
            //获取医院名称
            hosName = mBean.getHosDistrictName();
            //获取排班日期
            scheduleDate = mBean.getScheduleDate();
            //医院编码
            hosCode = mBean.getHosCode();
            //科室名称
            deptname = mBean.getDeptname();
            //医生名称
            docName = mBean.getDocName();
            //挂号费
            registerFee = mBean.getRegisterFee();
            //排班号
            schId = mBean.getSchId();
            //上下午
            amPmFlag = mBean.getAmPmFlag();
            //显示到具体时间返回
            data = TimeUtils.data("yyyy-MM-dd", scheduleDate);
            //分时段预约
            List<GetScheduleBean.RecordBean.SectionBean> section = mBean.getSection();
            //排班状态
            schState = mBean.getSchState();
            // Only schState "3" hides mLayout; null or any other state shows it, for example "1"
            // gives VISIBLE and "3" gives GONE.
            if (schState == null) {
                mLayout.setVisibility(View.VISIBLE);
            } else if (!schState.equals("3")) {
                mLayout.setVisibility(View.VISIBLE);
            } else {
                mLayout.setVisibility(View.GONE);
            }
            // The field data keeps the yyyy-MM-dd form for the workTime extra. The local data
            // declared next shadows it and holds only the MM月dd日 display text.
            String format = TimeUtils.data("yyyy-MM-dd", scheduleDate);
            String data = TimeUtils.time(format,"MM月dd日");
            week = TimeUtils.getWeek("yyyy-MM-dd", scheduleDate);
            // An amPmFlag other than "1" or "2" shows the date and week without a half-day label.
            if (amPmFlag != null) {
                switch (amPmFlag) {
                    case "1":
                        tv_times.setText(data + week + " 上午");
                        break;
                    case "2":
                        tv_times.setText(data + week + " 下午");
                        break;
                    default:
                        tv_times.setText(data + week);
                        break;
                }
            } else {
                tv_times.setText(data + week);
            }
            // A flag other than Y, N or T also shows 不可约. Y shows 挂号 only when scheduleDate
            // equals today's date as a yyyy-MM-dd string, and 预约 otherwise.
            if (TextUtils.isEmpty(mBean.getFlag())) {
                tv_is_registration.setText("不可约");
            } else {
                switch (mBean.getFlag()) {
                    case "Y":
                        if (mBean.getScheduleDate().equals(DataUtil.getCurrentDate("yyyy-MM-dd"))) {
                            tv_is_registration.setText("挂号");
                        } else {
                            tv_is_registration.setText("预约");
                        }
                        break;
                    case "N":
                        tv_is_registration.setText("约满");
                        break;
                    case "T":
                        tv_is_registration.setText("停诊");
                        break;
                    default:
                        tv_is_registration.setText("不可约");
                        break;
                }
            }
            // A null section clears whatever adapter the recycled grid already had.
            if (section != null) {
                // A new child adapter is built on every bind over this record's own section list.
                RegistrationChildAdapter timeScheduleAdapter = new RegistrationChildAdapter(mContext, section);
                gv_times.setAdapter(timeScheduleAdapter);
            } else {
                gv_times.setAdapter(null);
            }
            //分时段预约点击事件
            gv_times.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GetScheduleBean.RecordBean.SectionBean sectionBean = (GetScheduleBean.RecordBean.SectionBean) gv_times.getItemAtPosition(position);
                    if (TimeSchduleHolder.this.mBean != null) {
                        String regTypeId = TimeSchduleHolder.this.mBean.getRegTypeId();
                        // For regTypeId 04, 05, 07 or 08 the click waits for the server reply
                        // through requestData with type "1"; any other id, including null, goes
                        // straight to handleClick with "0.0".
                        if (TextUtils.equals("04", regTypeId) || TextUtils.equals("05", regTypeId)
                                || TextUtils.equals("07", regTypeId) || TextUtils.equals("08", regTypeId)) {
                            requestData(sectionBean, "1");
                        } else {
                            handleClick(sectionBean, "0.0");
                        }
                    }
                }
            });

            // Registers this holder and its position with the shared keepOne on every bind,
            // including rebinds of recycled holders.
            keepOne.bind(this, position);
        }

        /**
         * segState "1" only shows a toast, and any state other than "0" or "1" does nothing.
         * Switching on a null segState throws NullPointerException.
         */
        private void handleClick(GetScheduleBean.RecordBean.SectionBean sectionBean, String ybzfje) {
            switch (sectionBean.getSegState()) {
                case "1":
                    LogUtils.showLongToast("当前时段不可约");
                    break;
                case "0":
                    //判断用户是否登录
                    if (isAuto.equals("1")) {
                        String StartTime = sectionBean.getStartTime();
                        String EndTime = sectionBean.getEndTime();
                        String segCode = sectionBean.getSegCode();
                        String takeTime = sectionBean.getTakeTime();
                        String segFlow = sectionBean.getSegFlow();
                        bundle.putString("depName", deptname);
                        bundle.putString("takeTime", takeTime);
                        bundle.putString("secCode", segCode);
                        bundle.putString("docName", docName);
                        bundle.putString("hosName", hosName);
                        bundle.putString("schCode", schId);
                        // This is the data field set in bind from TimeUtils.data, not the MM月dd日
                        // text shown in tv_times.
                        bundle.putString("workTime", data);
                        bundle.putString("workDate", scheduleDate);
                        //星期
                        bundle.putString("week", week);
                        bundle.putString("charge", registerFee);
                        bundle.putString("segFlow", segFlow);
                        bundle.putString("hosCode", hosCode);
                        bundle.putString("hosDisCode", mHosDisCode);
                        // Passed through unchanged, unlike in makeOrder, so an empty amount from
                        // the server reaches the next screen as it is.
                        bundle.putString("ybzfje", ybzfje);
                        // Joined as start-end; for example, start 08:00 and end 08:30 give
                        // "08:00-08:30".
                        bundle.putString("time", StartTime + "-" + EndTime);
                        Intent i = new Intent(mContext, RegistrationSubmitActivity.class);
                        i.putExtras(bundle);
                        mContext.startActivity(i);
                        FinishActivityManager.getManager().finishActivity(DoctorMessageActivity.class);
                    } else {
                        bundle.putString("StartActivity", "Doctor");
                        Intent i = new Intent(mContext, LoginActivity.class);
                        i.putExtras(bundle);
                        mContext.startActivity(i);
                        FinishActivityManager.getManager().finishActivity(DoctorMessageActivity.class);
                    }
                    break;
            }
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_is_show:
                    // Header taps do nothing unless flag is exactly "Y". With schState "3" the row
                    // books the whole schedule without a section, after the half-day check. Any
                    // other state only expands or collapses mLayout through keepOne.
                    if (!TextUtils.isEmpty(mBean.getFlag()) && mBean.getFlag().equals("Y")) {
                        if ("3".equals(schState)) {
                            // "1" is blocked when getMorningOrAf returns 1, and any other value,
                            // including null, is treated as afternoon and blocked when it
                            // returns 0.
                            if ("1".equals(amPmFlag)) {
                                //判断是否是下午1,0表示上午，1表示下午
                                if (DataUtil.getMorningOrAf() == 1) {
                                    Toast.makeText(mContext, "下午只能取下午号", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                if (DataUtil.getMorningOrAf() == 0) {
                                    Toast.makeText(mContext, "上午只能取上午号", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            // Uses the same regTypeId split as the grid click, but requestData
                            // gets type "2" and no section, so a successful reply goes to
                            // makeOrder.
                            String regTypeId = mBean.getRegTypeId();
                            if (TextUtils.equals("04", regTypeId) || TextUtils.equals("05", regTypeId)
                                    || TextUtils.equals("07", regTypeId) || TextUtils.equals("08", regTypeId)) {
                                requestData(null, "2");
                            } else {
                                makeOrder("0.0");
                            }
                        } else {
                            keepOne.toggle(this, mRight);
                        }
                    }
                    break;
            }
        }

        /**
         * Returns the view that keepOne shows or hides for this holder.
         */
        @Override
        public View getExpandView() {
            return mLayout;
        }

        /**
         * type selects what runs after the reply: "1" calls handleClick with sectionBean, "2"
         * calls makeOrder, and any other type ignores the reply. Only rspCode 100 continues,
         * passing getData().getYbzfje() as the amount; any other code shows rspMsg in a toast. The
         * id number comes from preferences, with "" as the default.
         */
        private void requestData(final GetScheduleBean.RecordBean.SectionBean sectionBean, final String type) {
            Map<String, String> params = new HashMap<>();
            params.put("idnum", (String) PreferenceUtil.get("IdCardNumber", ""));
            params.put("zcfje", mBean.getRegisterFee());
            params.put("scheduleid", mBean.getScheduleid());
            // The map is serialised to JSON and passed through HttpParamsUtils.afterParams before
            // posting. The callback runs when the reply arrives, so any navigation happens after
            // this method has returned.
            OkGo.<String>post("https://wx.hospital.example/visualizedPlatform/reservation/getYbbx").params(HttpParamsUtils.afterParams(GsonUtils.toJson(params))).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    YiBaoBean yiBaoBean = GsonUtils.fromJson(response.body(), YiBaoBean.class);
                    if (yiBaoBean.getRspCode() == 100) {
                        if (TextUtils.equals(type, "1")) {
                            handleClick(sectionBean, yiBaoBean.getData().getYbzfje());
                        } else if (TextUtils.equals(type, "2")) {
                            makeOrder(yiBaoBean.getData().getYbzfje());
                        }
                    } else {
                        Toast.makeText(mContext, yiBaoBean.getRspMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * Books without a time section, so it puts none of takeTime, secCode, segFlow or time. An
         * empty or null amount becomes "0.0", so "" gives "0.0" while "12.5" stays as it is. The
         * login split on isAuto matches handleClick.
         */
        public void makeOrder(String ybzfje) {
            if (isAuto.equals("1")) {
                bundle.putString("depName", deptname);
                bundle.putString("docName", docName);
                bundle.putString("hosName", hosName);
                bundle.putString("schCode", schId);
                bundle.putString("workTime", data);
                bundle.putString("workDate", scheduleDate);
                bundle.putString("week", week);
                bundle.putString("charge", registerFee);
                bundle.putString("hosCode", hosCode);
                bundle.putString("hosDisCode", mHosDisCode);
                bundle.putString("ybzfje", TextUtils.isEmpty(ybzfje) ? "0.0" : ybzfje);

                Intent i = new Intent(mContext, RegistrationSubmitActivity.class);
                i.putExtras(bundle);
                mContext.startActivity(i);
                FinishActivityManager.getManager().finishActivity(DoctorMessageActivity.class);
            } else {
                bundle.putString("StartActivity", "Doctor");
                Intent i = new Intent(mContext, LoginActivity.class);
                i.putExtras(bundle);
                mContext.startActivity(i);
                FinishActivityManager.getManager().finishActivity(DoctorMessageActivity.class);
            }
        }
    }
}
