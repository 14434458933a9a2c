/*
 * Turns pending payment records into list rows that show the order number, creation time, patient,
 * doctor, department, type label, status and total, and runs each row's pay and detail actions.
 * The pay button branches on the record's project type. Prescriptions are gated by audit state and
 * either fetch recipe details before opening a pickup screen or open a medicine screen directly,
 * while lab and exam items open that row's own dialog for choosing online or offline payment. An
 * online choice starts a payment-method screen with the order extras; an offline choice posts a
 * confirmation request and broadcasts refresh and switch events when it succeeds. Tapping the
 * detail area fills the row's inner list, from a network query for prescriptions or from the
 * record itself otherwise, and expands it through keepOne, while one shared loading dialog covers
 * every request.
 */
package com.syvavel.ningxia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.PayFeeBean;
import com.syvavel.ningxia.bean.PaymentInquiryBean;
import com.syvavel.ningxia.bean.QueryCFDetailBean;
import com.syvavel.ningxia.bean.TakeYaodianBean;
import com.syvavel.ningxia.event.RefreshJiaofeiEvent;
import com.syvavel.ningxia.event.SwitchJYCEvent;
import com.syvavel.ningxia.ui.activity.ChosePayMethodActivity;
import com.syvavel.ningxia.ui.activity.SelectTakeMedicineActivity;
import com.syvavel.ningxia.ui.activity.TakeMedicineActivity;
import com.syvavel.ningxia.ui.anim.ExpandableViewHoldersUtil;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.ui.view.MyRecyclerView;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Each row carries its own payment dialog and expandable detail list, so most per-row state lives
 * in the holder, and the adapter keeps only the list, the loading dialog and the expansion
 * helpers.
 */
public class PaymentInquiryAdapter extends RecyclerView.Adapter<PaymentInquiryAdapter.PaymentHolder> {
    /**
     * Used for resources, toasts, dialogs and starting activities; row views are inflated from the
     * parent's context instead.
     */
    private Context mContext;
    /**
     * The caller's list is stored as given and read by position, so its size is the item count and
     * changes to it show only after the caller notifies the adapter.
     */
    private List<PaymentInquiryBean.RecordBean> mList;
    /**
     * Loading dialog shared by all three request methods: each shows it before posting and
     * dismisses it in both the success and the error callback.
     */
    private Dialog dialog;
    /**
     * Reassigned by every holder constructor, so it ends up holding the close icon of the last
     * holder built; bind attaches the close listener by looking the icon up in each holder's own
     * dialog.
     */
    private ImageView mCancel;

    public PaymentInquiryAdapter(Context mContext, List<PaymentInquiryBean.RecordBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        // Built once here so the first request can show it without a null check.
        dialog = AppUtils.getDialog(mContext, "正在加载...");
    }

