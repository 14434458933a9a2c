/*
 * Binds each appointment record to a list row and wires the row's buttons to network actions and
 * other screens. convert fills in the patient, clinic time, doctor, department and fee. It then
 * works out the status text and which buttons show from the visit state, the order state and the
 * cancel-withdraw flag. The delete, evaluate, history and cancel-withdraw buttons either open a
 * screen or call cancelWithDraw or deleteReservation. Each network method shows the shared loading
 * dialog, posts JSON-built parameters with OkGo and dismisses the dialog in both callbacks. On
 * response code 100 it posts a RefreshYyjlEvent so listeners reload, and on 501 or 502 it logs the
 * user out.
 */
package com.syvavel.ningxia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.syvavel.ningxia.ui.activity.EvaluateActivity;
import com.syvavel.ningxia.ui.activity.HistorySeeDoctorActivity;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.ui.dialog.DialogLoginExit;
import com.syvavel.ningxia.ui.view.CustomRatingBar;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VisitFragmentAdapter extends MyBaseAdapter<NoVisitModule.RecordBean> {

    /**
     * Same list reference that is handed to the base adapter's constructor; deleteReservation
     * removes entries from it by position.
     */
    private List<NoVisitModule.RecordBean> datas;
    private Context context;
    /**
     * One confirmation dialog is shared by every row; each delete click installs a new listener,
     * so onSure acts on the row whose delete was tapped last.
     */
    private DialogLoginExit dialogLoginExit;

    private CommonDialog mCommonDialog;
    private TextView mTitle;
    private CustomRatingBar mRatingBar;
    private int mScore = 0;
    private LinearLayout mClose;
    private LinearLayout mConfirm;

    public VisitFragmentAdapter(Context context, List<NoVisitModule.RecordBean> datas) {
        super(context, datas);
        this.context = context;
        this.datas=datas;
        dialogLoginExit = new DialogLoginExit(context,"确定删除此条记录吗?");
        load = AppUtils.getDialog(context, "加载中...");

        mCommonDialog = new CommonDialog(context,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, R.layout.dialog_reservation_evaluation_layout, Gravity.CENTER);
        mTitle = mCommonDialog.findViewById(R.id.mTitle);
        mRatingBar = mCommonDialog.findViewById(R.id.mRatingBar);
        mClose = mCommonDialog.findViewById(R.id.mClose);
        mConfirm = mCommonDialog.findViewById(R.id.mConfirm);
        mTitle.setText("请对本次就诊进行评价");

    }

    /**
     * Loading dialog shared by all network calls, assigned in the constructor; each call shows it
     * before posting and dismisses it in both onSuccess and onError, so it never stays up after a
     * reply.
     */
    private Dialog load;

    @Override
    public void convert(BaseViewHolder holder, NoVisitModule.RecordBean bean) {

        // The cancel-withdraw button is shown only when the record's cancel-withdraw flag is
        // exactly "Y".
        TextView mTvRegisterNum = holder.getView(R.id.mCancelWithdraw);
        String clinicTime = bean.getClinicTime();
        holder.setText(R.id.tv_name, bean.getName());
        // The date line is set only when a clinic time exists. With no start time it shows the
        // whole-day label; otherwise, for start "08:00" and end "09:00", it shows clinicTime + "
        // 08:00-09:00".
        if (!TextUtils.isEmpty(clinicTime)) {
            if (TextUtils.isEmpty(bean.getStartTime())) {
                holder.setText(R.id.tv_date, bean.getClinicTime() + " 全天");
            } else {
                holder.setText(R.id.tv_date, bean.getClinicTime() + " " + bean.getStartTime() + "-" + bean.getEndTime());
            }
        }
        holder.setText(R.id.tv_doctor_name, bean.getDocName());
        holder.setText(R.id.tv_doctor_ke_shi, bean.getDepName());
        // A null fee is shown as "￥0" rather than "￥null".
        holder.setText(R.id.tv_money, "￥" + (bean.getRegisterFee() == null ? 0 : bean.getRegisterFee()));
        TextView mCheckRecord = holder.getView(R.id.mCheckRecord);
        TextView mEvaluate = holder.getView(R.id.mEvaluate);
        TextView mPayState = holder.getView(R.id.tv_pay);
        TextView mJingjiDate = holder.getView(R.id.tv_today);
        TextView mType = holder.getView(R.id.mType);
        View mView = holder.getView(R.id.mView);
        ImageView mDelete = holder.getView(R.id.mDelete);
        // Visibility, background and status text are reset to defaults before the status rules
        // run, so no value from an earlier binding of this row view carries over.
        mCheckRecord.setVisibility(View.VISIBLE);
        mEvaluate.setVisibility(View.VISIBLE);
        mDelete.setVisibility(View.VISIBLE);
        mJingjiDate.setVisibility(View.GONE);
        mView.setVisibility(View.GONE);
        mPayState.setBackgroundResource(R.drawable.background_gray_5_radius);
        mPayState.setText("");

        // The evaluate button switches between a grey "已评价" label and a blue "评价" label according
        // to the "Y" flag; its click handler below checks the same flag.
        if (bean.getIsEvaluation().equals("Y")) {
            mEvaluate.setText("已评价");
            mEvaluate.setBackgroundResource(R.drawable.background_gray_5_radius);
        } else {
            mEvaluate.setText("评价");
            mEvaluate.setBackgroundResource(R.drawable.background_blue_5_radius);
        }

        // Maps the visit state to status text. Only "0" hides the check-record button; any other
        // value keeps the default visible button, and values outside "0".."4" leave the status
        // text blank.
        if (!TextUtils.isEmpty(bean.getVisitState())) {
            String visitState = bean.getVisitState();
            switch (visitState){
                case "0":
                    mPayState.setText("未报到");
                    mCheckRecord.setVisibility(View.GONE);//0、未报到：否（不显示），
                    break;
                case "1":
                    mPayState.setText("待就诊");
                    mCheckRecord.setVisibility(View.VISIBLE);//1、待就诊：是（显示）
                    break;
                case "2":
                    mPayState.setText("复诊待诊");
                    mCheckRecord.setVisibility(View.VISIBLE);//2、复诊待诊：是（显示）
                    break;
                case "3":
                    mPayState.setText("就诊中");
                    mCheckRecord.setVisibility(View.VISIBLE);//3、就诊中：是（显示）
                    break;
                case "4":
                    mPayState.setText("已结诊");
                    mCheckRecord.setVisibility(View.VISIBLE);//4、已结诊：是（显示）
                    break;
            }

        }

        // Order state is checked after visit state, so "0" (withdrawn) and "7" (withdraw failed)
        // overwrite the visit-state text and hide evaluation. For example, state "0" with visit
        // state "1" shows "已退号" with check-record visible and evaluate hidden.
        if (!TextUtils.isEmpty(bean.getState())) {
            if (bean.getState().equals("0")) {
                mPayState.setText("已退号");
                mEvaluate.setVisibility(View.GONE);
            } else if (bean.getState().equals("7")) {
                mPayState.setText("退号失败");
                mEvaluate.setVisibility(View.GONE);
            }
            // Any non-empty order state makes check-record visible again unless the visit state is
            // "0".
            if (!"0".equals(bean.getVisitState())) {
                mCheckRecord.setVisibility(View.VISIBLE);
            }

        }
        // An empty or missing flag hides the cancel-withdraw button, as does any value other than
        // "Y".
        if (TextUtils.isEmpty(bean.getCancelWithdrawNumberFlag())){
            mTvRegisterNum.setVisibility(View.GONE);
        }else{
            if (bean.getCancelWithdrawNumberFlag().equals("Y")){
                mTvRegisterNum.setVisibility(View.VISIBLE);
            }else{
                mTvRegisterNum.setVisibility(View.GONE);

            }
        }

        // Values are copied into locals so the click listeners below can use them; position is the
        // holder's position at bind time, not at click time.
        String idNum = bean.getIdnum();
        String reserveCode = bean.getReservecode();
        int position = holder.getPosition();


        String reservcode = bean.getReservecode();
        // The listener is attached only after the dialog is shown; cancel just closes it, and
        // confirm closes it and then deletes with this row's id number, code and bound position.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLoginExit.show();
                dialogLoginExit.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                    @Override
                    public void onCancel() {
                        dialogLoginExit.dismiss();
                    }

                    @Override
                    public void onSure() {
                        dialogLoginExit.dismiss();
                        deleteReservation(idNum, reserveCode, position);
                    }
                });

            }
        });
        // Re-checks the evaluation flag at click time. Evaluated rows only show a toast; others
        // open EvaluateActivity with "reservecode", "idnum" and page "mine".
        mEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getIsEvaluation().equals("Y")) {
                    Toast.makeText(context, "您已完成评价", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, EvaluateActivity.class);
                    intent.putExtra("reservecode", reserveCode);
                    intent.putExtra("idnum", idNum);
                    intent.putExtra("page", "mine");
                    context.startActivity(intent);
                }

            }
        });

        // The history screen receives the code under the key "reservcode", spelled differently
        // from the "reservecode" extra sent to the evaluation screen.
        mCheckRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HistorySeeDoctorActivity.class);
                intent.putExtra("reservcode", reservcode);
                context.startActivity(intent);
            }
        });


        // Reads the code and id number from the bean at click time and asks the server to cancel
        // the withdrawal.
        mTvRegisterNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reservecode = bean.getReservecode();
                String idnum = bean.getIdnum();
                cancelWithDraw(idnum,reservecode);
            }
        });
    }

    /**
     * Builds a two-entry map, serialises it to JSON and wraps it through HttpParamsUtils before
     * posting. The loading dialog stays up until one of the callbacks runs.
     */
    private void cancelWithDraw(String idNum,String reserveCode) {
        load.show();
        Map<String, String> params = new HashMap<>();
        params.put("idnum", idNum);
        params.put("reservecode", reserveCode);
        String param = GsonUtils.toJson(params);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(param);
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/reservation/cancelWithdrawNumber").params(httpParams).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        load.dismiss();
                        // The body is parsed as SimpleResultBean; rspCode 100 means success, and
                        // the refresh event lets listeners reload the list instead of this adapter
                        // editing the row.
                        SimpleResultBean simpleResultBean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                        if (simpleResultBean.getRspCode() == 100) {
                            Toast.makeText(context, "取消退号成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new RefreshYyjlEvent("refreshYyjl"));
                        } else {
                            // Codes 501 and 502 show the server message and then log the user out
                            // through DataUtil using the application instance. Any other code only
                            // shows the message.
                            if (simpleResultBean.getRspCode() == 501 || simpleResultBean.getRspCode() == 502) {
                                Toast.makeText(context, simpleResultBean.getRspMsg(),Toast.LENGTH_SHORT).show();
                                DataUtil.loginOut(BaseApplication.getInstance());
                            } else {
                                Toast.makeText(context, simpleResultBean.getRspMsg(), Toast.LENGTH_SHORT).show();
                            }


                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport failures dismiss the dialog and show the text that ErrorsUtils
                        // derives from the response body.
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

    /**
     * 评价
     * @param idNum 身份证号
     * @param reserveCode reserveCode
     * @param evaluationScore 评价分数
     */
    private void evaluteScore(String idNum, String reserveCode, String evaluationScore, TextView loginYacode) {
        // Posts the id number, code and score in the same JSON form as the other calls. On code
        // 100 it also turns the given TextView grey and labels it "已评价" before posting the refresh
        // event.
        load.show();
        Map<String, String> params = new HashMap<>();
        params.put("idnum", idNum);
        params.put("reservecode", reserveCode);
        params.put("evaluationScore", evaluationScore);
        String param = GsonUtils.toJson(params);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(param);
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/reservation/addEvaluation").params(httpParams).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        load.dismiss();
                        SimpleResultBean simpleResultBean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                        if (simpleResultBean.getRspCode() == 100) {
                            Toast.makeText(context, "评价成功", Toast.LENGTH_SHORT).show();
                           loginYacode.setBackgroundResource(R.drawable.button_background_gray);
                           loginYacode.setText("已评价");

                            EventBus.getDefault().post(new RefreshYyjlEvent("refreshYyjl"));
                        } else {
                            if (simpleResultBean.getRspCode() == 501 || simpleResultBean.getRspCode() == 502) {
                                Toast.makeText(context, simpleResultBean.getRspMsg(),Toast.LENGTH_SHORT).show();
                                DataUtil.loginOut(BaseApplication.getInstance());
                            } else {
                                Toast.makeText(context, simpleResultBean.getRspMsg(), Toast.LENGTH_SHORT).show();
                            }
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
     * 删除预约记录
     *
     * @param idNum
     * @param reserveCode
     * @param position
     */
    private void deleteReservation(String idNum, String reserveCode, int position) {
        // The request is built like cancelWithDraw's; on success the record is dropped from the
        // list locally and a refresh event is posted.
        load.show();
        Map<String, String> params = new HashMap<>();
        params.put("idnum", idNum);
        params.put("reservecode", reserveCode);
        String param = GsonUtils.toJson(params);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(param);
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/reservation/delReservation").params(httpParams).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        load.dismiss();
                        SimpleResultBean simpleResultBean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                        if (simpleResultBean.getRspCode() == 100) {
                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                            // Removes by the position captured when the row was bound;
                            // List.remove(int) shifts every later entry down by one.
                            datas.remove(position);
                            EventBus.getDefault().post(new RefreshYyjlEvent("refreshYyjl"));
                        } else {
                            if (simpleResultBean.getRspCode() == 501 || simpleResultBean.getRspCode() == 502) {
                                Toast.makeText(context, simpleResultBean.getRspMsg(),Toast.LENGTH_SHORT).show();
                                DataUtil.loginOut(BaseApplication.getInstance());
                            } else {
                                Toast.makeText(context, simpleResultBean.getRspMsg(), Toast.LENGTH_SHORT).show();
                            }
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
}
