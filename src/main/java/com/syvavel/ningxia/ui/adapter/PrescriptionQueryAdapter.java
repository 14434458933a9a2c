/*
 * Binds each prescription, examination or lab-request record to a list row, turning the record's
 * codes into display labels and wiring the row's buttons. convert formats the creation time and
 * maps project type, audit state, payment state and delivery type to text and visibility. It also
 * attaches handlers that open detail screens or show one of two shared confirmation dialogs.
 * Confirming a delete calls deleteChufang, which posts the ID card number saved in preferences and
 * the record's ledger number to the server. On success it broadcasts a RefreshChufangEvent over
 * EventBus so the screen holding the list can reload it.
 */
package com.syvavel.ningxia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.PaymentInquiryBean;
import com.syvavel.ningxia.bean.SimpleResultBean;
import com.syvavel.ningxia.event.RefreshChufangEvent;
import com.syvavel.ningxia.interfaces.OnItemsClickListener;
import com.syvavel.ningxia.ui.activity.ElectronicDocumentsActivity;
import com.syvavel.ningxia.ui.activity.PrescriptionDetailActivity;
import com.syvavel.ningxia.ui.dialog.DialogLoginExit;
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

import org.greenrobot.eventbus.EventBus;

public class PrescriptionQueryAdapter extends MyBaseAdapter<PaymentInquiryBean.RecordBean> {

    List<PaymentInquiryBean.RecordBean> datas;
    /**
     * Set through setOnItem1ClickListener and may stay null, in which case a tap on a row's main
     * area does nothing.
     */
    private OnItemsClickListener onItemClickListener;
    private Context context;
    /**
     * These dialogs are built once per adapter and shared by every row. Each click registers a new
     * listener on the dialog, so its buttons act on the row clicked most recently.
     */
    private DialogLoginExit dialogLoginExit;
    private DialogLoginExit dialogDelete;
    /**
     * Loading dialog shown while a delete request is in flight; both the success and the error
     * callbacks dismiss it.
     */
    private Dialog load;

    public PrescriptionQueryAdapter(Context context, List<PaymentInquiryBean.RecordBean> datas) {
        super(context, datas);
        this.datas = datas;
        this.context = context;
        dialogLoginExit = new DialogLoginExit(context, "是否已收到药品？");
        dialogDelete = new DialogLoginExit(context, "确定删除此条记录？");
        load = AppUtils.getDialog(context, "加载中...");
    }

