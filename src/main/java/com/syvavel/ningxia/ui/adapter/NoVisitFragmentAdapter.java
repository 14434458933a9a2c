/*
 * Binds each not-yet-visited appointment record to a list row and runs that row's cancel and
 * undo-withdrawal actions. For each row it works out the day gap to the clinic date, then lets the
 * order state, print state and visit counters decide whether the back layout and the action button
 * show. Cancelling a reservation (state "1") goes through the CancelReservation presenter, which
 * reports back through this adapter's CancelReservationView methods. Cancelling a registration
 * (state "6") and undoing a withdrawal post directly with OkGo. Every path that succeeds posts a
 * RefreshYyjlEvent so subscribers reload the list instead of the adapter editing its data.
 */
package com.syvavel.ningxia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.NoVisitModule;
import com.syvavel.ningxia.bean.SimpleResultBean;
import com.syvavel.ningxia.event.RefreshYyjlEvent;
import com.syvavel.ningxia.mvp.persenter.CancelReservation;
import com.syvavel.ningxia.mvp.view.CancelReservationView;
import com.syvavel.ningxia.ui.dialog.DialogLoginExit;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.TimeUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NoVisitFragmentAdapter extends MyBaseAdapter<NoVisitModule.RecordBean> implements CancelReservationView {

    List<NoVisitModule.RecordBean> datas;
    private Context context;

    /**
     * The first dialog confirms a reservation cancel and the second a registration cancel; both
     * are created once and shared by every row, so each click rebinds their listeners to the
     * clicked row.
     */
    private DialogLoginExit dialogLoginExit, dialogLoginExit1;

    /**
     * One loading dialog shared by the presenter callbacks and the two direct requests; every
     * request path shows it first and dismisses it in both its success and error callbacks.
     */
    private Dialog load;

    /**
     * Attached to this adapter in the constructor, so the presenter's results arrive through
     * onLoad, onDisMiss, onError and cancelReservationSuccess below.
     */
    private final CancelReservation cancelReservation;


    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Dismisses the loading dialog before showing the presenter's message, so a failed cancel
     * never leaves the spinner up.
     */
    @Override
    public void onError(String msg) {
        load.dismiss();
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoad() {
        load.show();
    }

    @Override
    public void onDisMiss() {
        load.dismiss();
    }

    /**
     * Shows the success toast and broadcasts a refresh; the row is not removed here, so the list
     * only changes once a subscriber reloads it.
     */
    @Override
    public void cancelReservationSuccess(String result, int position) {
        Toast.makeText(context, "取消预约成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new RefreshYyjlEvent("refreshYyjl"));
    }

    @Override
    public void onEmpty() {

    }

    /**
     * The presenter is attached and all dialogs are built before any row is bound, because click
     * handlers and presenter callbacks use these fields directly.
     */
    public NoVisitFragmentAdapter(Context context, List<NoVisitModule.RecordBean> datas) {
        super(context, datas);
        this.datas = datas;
        this.context = context;
        cancelReservation = new CancelReservation();
        cancelReservation.attachView(this);
        load = AppUtils.getDialog(context, "加载中");
        dialogLoginExit = new DialogLoginExit(context, "您确定取消本次预约吗?");
        dialogLoginExit1 = new DialogLoginExit(context, "您确定取消本次挂号吗?");

    }


    @Override
    public void convert(BaseViewHolder holder, final NoVisitModule.RecordBean bean) {
        final TextView pay = ((TextView) holder.getView(R.id.tv_pay));
        TextView mCancelWithdraw = (TextView) holder.getView(R.id.mCancelWithdraw);
        LinearLayout mBackLayout = (LinearLayout) holder.getView(R.id.mBackLayout);

        String clinicTime = bean.getClinicTime();
        String today = TimeUtils.getTodayDateTime("yyyy-MM-dd");
        // The code treats a positive gap as the number of days left before the clinic date and a
        // negative one as days past it; a clinic date three days ahead gives 3, three days ago
        // gives -3.
        int gapCount = TimeUtils.getGapCount(today, clinicTime, "yyyy-MM-dd");
        // Gap 0 shows the "visit today" label, a positive gap shows the count in red through an
        // Html font tag, and a negative gap shows its absolute value (-3 shows 3) and hides the
        // back layout.
        if (gapCount == 0) {
            holder.setText(R.id.tv_today, "今天就诊");
            mBackLayout.setVisibility(View.VISIBLE);
        } else if (gapCount > 0) {
            holder.setText(R.id.tv_today, Html.fromHtml("距离就诊还有<font color='#be002f'>" + gapCount + "</font>天"));
            mBackLayout.setVisibility(View.VISIBLE);
        } else {
            holder.setText(R.id.tv_today, Html.fromHtml("已过期<font color='#be002f'>" + Math.abs(gapCount) + "</font>天"));
            mBackLayout.setVisibility(View.GONE);
        }

        // Runs after the date branch and may override the visibility it set; state "0" shows the
        // layout even for a past date, while the default case only hides the button and keeps the
        // date-based layout visibility.
        String orderState = bean.getState();
        switch (orderState) {
            case "0":
                mBackLayout.setVisibility(View.VISIBLE);
                pay.setVisibility(View.VISIBLE);
                pay.setText("已退号");
                pay.setBackgroundResource(R.drawable.background_gray_5_radius);
                break;
            case "1":
                // The cutoff is strict: a gap of -7 still reaches the print-state check, and -8
                // hides both views.
                if (gapCount < -7) {//过期7天的不显示
                    mBackLayout.setVisibility(View.GONE);
                    pay.setVisibility(View.GONE);
                } else {
                    // The button appears only when printState is exactly "0"; null, empty or any
                    // other value hides the button but leaves the layout as the date branch set
                    // it.
                    if (TextUtils.isEmpty(bean.getPrintState()) || !("0".equals(bean.getPrintState()))) {
                        pay.setVisibility(View.GONE);
                    } else {
                        mBackLayout.setVisibility(View.VISIBLE);
                        pay.setVisibility(View.VISIBLE);
                        pay.setText("退约");
                        pay.setBackgroundResource(R.drawable.background_blue_5_radius);
                    }
                }
                break;
            case "6":
                // getVisitTimes must be a decimal integer string here. More than one visit with
                // visitState not "4" hides both views whatever the date; otherwise the same 7-day
                // cutoff and print-state check as state "1" apply.
                if (Integer.parseInt(bean.getVisitTimes()) > 1 && !"4".equals(bean.getVisitState())) {
                    mBackLayout.setVisibility(View.GONE);
                    pay.setVisibility(View.GONE);
                } else {
                    if (gapCount < -7) {//过期7天的不显示
                        mBackLayout.setVisibility(View.GONE);
                        pay.setVisibility(View.GONE);
                    } else {
                        if (TextUtils.isEmpty(bean.getPrintState()) || !("0".equals(bean.getPrintState()))) {
                            pay.setVisibility(View.GONE);
                        } else {
                            pay.setVisibility(View.VISIBLE);
                            mBackLayout.setVisibility(View.VISIBLE);
                            pay.setText("退号");
                            pay.setBackgroundResource(R.drawable.background_blue_5_radius);
                        }
                    }
                }
                break;
            case "7":
                mBackLayout.setVisibility(View.GONE);
                pay.setVisibility(View.GONE);
                break;
            default:
                pay.setVisibility(View.GONE);
                break;
        }
        // The undo-withdrawal button shows only when the flag is exactly "Y"; null, empty or any
        // other value hides it.
        if (TextUtils.isEmpty(bean.getCancelWithdrawNumberFlag())) {
            mCancelWithdraw.setVisibility(View.GONE);
        } else {
            if (bean.getCancelWithdrawNumberFlag().equals("Y")) {
                mCancelWithdraw.setVisibility(View.VISIBLE);
            } else {
                mCancelWithdraw.setVisibility(View.GONE);
            }

        }

        holder.setText(R.id.tv_name, bean.getName());
        holder.setText(R.id.tv_date, bean.getClinicTime() + " " + bean.getStartTime() + "-" + bean.getEndTime());
        holder.setText(R.id.tv_doctor_name, bean.getDocName());
        holder.setText(R.id.tv_doctor_ke_shi, bean.getDepName());
        // A null fee is shown as 0.
        holder.setText(R.id.tv_money, "￥" + (bean.getRegisterFee() == null ? "0" : bean.getRegisterFee()));


        // The state is read again at click time, and the confirmation dialog chosen depends on it.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String reservcode = bean.getReservecode();
                final String name = bean.getName();
                final String idnum = bean.getIdnum();
                final String hosCode = bean.getHoscode();
                final String patientName = bean.getName();
                // The position is taken when the button is tapped, not when the row was bound, and
                // is passed on to the cancel call.
                final int position = holder.getPosition();

                String orderState = bean.getState();
                // State "0" only shows a toast, "1" opens the reservation confirmation and "6" the
                // registration confirmation; any other state opens nothing, though both listeners
                // below are still rebound.
                switch (orderState) {
                    case "0":
                        Toast.makeText(context, "该号已是退号状态", Toast.LENGTH_SHORT).show();
                        break;
                    case "1":
                        dialogLoginExit.show();
                        break;
                    case "6":
                        dialogLoginExit1.show();
                        break;
                }
                // Both listeners are replaced on every tap so the shared dialogs act on the values
                // captured from this row.
                dialogLoginExit.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                    @Override
                    public void onCancel() {
                        dialogLoginExit.dismiss();
                    }

                    @Override
                    public void onSure() {
                        dialogLoginExit.dismiss();
                        // Reservation cancel is delegated to the presenter; its loading, error and
                        // success handling arrive through this adapter's view callbacks.
                        cancelReservation.cancelReservation(idnum, hosCode, reservcode, name, position);
                    }
                });
                dialogLoginExit1.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                    @Override
                    public void onCancel() {
                        dialogLoginExit1.dismiss();
                    }

                    @Override
                    public void onSure() {
                        dialogLoginExit1.dismiss();
                        //取消挂号
                        cancelRegistration(idnum, hosCode, reservcode, patientName, position);
                    }
                });
            }
        });
        // Undoing a withdrawal asks for no confirmation and sends only the ID number and
        // reservation code.
        mCancelWithdraw.setOnClickListener(new View.OnClickListener() {//撤销退号
            @Override
            public void onClick(View v) {
                String reservcode = bean.getReservecode();
                String idnum = bean.getIdnum();
                cancelWithDraw(idnum, reservcode);
            }
        });

    }

    /*
     * 撤销退号
     * */
    private void cancelWithDraw(String idnum, String reservcode) {
        // The loading dialog is shown before the request is built and is dismissed in both
        // onSuccess and onError.
        load.show();
        Map<String, String> map = new HashMap<>();
        map.put("idnum", idnum);
        map.put("reservecode", reservcode);
        // The map is serialised to JSON with GsonUtils and turned into request parameters by
        // HttpParamsUtils.
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));

        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/cancelWithdrawNumber")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        load.dismiss();
                        SimpleResultBean result = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                        // rspCode 100 means success and triggers the list refresh. 501 or 502
                        // shows the server message and then logs the user out through DataUtil
                        // with the application instance. Any other code only shows the message.
                        if (result.getRspCode() == 100) {
                            Toast.makeText(context, "取消退号成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new RefreshYyjlEvent("refreshYyjl"));
                        } else if (result.getRspCode() == 501 || result.getRspCode() == 502) {
                            Toast.makeText(context, result.getRspMsg(), Toast.LENGTH_SHORT).show();
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            Toast.makeText(context, result.getRspMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport or HTTP failures show a message that ErrorsUtils builds from
                        // the response body.
                        super.onError(response);
                        load.dismiss();
                        Toast.makeText(context, ErrorsUtils.errors(response.body()), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 取消挂号
     */
    private void cancelRegistration(String idnum, String hosCode, String reservecode, String name, final int position) {
        // Sends ID number, hospital code, reservation code and patient name; the position is
        // accepted but not sent, and the response codes are handled exactly as in cancelWithDraw.
        load.show();
        Map<String, String> map = new HashMap<>();
        map.put("idnum", idnum);
        map.put("hosCode", hosCode);
        map.put("reservecode", reservecode);
        map.put("name", name);
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));

        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/cancelRegistration")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        load.dismiss();
                        SimpleResultBean bean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                        if (bean.getRspCode() == 100) {
                            Toast.makeText(context, "取消挂号成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new RefreshYyjlEvent("refreshYyjl"));
                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            Toast.makeText(context, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            Toast.makeText(context, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        load.dismiss();
                        Toast.makeText(context, ErrorsUtils.errors(response.body()), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Row layout inflated for each record.
     */
    @Override
    public int bindView() {
        return R.layout.item_no_visit;
    }
}
