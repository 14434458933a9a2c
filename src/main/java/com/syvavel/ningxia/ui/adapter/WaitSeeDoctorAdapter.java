/*
 * Renders each clinic booking record as a list row and handles what the patient can do from it:
 * cancel a reservation or registration, check in, accept or refuse a visit time the doctor
 * proposed, and open the chat or illness-description screens. convert reads the record's state and
 * visitState codes to choose which buttons appear, with what text, background and clickability.
 * Confirmations use four dialogs built once in the constructor and shared by all rows. Reservation
 * cancelling goes through the CancelReservation presenter, whose results return through the
 * CancelReservationView callbacks; the other actions post JSON directly with OkGo. Each success
 * posts a RefreshWenzhenEvent so the list reloads instead of being edited in place.
 */
package com.syvavel.ningxia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.NoVisitModule;
import com.syvavel.ningxia.bean.ResultBean;
import com.syvavel.ningxia.bean.SimpleResultBean;
import com.syvavel.ningxia.event.RefreshWenzhenEvent;
import com.syvavel.ningxia.mvp.persenter.CancelReservation;
import com.syvavel.ningxia.mvp.view.CancelReservationView;
import com.syvavel.ningxia.ui.activity.CommonChatActivity;
import com.syvavel.ningxia.ui.activity.PerfectIllnessStateActivity;
import com.syvavel.ningxia.ui.dialog.DialogLoginExit;
import com.syvavel.ningxia.utils.AppUtil;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.TimeUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements CancelReservationView so the presenter attached in the constructor can show and hide
 * the shared loading dialog and report its results back to this adapter.
 */
public class WaitSeeDoctorAdapter extends MyBaseAdapter<NoVisitModule.RecordBean> implements CancelReservationView {
    /**
     * Attached to this adapter once; its outcomes arrive in cancelReservationSuccess or onError
     * below.
     */
    private final CancelReservation cancelReservation;
    List<NoVisitModule.RecordBean> datas;
    private Context context;
    /**
     * One loading dialog shared by every row and every request; each request shows it first and
     * each of its success and error callbacks dismisses it.
     */
    private Dialog load;
    /**
     * The four confirmation dialogs are shared by all rows; click handlers re-register their
     * listeners on each click so the confirm action uses the row that was clicked.
     */
    private DialogLoginExit dialogLoginExit;
    private DialogLoginExit dialogAgree;
    private DialogLoginExit dialogLoginExits1;
    private DialogLoginExit dialogLoginExits2;

    /**
     * Builds the presenter and all dialogs once per adapter, so binding a row never allocates a
     * dialog.
     */
    public WaitSeeDoctorAdapter(Context context, List<NoVisitModule.RecordBean> recordBeans) {
        super(context, recordBeans);
        datas = recordBeans;
        this.context = context;
        load = AppUtils.getDialog(context, "加载中");
        cancelReservation = new CancelReservation();
        cancelReservation.attachView(this);
        dialogLoginExit = new DialogLoginExit(context, "确定报到吗？");
        dialogAgree = new DialogLoginExit(context, "选择不同意，此次挂号将会进行退号处理。");
        dialogLoginExits1 = new DialogLoginExit(context, "您确定取消本次预约吗?");
        dialogLoginExits2 = new DialogLoginExit(context,"您确定取消本次挂号吗?");
    }

    /**
     * Presenter callback: shows the shared loading dialog while its request runs.
     */
    @Override
    public void onLoad() {
        load.show();
    }

    /**
     * Presenter callback: hides the shared loading dialog.
     */
    @Override
    public void onDisMiss() {
        load.dismiss();
    }

    @Override
    public int bindView() {
        return R.layout.item_wait_seedoc_layout;
    }