    /**
     * Replaces any earlier listener. The listener receives the row's main layout and the adapter
     * position read at tap time.
     */
    public void setOnItem1ClickListener(OnItemsClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int bindView() {
        return R.layout.item_prescription_query_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, PaymentInquiryBean.RecordBean bean) {

        TextView mTime = (TextView) holder.getView(R.id.mTime);
        RelativeLayout mChufangState = (RelativeLayout) holder.getView(R.id.mChufangState);
        LinearLayout mAllLayout = (LinearLayout) holder.getView(R.id.mAllLayout);
        RelativeLayout mQuyaodizhi = (RelativeLayout) holder.getView(R.id.mQuyaodizhi);
        TextView mName = (TextView) holder.getView(R.id.mName);
        TextView mNum = (TextView) holder.getView(R.id.mNum);
        TextView mDoctor = (TextView) holder.getView(R.id.mDoctor);
        TextView mDepName = (TextView) holder.getView(R.id.mDepName);
        TextView mCfType = (TextView) holder.getView(R.id.mCfType);
        TextView mCfState = (TextView) holder.getView(R.id.mCfState);
        TextView mTakeMedWay = (TextView) holder.getView(R.id.mTakeMedWay);
        TextView mQydd = (TextView) holder.getView(R.id.mQydd);
        TextView mConfirm = (TextView) holder.getView(R.id.mConfirm);
        TextView mChufang = (TextView) holder.getView(R.id.mChufang);
        TextView mTakeAddress = (TextView) holder.getView(R.id.mTakeAddress);
        TextView mSeeCode = (TextView) holder.getView(R.id.mSeeCode);
        ImageView mDelete = (ImageView) holder.getView(R.id.mDelete);
        // The creation time is read as a compact string: four characters of year, then
        // two-character fields. It needs at least 12 characters, because shuzu[3] is read below.
        String creeateTime = bean.getCreeateTime();
        String substring1 = creeateTime.substring(0, 4);
        String substring = creeateTime.substring(4, creeateTime.length());
        // Splits the remainder into consecutive two-character pieces. An odd trailing character is
        // dropped by the integer division.
        String[] shuzu = new String[(substring.length()) / 2];
        for (int i = 0, j = 0; i < substring.length() / 2; i++, j = j + 2) {
            String str2 = substring.substring(j, j + 2);
            shuzu[i] = str2;
        }
        // Example: "000011223344" gives the year "0000" and the pieces 11, 22, 33 and 44, shown as
        // "0000-11-22 33:44". Any pieces after the fourth are ignored.
        mTime.setText(substring1 + "-" + shuzu[0] + "-" + shuzu[1] + " " + shuzu[2] + ":" + shuzu[3]);
        mName.setText(bean.getPatientName());
        final String recipeFlow = bean.getLedgerNo();
        mNum.setText("处方订单（" + recipeFlow + "）");
        // Read once per bind and captured by the delete handler. It falls back to an empty string
        // when no ID card number is stored.
        final String idnum = (String) PreferenceUtil.get("IdCardNumber", "");
        mDoctor.setText(TextUtils.isEmpty(bean.getOpenDocName()) ? "暂无" : bean.getOpenDocName());
        mDepName.setText(TextUtils.isEmpty(bean.getOpenDepName()) ? "暂无" : bean.getOpenDepName());
        // cf maps to prescription, jc to examination request and jy to lab request. Any other type
        // leaves mCfType untouched, and a null type throws, because a String switch calls
        // hashCode.
        switch (bean.getProjectType()) {
            case "cf":
                mCfType.setText("处方");
                break;
            case "jc":
                mCfType.setText("检查申请");
                break;
            case "jy":
                mCfType.setText("检验申请");
                break;
        }
        // Cleared first, so a record whose codes match no case below shows an empty status rather
        // than whatever the view held before.
        mCfState.setText("");
        //判断医院编号  自购处方不用管审核状态
        if (bean.getHosCode().equals("10009")) {
            mCfState.setText("自购");
        } else {
            // Audit states 1 and 3 share the payment-state checks. State 0 shows awaiting review
            // and 2 shows review rejected. An empty audit state leaves the label blank.
            if (!TextUtils.isEmpty(bean.getAuditState())) {
                switch (bean.getAuditState()) {
                    case "0":
                        mCfState.setText("待审方");
                        break;
                    case "1":
                    case "3":
                        // Payment state 0 shows offline payment and 1 unpaid. State 2 shows paid,
                        // or dispensed when the dispense flag is Y. State 3 shows refund in
                        // progress and 4 refunded; other values leave the label blank.
                        if ("0".equals(bean.getPayState())) {
                            mCfState.setText("线下支付");
                        } else if ("1".equals(bean.getPayState())) {
                            mCfState.setText("未支付");
                        } else if ("2".equals(bean.getPayState())) {
                            if (!TextUtils.isEmpty(bean.getDispenseStat()) && "Y".equals(bean.getDispenseStat())) {
                                mCfState.setText("已发药");
                            } else {
                                mCfState.setText("已支付");
                            }
                        } else if ("3".equals(bean.getPayState())) {
                            mCfState.setText("退费中");
                        } else if ("4".equals(bean.getPayState())) {
                            mCfState.setText("已退费");
                        }
                        break;
                    case "2":
                        mCfState.setText("审方不通过");
                        break;
                }
            }
        }
        // Types 01 to 04 show the pickup-place row and the status row, and 04 relabels the place
        // as a delivery address. Type 05 hides both rows. A null type hides only the place row and
        // leaves mChufangState as it was.
        if (null != bean.getDeliveType()) {
            switch (bean.getDeliveType()) {
                case "01":
                    mTakeMedWay.setText("医院取药");
                    mQuyaodizhi.setVisibility(View.VISIBLE);
                    mQydd.setText("取药地点");
                    mChufangState.setVisibility(View.VISIBLE);
                    break;
                case "02":
                    mTakeMedWay.setText("药柜取药");
                    mQuyaodizhi.setVisibility(View.VISIBLE);
                    mQydd.setText("取药地点");
                    mChufangState.setVisibility(View.VISIBLE);
                    break;
                case "03":
                    mTakeMedWay.setText("药店取药");
                    mQuyaodizhi.setVisibility(View.VISIBLE);
                    mQydd.setText("取药地点");
                    mChufangState.setVisibility(View.VISIBLE);
                    break;
                case "04":
                    mTakeMedWay.setText("配送到家");
                    mQuyaodizhi.setVisibility(View.VISIBLE);
                    mQydd.setText("配送地址");
                    mChufangState.setVisibility(View.VISIBLE);
                    break;
                case "05":
                    mTakeMedWay.setText("自行购买");
                    mQuyaodizhi.setVisibility(View.GONE);
                    mQydd.setText("取药地点");
                    mChufangState.setVisibility(View.GONE);
                    break;
            }
        } else {
            mTakeMedWay.setText("暂无");
            mQuyaodizhi.setVisibility(View.GONE);
        }
        // holder.getPosition() is read when the tap happens, not at bind time, so the listener
        // gets the row's position at that moment.
        mAllLayout.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(mAllLayout, holder.getPosition());
            }
        });
        // An empty or null address shows the placeholder text instead.
        if (TextUtils.isEmpty(bean.getAddress())) {
            mTakeAddress.setText("暂无");
        } else {
            mTakeAddress.setText(bean.getAddress());
        }
        // Opens the electronic documents screen with a fixed seeCode marker and the record's
        // patient ID under the key number.
        mSeeCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ElectronicDocumentsActivity.class);
                intent.putExtra("seeCode", "seeCode");
                intent.putExtra("number", bean.getPatientId());
                mContext.startActivity(intent);
            }
        });
        // Delete asks for confirmation first. The listener set on the shared dialog captures this
        // row's ledger number and the ID number read above.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDelete.show();
                dialogDelete.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                    @Override
                    public void onCancel() {
                        dialogDelete.dismiss();
                    }

                    @Override
                    public void onSure() {
                        dialogDelete.dismiss();
                        deleteChufang(idnum, recipeFlow);
                    }
                });
            }
        });
        // Shows the shared receipt dialog and registers a fresh listener on it for this row.
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLoginExit.show();
                dialogLoginExit.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                    @Override
                    public void onCancel() {
                        dialogLoginExit.dismiss();
                    }

                    @Override
                    public void onSure() {
                        dialogLoginExit.dismiss();
                    }
                });
            }
        });
        // Opens the prescription detail screen keyed by the ledger number, the same value shown in
        // mNum.
        mChufang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrescriptionDetailActivity.class);
                intent.putExtra("recipeFlow", bean.getLedgerNo());
                context.startActivity(intent);
            }
        });
    }

    //删除处方
    private void deleteChufang(String idNum, String recipeFlow) {
        // Shown before the request starts; each callback below dismisses it.
        load.show();
        HashMap<String, Object> map = new HashMap<>();
        map.put("idnum", idNum);
        map.put("recipeFlow", recipeFlow);
        // The two fields are serialised into one JSON string, which HttpParamsUtils wraps as
        // request parameters.
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/delPatientRecipe").params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                load.dismiss();
                SimpleResultBean bean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                // Code 100 means deleted. The adapter does not remove the row itself; the posted
                // event tells subscribers to reload the list. Codes 501 and 502 show the server
                // message and log the user out through DataUtil. Any other code only shows the
                // message.
                if (bean.getRspCode() == 100) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new RefreshChufangEvent("isrefresh"));
                } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                    Toast.makeText(context, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                    DataUtil.loginOut(BaseApplication.getInstance());
                } else {
                    Toast.makeText(context, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {

                // On a transport or HTTP failure the loader is closed, and ErrorsUtils turns the
                // response body into the message shown.
                super.onError(response);
                load.dismiss();
                Toast.makeText(context, ErrorsUtils.errors(response.body()), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
