/*
 * Binds each paid-order record to one expandable list row. The row shows the order number, a
 * formatted time, the patient, doctor and department, payment and pickup labels, the amount and a
 * status text, and the code wires up the row's buttons. Rows of type cf, jc and jy share one
 * holder class. Bind chooses the status text and which of the refund and cancel-refund buttons
 * appear from the record's dispense, pay, refund, print, apply and result flags. Tapping the
 * detail area fills an inner list and then toggles its expansion through the shared keepOne
 * helper; cf rows load that list from the server, while jc and jy rows build it from the record
 * itself. Delete, refund and cancel-refund post JSON to the server; on success they broadcast a
 * RefreshJiaofeiEvent so the owner reloads the list, and codes 501 or 502 log the user out.
 */
package com.syvavel.ningxia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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
import com.syvavel.ningxia.bean.PaymentInquiryBean;
import com.syvavel.ningxia.bean.QueryCFDetailBean;
import com.syvavel.ningxia.bean.SimpleResultBean;
import com.syvavel.ningxia.event.RefreshJiaofeiEvent;
import com.syvavel.ningxia.ui.activity.ElectronicDocumentsActivity;
import com.syvavel.ningxia.ui.activity.ElectronicInvoiceActivity;
import com.syvavel.ningxia.ui.activity.JCRequestActivity;
import com.syvavel.ningxia.ui.activity.JYRequestActivity;
import com.syvavel.ningxia.ui.activity.TuifeiResultActivity;
import com.syvavel.ningxia.ui.anim.ExpandableViewHoldersUtil;
import com.syvavel.ningxia.ui.dialog.DialogLoginExit;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Every row shares one loading dialog and two confirmation dialogs. Each click registers a new
 * listener on the dialog it shows, so the callback always acts on the row that was clicked last.
 */
public class HistoryPaidAdapter extends RecyclerView.Adapter<HistoryPaidAdapter.HistoryPaidHolder> {
    private Context mContext;
    private List<PaymentInquiryBean.RecordBean> mList;
    private Dialog load;
    private DialogLoginExit dialogTuifei;
    /**
     * This value belongs to the adapter, not to a row. A detail click sets it to 1, and
     * getExpandView returns the summary layout instead of the detail layout only when it equals 2.
     */
    private int sele = 0;
    /**
     * This flag belongs to the adapter and is rewritten on each summary toggle from the tapped
     * row's visibility, so its value reflects whichever row was toggled last.
     */
    private boolean isShow = false;
    /**
     * One helper serves all rows. Bind hands it each holder with its position, and the display
     * methods call toggle on it, passing the arrow image, once the detail list is ready.
     */
    ExpandableViewHoldersUtil.KeepOneH<HistoryPaidHolder> keepOne =new ExpandableViewHoldersUtil.KeepOneH<>();

    /**
     * The caller's list is kept by reference, so the owner must call a notify method after
     * changing it. The loading dialog and both confirmation dialogs are built once here and reused
     * by every row.
     */
    public HistoryPaidAdapter(Context mContext,List< PaymentInquiryBean.RecordBean> mList) {
        this.mContext=mContext;

        this.mList=mList;
        load= AppUtils.getDialog(mContext,"加载中...");
        // Assigned here even though the field is declared at the end of the class. That
        // declaration has no initializer, so this value is kept.
        dialogLoginExit = new DialogLoginExit(mContext,"确定删除此条记录吗？");
        dialogTuifei = new DialogLoginExit(mContext,"确定进行退费操作？");
    }