    /**
     * Called for each bound row; views in the holder may still carry text, visibility or
     * clickability from a previously bound record, which is why the branches below set these
     * explicitly.
     */
    @Override
    public void convert(BaseViewHolder holder, final NoVisitModule.RecordBean bean) {
        holder.setText(R.id.mDocName, bean.getDocName());
        holder.setText(R.id.mDepName, bean.getDepName());
        final TextView mTime = (TextView) holder.getView(R.id.mTime);
        ImageView mAvatar = (ImageView) holder.getView(R.id.mAvatar);
        TextView mState = (TextView) holder.getView(R.id.mState);
        TextView mCurrentNo = (TextView) holder.getView(R.id.mCurrentNo);
        TextView mMyNo = (TextView) holder.getView(R.id.mMyNo);
        TextView mCheckIn = (TextView) holder.getView(R.id.mCheckIn);
        TextView mChange = (TextView) holder.getView(R.id.mChange);
        final TextView mDescription = (TextView) holder.getView(R.id.mDescription);
        TextView mPhone = (TextView) holder.getView(R.id.mPhone);
        TextView mDate = (TextView) holder.getView(R.id.mDate);
        TextView mFinishIllness = (TextView) holder.getView(R.id.mFinishIllness);
        LinearLayout mAgreeLayout = (LinearLayout) holder.getView(R.id.mAgreeLayout);
        TextView mAgreeText = (TextView) holder.getView(R.id.mAgreeText);
        TextView mDisAgree = (TextView) holder.getView(R.id.mDisAgree);
        TextView mAgree = (TextView) holder.getView(R.id.mAgree);
        TextView mBackIn = (TextView) holder.getView(R.id.mBackIn);
        View mAgreeLine = (View) holder.getView(R.id.mAgreeLine);
        // Both branches crop to a circle with the same placeholder; with no photo URL the
        // placeholder drawable itself is loaded as the image.
        if (TextUtils.isEmpty(bean.getPhoto())) {
            RequestOptions requestOptions = RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.icon_doc_avatar);
            Glide.with(mContext).load(R.drawable.icon_doc_avatar)
                    .apply(requestOptions).into(mAvatar);
        } else {
            RequestOptions requestOptions = RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.icon_doc_avatar);
            Glide.with(mContext).load(bean.getPhoto())
                    .apply(requestOptions).into(mAvatar);
        }

        // gapCount comes from TimeUtils.getGapCount comparing today's date with the clinic date,
        // both formatted yyyy-MM-dd; it is used only to hide the cancel button when it is below
        // -7.
        String clinicTime = bean.getClinicTime();//就诊时间
        String todayDateTime = TimeUtils.getTodayDateTime("yyyy-MM-dd");//当前时间
        int gapCount = TimeUtils.getGapCount(todayDateTime, clinicTime, "yyyy-MM-dd");
        // Cancel-reservation rule for state 1: the button shows only when gapCount is -7 or more
        // and printState is exactly "0". For example gapCount -8 hides it, and gapCount 0 with
        // printState "1" also hides it.
        if (bean.getState().equals("1")) {
            if (gapCount < -7) {
                mBackIn.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(bean.getPrintState()) && "0".equals(bean.getPrintState())) {
                    mBackIn.setVisibility(View.VISIBLE);
                    mBackIn.setText("退约");
                    mBackIn.setBackgroundResource(R.drawable.background_blue_5_radius);
                } else {
                    mBackIn.setVisibility(View.GONE);
                }
            }
        } else if (bean.getState().equals("6")) {//已挂号
            // visitTimes must be a numeric string here, since Integer.parseInt throws otherwise.
            // With visitTimes "2" and visitState "1" the refund button is hidden; with visitTimes
            // "2" and visitState "4" the checks continue below.
            if (Integer.parseInt(bean.getVisitTimes()) > 1 && !"4".equals(bean.getVisitState())) {
                mBackIn.setVisibility(View.GONE);
            } else if ("2".equals(bean.getVisitState()) || "3".equals(bean.getVisitState())) {
                mBackIn.setVisibility(View.GONE);
            } else {
                // Past the visit-count and visitState checks, state 6 uses the same gap and
                // printState test as state 1, only with the refund label.
                if (gapCount < -7) {
                    mBackIn.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(bean.getPrintState()) && "0".equals(bean.getPrintState())) {
                        mBackIn.setVisibility(View.VISIBLE);
                        mBackIn.setText("退号");
                        mBackIn.setBackgroundResource(R.drawable.background_blue_5_radius);
                    } else {
                        mBackIn.setVisibility(View.GONE);
                    }
                }
            }
        } else if (bean.getState().equals("7")) {//退号失败
            mBackIn.setVisibility(View.GONE);
        }


        // Field values and the row position are read at click time, when the listener runs.
        mBackIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String reservecode = bean.getReservecode();
                final String name = bean.getName();
                final String idnum = bean.getIdnum();
                final String hosCode = bean.getHoscode();
                final String patientName = bean.getName();
                final int position = holder.getPosition();

                //1:取消预约 6:退号 0:已退号
                switch (bean.getState()){
                    case "1":
                        dialogLoginExits1.show();
                        break;
                    case "6":
                        dialogLoginExits2.show();
                        break;
                    case "0":
                        Toast.makeText(context, "该号已是退号状态", Toast.LENGTH_SHORT).show();
                        break;
                }

                // Setting the listener after show() still works because the listener is invoked
                // only when a dialog button is pressed later; it replaces whatever row a previous
                // click attached.
                dialogLoginExits1.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                    @Override
                    public void onCancel() {
                        dialogLoginExits1.dismiss();
                    }

                    @Override
                    public void onSure() {
                        dialogLoginExits1.dismiss();
                        // Delegates to the presenter; the position passed here is handed back to
                        // cancelReservationSuccess.
                        cancelReservation.cancelReservation(idnum, hosCode, reservecode, name, position);

                    }
                });

                dialogLoginExits2.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                    @Override
                    public void onCancel() {
                        dialogLoginExits2.dismiss();
                    }

                    @Override
                    public void onSure() {
                        dialogLoginExits2.dismiss();
                        // Registration cancelling does not use the presenter; it posts directly in
                        // cancelRegistration.
                        cancelRegistration(idnum, hosCode, reservecode, patientName, position);
                    }
                });
            }
        });

        // visitState is compared with equals directly, so it must be non-null whenever this button
        // is tapped.
        mCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // visitState 0 or 4 needs a confirmed check-in first, and the return stops the
                // chat screen from opening until checkIn succeeds; any other state opens the chat
                // right away.
                if (bean.getVisitState().equals("0") || bean.getVisitState().equals("4")) {
                    dialogLoginExit.show();
                    dialogLoginExit.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                        @Override
                        public void onCancel() {
                            dialogLoginExit.dismiss();
                        }

                        @Override
                        public void onSure() {
                            dialogLoginExit.dismiss();
                            String reservecode = bean.getReservecode();
                            // visitState is passed on so checkIn can choose the request type.
                            checkIn(reservecode, bean, bean.getVisitState());
                        }
                    });
                    return;
                }
                // Direct path for visitState 1, 2 or 3; the chat receives the whole record plus
                // its visit count.
                Intent intent = new Intent(mContext, CommonChatActivity.class);
                intent.putExtra("visitBean", bean);
                intent.putExtra("type", "wenzhen");
                intent.putExtra("visitTimes", bean.getVisitTimes());
                mContext.startActivity(intent);


            }
        });

        //visitState  0未就诊,1:待就诊,2:复诊待诊,3:去就诊,4:已结诊,5:待确认
        if (!TextUtils.isEmpty(bean.getVisitState())) {
            // Each case sets the check-in button, the state label, the time line and the agreement
            // area for one visitState value.
            switch (bean.getVisitState()) {
                case "0":
                    mCheckIn.setVisibility(View.VISIBLE);
                    mCheckIn.setText("报到");
                    mState.setText("待接诊");
                    // The setClickable calls here run after setOnClickListener above, which makes
                    // a view clickable; doing them before it would turn a greyed button clickable
                    // again.
                    try {
                        // A plain string comparison, so check-in can open only when clinicTime is
                        // exactly today's date in yyyy-MM-dd form.
                        boolean equals = DataUtil.getCurrentDate("yyyy-MM-dd").equals(bean.getClinicTime());
                        if (equals) {
                            // endTime is expected as hours and minutes, so appending ":00" gives a
                            // full timestamp; for example endTime 11:30 becomes 11:30:00 on the
                            // clinic date. A positive difference from now means the end time has
                            // not passed yet.
                            long dateToLong = DataUtil.dateToLong(bean.getClinicTime() + " " + bean.getEndTime() + ":00");
                            long l = System.currentTimeMillis();
                            long l1 = dateToLong - l;
                            if (l1 > 0) {
                                mCheckIn.setClickable(true);
                                mCheckIn.setBackgroundResource(R.drawable.button_background_green_shense);
                            } else {
                                mCheckIn.setClickable(false);
                                mCheckIn.setBackgroundResource(R.drawable.background_gray_5_radius);
                            }
                        } else {
                            mCheckIn.setClickable(false);
                            mCheckIn.setBackgroundResource(R.drawable.background_gray_5_radius);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        mCheckIn.setClickable(false);
                        mCheckIn.setBackgroundResource(R.drawable.background_gray_5_radius);
                    }
                    mTime.setVisibility(View.VISIBLE);

                    // clinicTime is split on '-' so that index 1 is the month and index 2 the day;
                    // the string therefore needs at least three parts, or the indexing below
                    // throws.
                    String clinicTime1 = bean.getClinicTime();
                    String[] split = null;
                    if (clinicTime1 != null) {
                        split = clinicTime1.split("-");
                    }

                    if (split == null)
                        mTime.setText("");
                    else if (TextUtils.isEmpty(bean.getStartTime()) || TextUtils.isEmpty(bean.getEndTime()))
                        mTime.setText(split[1] + "月" + split[2] + "日" + "");
                    else
                        mTime.setText(split[1] + "月" + split[2] + "日" + " " + bean.getStartTime() + "-" + bean.getEndTime());
                    // The agreement area belongs only to visitState 5, so every other case hides
                    // it together with its divider line.
                    mAgreeLayout.setVisibility(View.GONE);
                    mAgreeLine.setVisibility(View.GONE);
                    break;
                case "1":
                    mCheckIn.setVisibility(View.VISIBLE);
                    mCheckIn.setText("待就诊");
                    mState.setText("待就诊");
                    mCheckIn.setClickable(true);
                    mTime.setVisibility(View.GONE);
                    mCheckIn.setBackgroundResource(R.drawable.button_background_green_shense);
                    mAgreeLayout.setVisibility(View.GONE);
                    mAgreeLine.setVisibility(View.GONE);
                    break;
                case "2":
                    mCheckIn.setVisibility(View.VISIBLE);
                    mCheckIn.setText("复诊待诊");
                    mState.setText("复诊待诊");
                    mCheckIn.setClickable(true);
                    mCheckIn.setBackgroundResource(R.drawable.button_background_green_shense);
                    mTime.setVisibility(View.GONE);
                    mAgreeLayout.setVisibility(View.GONE);
                    mAgreeLine.setVisibility(View.GONE);
                    break;
                case "3":
                    mCheckIn.setVisibility(View.VISIBLE);
                    mCheckIn.setText("去就诊");
                    mState.setText("去就诊");
                    mCheckIn.setClickable(true);
                    mCheckIn.setBackgroundResource(R.drawable.button_background_green_shense);
                    mTime.setVisibility(View.GONE);
                    mAgreeLayout.setVisibility(View.GONE);
                    mAgreeLine.setVisibility(View.GONE);
                    break;
                // Finished visits keep the button visible but grey and unclickable, so its click
                // handler cannot start another check-in.
                case "4":
                    mCheckIn.setVisibility(View.VISIBLE);
                    mState.setText("已结诊");
                    mCheckIn.setText("已结诊");
                    mTime.setVisibility(View.GONE);
                    mCheckIn.setClickable(false);
                    mCheckIn.setBackgroundResource(R.drawable.background_gray_5_radius);
                    mAgreeLayout.setVisibility(View.GONE);
                    mAgreeLine.setVisibility(View.GONE);
                    break;
                // Pending confirmation: the check-in button is replaced by the agreement area. If
                // visitDetermine is null the doctor has not proposed a time yet, so only a waiting
                // message shows; otherwise both buttons appear, and the text changes only when
                // both proposed times are present.
                case "5":
                    mState.setText("待确认");
                    mCheckIn.setVisibility(View.GONE);
                    mTime.setVisibility(View.GONE);
                    mAgreeLayout.setVisibility(View.VISIBLE);
                    mAgreeLine.setVisibility(View.VISIBLE);
                    if (bean.getVisitDetermine() == null) {
                        mAgreeText.setText("等待医生确认就诊时间");
                        mAgree.setVisibility(View.GONE);
                        mDisAgree.setVisibility(View.GONE);
                    } else {
                        mAgree.setVisibility(View.VISIBLE);
                        mDisAgree.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(bean.getVisitDetermine().getStartTime()) &&
                                !TextUtils.isEmpty(bean.getVisitDetermine().getEndTime())) {
                            String visitTime = bean.getVisitDetermine().getStartTime() + "-" + bean.getVisitDetermine().getEndTime();
                            mAgreeText.setText("就诊时间医生已确认为" + visitTime);
                        }
                    }
                    break;
            }
        }
        // Runs after the visitState switch, so the refunded and refund-failed labels override
        // whatever state text that switch set.
        if (bean.getState().equals("0")) {
            mState.setText("已退号");
        } else if (bean.getState().equals("7")) {
            mState.setText("退号失败");
        }


        // The my-number view's left margin depends on whether the current-number view is shown:
        // 16dp when it is hidden and 80dp when it is visible, converted to pixels through
        // AppUtil.dip2px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (TextUtils.isEmpty(bean.getCurrentVisitNo())) {
            mCurrentNo.setVisibility(View.GONE);
            layoutParams.setMargins(AppUtil.dip2px(context, 16), 0, 0, 0);
            mMyNo.setLayoutParams(layoutParams);
        } else {
            mCurrentNo.setVisibility(View.VISIBLE);
            mCurrentNo.setText("当前就诊号序：" + bean.getCurrentVisitNo());
            layoutParams.setMargins(AppUtil.dip2px(context, 80), 0, 0, 0);
            mMyNo.setLayoutParams(layoutParams);
        }
        mMyNo.setText("我的号序：" + bean.getHosNo());

        // With a condition report the row shows its description and phone plus an edit button;
        // without one it shows only the button that leads to filling in the illness description.
        if (bean.getConditionReport() != null) {
            mChange.setVisibility(View.VISIBLE);
            mFinishIllness.setVisibility(View.GONE);
            mDescription.setVisibility(View.VISIBLE);
            mPhone.setVisibility(View.VISIBLE);
            mDescription.setText("病情描述：" + bean.getConditionReport().getIllnessDetails());
            mPhone.setText("联系电话：" + bean.getMobile());
        } else {
            mChange.setVisibility(View.GONE);
            mFinishIllness.setVisibility(View.VISIBLE);
            mDescription.setVisibility(View.GONE);
            mPhone.setVisibility(View.GONE);
        }
        mDate.setText(bean.getReservedTime() + "  在线问诊");

        // doType "01" opens the illness screen to fill in a new description for this reservation
        // code.
        mFinishIllness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PerfectIllnessStateActivity.class);
                intent.putExtra("page", "wenzhen");
                intent.putExtra("resType", "");
                intent.putExtra("doType", "01");
                intent.putExtra("reservecode", bean.getReservecode());
                mContext.startActivity(intent);
            }
        });
        // doType "02" opens the same screen for editing and passes the existing report's fields;
        // conditionReport is non-null here because this button is visible only when a report
        // exists.
        mChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PerfectIllnessStateActivity.class);
                intent.putExtra("page", "wenzhen");
                intent.putExtra("resType", "");
                intent.putExtra("doType", "02");
                intent.putExtra("reservecode", bean.getReservecode());
                NoVisitModule.RecordBean.ConditionReportBean conditionReport = bean.getConditionReport();
                String complaintsFlow = conditionReport.getComplaintsFlow();
                String illnessDetails = conditionReport.getIllnessDetails();
                String illnessImagesUrl = conditionReport.getIllnessImagesUrl();
                String telephone = conditionReport.getTelephone();
                intent.putExtra("flow", complaintsFlow);
                intent.putExtra("illnessDetails", illnessDetails);
                intent.putExtra("files", illnessImagesUrl);
                intent.putExtra("telephone", telephone);
                mContext.startActivity(intent);
            }
        });
        // Refusing asks for confirmation first, since the dialog warns that refusing cancels the
        // registration, and then sends agreeFlag "N".
        mDisAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAgree.show();
                dialogAgree.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                    @Override
                    public void onCancel() {
                        dialogAgree.dismiss();
                    }

                    @Override
                    public void onSure() {
                        dialogAgree.dismiss();
                        String reservecode = bean.getReservecode();
                        String hoscode = bean.getHoscode();
                        agreeDoctorVisit(hoscode, reservecode, "N");
                    }
                });
            }
        });
        // Accepting sends agreeFlag "Y" at once, with no confirmation dialog.
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reservecode = bean.getReservecode();
                String hoscode = bean.getHoscode();

                agreeDoctorVisit(hoscode, reservecode, "Y");
            }
        });
    }

    /**
     * 退号
     */
    private void cancelRegistration(String idnum, String hosCode, String reservecode, String name, final int position) {
        // Sends the record's id number, hospital code, reservation code and patient name as a JSON
        // body wrapped into form params by HttpParamsUtils; rspCode 100 means success and triggers
        // a list refresh.
        load.show();
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("idnum", idnum);
        bodyMap.put("hosCode", hosCode);
        bodyMap.put("reservecode", reservecode);
        bodyMap.put("name", name);
        String json = GsonUtils.toJson(bodyMap);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(json);
        PostRequest<String> cancelRegistrationRequest = OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/cancelRegistration")
                .params(httpParams);
        cancelRegistrationRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                load.dismiss();
                SimpleResultBean resultBean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                if (resultBean.getRspCode() == 100) {
                    Toast.makeText(context, "取消挂号成功",Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new RefreshWenzhenEvent("isRefresh"));
                }else if(resultBean.getRspCode()==501 || resultBean.getRspCode()==502){
                    Toast.makeText(context, resultBean.getRspMsg(), Toast.LENGTH_SHORT).show();
                    DataUtil.loginOut(BaseApplication.getInstance());
                } else {
                    Toast.makeText(context, resultBean.getRspMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // Transport or HTTP failures dismiss the loader and show text that ErrorsUtils derives
            // from the response body.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                load.dismiss();
                String errors = ErrorsUtils.errors(response.body());
                Toast.makeText(context, errors, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The id number comes from stored preferences under "IdCardNumber" (empty string if unset),
     * not from the record; n is the agree flag, "Y" or "N".
     */
    private void agreeDoctorVisit(String hosCode, String reservecode, String n) {
        load.show();
        String idNum = (String) PreferenceUtil.get("IdCardNumber", "");
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("hosCode", hosCode);
        bodyMap.put("idnum", idNum);
        bodyMap.put("reservecode", reservecode);
        bodyMap.put("agreeFlag", n);
        String json = GsonUtils.toJson(bodyMap);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(json);
        PostRequest<String> patientRequest = OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/agreeDoctorVisit")
                .params(httpParams);
        patientRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                load.dismiss();
                SimpleResultBean resultBean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                // Success shows no toast; the refresh event alone updates the row.
                if (resultBean.getRspCode() == 100) {
                    EventBus.getDefault().post(new RefreshWenzhenEvent("isRefresh"));
                }else if(resultBean.getRspCode()==501 || resultBean.getRspCode()==502){
                    Toast.makeText(mContext, resultBean.getRspMsg(), Toast.LENGTH_SHORT).show();
                    DataUtil.loginOut(BaseApplication.getInstance());
                } else {
                    Toast.makeText(context, resultBean.getRspMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                load.dismiss();
                String errors = ErrorsUtils.errors(response.body());
                Toast.makeText(context, errors, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Callers pass only visitState "0" or "4", which map to reqType "01" and "02"; any other value
     * would send the body without a reqType.
     */
    private void checkIn(String reservecode, final NoVisitModule.RecordBean mBean, final String visitState) {
        load.show();
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("reservecode", reservecode);
        if (visitState.equals("0")) {
            bodyMap.put("reqType", "01");
        } else if (visitState.equals("4")) {
            bodyMap.put("reqType", "02");
        }
        String json = GsonUtils.toJson(bodyMap);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(json);
        PostRequest<String> patientRequest = OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/report")
                .params(httpParams);
        patientRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                load.dismiss();
                final ResultBean resultBean = GsonUtils.fromJson(response.body(), ResultBean.class);
                // The parsed result is null-checked before use, and a null result falls through to
                // the failure toast below.
                if (null != resultBean && resultBean.getRspCode() == 100) {
                    Toast.makeText(context, "报到成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new RefreshWenzhenEvent("isRefresh"));
                    Intent intent = new Intent(mContext, CommonChatActivity.class);
                    intent.putExtra("visitBean", mBean);
                    intent.putExtra("type", "wenzhen");
                    // Because visitState is always "0" or "4" here, the else branch runs, and the
                    // chat receives the visit count returned by the server rather than the
                    // record's count.
                    if (TextUtils.isEmpty(visitState)) {
                        intent.putExtra("visitTimes", mBean.getVisitTimes());
                    } else {
                        intent.putExtra("visitTimes", resultBean.getData().getVisitTimes());
                    }
                    mContext.startActivity(intent);
                }else if(null == resultBean){
                    Toast.makeText(context, "报到失败", Toast.LENGTH_SHORT).show();
                }else if(resultBean.getRspCode()==501 || resultBean.getRspCode()==502){
                    Toast.makeText(mContext, resultBean.getRspMsg(), Toast.LENGTH_SHORT).show();
                    DataUtil.loginOut(BaseApplication.getInstance());
                } else {
                    Toast.makeText(context, resultBean.getRspMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                load.dismiss();
                String errors = ErrorsUtils.errors(response.body());
                Toast.makeText(context, errors, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void cancelReservationSuccess(String message, int position) {
        Toast.makeText(context, "取消预约成功",Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new RefreshWenzhenEvent("isRefresh"));
    }

    @Override
    public void onError(String message) {
        load.dismiss();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
