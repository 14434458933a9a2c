/*
 * Renders consultation records in a ListView with doctor, department, queue number, complaint,
 * contact phone and an optional previous-visit block, and gives each row three actions: check in,
 * submit a self-described illness through an input dialog, and evaluate. Check-in and the dialog's
 * confirm both go through checkIn, which posts the reservation code while the shared loading
 * dialog is shown; on success it posts two refresh events on EventBus and opens CommonChatActivity
 * with the record. Each row holder owns its own confirmation dialog and input dialog, built once
 * when the row view is inflated and reused whenever that view is recycled.
 */
package com.syvavel.ningxia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.NoVisitModule;
import com.syvavel.ningxia.bean.ReportBean;
import com.syvavel.ningxia.event.RefreshJiezhenEvent;
import com.syvavel.ningxia.event.RefreshWenzhenEvent;
import com.syvavel.ningxia.ui.activity.CommonChatActivity;
import com.syvavel.ningxia.ui.activity.EvaluateActivity;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.ui.dialog.DialogLoginExit;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlreadySeeDoctorAdapter extends BaseAdapter {

    List<NoVisitModule.RecordBean> datas;
    private Context mContext;
    /**
     * One loading dialog is shared by every row. It is shown at the start of each checkIn request
     * and dismissed in both the success and error callbacks.
     */
    private Dialog load;

    public AlreadySeeDoctorAdapter(Context mContext, List<NoVisitModule.RecordBean> datas) {
        this.datas = datas;
        this.mContext = mContext;
        load = AppUtils.getDialog(mContext, "加载中");
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; getItem still indexes the list directly.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        View view;

        // A new row view and holder are built only when there is no view to recycle. The holder,
        // including its two dialogs, is stored as the view's tag and read back for reused views,
        // so the view lookups and dialog creation run once per row view rather than once per bind.
        if (convertView == null) {

            holder = new ViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.item_already_seedoc_layout, null);
            holder.mState = view.findViewById(R.id.mState);
            holder.mAvatar = view.findViewById(R.id.mAvatar);
            holder.mMyNo = view.findViewById(R.id.mMyNo);
            holder.mDescription = view.findViewById(R.id.mDescription);
            holder.mPhone = view.findViewById(R.id.mPhone);
            holder.mDate = view.findViewById(R.id.mDate);
            holder.mHisDate = view.findViewById(R.id.mHisDate);
            holder.mLine = view.findViewById(R.id.mLine);
            holder.mDocName = view.findViewById(R.id.mDocName);
            holder.mDepName = view.findViewById(R.id.mDepName);
            holder.mHisDoc = view.findViewById(R.id.mHisDoc);
            holder.mHisZhenduan = view.findViewById(R.id.mHisZhenduan);
            holder.mCheckIn = view.findViewById(R.id.mCheckIn);
            holder.mEvaluate = view.findViewById(R.id.mEvaluate);
            holder.mApplyDelayPrescription = view.findViewById(R.id.mApplyDelayPrescription);
            holder.mHisLayout = view.findViewById(R.id.mHisLayout);

            holder.dialogLoginExit = new DialogLoginExit(mContext, "确定报到吗？");

            // The EditText and buttons are looked up on the dialog, not on the row, because they
            // belong to the dialog's own layout.
            holder.mCommonDialog = new CommonDialog(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    R.layout.dialog_illness_describe_layout, Gravity.CENTER);
            holder.mEdit = holder.mCommonDialog.findViewById(R.id.mEdit);
            holder.mCancel = holder.mCommonDialog.findViewById(R.id.mCancel);
            holder.mConfirm = holder.mCommonDialog.findViewById(R.id.mConfirm);

            holder.mCommonDialog.setCanceledOnTouchOutside(true);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Every listener below captures this bean and holder and is set again on each call, so a
        // recycled view always acts on the record now at this position.
        final NoVisitModule.RecordBean bean = datas.get(position);

        holder.mDocName.setText(TextUtils.isEmpty(bean.getDocName()) ? "暂无" : bean.getDocName());// 医生姓名
        holder.mDepName.setText(!TextUtils.isEmpty(bean.getDepName()) ? bean.getDepName() : "暂无");// 科室名称

        // The divider and history block must be shown or hidden explicitly on every bind, since a
        // recycled view may have been left in either state by the previous record.
        if (bean.getHistoryRes() != null) {
            holder.mLine.setVisibility(View.VISIBLE);
            holder.mHisLayout.setVisibility(View.VISIBLE);

            NoVisitModule.RecordBean.HistoryResBean mHistoryResBean = bean.getHistoryRes();
            holder.mHisDate.setText("就诊日期：" + mHistoryResBean.getVisitTime());
            holder.mHisDoc.setText("医生：" + mHistoryResBean.getDocName());
            holder.mHisZhenduan.setText("诊断：" + mHistoryResBean.getDistrict());

        } else {

            holder.mLine.setVisibility(View.GONE);
            holder.mHisLayout.setVisibility(View.GONE);

        }
        // Both branches crop to a circle with the same placeholder. They differ only in source: an
        // empty photo loads the placeholder drawable itself, otherwise the photo value is loaded.
        if (TextUtils.isEmpty(bean.getPhoto())) {

            RequestOptions options = RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.icon_doc_avatar);
            Glide.with(mContext).load(R.drawable.icon_doc_avatar).apply(options).into(holder.mAvatar);

        } else {

            RequestOptions options = RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.icon_doc_avatar);
            Glide.with(mContext).load(bean.getPhoto()).apply(options).into(holder.mAvatar);

        }
        holder.mMyNo.setText("我的号序：" + bean.getHosNo());// 号序
        holder.mDate.setText(bean.getReservedTime() + "  在线问诊");// 就诊时间
        // With a condition report, the complaint and phone both come from it. Without one, the
        // description is fixed to "暂无" and the phone falls back to the record's own mobile number.
        if (bean.getConditionReport() != null) {

            holder.mDescription.setText(!TextUtils.isEmpty(bean.getConditionReport().getIllnessDetails()) ? "病情描述：" + bean.getConditionReport().getIllnessDetails() : "病情描述：暂无");
            holder.mPhone.setText(!TextUtils.isEmpty(bean.getConditionReport().getTelephone()) ? "联系电话：" + bean.getConditionReport().getTelephone() : "联系电话：暂无");

        } else {
            holder.mDescription.setText("病情描述：暂无");
            holder.mPhone.setText(!TextUtils.isEmpty(bean.getMobile()) ? "联系电话：" + bean.getMobile() : "联系电话：暂无");

        }

        holder.mApplyDelayPrescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                holder.mCommonDialog.show();


            }
        });

        holder.mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                holder.mCommonDialog.dismiss();

            }
        });
        holder.mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The input is trimmed before the check, so whitespace-only text is rejected with
                // a toast and the dialog stays open. Otherwise the trimmed text goes to checkIn as
                // the illness description, the field is cleared for the next use, and the dialog
                // closes.
                if (TextUtils.isEmpty(holder.mEdit.getText().toString().trim())) {

                    Toast.makeText(mContext, "请填写病情自述", Toast.LENGTH_SHORT).show();

                } else {

                    checkIn(bean.getReservecode(), bean, bean.getVisitState(), holder.mEdit.getText().toString().trim());
                    holder.mEdit.setText("");
                    holder.mCommonDialog.dismiss();

                }

            }
        });

        holder.mCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Check-in goes ahead only when the visit state is empty or "4". Any other state
                // makes the tap a silent no-op, even while the button is visible and green.
                if (!TextUtils.isEmpty(bean.getVisitState()) && !bean.getVisitState().equals("4")) return;
                holder.dialogLoginExit.show();
                // The callback is replaced on every tap, so the shared dialog always acts on the
                // bean of the latest tap. checkIn receives a null description here, which selects
                // the "报到成功" toast and leaves out the illness extras.
                holder.dialogLoginExit.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                    @Override
                    public void onCancel() {
                        holder.dialogLoginExit.dismiss();
                    }

                    @Override
                    public void onSure() {
                        holder.dialogLoginExit.dismiss();

                        checkIn(bean.getReservecode(), bean, bean.getVisitState(), null);

                    }
                });

            }
        });

        // Reservation type "3" hides check-in, delay prescription and the state label, and its
        // visibility is not changed again below. Other types show check-in and the state label,
        // and decide delay prescription by state. In both branches, evaluate shows only for a
        // non-empty isEvaluation: as blue "评价" for "N", and as gray "已评价" for any other value.
        if (TextUtils.isEmpty(bean.getReservationType()) == false && "3".equals(bean.getReservationType())) {
            holder.mCheckIn.setVisibility(View.GONE);
            holder.mApplyDelayPrescription.setVisibility(View.GONE);
            holder.mState.setVisibility(View.GONE);

            if (TextUtils.isEmpty(bean.getIsEvaluation())) {
                holder.mEvaluate.setVisibility(View.GONE);
            } else {
                holder.mEvaluate.setVisibility(View.VISIBLE);
                if (bean.getIsEvaluation().equals("N")) {
                    holder.mEvaluate.setText("评价");
                    holder.mEvaluate.setBackgroundResource(R.drawable.background_blue_5_radius);
                } else {
                    holder.mEvaluate.setText("已评价");
                    holder.mEvaluate.setBackgroundResource(R.drawable.background_gray_5_radius);

                }
            }
        }else {
            holder.mCheckIn.setVisibility(View.VISIBLE);
            holder.mState.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.getIsEvaluation())) {
                holder.mEvaluate.setVisibility(View.GONE);
            } else {
                holder.mEvaluate.setVisibility(View.VISIBLE);
                if (bean.getIsEvaluation().equals("N")) {

                    holder.mEvaluate.setText("评价");
                    holder.mEvaluate.setBackgroundResource(R.drawable.background_blue_5_radius);
                } else {

                    holder.mEvaluate.setText("已评价");
                    holder.mEvaluate.setBackgroundResource(R.drawable.background_gray_5_radius);

                }
            }
            // This setClickable(false) sticks because it runs after setOnClickListener above,
            // which itself makes a view clickable. State "0" also hides evaluate and delay
            // prescription, even if the branch above just showed them.
            if (bean.getState().equals("0")) {
                holder.mState.setText("已退号");
                holder.mCheckIn.setText("已退号");
                holder.mCheckIn.setClickable(false);
                holder.mEvaluate.setVisibility(View.GONE);
                holder.mApplyDelayPrescription.setVisibility(View.GONE);
                holder.mCheckIn.setBackgroundResource(R.drawable.background_gray_5_radius);
            } else if (bean.getState().equals("7")) {

                holder.mState.setText("退号失败");
                holder.mCheckIn.setText("退号失败");
                holder.mCheckIn.setClickable(false);
                holder.mEvaluate.setVisibility(View.GONE);

                // A recipe number of exactly "0" hides delay prescription. An empty number or any
                // other value shows it.
                if (!TextUtils.isEmpty(bean.getRecipeNumber()) && "0".equals(bean.getRecipeNumber())) {

                    holder.mApplyDelayPrescription.setVisibility(View.GONE);

                } else {

                    holder.mApplyDelayPrescription.setVisibility(View.VISIBLE);

                }

                holder.mCheckIn.setBackgroundResource(R.drawable.background_gray_5_radius);
            } else {
                holder.mState.setText("已结诊");
                holder.mCheckIn.setText("再次问诊");
                holder.mCheckIn.setClickable(true);
                holder.mCheckIn.setBackgroundResource(R.drawable.button_background_green_shense);

                if (!TextUtils.isEmpty(bean.getRecipeNumber()) && "0".equals(bean.getRecipeNumber())) {

                    holder.mApplyDelayPrescription.setVisibility(View.GONE);

                } else {

                    holder.mApplyDelayPrescription.setVisibility(View.VISIBLE);

                }
                // The clinic date and start time are joined with ":00" appended for seconds, so a
                // start time of "08:30" becomes "08:30:00". Once the current time passes the
                // deadline returned by DataUtil.getAfterTwoDay, the re-consult button is grayed
                // out and made unclickable. If parsing fails, the stack trace is printed and the
                // enabled green state set just above remains.
                if (!TextUtils.isEmpty(bean.getClinicTime()) && !TextUtils.isEmpty(bean.getStartTime())) {
                    String time = bean.getClinicTime() + " " + bean.getStartTime() + ":00";
                    String deadline = DataUtil.getAfterTwoDay(time);
                    try {
                        long deadlineTime = DataUtil.dateToLong(deadline);
                        if (System.currentTimeMillis() > deadlineTime) {
                            //超时
                            holder.mCheckIn.setClickable(false);
                            holder.mCheckIn.setBackgroundResource(R.drawable.background_gray_5_radius);
                        } else {
                            holder.mCheckIn.setClickable(true);
                            holder.mCheckIn.setBackgroundResource(R.drawable.button_background_green_shense);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        holder.mEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only "Y" shows the already-evaluated toast. Any other value opens
                // EvaluateActivity, passing empty strings in place of a missing reservation code
                // or id number.
                if (bean.getIsEvaluation().equals("Y")) {

                    Toast.makeText(mContext, "您已完成评价", Toast.LENGTH_SHORT).show();

                } else {

                    Intent intent = new Intent(mContext, EvaluateActivity.class);
                    intent.putExtra("reservecode", TextUtils.isEmpty(bean.getReservecode()) ? "" : bean.getReservecode());
                    intent.putExtra("idnum", TextUtils.isEmpty(bean.getIdnum()) ? "" : bean.getIdnum());
                    intent.putExtra("page","alreadyWenzhen");
                    mContext.startActivity(intent);

                }
            }
        });

        return view;
    }

    /**
     * Sends the reservation code with reqType "01" when the visit state is "0". When the state is
     * "4" it sends "02", adding yanfangFlag "Y" if a description was given. Any other state sends
     * only the code. The map is turned into JSON and then into form parameters by HttpParamsUtils.
     */
    private void checkIn(String reservecode, final NoVisitModule.RecordBean mBean, String visitState, final String illnessDes) {

        load.show();
        HashMap<String, String> paramsDataMap = new HashMap<>();
        paramsDataMap.put("reservecode", reservecode);

        if ("0".equals(visitState)) {
            paramsDataMap.put("reqType", "01");

        } else if ("4".equals(visitState)) {
            paramsDataMap.put("reqType", "02");
            if (!TextUtils.isEmpty(illnessDes)) {

                paramsDataMap.put("yanfangFlag", "Y");
            }

        }
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(paramsDataMap));
        PostRequest<String> request = OkGo
                .<String>post("http://203.0.113.10:9090/internet_visualized/reservation/report")
                .params(httpParams);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                // The loading dialog is dismissed first so it closes whatever the response
                // contains, including an unparsable body.
                load.dismiss();
                ReportBean bean = GsonUtils.fromJson(response.body(), ReportBean.class);
                if (bean != null && bean.getRspCode() == 100) {

                    // The id is the text after the last "-" in the other field: "A-B-12" gives
                    // "12". Without a "-" it stays empty. The length check covers a value such as
                    // "-", which splits into an empty array.
                    String id = "";

                    if (TextUtils.isEmpty(bean.getOther()) == false) {

                        if (bean.getOther().contains("-")) {

                            String[] strings = bean.getOther().split("-");
                            if (strings.length > 0) {
                                id = strings[strings.length - 1];
                            }

                        }

                    }

                    if (!TextUtils.isEmpty(illnessDes)) {

                        Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();

                    } else {

                        Toast.makeText(mContext, "报到成功", Toast.LENGTH_SHORT).show();

                    }
                    // Both list screens are told to refresh before the chat screen opens, so the
                    // record's new state is shown on return.
                    EventBus.getDefault().post(new RefreshWenzhenEvent("isRefresh"));
                    EventBus.getDefault().post(new RefreshJiezhenEvent("isRefresh"));

                    Intent intent = new Intent(mContext, CommonChatActivity.class);
                    intent.putExtra("visitBean", mBean);
                    intent.putExtra("type","wenzhen");
                    // visitTimes comes from the response data when a visit state was passed in,
                    // and otherwise from the record itself. The illness description, id and times
                    // extras are added only on the dialog path.
                    if (!TextUtils.isEmpty(visitState)) {
                        intent.putExtra("visitTimes", bean.getData().getVisitTimes());
                    } else {
                        intent.putExtra("visitTimes", mBean.getVisitTimes());
                    }

                    if (!TextUtils.isEmpty(illnessDes)) {

                        intent.putExtra("illnessDes", illnessDes);
                        intent.putExtra("id", id);
                        intent.putExtra("times", mBean.getVisitTimes());

                    }

                    mContext.startActivity(intent);
                } else if (bean == null) {
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                    Toast.makeText(mContext, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                    DataUtil.loginOut(BaseApplication.getInstance());
                } else {
                    Toast.makeText(mContext, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Response<String> response) {
                // Network or HTTP errors dismiss the loading dialog and show a message that
                // ErrorsUtils builds from the response body.
                super.onError(response);
                load.dismiss();
                Toast.makeText(mContext, ErrorsUtils.errors(response.body()), Toast.LENGTH_SHORT).show();
            }
        });

    }

    public class ViewHolder {
        TextView mState, mDocName, mDepName, mMyNo, mDescription, mPhone, mDate, mHisDate, mHisDoc, mHisZhenduan, mCheckIn, mEvaluate, mApplyDelayPrescription;
        ImageView mAvatar;
        View mLine;
        DialogLoginExit dialogLoginExit;
        CommonDialog mCommonDialog;
        EditText mEdit;
        TextView mCancel, mConfirm;
        LinearLayout mHisLayout;
    }
}
