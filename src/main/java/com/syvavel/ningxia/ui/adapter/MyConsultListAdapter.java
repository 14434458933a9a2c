/*
 * Shows consultation records as RecyclerView rows and handles three row actions: opening the chat
 * screen, rating the consultation, and deleting the record. The constructor builds one loading
 * dialog, one delete-confirm dialog and one rating dialog, and every row shares them. Each click
 * attaches new listeners to these dialogs, so a dialog always acts for the row clicked last.
 * Rating and deleting both send a JSON-encoded parameter map with an OkGo POST. When the response
 * code is 100, the code posts a RefreshMyConsultEvent on the default EventBus and leaves mList
 * untouched, so the rows change only if a subscriber reloads the data.
 */
package com.syvavel.ningxia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.MyConsultRecordBean;
import com.syvavel.ningxia.bean.SimpleResultBean;
import com.syvavel.ningxia.event.RefreshMyConsultEvent;
import com.syvavel.ningxia.ui.activity.CommonChatActivity;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.ui.dialog.DialogLoginExit;
import com.syvavel.ningxia.ui.view.CustomRatingBar;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyConsultListAdapter extends RecyclerView.Adapter<MyConsultListAdapter.MyConsultListHolder> {
    /**
     * Holds the last value reported by the shared rating bar, cast to int so any fraction is
     * dropped. The field sits on the adapter rather than a holder, so the confirm listener of
     * whichever row opened the dialog reads it.
     */
    private int mScore = 0;
    private Context mContext;
    private List<MyConsultRecordBean.RecordBean> mList;
    private Dialog load;
    private DialogLoginExit dialogLoginExit;
    private CommonDialog mCommonDialog;
    private CustomRatingBar mRatingBar;
    private LinearLayout mClose, mConfirm;

    /**
     * The dialogs are built once with the given context and reused by every row. The rating
     * dialog's children are looked up here so that later clicks only need to swap listeners. The
     * list is stored as given, and getItemCount and onBindViewHolder read it directly.
     */
    public MyConsultListAdapter(Context context, List<MyConsultRecordBean.RecordBean> list) {
        mContext = context;
        mList = list;
        load = AppUtils.getDialog(context, "加载中...");
        dialogLoginExit = new DialogLoginExit(mContext, "确定删除此条记录吗?");
        mCommonDialog = new CommonDialog(mContext, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                R.layout.dialog_reservation_evaluation_layout, Gravity.CENTER);
        mRatingBar = (CustomRatingBar) mCommonDialog.findViewById(R.id.mRatingBar);
        mClose = (LinearLayout) mCommonDialog.findViewById(R.id.mClose);
        mConfirm = (LinearLayout) mCommonDialog.findViewById(R.id.mConfirm);
    }

    @Override
    public MyConsultListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself. The
        // cast requires the item layout's root to be a ViewGroup.
        final MyConsultListHolder holder = new MyConsultListHolder((ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_myconsult_list_layout, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyConsultListHolder holder, int position) {
        // Binding is handed to the holder so the holder keeps the bean that its click handlers
        // read later.
        holder.bind(position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Each holder registers itself as the click listener for its evaluate button, delete icon and
     * content area, and dispatches on the view id in onClick.
     */
    public class MyConsultListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView mName;
        public final TextView mZhiwu;
        public final TextView mIllness;
        public final TextView mDepName;
        public final TextView mDate;
        public final TextView mEvaluate;
        public final ImageView mDelete;
        public final LinearLayout mContentLayout;
        /**
         * mBean and consultFlow are overwritten on every bind because RecyclerView recycles
         * holders across positions. The click handlers therefore always see the record currently
         * shown.
         */
        private MyConsultRecordBean.RecordBean mBean;
        private String consultFlow;
        public final ImageView mHuifuState;

        public MyConsultListHolder(View inflate) {
            super(inflate);
            mName = (TextView) inflate.findViewById(R.id.mName);
            mZhiwu = (TextView) inflate.findViewById(R.id.mZhiwu);
            mHuifuState = (ImageView) inflate.findViewById(R.id.mHuifuState);
            mIllness = (TextView) inflate.findViewById(R.id.mIllness);
            mDepName = (TextView) inflate.findViewById(R.id.mDepName);
            mDate = (TextView) inflate.findViewById(R.id.mDate);
            mEvaluate = (TextView) inflate.findViewById(R.id.mEvaluate);
            mDelete = (ImageView) inflate.findViewById(R.id.mDelete);
            mContentLayout = (LinearLayout) inflate.findViewById(R.id.mContentLayout);
            mEvaluate.setOnClickListener(this);
            mDelete.setOnClickListener(this);
            mContentLayout.setOnClickListener(this);
        }

        public void bind(int position, MyConsultRecordBean.RecordBean bean) {
            mBean = bean;
            consultFlow = bean.getConsultFlow();
            // chatTime is yyyyMMdd...
            String chatTime = bean.getChatTime();
            // chatTime must have at least 8 characters, or substring throws
            // StringIndexOutOfBoundsException. The output is built from characters 0-3, 4-5 and
            // 6-7 joined with dashes, so a value starting with yyyyMMdd is displayed as
            // yyyy-MM-dd.
            String substring = chatTime.substring(0, 4);
            String substring1 = chatTime.substring(4, 6);
            String substring2 = chatTime.substring(6, 8);
            mDate.setText(substring + "-" + substring1 + "-" + substring2);
            // A null or empty name, title or department falls back to the same placeholder text.
            mName.setText(TextUtils.isEmpty(bean.getDocname()) ? "暂无" : bean.getDocname());
            mZhiwu.setText(TextUtils.isEmpty(bean.getPrincipalship()) ? "暂无" : bean.getPrincipalship());
            mDepName.setText(TextUtils.isEmpty(bean.getDepname()) ? "暂无" : bean.getDepname());
            // Only "Y" or "N" sets the reply icon. Any other value, including empty, leaves
            // whatever image the recycled view already had.
            if (!TextUtils.isEmpty(bean.getFinishChatMark())) {
                if (bean.getFinishChatMark().equals("Y")) {
                    mHuifuState.setImageResource(R.drawable.icon_yihuifu);
                } else if (bean.getFinishChatMark().equals("N")) {
                    mHuifuState.setImageResource(R.drawable.icon_weihuifu);
                }
            }
            // The evaluate button follows the same rule: only "Y" or "N" changes its text and
            // background, so other values keep the recycled view's state.
            if (!TextUtils.isEmpty(bean.getIsEvaluation())) {
                if (bean.getIsEvaluation().equals("Y")) {
                    mEvaluate.setText("已评价");
                    mEvaluate.setBackgroundResource(R.drawable.background_gray_5_radius);
                } else if (bean.getIsEvaluation().equals("N")) {
                    mEvaluate.setText("评价");
                    mEvaluate.setBackgroundResource(R.drawable.button_background_green_shense);
                }
            }
            mIllness.setText(!TextUtils.isEmpty(bean.getIllnessDetails()) ? bean.getIllnessDetails() : "暂无");


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mContentLayout:
                    // The chat screen receives the consultation id, doctor id, patient name and
                    // doctor name as extras, together with a fixed type value.
                    Intent intent = new Intent(mContext, CommonChatActivity.class);
                    intent.putExtra("type", "zixun");
                    intent.putExtra("consultFlow", mBean.getConsultFlow());
                    intent.putExtra("docId", mBean.getDocid());
                    intent.putExtra("name", mBean.getPatientName());
                    intent.putExtra("docname", mBean.getDocname());
                    mContext.startActivity(intent);
                    break;
                case R.id.mEvaluate: {
                    // The ID card number defaults to an empty string when it is not stored. The
                    // confirm listener below captures it.
                    String idnum = (String) PreferenceUtil.get("IdCardNumber", "");
                    // Calling equals on the literal handles a null isEvaluation, which falls
                    // through to opening the dialog.
                    if ("Y".equals(mBean.getIsEvaluation())) {
                        Toast.makeText(mContext, "您已完成评价", Toast.LENGTH_SHORT).show();
                    } else {
                        mCommonDialog.show();
                        // The stars are cleared each time the dialog opens. mScore is not touched
                        // here; only the rating-change listener updates it.
                        mRatingBar.setStar(0);
                        mRatingBar.setClickable(true);
                        // Setting the listeners again on every click replaces the previous row's
                        // listeners, so the shared dialog now submits for this row. Confirm reads
                        // this holder's consultFlow field at the moment it is pressed.
                        mRatingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
                            @Override
                            public void onRatingChange(float ratingCount) {
                                mScore = (int) ratingCount;
                            }
                        });
                        mClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCommonDialog.dismiss();
                            }
                        });
                        mConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A score of 0 blocks submission and the dialog stays open. For
                                // example, a rating of 3.5 is stored as 3 and then sent as the
                                // string "3".
                                if (mScore == 0) {
                                    Toast.makeText(mContext, "您的评价分数有误", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The dialog is closed before the request starts, and load
                                    // covers the time the request is in flight.
                                    mCommonDialog.dismiss();
                                    evaluateMyConsult(idnum, consultFlow, String.valueOf(mScore));
                                }
                            }
                        });
                    }
                    break;
                }
                case R.id.mDelete: {
                    String idnum = (String) PreferenceUtil.get("IdCardNumber", "");
                    // The confirm dialog is shared by all rows, so its listener is replaced on
                    // each click to delete this row's consultFlow.
                    dialogLoginExit.show();
                    dialogLoginExit.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                        @Override
                        public void onSure() {
                            dialogLoginExit.dismiss();
                            deleteConsultRecord(idnum, consultFlow);
                        }

                        @Override
                        public void onCancel() {
                            dialogLoginExit.dismiss();
                        }
                    });
                    break;
                }
            }
        }

        /**
         * Shows the loading dialog, serializes idnum, consultFlow and the score into JSON, and
         * converts that JSON to HttpParams before posting. Both callbacks dismiss the loading
         * dialog before showing a toast.
         */
        private void evaluateMyConsult(String idnum, String consultFlow, String evaluationScore) {
            load.show();
            Map<String, String> param = new HashMap<>();
            param.put("idnum", idnum);
            param.put("consultFlow", consultFlow);
            param.put("evaluationScore", evaluationScore);
            String apiJson = GsonUtils.toJson(param);
            HttpParams httpParams = HttpParamsUtils.httpParamsUtils(apiJson);
            String url = "http://203.0.113.10:9090/internet_visualized/consultation/evaluatConsultation";
            OkGo.<String>post(url)
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            load.dismiss();
                            // The body is parsed as SimpleResultBean. A response code of 100
                            // counts as success, and any other code shows the server's message.
                            SimpleResultBean bean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                            if (bean.getRspCode() == 100) {
                                Toast.makeText(mContext, "评价成功", Toast.LENGTH_SHORT).show();
                                // The list is not edited here. The refresh event is posted so that
                                // a subscriber can reload the records and show the new evaluation
                                // state.
                                EventBus.getDefault().post(new RefreshMyConsultEvent("isRefresh"));
                            } else {
                                Toast.makeText(mContext, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // The superclass handler runs first, then the loading dialog is
                            // closed. The toast text comes from ErrorsUtils applied to the
                            // response body.
                            super.onError(response);
                            load.dismiss();
                            Toast.makeText(mContext, ErrorsUtils.errors(response.body()), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        /**
         * Follows the same request flow as evaluateMyConsult, but sends only idnum and
         * consultFlow.
         */
        private void deleteConsultRecord(String idnum, String consultFlow) {
            load.show();
            Map<String, String> param = new HashMap<>();
            param.put("idnum", idnum);
            param.put("consultFlow", consultFlow);
            String apiJson = GsonUtils.toJson(param);
            HttpParams httpParams = HttpParamsUtils.httpParamsUtils(apiJson);
            String url = "http://203.0.113.10:9090/internet_visualized/consultation/delConsultation";
            OkGo.<String>post(url)
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            load.dismiss();
                            SimpleResultBean bean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                            // On code 100 a refresh event is posted instead of removing the item
                            // from mList, so the row stays visible until the data is reloaded.
                            if (bean.getRspCode() == 100) {
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new RefreshMyConsultEvent("isRefresh"));
                            } else {
                                Toast.makeText(mContext, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // As with evaluation, the loading dialog is closed on failure and the
                            // message is produced by ErrorsUtils from the response body.
                            super.onError(response);
                            load.dismiss();
                            Toast.makeText(mContext, ErrorsUtils.errors(response.body()), Toast.LENGTH_SHORT).show();
                        }
                    });
        }


    }
}
