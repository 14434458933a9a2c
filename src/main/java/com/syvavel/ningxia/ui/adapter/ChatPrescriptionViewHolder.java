/*
 * Renders a prescription chat message in one of two forms chosen by its disType.
 * TYPE_MBYFHE_MESSAGE parses the JSON content into a PrescriptionMedicineBean and shows the
 * diagnosis, the drug name and an audit badge. TYPE_MBTH_MESSAGE hides that block and shows a
 * rejection title and reason instead. Both forms then set the time and a circular avatar. The
 * parsed bean is kept in a field that the detail button reads when tapped, so each bind must reset
 * it before parsing. Otherwise a tap could act on an earlier message's bean.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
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
import com.syvavel.ningxia.bean.MessageInfo;
import com.syvavel.ningxia.bean.PrescriptionMedicineBean;
import com.syvavel.ningxia.utils.GsonUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ChatPrescriptionViewHolder extends BaseViewHolder<MessageInfo> {
    ImageView chatItemHeader;
    TextView chatItemDate;
    ImageView mIcon;
    TextView tvMedicineName;
    TextView tvReason, tvDetail, mKeyName, mTitle;
    LinearLayout llContent;
    private Context mContext;
    private ChatAdapter.onItemClickListener onItemClickListener;
    private PrescriptionMedicineBean bean;
    TextView mDiagnosisName;
    /**
     * This field holds the title text from the inflated layout, captured once so that later binds
     * can restore it.
     */
    private CharSequence defaultTitle;
    public ChatPrescriptionViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener) {
        super(parent, R.layout.item_chat_prescription);
        this.onItemClickListener = onItemClickListener;
        this.chatItemDate = (TextView) $(R.id.chat_item_date);
        this.chatItemHeader = (ImageView) $(R.id.chat_item_header);
        this.mIcon = (ImageView) $(R.id.mIcon);
        this.mDiagnosisName = (TextView) $(R.id.mName);
        this.tvMedicineName = (TextView) $(R.id.tv_medicine_name);
        this.tvDetail = (TextView) $(R.id.tv_detail);
        this.tvReason = (TextView) $(R.id.tv_reason);
        this.mTitle = (TextView) $(R.id.mTitle);
        this.llContent = (LinearLayout) $(R.id.ll_content);
        // The layout's own title is saved here because the rejection branch overwrites mTitle.
        // Without the saved copy, a recycled holder would keep the rejection title on a normal
        // prescription card.
        this.defaultTitle = mTitle.getText();
    }

    @Override
    public void setData(MessageInfo messageInfo) {
        String disType = messageInfo.getDisType();
        String content = messageInfo.getContent();
        // bean is cleared first so that a failed parse, or a message of another type, leaves the
        // detail button with nothing to act on.
        bean = null;
        // TextUtils.equals is null-safe, so a null disType simply matches neither branch.
        if (TextUtils.equals("TYPE_MBYFHE_MESSAGE",disType)){
            tvReason.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            mIcon.setVisibility(View.VISIBLE);
            mTitle.setText(defaultTitle);
            // Both a parse exception and empty content blank the diagnosis and drug texts. A
            // failure inside fromJson leaves bean null.
            if (!TextUtils.isEmpty(content)){
                try {
                    bean = GsonUtils.fromJson(content, PrescriptionMedicineBean.class);
                    mDiagnosisName.setText(bean.getJbzd());//诊断名称
                    tvMedicineName.setText(bean.getDrugName());//药品名称
                    String auditState = bean.getAuditState();//审核状态 0待审核 3 作废
                    // An auditState of "3" loads icon_yizuofei and "0" loads
                    // ic_wait_check_prescription. Null, empty or any other value skips both
                    // branches.
                    if (!TextUtils.isEmpty(auditState)&&TextUtils.equals(auditState,"3")){
                        RequestOptions options = RequestOptions.circleCropTransform();
                        Glide.with(getContext()).load(R.drawable.icon_yizuofei).apply(options).into(mIcon);
                    }else if (!TextUtils.isEmpty(auditState)&&TextUtils.equals(auditState,"0")) {
                        RequestOptions options = RequestOptions.circleCropTransform();
                        Glide.with(getContext()).load(R.drawable.ic_wait_check_prescription).apply(options).into(mIcon);
                    }
                }catch (Exception e){
                    mDiagnosisName.setText("");
                    tvMedicineName.setText("");
                }

            }else {
                mDiagnosisName.setText("");
                tvMedicineName.setText("");
            }
        }else if (TextUtils.equals("TYPE_MBTH_MESSAGE",disType)){//延方申请未通过
            llContent.setVisibility(View.GONE);
            mIcon.setVisibility(View.GONE);
            tvReason.setVisibility(View.VISIBLE);
            mTitle.setText("您的延方申请未通过审核");
            if (!TextUtils.isEmpty(content)){
                tvReason.setText("原因:"+content);
            }else {
                tvReason.setText("");
            }
        }

        chatItemDate.setText(messageInfo.getTime() != null ? messageInfo.getTime() : "");
        if (TextUtils.isEmpty(messageInfo.getHeader())) {
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(getContext()).load(R.drawable.doctor_no_more).apply(options).into(chatItemHeader);
        } else {
            RequestOptions options = RequestOptions.circleCropTransform();
            // Only a remote header gets an error drawable, so a failed load also falls back to the
            // doctor_no_more placeholder.
            options = options.error(R.drawable.doctor_no_more);
            Glide.with(getContext()).load(messageInfo.getHeader()).apply(options).into(chatItemHeader);
        }
        // bean is read when the tap happens, so the tap uses whatever the most recent bind parsed.
        tvDetail.setOnClickListener(view -> {
            if (bean == null) {
                return;
            }
            // Only auditState "0" opens the detail with the recipe main-flow value. Any other
            // state, including null, shows a toast instead.
            if (TextUtils.equals(bean.getAuditState(),"0")){//待审核状态的才可以进入
                onItemClickListener.onChufangDetailClick(bean.getRecipeMainFlow());
            }else {
                Toast.makeText(getContext(), "此处方已作废", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
