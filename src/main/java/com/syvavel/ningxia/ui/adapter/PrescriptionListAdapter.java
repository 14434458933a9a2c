/*
 * Binds a list of appointment records into list rows that show the doctor, avatar, registration
 * time, condition details, registration and prescription status, and visit stage, and wires each
 * row's withdraw and evaluate buttons. The adapter is also the view for a CancelReservation
 * presenter. The withdraw button asks for confirmation through one shared dialog, then the
 * presenter's cancelReservation call reports back through onLoad, onDisMiss, onError or
 * cancelReservationSuccess. A single loading dialog made in the constructor is shown and hidden by
 * those callbacks. On success an EventBus RefreshMbyfEvent is posted so a subscriber can reload
 * the list, and the adapter leaves datas unchanged.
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
import com.syvavel.ningxia.bean.NoVisitModule;
import com.syvavel.ningxia.event.RefreshMbyfEvent;
import com.syvavel.ningxia.mvp.persenter.CancelReservation;
import com.syvavel.ningxia.mvp.view.CancelReservationView;
import com.syvavel.ningxia.ui.activity.EvaluateActivity;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.ui.dialog.DialogLoginExit;
import com.syvavel.ningxia.ui.prescription.PrescriptionChatActivity;
import com.syvavel.ningxia.utils.AppUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrescriptionListAdapter extends BaseAdapter implements CancelReservationView {
    private Context mContext;
    /**
     * Backing rows, which may be null; getCount then reports zero, while getItem and getView index
     * the list directly, so they are only valid for positions below getCount.
     */
    List<NoVisitModule.RecordBean> datas;
    /**
     * One loading dialog shared by every row, shown by onLoad and hidden by onDisMiss and onError.
     */
    private Dialog load;
    CancelReservation cancelReservation;
    /**
     * One confirmation dialog for all rows; each withdraw click replaces its listener, so a
     * confirmation acts on the record of the row clicked last.
     */
    DialogLoginExit dialogLoginExits;
    public PrescriptionListAdapter(Context mContext, List<NoVisitModule.RecordBean> datas) {
        this.datas = datas;
        this.mContext = mContext;
        // The presenter gets this adapter attached before any row can start a cancellation,
        // because its results come back only through the view callbacks below.
        cancelReservation = new CancelReservation();
        cancelReservation.attachView(this);
        load=AppUtils.getDialog(mContext,"加载中");
        dialogLoginExits = new DialogLoginExit(mContext,"您确定取消本次预约吗?");
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever datas is reordered or shortened.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are built once and then recycled; the holder stored as the tag caches the child
        // views plus a per-row confirmation dialog and describe dialog, so every field set below
        // is set again on each call to replace values left by the previous record.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_precription_list, null);
            viewHolder.mState = convertView.findViewById(R.id.mState);
            viewHolder.mAvatar = convertView.findViewById(R.id.mAvatar);
            viewHolder.mName = convertView.findViewById(R.id.tv_name);
            viewHolder.mDepName = convertView.findViewById(R.id.tv_dep_name);
            viewHolder.mDate = convertView.findViewById(R.id.tv_time);
            viewHolder.mResult = convertView.findViewById(R.id.tv_result);
            viewHolder.mReason = convertView.findViewById(R.id.tv_reason);
            viewHolder.mDescription = convertView.findViewById(R.id.mDescription);
            viewHolder.mPhone = convertView.findViewById(R.id.mPhone);
            viewHolder.mEvaluate = convertView.findViewById(R.id.mEvaluate);
            viewHolder.llComplain = convertView.findViewById(R.id.ll_complain);
            viewHolder.dialogLoginExit = new DialogLoginExit(mContext, "确定报到吗？");
            viewHolder.mCommonDialog = new CommonDialog(mContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.dialog_illness_describe_layout, Gravity.CENTER);
            // These three views come from the describe dialog's layout, not from the row.
            viewHolder.mEdit = viewHolder.mCommonDialog.findViewById(R.id.mEdit);
            viewHolder.mCancel = viewHolder.mCommonDialog.findViewById(R.id.mCancel);
            viewHolder.mConfirm = viewHolder.mCommonDialog.findViewById(R.id.mConfirm);
            viewHolder.mBackIn = convertView.findViewById(R.id.mBackIn);
            viewHolder.mCommonDialog.setCanceledOnTouchOutside(true);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NoVisitModule.RecordBean bean = datas.get(position);
        viewHolder.mName.setText(TextUtils.isEmpty(bean.getDocName()) ? "暂无" : bean.getDocName());
        viewHolder.mDepName.setText(TextUtils.isEmpty(bean.getDepName()) ? "暂无" : bean.getDepName());
        viewHolder.mDepName.setText("慢病延方门诊");
        // Both branches use a circle crop with the default doctor icon as placeholder; without a
        // photo URL the icon itself is loaded, so a recycled row does not keep the previous
        // doctor's picture.
        if (TextUtils.isEmpty(bean.getPhoto())) {
            RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.icon_doc_avatar);
            Glide.with(mContext).load(R.drawable.icon_doc_avatar).apply(options).into(viewHolder.mAvatar);
        } else {
            RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.icon_doc_avatar);
            Glide.with(mContext).load(bean.getPhoto()).apply(options).into(viewHolder.mAvatar);
        }
        viewHolder.mDate.setText("挂号时间: " + bean.getReservedDate());
        // Description and phone come from the condition report when one exists; without a report
        // the description falls back to its placeholder and the phone to the record's own mobile
        // number, so a null report with an empty mobile shows 联系电话：暂无.
        NoVisitModule.RecordBean.ConditionReportBean conditionReport = bean.getConditionReport();
        String noPhone = "联系电话：暂无";
        String noDescription = "病情描述：暂无";
        if (conditionReport != null) {
            viewHolder.mDescription.setText(TextUtils.isEmpty(bean.getConditionReport().getIllnessDetails()) ? noDescription : "病情描述：" + bean.getConditionReport().getIllnessDetails());
            viewHolder.mPhone.setText(TextUtils.isEmpty(bean.getConditionReport().getTelephone()) ? noPhone : "联系电话：" + bean.getConditionReport().getTelephone());
        } else {
            viewHolder.mDescription.setText("病情描述：暂无");
            viewHolder.mPhone.setText(TextUtils.isEmpty(bean.getMobile()) ? noPhone : "联系电话：" + bean.getMobile());
        }
        String state = bean.getState();
        String recipeState = bean.getRecipeState();
        // A state of "0" means the registration was withdrawn and overrides recipeState. An empty
        // state shows the bare "状态:" label.
        if (!TextUtils.isEmpty(state)) {
            if (TextUtils.equals("0", state)) {
                viewHolder.mResult.setText("状态: 已退号");
            } else {
                if (!TextUtils.isEmpty(recipeState)) {
                    // recipeState is trimmed before matching, so " 2 " shows 已开方; any code outside
                    // 0 to 7 shows the bare label.
                    switch (recipeState.trim()) {
                        case "0":
                            viewHolder.mResult.setText("状态: 待开方");
                            break;
                        case "1":
                            viewHolder.mResult.setText("状态: 建议退号");
                            break;
                        case "2":
                            viewHolder.mResult.setText("状态: 已开方");
                            break;
                        case "3":
                            viewHolder.mResult.setText("状态: 待审方");
                            break;
                        case "4":
                            viewHolder.mResult.setText("状态: 审方不通过");
                            break;
                        case "5":
                            viewHolder.mResult.setText("状态: 待缴费");
                            break;
                        case "6":
                            viewHolder.mResult.setText("状态: 已缴费");
                            break;
                        case "7":
                            viewHolder.mResult.setText("状态: 已退费");
                            break;
                        default:
                            viewHolder.mResult.setText("状态:");
                            break;
                    }
                } else {
                    viewHolder.mResult.setText("状态:");
                }
            }
        } else {
            viewHolder.mResult.setText("状态:");
        }
        String visitState = bean.getVisitState();
        // A visitState of 1 to 4 maps to an index 0 to 3 that picks the stage text; any other
        // value leaves visitIndex at -1, and then, as with an empty visitState, no text is set on
        // mState.
        if (!TextUtils.isEmpty(visitState)) {
            int visitIndex = -1;
            switch (visitState) {
                case "1":
                    visitIndex = 0;
                    break;
                case "2":
                    visitIndex = 1;
                    break;
                case "3":
                    visitIndex = 2;
                    break;
                case "4":
                    visitIndex = 3;
                    break;
            }
            switch (visitIndex) {
                case 0:
                    viewHolder.mState.setText("待就诊");
                    break;
                case 1:
                    viewHolder.mState.setText("复诊待诊");
                    break;
                case 2:
                    viewHolder.mState.setText("就诊中");
                    break;
                case 3:
                    viewHolder.mState.setText("已结诊");
                    break;
            }
        }
        // Evaluation is offered only for stages 3 and 4, and only when isEvaluation is present; N
        // gives a blue 评价 button and any other non-empty value a gray 已评价 one, while INVISIBLE
        // keeps the button's space in the row.
        if ("3".equals(visitState) || "4".equals(visitState)) {
            if (TextUtils.isEmpty(bean.getIsEvaluation())) {
                viewHolder.mEvaluate.setVisibility(View.INVISIBLE);
                viewHolder.mEvaluate.setClickable(false);
            } else {
                viewHolder.mEvaluate.setVisibility(View.VISIBLE);
                viewHolder.mEvaluate.setClickable(true);
                if (bean.getIsEvaluation().equals("N")) {
                    viewHolder.mEvaluate.setText("评价");
                    viewHolder.mEvaluate.setBackgroundResource(R.drawable.background_blue_5_radius);
                } else {
                    viewHolder.mEvaluate.setText("已评价");
                    viewHolder.mEvaluate.setBackgroundResource(R.drawable.background_gray_5_radius);
                }
            }
        } else {
            viewHolder.mEvaluate.setVisibility(View.INVISIBLE);
            viewHolder.mEvaluate.setClickable(false);
        }
        // && binds tighter than ||, so the withdraw button shows when visitState is 1, or when
        // state is not 0 and recipeState is 1 (doctor advised withdrawal); for example visitState
        // 3, state 1, recipeState 1 shows it, while state 0 with recipeState 1 hides it.
        if (!TextUtils.isEmpty(visitState) && TextUtils.equals("1", visitState) || (!TextUtils.equals("0", state) && TextUtils.equals("1", recipeState))) {
            viewHolder.mBackIn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mBackIn.setVisibility(View.GONE);
        }
        // An effectively final copy lets the listeners reach the holder's views; bean and position
        // are captured the same way, and the listeners are reassigned on every bind so a recycled
        // row acts on its current record.
        ViewHolder holder = viewHolder;
        viewHolder.mBackIn.setOnClickListener(v -> {
            // The visibility check keeps a hidden button from starting a withdrawal; otherwise a
            // toast says the doctor has already taken the visit.
            if (holder.mBackIn.getVisibility() == View.VISIBLE) {
                dialogLoginExits.show();
                dialogLoginExits.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                    @Override
                    public void onCancel() {
                        dialogLoginExits.dismiss();
                    }

                    @Override
                    public void onSure() {
                        dialogLoginExits.dismiss();
                        String reservecode = bean.getReservecode();
                        String name = bean.getName();
                        String idnum = bean.getIdnum();
                        String hoscode = bean.getHoscode();
                        String cardname=bean.getName();
                        // position is passed through so that cancelReservationSuccess receives it
                        // back; the request uses the record's id number, hospital code,
                        // reservation code and name.
                        cancelReservation.cancelReservation(idnum,hoscode,reservecode,name,position);

                    }
                });
            } else {
                Toast.makeText(mContext, "医生已接诊,无法退号", Toast.LENGTH_SHORT).show();
            }
        });
        viewHolder.mEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.mEvaluate.getVisibility() == View.VISIBLE) {
                    // mEvaluate is made visible only when isEvaluation was non-empty at bind time,
                    // which keeps this equals call off a null value; Y shows a toast, and anything
                    // else opens EvaluateActivity with reservecode and idnum (an empty string in
                    // place of a missing value) and page alreadyWenzhen.
                    if (bean.getIsEvaluation().equals("Y")) {
                        Toast.makeText(mContext, "您已完成评价", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mContext, EvaluateActivity.class);
                        intent.putExtra("reservecode",TextUtils.isEmpty(bean.getReservecode())?"":bean.getReservecode());
                        intent.putExtra("idnum",TextUtils.isEmpty(bean.getIdnum())?"":bean.getIdnum());
                        intent.putExtra("page", "alreadyWenzhen");
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        viewHolder.llComplain.setOnClickListener(v -> handleClick("", bean));
        return convertView;
    }

    public class ViewHolder {
        LinearLayout llComplain;
        ImageView mAvatar;
        TextView mName;
        TextView mDepName;
        TextView mDate;
        TextView mResult;
        TextView mReason;
        TextView mDescription;
        TextView mEvaluate;
        TextView mPhone;
        TextView mCancel, mConfirm, mState;
        EditText mEdit;
        TextView mBackIn;
        CommonDialog mCommonDialog;
        DialogLoginExit dialogLoginExit;
    }

    /**
     * An empty type returns before anything starts; otherwise the record is passed whole with type
     * wenzhen and its visit times, which requires RecordBean to be Serializable or Parcelable for
     * putExtra to accept it.
     */
    private void handleClick(String type, NoVisitModule.RecordBean bean) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Intent intent = new Intent(mContext, PrescriptionChatActivity.class);
        intent.putExtra("visitBean", bean);
        intent.putExtra("type", "wenzhen");
        intent.putExtra("visitTimes", bean.getVisitTimes());
        mContext.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return null;
    }
    @Override
    public void cancelReservationSuccess(String result, int position) {
        Toast.makeText(mContext, "取消预约成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new RefreshMbyfEvent("isRefresh"));
    }

    @Override
    public void onError(String error) {
        // Hides the loading dialog before showing the presenter's error text as a toast.
        load.dismiss();
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onEmpty() {

    }

    @Override
    public void onLoad() {
        // Shows the shared loading dialog while the presenter's request runs.
        load.show();
    }

    @Override
    public void onDisMiss() {
        // Hides the shared loading dialog once the presenter signals the request has finished.
        load.dismiss();

    }
}