    @Override
    public PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new PaymentHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_payment_inquiry, parent, false));
    }

    /**
     * Read by getExpandView: the value 2 picks the mLayoutHj area and any other value picks
     * mLayout; the detail click sets it to 1.
     */
    private int sele = 0;
    /**
     * Expansion helper for the main detail area: bind registers each holder with its position, and
     * the display and query methods call toggle once the inner list has an adapter.
     */
    ExpandableViewHoldersUtil.KeepOneH<PaymentHolder> keepOne = new ExpandableViewHoldersUtil.KeepOneH<>();
    /**
     * Second expansion helper, driven only by displayHJList against the iv_down arrow.
     */
    ExpandableViewHoldersUtil.KeepOneH<PaymentHolder> keepOne1 = new ExpandableViewHoldersUtil.KeepOneH<>();

    @Override
    public void onBindViewHolder(final PaymentHolder holder, int position) {
        final PaymentInquiryBean.RecordBean bean = mList.get(position);
        // Holders and their dialogs are reused across rows, so the dialog is forced back to the
        // online choice here; otherwise a row could open with offline left selected by an earlier
        // record.
        holder.mPayMethod = 1;
        holder.mOnlinePay.setTextColor(mContext.getResources().getColor(R.color.white));
        holder.mOfflinePay.setTextColor(mContext.getResources().getColor(R.color.light_blue));
        holder.mOnlineContent.setVisibility(View.VISIBLE);
        holder.mOfflineContent.setVisibility(View.GONE);
        holder.mOnlinePay.setBackgroundResource(R.drawable.button_background_cir_green);
        holder.mOfflinePay.setBackgroundResource(R.drawable.button_background_cir_white);
        // Starts with the exam wording for every type; the lab branch of the pay click swaps in
        // the lab wording before showing the dialog.
        holder.mOnlineContent.setText("线上支付，前往" + bean.getHosName() + "进行检查");
        // The listener is attached before the status switch below on purpose: setOnClickListener
        // makes a view clickable, and the later setClickable calls then decide whether the button
        // really reacts.
        holder.mGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0:审核中 1：审核通过 2：审核不通过
                //处理状态值
                //cf 处方     jy 检验 jc 检查
                if (!TextUtils.isEmpty(bean.getCanPay())) {
                    if ("Y".equals(bean.getCanPay())) {
                        // Types other than the three handled cases fall through without any
                        // action.
                        switch (bean.getProjectType()) {
                            case "cf":
                                // An empty audit state also does nothing; only "0" and "2" are
                                // refused, so "1" and any other value reach the payment path.
                                if (!TextUtils.isEmpty(bean.getAuditState())) {
                                    if (bean.getAuditState().equals("0")) {
                                        Toast.makeText(mContext, "处方审核中，审核通过后请重新进入我的缴费", Toast.LENGTH_SHORT).show();
                                    } else if (bean.getAuditState().equals("2")) {
                                        Toast.makeText(mContext, "当前处方审核未通过", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Pay type "CFYX" must first load the recipe details so
                                        // the next screen gets the insurance type and pickup
                                        // organisation; any other pay type opens the medicine
                                        // screen at once with only the order keys.
                                        String payType = bean.getPayType();
                                        if (!TextUtils.isEmpty(payType) && TextUtils.equals("CFYX", payType)) {
                                            queryJiaofeiDetail(bean);
                                        } else {
                                            Intent intent = new Intent(mContext, TakeMedicineActivity.class);
                                            intent.putExtra("payType", "1");
                                            intent.putExtra("orderTypeId", bean.getProjectType());
                                            intent.putExtra("orderNo", bean.getLedgerNo());
                                            intent.putExtra("hosCode", bean.getHosCode());
                                            mContext.startActivity(intent);
                                        }

                                    }
                                }
                                break;
                            case "jy":
                                // The text is set again here because the dismiss and online
                                // listeners only restore the wording for "jc" and "jy", and this
                                // keeps the dialog matched to the tapped row.
                                holder.mOnlineContent.setText("线上支付，前往" + bean.getHosName() + "进行检验");
                                // Nothing is paid yet; the choice made in the dialog is acted on
                                // by the mConfirm listener.
                                holder.mDialog.show();
                                break;
                            case "jc":
                                holder.mOnlineContent.setText("线上支付，前往" + bean.getHosName() + "进行检查");
                                holder.mDialog.show();
                                break;
                        }
                    }
                }
            }
        });
        holder.tv_order.setText("缴费单号（" + bean.getLedgerNo() + "）");
        // The creation time is a run of digits: four for the year, then two-character fields. For
        // the form YYYYMMDDhhmm the rest is MMDDhhmm, length 8, giving four pairs, MM, DD, hh and
        // mm, displayed as YYYY-MM-DD hh:mm.
        String creeateTime = bean.getCreeateTime();
        String substring = creeateTime.substring(0, 4);
        String substring1 = creeateTime.substring(4, creeateTime.length());
        // Integer division drops an odd trailing character, and any pairs after the fourth, such
        // as seconds, are split but never shown; the display needs at least four pairs, so at
        // least 12 characters.
        String[] arr = new String[substring1.length() / 2];
        int index = 0;
        for (int i = 0; i < substring1.length() / 2; i++) {
            // The index advances by two inside the substring call, so each pass takes the next
            // pair.
            arr[i] = substring1.substring(index, (index += 2));
        }
        holder.mDaiYuName.setText(bean.getYllb());
        holder.mTime.setText(substring + "-" + arr[0] + "-" + arr[1] + " " + arr[2] + ":" + arr[3]);
        holder.tv_name.setText(bean.getPatientName());
        // Empty doctor or department names show a placeholder instead of a blank field.
        holder.mDocName.setText(TextUtils.isEmpty(bean.getOpenDocName()) ? "暂无" : bean.getOpenDocName());
        holder.mDepName.setText(TextUtils.isEmpty(bean.getOpenDepName()) ? "暂无" : bean.getOpenDepName());

        // Sets the type label, the status text and the pay button's look and clickability for each
        // project type; unknown types leave what the recycled holder showed before.
        switch (bean.getProjectType()) {
            case "cf":
                holder.mChufang.setText("处方");
                // Only prescriptions that can be paid look at the audit state; the button text and
                // state text mirror the three audit values.
                if (!TextUtils.isEmpty(bean.getCanPay()) && "Y".equals(bean.getCanPay())) {
                    if (!TextUtils.isEmpty(bean.getAuditState())) {
                        switch (bean.getAuditState()) {
                            case "0":
                                holder.mGoPay.setText("审核中");
                                // A row under review stays clickable, so a tap reaches the click
                                // handler, which shows the "under review" toast instead of paying.
                                holder.mGoPay.setClickable(true);
                                holder.mDisState.setText("审核中");
                                holder.mGoPay.setBackgroundResource(R.drawable.background_gray_5_radius);

                                break;
                            case "1":
                                holder.mGoPay.setText("去缴费");
                                holder.mDisState.setText("待支付");
                                holder.mGoPay.setClickable(true);
                                holder.mGoPay.setBackgroundResource(R.drawable.button_background_green_shense);
                                break;
                            case "2":
                                holder.mGoPay.setText("审核未通过");
                                holder.mDisState.setText("审核未通过");
                                // A rejected prescription is made unclickable, so its click
                                // handler's toast for state "2" is not reached from this button.
                                holder.mGoPay.setClickable(false);
                                holder.mGoPay.setBackgroundResource(R.drawable.background_gray_5_radius);
                                break;
                        }
                    }

                } else {
                    holder.mGoPay.setText("去缴费");
                    holder.mDisState.setText("待支付");
                    holder.mGoPay.setClickable(false);
                    holder.mGoPay.setBackgroundResource(R.drawable.background_gray_5_radius);
                }

                break;
            case "jy":

                holder.mChufang.setText("检验申请");
                holder.mGoPay.setText("去缴费");
                holder.mDisState.setText("待支付");
                // Lab and exam rows depend only on canPay: "Y" gives the green clickable button,
                // anything else the grey disabled one.
                if (!TextUtils.isEmpty(bean.getCanPay()) && "Y".equals(bean.getCanPay())) {
                    holder.mGoPay.setClickable(true);
                    holder.mGoPay.setBackgroundResource(R.drawable.button_background_green_shense);
                } else {
                    holder.mGoPay.setClickable(false);
                    holder.mGoPay.setBackgroundResource(R.drawable.background_gray_5_radius);
                }
                break;
            case "jc":
                holder.mChufang.setText("检查申请");
                holder.mGoPay.setText("去缴费");
                holder.mDisState.setText("待支付");
                if (!TextUtils.isEmpty(bean.getCanPay()) && "Y".equals(bean.getCanPay())) {
                    holder.mGoPay.setClickable(true);
                    holder.mGoPay.setBackgroundResource(R.drawable.button_background_green_shense);
                } else {
                    holder.mGoPay.setClickable(false);
                    holder.mGoPay.setBackgroundResource(R.drawable.background_gray_5_radius);
                }
                break;
        }
        // The fee string is inserted as it comes into the HTML, so it shows exactly as the server
        // sent it, after the currency sign.
        holder.tv_money.setText(Html.fromHtml("合计<font color='#FF6633'> ￥" + bean.getPayFee() + "</font>"));

        // Setting sele to 1 makes getExpandView pick mLayout, and the area is made visible before
        // loading, so for prescriptions it stays visible even if the query fails.
        holder.mDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sele = 1;
                holder.mLayout.setVisibility(View.VISIBLE);
                // The family member's ID number is read from preferences, with an empty string if
                // nothing is stored, and sent as the idnum of the detail query.
                String mIdCard = (String) PreferenceUtil.get("FamilyIdCard", "");
                switch (bean.getProjectType()) {
                    case "cf":
                        //处方
                        queryJiaofeiDetail(holder, mIdCard, bean.getLedgerNo());
                        break;
                    case "jc":
                        //检查
                        displayJCList(holder, bean);
                        break;
                    case "jy":
                        //检验
                        displayJYList(holder, bean);
                        break;
                }
            }
        });

        //关闭弹窗时恢复为线上支付
        holder.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resetting on dismiss means the next opening starts on the online choice with the
                // right wording for this row's type.
                holder.mPayMethod = 1;
                holder.mOnlinePay.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mOfflinePay.setTextColor(mContext.getResources().getColor(R.color.light_blue));
                holder.mOnlineContent.setVisibility(View.VISIBLE);
                holder.mOfflineContent.setVisibility(View.GONE);
                holder.mOnlinePay.setBackgroundResource(R.drawable.button_background_cir_green);
                holder.mOfflinePay.setBackgroundResource(R.drawable.button_background_cir_white);
                if (bean.getProjectType().equals("jc")) {
                    holder.mOnlineContent.setText("线上支付，前往" + bean.getHosName() + "进行检查");
                } else if (bean.getProjectType().equals("jy")) {
                    holder.mOnlineContent.setText("线上支付，前往" + bean.getHosName() + "进行检验");
                }

            }
        });
        // The close icon is looked up in this holder's own dialog, so each row closes only its own
        // dialog.
        holder.mDialog.findViewById(R.id.mCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.mDialog.dismiss();
            }
        });
        holder.mOnlinePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the dismiss reset: mPayMethod 1 selects the online path in the confirm
                // handler.
                holder.mPayMethod = 1;
                holder.mOnlinePay.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mOfflinePay.setTextColor(mContext.getResources().getColor(R.color.light_blue));
                holder.mOnlineContent.setVisibility(View.VISIBLE);
                holder.mOfflineContent.setVisibility(View.GONE);
                holder.mOnlinePay.setBackgroundResource(R.drawable.button_background_cir_green);
                holder.mOfflinePay.setBackgroundResource(R.drawable.button_background_cir_white);
                if (bean.getProjectType().equals("jc")) {
                    holder.mOnlineContent.setText("线上支付，前往" + bean.getHosName() + "进行检查");
                } else if (bean.getProjectType().equals("jy")) {
                    holder.mOnlineContent.setText("线上支付，前往" + bean.getHosName() + "进行检验");
                }
            }
        });
        holder.mOfflinePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPayMethod 2 sends the confirm handler to confirmPayOffline, and the text tells
                // the user to pay in person at that hospital.
                holder.mPayMethod = 2;
                holder.mOfflinePay.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mOnlinePay.setTextColor(mContext.getResources().getColor(R.color.light_blue));
                holder.mOnlineContent.setVisibility(View.GONE);
                holder.mOfflineContent.setVisibility(View.VISIBLE);
                holder.mOnlinePay.setBackgroundResource(R.drawable.button_background_cir_white);
                holder.mOfflinePay.setBackgroundResource(R.drawable.button_background_cir_green);
                holder.mOfflineContent.setText("需携带本人医保卡前往" + bean.getHosName() + "自助机，人工窗口，插卡扫码缴费。");
            }
        });
        holder.mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPayMethod is read after dismiss(); the dismiss listener that resets it to 1 is
                // delivered through the dialog's handler message, so it runs after this click
                // handler returns and the chosen method is still intact.
                holder.mDialog.dismiss();
                // Forces exactly two decimals, so a fee of "12.5" becomes "12.50" and "3" becomes
                // "3.00"; parseDouble throws if the fee is null or not numeric.
                DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String p = decimalFormat.format(Double.parseDouble(bean.getPayFee()));//format 返回的是字符串
                if (holder.mPayMethod == 1) {
                    //线上支付
                    Intent intent = new Intent(mContext, ChosePayMethodActivity.class);
                    intent.putExtra("payType", "1");
                    intent.putExtra("hosCode", bean.getHosCode());
                    intent.putExtra("charges", p);
                    intent.putExtra("orderTypeId", bean.getProjectType());
                    intent.putExtra("orderNo", bean.getLedgerNo());
                    intent.putExtra("hosArea", bean.getHosArea());
                    intent.putExtra("paymentBean", bean);
                    mContext.startActivity(intent);
                } else {
                    //线下支付
                    confirmPayOffline(p, bean);
                }

            }
        });
        // Registers this holder and position with the expansion helper each time it is bound, so a
        // recycled holder reflects the expansion state of its current position.
        keepOne.bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Implements the helper's Expandable interface: the helper asks getExpandView which area to
     * open or close.
     */
    public class PaymentHolder extends RecyclerView.ViewHolder implements ExpandableViewHoldersUtil.Expandable {
        public final TextView tv_order;
        public final TextView mTime;
        public final TextView tv_name;
        public final TextView tv_money;
        private final TextView tv_price;
        private final ImageView iv_down;
        private final RelativeLayout hj_relat;
        public final TextView mDocName;
        public final TextView mDepName;
        public final TextView mChufang;
        public final ImageView mRight;
        public final LinearLayout mLayout;
        private final LinearLayout mLayoutHj;
        public final TextView mGoPay;
        public final RelativeLayout mDetailLayout;
        private final MyRecyclerView mItemRecycler;
        private final MyRecyclerView hj_lv;
        public final TextView mDisState;
        /**
         * Built once per holder and reused for every record bound to it, which is why bind and the
         * dismiss listener reset its selection.
         */
        public final CommonDialog mDialog;
        public final TextView mOnlinePay;
        public final TextView mOfflinePay;
        public final TextView mConfirm;
        public final TextView mOnlineContent;
        public final TextView mOfflineContent;
        public int mPayMethod = 1; //1线上  2线下
        private final TextView mDaiYuName;

        public PaymentHolder(View itemView) {
            super(itemView);
            tv_order = (TextView) itemView.findViewById(R.id.tv_order);
            mTime = (TextView) itemView.findViewById(R.id.mTime);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            iv_down = (ImageView) itemView.findViewById(R.id.iv_down);
            hj_relat = (RelativeLayout) itemView.findViewById(R.id.hj_relat);

            mDocName = (TextView) itemView.findViewById(R.id.mDocName);
            mDepName = (TextView) itemView.findViewById(R.id.mDepName);
            mChufang = (TextView) itemView.findViewById(R.id.mChufang);
            mRight = (ImageView) itemView.findViewById(R.id.mRight);
            mLayout = (LinearLayout) itemView.findViewById(R.id.mLayout);
            mLayoutHj = (LinearLayout) itemView.findViewById(R.id.mLayout_hj);
            mGoPay = (TextView) itemView.findViewById(R.id.mGoPay);
            mDetailLayout = (RelativeLayout) itemView.findViewById(R.id.rl_is_show);
            mItemRecycler = (MyRecyclerView) itemView.findViewById(R.id.lv);
            hj_lv = (MyRecyclerView) itemView.findViewById(R.id.hj_lv);
            mDisState = (TextView) itemView.findViewById(R.id.mDisState);
            // Both inner lists need a layout manager before display and query methods set their
            // adapters.
            mItemRecycler.setLayoutManager(new LinearLayoutManager(mContext));
            hj_lv.setLayoutManager(new LinearLayoutManager(mContext));
            // Recreates the shared loading dialog if it is null, so the request methods always
            // have one to show.
            if (dialog == null) dialog = AppUtils.getDialog(mContext, "正在加载...");

            //支付方式选择弹窗
            mDialog = new CommonDialog(mContext, -1, -2, R.layout.dialog_check_pay_method_layout, R.style.Theme_dialog, 80, R.style.pop_anims_style);
            mCancel = (ImageView) mDialog.findViewById(R.id.mCancel);
            mOnlinePay = (TextView) mDialog.findViewById(R.id.mOnlinePay);
            mOfflinePay = (TextView) mDialog.findViewById(R.id.mOfflinePay);
            mConfirm = (TextView) mDialog.findViewById(R.id.mConfirm);
            mOnlineContent = (TextView) mDialog.findViewById(R.id.mOnlineContent);
            mOfflineContent = (TextView) mDialog.findViewById(R.id.mOfflineContent);
            // Initial online state, identical to the reset done in bind and on dismiss.
            mOnlinePay.setTextColor(mContext.getResources().getColor(R.color.white));
            mOfflinePay.setTextColor(mContext.getResources().getColor(R.color.light_blue));
            mOnlineContent.setVisibility(View.VISIBLE);
            mOfflineContent.setVisibility(View.GONE);
            mOnlinePay.setBackgroundResource(R.drawable.button_background_cir_green);
            mOfflinePay.setBackgroundResource(R.drawable.button_background_cir_white);
            mPayMethod = 1;
            mDaiYuName = (TextView) itemView.findViewById(R.id.mDaiYuName);
        }

        @Override
        public View getExpandView() {
            // The lookup happens at toggle time, so the value of sele when the helper toggles
            // decides which area moves.
            if (sele == 2) {
                return mLayoutHj;
            } else {
                return mLayout;
            }
        }

    }

    /**
     * Lab details come from the record itself, so no request is made: the inner adapter is set and
     * the row toggled at once.
     */
    private void displayJYList(PaymentHolder holder, PaymentInquiryBean.RecordBean bean) {
        HistoryJyDetailAdapter detailAdapter = new HistoryJyDetailAdapter(mContext, bean);
        holder.mItemRecycler.setAdapter(detailAdapter);
        keepOne.toggle(holder, holder.mRight);
    }

    /**
     * Prescription payment path for pay type "CFYX": loads the recipe details for the ledger
     * number, then opens the pickup selection screen with the order, fee, insurance type and
     * pickup organisation.
     */
    private void queryJiaofeiDetail(final PaymentInquiryBean.RecordBean bean) {
        dialog.show();
        final String mIdCard = (String) PreferenceUtil.get("FamilyIdCard", "");
        Map map = new HashMap();
        map.put("idnum", mIdCard);
        map.put("recipeFlow", bean.getLedgerNo());
        // The map is turned into JSON and wrapped in request params by the helper; the same idnum
        // and recipeFlow keys are used by the detail-expansion overload.
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPatientRecipeDetails")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissed before parsing so the loading dialog closes whatever the
                        // response holds.
                        dialog.dismiss();
                        String body = response.body();
                        Log.d("测试==", body);
                        QueryCFDetailBean detailBean = GsonUtils.fromJson(body, QueryCFDetailBean.class);
                        // 100 is success; 501 and 502 show the server message and log the user
                        // out; any other code only shows the message.
                        switch (detailBean.getRspCode()) {
                            case 100://成功
                                if (detailBean.getData() != null && detailBean.getData().getPatientRecipeDetailExtList() != null) {
                                    // A success with no detail items opens nothing; otherwise the
                                    // insurance type is taken from the first item only.
                                    if (detailBean.getData().getPatientRecipeDetailExtList().size() > 0) {
                                        String ybType = detailBean.getData().getPatientRecipeDetailExtList().get(0).getYbType();
                                        Intent intent = new Intent(mContext, SelectTakeMedicineActivity.class);
                                        intent.putExtra("payType", "1");
                                        intent.putExtra("orderType", bean.getPayType());
                                        intent.putExtra("charges", String.valueOf(bean.getPayFee()));
                                        intent.putExtra("orderTypeId", bean.getProjectType());
                                        intent.putExtra("orderNo", bean.getLedgerNo());
                                        intent.putExtra("hosCode", bean.getHosCode());
                                        // "hosCode" carries the record's hospital and "hoscode"
                                        // the pickup organisation's hospital; the keys differ only
                                        // by case.
                                        intent.putExtra("hoscode", bean.getTakeDrugsOrgan().getHosCode());
                                        intent.putExtra("mYBType", ybType);

                                        // The pickup point passed on is built from the record's
                                        // pickup organisation; when that organisation has no
                                        // address, the record's hospital address is used instead.
                                        TakeYaodianBean.RecordBean recordBean = new TakeYaodianBean.RecordBean();
                                        recordBean.setHosCode(bean.getTakeDrugsOrgan().getHosCode());
                                        recordBean.setHosName(bean.getTakeDrugsOrgan().getHosName());
                                        recordBean.setAddress(TextUtils.isEmpty(bean.getTakeDrugsOrgan().getAddress()) ? bean.getHosAddress() : bean.getTakeDrugsOrgan().getAddress());
                                        recordBean.setDeliverySelf(bean.getTakeDrugsOrgan().getDeliverySelf());
                                        recordBean.setDeliveryExpress(bean.getTakeDrugsOrgan().getDeliveryExpress());
                                        intent.putExtra("bean", recordBean);
                                        mContext.startActivity(intent);
                                    }
                                }
                                break;
                            case 501:
                            case 502:
                                Toast.makeText(mContext, detailBean.getRspMsg(), Toast.LENGTH_SHORT).show();
                                DataUtil.loginOut(BaseApplication.getInstance());
                                break;
                            default:
                                Toast.makeText(mContext, detailBean.getRspMsg(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        String body = response.body();
                        Toast.makeText(mContext, ErrorsUtils.errors(body), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Exam details, like lab details, come straight from the record, with no request before the
     * row is toggled.
     */
    private void displayJCList(PaymentHolder holder, PaymentInquiryBean.RecordBean bean) {
        HistoryJcDetailAdapter detailAdapter = new HistoryJcDetailAdapter(mContext, bean);
        holder.mItemRecycler.setAdapter(detailAdapter);
        keepOne.toggle(holder, holder.mRight);
    }

    /**
     * Fills the second inner list and toggles it through keepOne1 with the iv_down arrow instead
     * of mRight.
     */
    private void displayHJList(PaymentHolder holder, PaymentInquiryBean.RecordBean bean) {
        HistoryHjDetailAdapter detailAdapter = new HistoryHjDetailAdapter(mContext, bean);
        holder.hj_lv.setAdapter(detailAdapter);
        keepOne1.toggle(holder, holder.iv_down);
    }

    /**
     * Sends an offline payment confirmation for one order. The formatted amount p fills the
     * charge, total and pay-money fields alike, and the orders list holds a single entry with the
     * record's ledger number and type.
     */
    private void confirmPayOffline(String p, final PaymentInquiryBean.RecordBean mBean) {
        dialog.show();
        HashMap map = new HashMap();
        map.put("hosCode", mBean.getHosCode());
        map.put("idnum", (String) PreferenceUtil.get("FamilyIdCard", ""));
        map.put("feeSource", "1");
        map.put("chargeAmount", p);
        map.put("totalFee", p);
        map.put("payMode", "01");
        map.put("payMoney", p);
        List<HashMap> list = new ArrayList<>();
        HashMap map1 = new HashMap();
        map1.put("orderNo", mBean.getLedgerNo());
        map1.put("orderTypeId", mBean.getProjectType());
        list.add(map1);
        map.put("orders", list);
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/confirmPayFee")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        PayFeeBean bean = GsonUtils.fromJson(response.body(), PayFeeBean.class);
                        switch (bean.getRspCode()) {
                            // On success the list screen is told to refresh, and a lab or exam
                            // order also posts a switch event carrying the response and the record
                            // with the "offline" flag; a prescription gets only the refresh event.
                            case 100://成功
                                Toast.makeText(mContext, "申请成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new RefreshJiaofeiEvent("isRefresh", null, bean));
                                if (mBean.getProjectType().equals("jc")) {
                                    EventBus.getDefault().post(new SwitchJYCEvent("jc", "offline", bean, mBean));
                                } else if (mBean.getProjectType().equals("jy")) {
                                    EventBus.getDefault().post(new SwitchJYCEvent("jy", "offline", bean, mBean));
                                }
                                break;
                            // Codes 501 and 502 show the server message and log the user out, the
                            // same handling as the detail queries.
                            case 501:
                            case 502:
                                Toast.makeText(mContext, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                                DataUtil.loginOut(BaseApplication.getInstance());
                                break;
                            default:
                                Toast.makeText(mContext, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                                break;
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        String body = response.body();
                        Toast.makeText(mContext, ErrorsUtils.errors(body), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Detail expansion for a prescription row: fetches the recipe items and shows them in the
     * row's inner list.
     */
    private void queryJiaofeiDetail(final PaymentHolder holder, final String mIdCard, String ledgerNo) {
        dialog.show();
        Map map = new HashMap();
        map.put("idnum", mIdCard);
        map.put("recipeFlow", ledgerNo);
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPatientRecipeDetails")
                .params(params)
                .execute(new StringCallback() {


                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String body = response.body();
                        QueryCFDetailBean bean = GsonUtils.fromJson(body, QueryCFDetailBean.class);
                        switch (bean.getRspCode()) {
                            case 100://成功
                                // The inner adapter gets both the response data and its detail
                                // list; the row is toggled only after a successful response, so a
                                // failed query leaves the expansion state unchanged.
                                PaymentInquiryAdapters adapters = new PaymentInquiryAdapters(mContext, bean.getData(), bean.getData().getPatientRecipeDetailExtList());
                                holder.mItemRecycler.setAdapter(adapters);
                                keepOne.toggle(holder, holder.mRight);
                                break;
                            case 501:
                            case 502:
                                Toast.makeText(mContext, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                                DataUtil.loginOut(BaseApplication.getInstance());
                                break;
                            default:
                                Toast.makeText(mContext, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        String body = response.body();
                        Toast.makeText(mContext, ErrorsUtils.errors(body), Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