    @Override
    public HistoryPaidHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever the record type; bind later shows or hides
        // the views that depend on the type.
        return new HistoryPaidHolder((ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_already_paid, parent, false));
    }








    @Override
    public void onBindViewHolder(HistoryPaidHolder holder, int position) {
        // Only forwards to the holder, which resets and applies all per-record state in its bind.
        holder.bind(position,mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Each holder caches its views, the bound record, the recipeFlow and mType values taken from
     * it, and per-row detail adapters. It is also its own click listener and the expandable unit
     * that keepOne toggles.
     */
    public class HistoryPaidHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ExpandableViewHoldersUtil.Expandable {
        public final TextView tv_order;
        public final TextView mTime;
        public final TextView tv_name;
        public final TextView tv_money;
        public final TextView mDepName;
        public final TextView mChufang;
        public final ImageView mRight;
        public final ImageView mDelete;
        public final LinearLayout mLayout;
        public final TextView mCheckQrCode;
        public final TextView mBottomTime;
        private final LinearLayout mLayoutHj;//汇缴布局
        private final RelativeLayout mRlHjShow;//汇缴信息
        private final MyRecyclerView hj_paid_lv;
        private final TextView mRightIv;
        public final TextView mDocName;
        public final TextView mShenqing;
        public final TextView mGoPay;
        public final TextView mTuifei;
        public final TextView mCancelTuifei;
        public final RelativeLayout mDetailLayout;
        public final RelativeLayout mPayWayLayout;
        private final MyRecyclerView mItemRecycler;
        private final TextView mQuYao;
        private final TextView mZhifu;
        private final TextView mWuLiu;
        private final TextView mDaiYu;
        private final TextView mInvoice;
        /**
         * Copied from the bound record's ledger number. It is used as the order id for delete and
         * as the key for the cf detail query.
         */
        private String recipeFlow="";//缴费单号
        /**
         * The project type of the bound record. It picks the detail loader, the request screen and
         * the order type sent to the server.
         */
        private String mType="";//缴费类别
        /**
         * Self reference so that the anonymous network callback in the cf detail query can pass
         * this holder to toggle.
         */
        private HistoryPaidHolder mHolder =this;
        private PaymentInquiryBean.RecordBean mBean;
        private HistoryCfDetailAdapter mAdapter;//处方适配器
        private HistoryJyDetailAdapter mJyAdapter;//检验适配器
        private HistoryJcDetailAdapter mJCAdapter;//检查适配器
        private HistoryHjDetailAdapter historyHjDetailAdapter;


        public HistoryPaidHolder(View view) {
            super(view);
            tv_order= (TextView) view.findViewById(R.id.tv_order);
            mTime = (TextView) view.findViewById(R.id.mTime);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            mDepName = (TextView) view.findViewById(R.id.mDepName);
            mChufang = (TextView) view.findViewById(R.id.mChufang);
            mRight = (ImageView) view.findViewById(R.id.mRight);
            mDelete = (ImageView) view.findViewById(R.id.mDelete);
            mLayout = (LinearLayout) view.findViewById(R.id.mLayout);
            mCheckQrCode = (TextView) view.findViewById(R.id.mCheckQrCode);
            mBottomTime = (TextView) view.findViewById(R.id.mBottomTime);
            mLayoutHj = (LinearLayout) view.findViewById(R.id.mLayoutHj);
            mRlHjShow = (RelativeLayout) view.findViewById(R.id.rl_hj_show);
            hj_paid_lv = (MyRecyclerView) view.findViewById(R.id.hj_paid_lv);
            mRightIv = (TextView) view.findViewById(R.id.mRightIv);
            mDocName = (TextView) view.findViewById(R.id.mDocName);
            mShenqing = (TextView) view.findViewById(R.id.mShenqing);
            mGoPay = (TextView) view.findViewById(R.id.mGoPay);
            mTuifei = (TextView) view.findViewById(R.id.mTuifei);
            mCancelTuifei = (TextView) view.findViewById(R.id.mCancelTuifei);
            mDetailLayout = (RelativeLayout) view.findViewById(R.id.rl_is_show);
            mPayWayLayout = (RelativeLayout) view.findViewById(R.id.mPayWayLayout);
            mItemRecycler = (MyRecyclerView) view.findViewById(R.id.lv);
            mQuYao = (TextView) view.findViewById(R.id.mQuYao);
            mZhifu = (TextView) view.findViewById(R.id.mZhifu);
            mWuLiu = (TextView) view.findViewById(R.id.mWuLiu);
            // Both nested lists need a layout manager before an adapter is set, or they lay out no
            // rows.
            mItemRecycler.setLayoutManager(new LinearLayoutManager(mContext));
            hj_paid_lv.setLayoutManager(new LinearLayoutManager(mContext));
            mDaiYu = (TextView) view.findViewById(R.id.mDaiYu);
            mInvoice = (TextView) view.findViewById(R.id.mInvoice);
            // Every listened view goes to onClick, which dispatches by view id; mRightIv and
            // rl_hj_show share one branch there.
            mDetailLayout.setOnClickListener(this);
            mCheckQrCode.setOnClickListener(this);
            mDelete.setOnClickListener(this);
            mShenqing.setOnClickListener(this);
            mTuifei.setOnClickListener(this);
            mCancelTuifei.setOnClickListener(this);
            mRightIv.setOnClickListener(this);
            mRlHjShow.setOnClickListener(this);
            mInvoice.setOnClickListener(this);
        }

        /**
         * Sets every view from the record because a recycled holder still shows the previous
         * record's text and visibility. Any view that a branch leaves unset keeps its old state.
         */
        public void bind(int position, PaymentInquiryBean.RecordBean mBean) {
            this.mBean=mBean;
            recipeFlow =mBean.getLedgerNo();
            mType =mBean.getProjectType();
            // Clearing the detail adapters makes the next detail click build new ones for this
            // record, instead of notifying adapters tied to the previous record.
            mAdapter=null;
            mJyAdapter=null;
            mJCAdapter=null;

            tv_order.setText("缴费单号（"+mBean.getLedgerNo()+"）");
            // The create time is read as four year characters followed by two-character fields,
            // and the first four pairs become month, day, hour and minute. A 12-character value
            // yields exactly four pairs. With fewer than 8 characters after the year the array is
            // too short and the time formatting below throws; an odd trailing character is dropped
            // by the integer division.
            String changeDate = mBean.getCreeateTime();
            String year = changeDate.substring(0, 4);
            String date =changeDate.substring(4,changeDate.length());
            String[] strings = new String[date.length()/2];
            int j=0;
            for (int i = 0; i <date.length()/2; i++) {
                strings[i]=date.substring(j,j+2);
                j=j+2;
            }
            // The payment type must not be null, because equals is called on it directly. An empty
            // or unknown code leaves the label blank, since it was cleared just before.
            String paymentType=mBean.getPaymentType();
            mZhifu.setText("");
            if(!paymentType.equals("")){
                if(paymentType.equals("XSZF")){
                    mZhifu.setText("线上自费");
                }else if(paymentType.equals("XSYB")){
                    mZhifu.setText("线上医保");
                }else if(paymentType.equals("XXJF")){
                    mZhifu.setText("线下缴费");
                }
            }
            // A null or empty trace number shows as blank text.
            mWuLiu.setText(TextUtils.isEmpty(mBean.getTraceNo())?"":mBean.getTraceNo());
            //取药方式（01:医院自取02:药柜自取03:药店取药04:配送到家05:自行购买）
            String deliveType=mBean.getDeliveType();
            // Cleared first so a recycled row does not keep the previous pickup label when this
            // code is empty or unknown. Codes 04 and 05 use separate ifs, but because the codes
            // are distinct the result is the same as an else-if chain.
            mQuYao.setText("");
            if(!TextUtils.isEmpty(deliveType)){
                if(deliveType.equals("01")){
                    mQuYao.setText("医院自取");
                }else if(deliveType.equals("02")){
                    mQuYao.setText("药柜自取");
                }else if(deliveType.equals("03")){
                    mQuYao.setText("药店取药");
                }
                if(deliveType.equals("04")){
                    mQuYao.setText("配送到家");
                }
                if(deliveType.equals("05")){
                    mQuYao.setText("自行购买");
                }
            }
            mDaiYu.setText(mBean.getYllb());
            mTime.setText(year+"-"+strings[0]+"-"+strings[1]+" "+strings[2]+":"+strings[3]);
            tv_name.setText(mBean.getPatientName());
            mDocName.setText(mBean.getOpenDocName());
            mDepName.setText(TextUtils.isEmpty(mBean.getOpenDepName())?"暂无":mBean.getOpenDepName());
            //缴费类别（cf:处方jc:检查jy:检验）
            switch (mBean.getProjectType()){
                case "cf":
                    mChufang.setText("处方");
                    mShenqing.setVisibility(View.GONE);
                    mCheckQrCode.setVisibility(View.VISIBLE);
                    // For cf rows, a dispensed record overrides everything and hides both refund
                    // buttons. Otherwise, pay state 3 with refund state 1 shows the review text
                    // and the cancel button. Refund state 5 shows paid and offers a refund only
                    // when print state is 0. Any other refund state falls back to the pay-state
                    // text. Example: payState 3 with refundState 1 gives 退费审核中 and only the cancel
                    // button.
                    if(!TextUtils.isEmpty(mBean.getDispenseStat())&&"Y".equals(mBean.getDispenseStat())){
                        mTuifei.setVisibility(View.GONE);
                        mCancelTuifei.setVisibility(View.GONE);
                        mGoPay.setText("已发药");
                    }else{
                        if("3".equals(mBean.getPayState())){
                            if("1".equals(mBean.getRefundState())){//1退款审核中
                                mGoPay.setText("退费审核中");
                                mCancelTuifei.setVisibility(View.VISIBLE);
                                mTuifei.setVisibility(View.GONE);
                            }else if("5".equals(mBean.getRefundState())){
                                mGoPay.setText("已支付");
                                mCancelTuifei.setVisibility(View.GONE);
                                if(!TextUtils.isEmpty(mBean.getPrintState())&&"0".equals(mBean.getPrintState())){
                                    mTuifei.setVisibility(View.VISIBLE);
                                }else{
                                    mTuifei.setVisibility(View.GONE);
                                }
                            }else{
                                mTuifei.setVisibility(View.GONE);
                                mCancelTuifei.setVisibility(View.GONE);
                                setGoPayState(mBean);
                            }
                        }else{
                            // Outside pay state 3, a refund is offered only for paid (2) records
                            // with print state 0. In this branch the status text always comes from
                            // setGoPayState.
                            if ("2".equals(mBean.getPayState())){//2：表示已经支付
                                mCancelTuifei.setVisibility(View.GONE);
                                if(!TextUtils.isEmpty(mBean.getPrintState())&&"0".equals(mBean.getPrintState())){
                                    mTuifei.setVisibility(View.VISIBLE);
                                }else{
                                    mTuifei.setVisibility(View.GONE);
                                }
                            }else{
                                mCancelTuifei.setVisibility(View.GONE);
                                mTuifei.setVisibility(View.GONE);
                            }
                            setGoPayState(mBean);
                        }
                    }
                    break;
                case "jc":
                    mChufang.setText("检查申请");
                    // jc and jy rows also show the request-form button, which onClick maps to the
                    // matching request screen.
                    mShenqing.setVisibility(View.VISIBLE);
                    mCheckQrCode.setVisibility(View.VISIBLE);
                    setJYJCState(mBean);
                    break;
                case "jy":
                    mChufang.setText("检验申请");
                    mShenqing.setVisibility(View.VISIBLE);
                    mCheckQrCode.setVisibility(View.VISIBLE);
                    setJYJCState(mBean);
                    break;
            }
            // Payment details are hidden only for pay state 0, which setGoPayState labels as
            // offline payment.
            if(!TextUtils.isEmpty(mBean.getPayState())&&"0".equals(mBean.getPayState())){
                mPayWayLayout.setVisibility(View.GONE);
            }else{
                mPayWayLayout.setVisibility(View.VISIBLE);
            }
            // The fee is placed inside an HTML font tag so that only the amount is colored.
            tv_money.setText(Html.fromHtml("合计<font color='#FF6633'> ￥"+mBean.getPayFee()+"</font>"));
            // Registers this holder with its current position in keepOne on every bind, because a
            // recycled holder can move to a different position.
            keepOne.bind(this,position);
            // The summary-detail adapter is rebuilt on every bind from the current record, whereas
            // the other detail adapters wait for a click.
            historyHjDetailAdapter=new HistoryHjDetailAdapter(mContext,mBean);
            hj_paid_lv.setAdapter(historyHjDetailAdapter);
        }

        /**
         * jc rows with apply mark Y hide both refund buttons and show only the pay-state text. jy
         * rows, and jc rows without that mark, go through setState.
         */
        private void setJYJCState(PaymentInquiryBean.RecordBean mBean) {
            if("jc".equals(mBean.getProjectType())){
                if(!TextUtils.isEmpty(mBean.getApplyMark())&&"Y".equals(mBean.getApplyMark())){
                    mTuifei.setVisibility(View.GONE);
                    mCancelTuifei.setVisibility(View.GONE);
                    setGoPayState(mBean);
                }else{
                    setState(mBean);
                }
            }else{
                setState(mBean);
            }
        }

        /**
         * A result mark of Y means the record is confirmed, and it overrides every payment and
         * refund state. Otherwise the same pay, refund and print rules as for cf rows apply,
         * without the dispense check.
         */
        private void setState(PaymentInquiryBean.RecordBean mBean) {
            if(!TextUtils.isEmpty(mBean.getResMark())&&"Y".equals(mBean.getResMark())){
                mGoPay.setText("已确认");
                mTuifei.setVisibility(View.GONE);
                mCancelTuifei.setVisibility(View.GONE);
            }else{
                if("3".equals(mBean.getPayState())){
                    if("1".equals(mBean.getRefundState())){//1退款审核中
                        mGoPay.setText("退费审核中");
                        mTuifei.setVisibility(View.GONE);
                        mCancelTuifei.setVisibility(View.VISIBLE);
                    }else if("5".equals(mBean.getRefundState())){
                        mGoPay.setText("已支付");
                        mCancelTuifei.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(mBean.getPrintState())&&"0".equals(mBean.getPrintState())){
                            mTuifei.setVisibility(View.VISIBLE);
                        }else{
                            mTuifei.setVisibility(View.GONE);
                        }
                    }else{
                        mTuifei.setVisibility(View.GONE);
                        mCancelTuifei.setVisibility(View.GONE);
                        setGoPayState(mBean);
                    }
                }else{
                    if ("2".equals(mBean.getPayState())){//2：表示已经支付
                        if(!TextUtils.isEmpty(mBean.getPrintState())&&"0".equals(mBean.getPrintState())){
                            mTuifei.setVisibility(View.VISIBLE);
                        }else{
                            mTuifei.setVisibility(View.GONE);
                        }
                        mCancelTuifei.setVisibility(View.GONE);
                    }else{
                        mTuifei.setVisibility(View.GONE);
                        mCancelTuifei.setVisibility(View.GONE);
                    }
                    setGoPayState(mBean);
                }
            }
        }

        //按支付状态显示文字
        private void setGoPayState(PaymentInquiryBean.RecordBean bean) {
            // An empty or null pay state, or a code outside 0 to 4, leaves mGoPay with whatever
            // text an earlier branch or bind set.
            if(!TextUtils.isEmpty(bean.getPayState())){
                switch (bean.getPayState()){
                    case "0":
                        mGoPay.setText("线下支付");
                        break;
                    case "1":
                        mGoPay.setText("未支付");
                        break;
                    case "2":
                        mGoPay.setText("已支付");
                        break;
                    case "3":
                        mGoPay.setText("待退费");
                        break;
                    case "4":
                        mGoPay.setText("已退费");
                        break;
                }
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.mDelete:
                    // The stored id card number is read when the button is clicked and captured by
                    // the dialog callback; it defaults to an empty string when nothing is stored.
                    String idNums = (String) PreferenceUtil.get("IdCardNumber", "");
                    dialogLoginExit.show();
                    // The listener is replaced on every show because all rows share this dialog;
                    // the new listener deletes this row's order.
                    dialogLoginExit.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                        @Override
                        public void onCancel() {
                            dialogLoginExit.dismiss();
                        }
                        @Override
                        public void onSure() {
                            dialogLoginExit.dismiss();
                            deleteJiaofeiRecord(idNums,recipeFlow,mType);//删除缴费记录
                        }
                    });
                    break;
                case R.id.rl_is_show:
                    // Sets the adapter-wide mode so getExpandView returns the detail layout, then
                    // makes that layout visible before its content loads.
                    sele=1;
                    mLayout.setVisibility(View.VISIBLE);
                    String idNum = (String) PreferenceUtil.get("IdCardNumber", "");//身份证
                    // cf details come from the server and toggle only after a successful reply. jc
                    // and jy details are built from the record already bound, so they toggle
                    // immediately.
                    switch (mType){
                        case "cf":
                            queryJiaofeiDetail(idNum,recipeFlow);
                            break;
                        case "jc":
                            displayJCList();
                            break;
                        case "jy":
                            displayJYList();
                            break;
                    }
                    break;
                case R.id.mCheckQrCode://点击查看二维码
                    // Opens the documents screen in code-view mode for the record's patient id.
                    Intent intent1 = new Intent(mContext, ElectronicDocumentsActivity.class);
                    intent1.putExtra("seeCode","seeCode");
                    intent1.putExtra("number",mBean.getPatientId());
                    mContext.startActivity(intent1);
                    break;
                case R.id.mRightIv:
                case R.id.rl_hj_show:
                    // The net effect is a toggle based on the state before the tap: a visible
                    // summary layout becomes gone, and a gone or invisible one becomes visible.
                    // isShow records the new state.
                    isShow = mLayoutHj.getVisibility()==View.VISIBLE;
                    mLayoutHj.setVisibility(View.VISIBLE);
                    if(!isShow){
                        mLayoutHj.setVisibility(View.VISIBLE);
                        isShow=true;
                    }else{
                        mLayoutHj.setVisibility(View.GONE);
                        isShow=false;
                    }
                    break;
                case R.id.mShenqing:
                    // Bind shows the request button only on jy and jc rows, so one of those two
                    // screens is chosen here.
                    Intent intent=null;
                    if(mType.equals("jy")){
                        intent = new Intent(mContext, JYRequestActivity.class);
                    }else if(mType.equals("jc")){
                        intent = new Intent(mContext, JCRequestActivity.class);
                    }
                    intent.putExtra("ledgerNo",mBean.getLedgerNo());
                    mContext.startActivity(intent);
                    break;
                case R.id.mTuifei:
                    // Follows the same shared-dialog pattern as delete: the listener is reset so
                    // that confirming refunds this row's order.
                    dialogTuifei.show();
                    dialogTuifei.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                        @Override
                        public void onCancel() {
                            dialogTuifei.dismiss();
                        }

                        @Override
                        public void onSure() {
                            dialogTuifei.dismiss();
                            // The patient flow is sent as operatorCode and the ledger number as
                            // recipeFlow.
                            refund(mBean.getPatientFlow(),mBean.getLedgerNo());
                        }
                    });
                    break;
                case R.id.mCancelTuifei:
                    // Runs without a confirmation dialog, unlike refund and delete.
                    cancelRefund(mBean.getLedgerNo(), mType, mBean.getPatientFlow());
                    break;
                case R.id.mInvoice://开电子发票
                    // Passes the record's pay time and fee to the invoice screen as they come from
                    // the record.
                    Intent  intent2 = new Intent(mContext, ElectronicInvoiceActivity.class);
                    intent2.putExtra("orderDate",mBean.getPayTime());
                    intent2.putExtra("amount",mBean.getPayFee());
                    mContext.startActivity(intent2);
                    break;
            }
        }

        @Override
        public View getExpandView() {
            // Chooses which layout keepOne expands and collapses: the summary layout when the
            // adapter-wide mode is 2, otherwise the detail layout.
            if(sele ==2){//呈现规则不同
                return mLayoutHj;
            }
            return mLayout;
        }

        private void displayJYList() {
            // The first click after a bind builds the adapter from the bound record; later clicks
            // only notify the existing adapter before toggling.
            if(mJyAdapter==null){
                mJyAdapter=new HistoryJyDetailAdapter(mContext,mBean);
                mItemRecycler.setAdapter(mJyAdapter);
            }else{
                mJyAdapter.notifyDataSetChanged();
            }
            keepOne.toggle(mHolder, mRight);
        }


        private void displayJCList() {
            // Uses the same lazy pattern as the jy list, with the check-detail adapter.
            if(mJCAdapter==null){
                mJCAdapter=new HistoryJcDetailAdapter(mContext,mBean);
                mItemRecycler.setAdapter(mJCAdapter);
            }else{
                mJCAdapter.notifyDataSetChanged();
            }
            keepOne.toggle(mHolder, mRight);
        }


        private void displayHJList(HistoryPaidHolder holder, PaymentInquiryBean.RecordBean bean) {
            if(historyHjDetailAdapter==null){
                historyHjDetailAdapter=new HistoryHjDetailAdapter(mContext,bean);
                hj_paid_lv.setAdapter(historyHjDetailAdapter);
            }else{
                historyHjDetailAdapter.notifyDataSetChanged();
            }
        }

        /**
         * 撤销退费
         * @param ledgerNo
         * @param mType
         * @param operatorCode
         */
        private void cancelRefund(String ledgerNo, String mType, String operatorCode) {
            // Shows the shared loading dialog. Both callbacks dismiss it, so every request ends
            // with the dialog hidden whether it succeeds or fails.
            load.show();
            Map<String, String> map = new HashMap<>();
            map.put("orderNo", ledgerNo);
            // Lowercase row types map to the uppercase order types the server expects; any other
            // type sends no orderType.
            switch (mType){
                case "cf":
                    map.put("orderType", "CF");
                    break;
                case "jc":
                    map.put("orderType", "JC");
                    break;
                case "jy":
                    map.put("orderType", "JY");
                    break;
            }
            map.put("operatorCode", operatorCode);
            // The map is serialized to JSON and wrapped by HttpParamsUtils. Refund, delete and the
            // detail query use the same build, post and parse flow.
            String json = GsonUtils.toJson(map);
            HttpParams httpParams = HttpParamsUtils.httpParamsUtils(json);
            OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/mz/cancelRefund")
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            load.dismiss();
                            SimpleResultBean bean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                            // Code 100 means success and triggers a list refresh through EventBus.
                            // Codes 501 and 502 show the message and log the user out. Any other
                            // code only shows the message.
                            if (bean.getRspCode()==100) {
                                Toast.makeText(mContext, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new RefreshJiaofeiEvent("isRefresh",null,null));//刷新
                            } else if (bean.getRspCode()==501||bean.getRspCode()==502) {
                                Toast.makeText(mContext,bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                                DataUtil.loginOut(BaseApplication.getInstance());
                            } else {
                                Toast.makeText(mContext, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            load.dismiss();
                            // Network or HTTP failures show a message derived from the error body.
                            Toast.makeText(mContext, ErrorsUtils.errors(response.body()), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        /**
         * 退费
         */
        private void refund(String operatorCode, String recipeFlow) {
            // Like the other requests, it dismisses the loading dialog in both callbacks.
            load.show();
            Map<String, String> map = new HashMap<>();
            map.put("operatorCode", operatorCode);
            map.put("recipeFlow", recipeFlow);
            String json = GsonUtils.toJson(map);
            HttpParams httpParams = HttpParamsUtils.httpParamsUtils(json);
            OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/mz/refund")
                    .params(httpParams)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            load.dismiss();
                            SimpleResultBean bean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                            if (bean.getRspCode()==100) {
                                // The refresh is posted before the result screen opens. No toast
                                // is shown on success here, unlike the other requests.
                                EventBus.getDefault().post(new RefreshJiaofeiEvent("isRefresh",null,null));//刷新
                                //跳转到结果页面
                                mContext.startActivity(new Intent(mContext, TuifeiResultActivity.class));
                            } else if (bean.getRspCode()==501||bean.getRspCode()==502) {
                                Toast.makeText(mContext,bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                                DataUtil.loginOut(BaseApplication.getInstance());
                            } else {
                                Toast.makeText(mContext, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            load.dismiss();
                            Toast.makeText(mContext, ErrorsUtils.errors(response.body()), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        /**
         * isSource receives the row's project type and is sent unchanged as orderTypeId, unlike
         * the uppercase mapping in cancelRefund.
         */
        private void deleteJiaofeiRecord(String idCardNumber, final String ledgerNo, String isSource) {
            load.show();
            Map<String,String> map = new HashMap<>();
            map.put("idnum",idCardNumber);
            map.put("orderId",ledgerNo);
            map.put("orderTypeId",isSource);
            String json = GsonUtils.toJson(map);
            HttpParams params = HttpParamsUtils.httpParamsUtils(json);
            OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/mz/delPayInfoByPatient")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            load.dismiss();
                            SimpleResultBean bean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                            // On success a fixed message is shown instead of the server's text.
                            if (bean.getRspCode()==100) {
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new RefreshJiaofeiEvent("isRefresh",null,null));//刷新
                            } else if (bean.getRspCode()==501||bean.getRspCode()==502) {
                                Toast.makeText(mContext,bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                                DataUtil.loginOut(BaseApplication.getInstance());
                            } else {
                                Toast.makeText(mContext, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            load.dismiss();
                            Toast.makeText(mContext, ErrorsUtils.errors(response.body()), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        /**
         * Sends the ledger number as recipeFlow, together with the id card number.
         */
        private void queryJiaofeiDetail(String idCardNumber, String ledgerNo) {
            load.show();
            Map<String,String> map = new HashMap<>();
            map.put("idnum",idCardNumber);
            map.put("recipeFlow",ledgerNo);
            String json = GsonUtils.toJson(map);
            HttpParams params = HttpParamsUtils.httpParamsUtils(json);
            OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/mz/getPatientRecipeDetails")
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            load.dismiss();
                            QueryCFDetailBean bean = GsonUtils.fromJson(response.body(), QueryCFDetailBean.class);
                            // On success, the first reply after a bind builds the cf adapter from
                            // its data. Later replies within the same bind only notify the
                            // existing adapter, and the row toggles in both cases. On failure
                            // codes there is no toggle, so the detail layout stays as the click
                            // left it.
                            if (bean.getRspCode()==100) {
                                QueryCFDetailBean.DataBean data = bean.getData();
                                if(mAdapter==null){
                                    mAdapter=new HistoryCfDetailAdapter(mContext,data,data.getPatientRecipeDetailExtList());
                                    mItemRecycler.setAdapter(mAdapter);
                                }else{
                                    mAdapter.notifyDataSetChanged();
                                }
                                keepOne.toggle(mHolder, mRight);
                            } else if (bean.getRspCode()==501||bean.getRspCode()==502) {
                                Toast.makeText(mContext,bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                                DataUtil.loginOut(BaseApplication.getInstance());
                            } else {
                                Toast.makeText(mContext, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            load.dismiss();
                            Toast.makeText(mContext, ErrorsUtils.errors(response.body()), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * The delete confirmation dialog, shared by all rows and created in the constructor.
     */
    private DialogLoginExit dialogLoginExit ;
}
