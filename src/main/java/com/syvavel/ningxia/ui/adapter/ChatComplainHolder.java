/*
 * Binds a patient-complaint message into a chat row showing the avatar, the timestamp, the
 * patient's name, sex and age, the complaint text and send-progress indicators. Name, sex and age
 * are read from PreferenceUtil on each bind, so these rows show the stored patient details rather
 * than per-message ones. The complaint is parsed from the message's JSON content as a
 * PrescriptionChatHisBean.Detail. A tap on the content area calls onChufangApplyClick on the
 * listener given at construction, without passing a position.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.MessageInfo;
import com.syvavel.ningxia.bean.PrescriptionChatHisBean;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ChatComplainHolder extends BaseViewHolder<MessageInfo> {
    private Context mContext;
    TextView chatItemDate;
    ImageView chatItemHeader;
    ImageView chatItemFail;
    TextView tv_name;
    TextView tvComplain;
    TextView tvSex;
    TextView tvAge;

    LinearLayout chatItemLayoutContent;
    ProgressBar chatItemProgress;
    private ChatAdapter.onItemClickListener onItemClickListener;

    public ChatComplainHolder(ViewGroup parent, ChatAdapter.onItemClickListener listener) {
        super(parent, R.layout.item_chat_complain);
        this.onItemClickListener = listener;
        chatItemDate = $(R.id.chat_item_date);

        chatItemHeader = $(R.id.chat_item_header);
        chatItemFail = $(R.id.chat_item_fail);
        tv_name = $(R.id.tv_name);
        tvComplain = $(R.id.tv_complain);
        tvSex = $(R.id.tv_sex);
        tvAge = $(R.id.tv_age);
        chatItemProgress = $(R.id.chat_item_progress);

    }

    @Override
    public void setData(MessageInfo data) {
        chatItemDate.setText(data.getTime() != null ? data.getTime() : "");
        if (TextUtils.isEmpty(data.getHeader())) {
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            Glide.with(getContext()).load(R.drawable.doctor_no_more).apply(requestOptions).into(chatItemHeader);
        } else {
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            Glide.with(getContext()).load(data.getHeader()).apply(requestOptions).into(chatItemHeader);
        }

        // Each value is read with an empty-string default and cast to String, which assumes these
        // keys hold strings.
        String UserName = (String) PreferenceUtil.get("UserName", "");
        String Sex = (String) PreferenceUtil.get("Sex", "");
        String age = (String) PreferenceUtil.get("age", "");
        tv_name.setText(UserName);
        // Sex code "1" and "2" map to two fixed labels. Any other value, including an empty one,
        // leaves the sex text unchanged.
        if ("1".equals(Sex)) {
            tvSex.setText("男");
        } else if ("2".equals(Sex)) {
            tvSex.setText("女");
        }
        // The stored age is shown with a unit suffix appended. An empty stored age yields only the
        // suffix.
        tvAge.setText(age + "岁");

        String content = data.getContent();
        if (!TextUtils.isEmpty(content)) {
            // Any exception from parsing or from reading the complaint is caught and the complaint
            // text is blanked, so the bind does not fail. This includes a null parse result.
            try {
                PrescriptionChatHisBean.Detail detail = GsonUtils.fromJson(content, PrescriptionChatHisBean.Detail.class);
                tvComplain.setText(detail.getPatientComplaints());
            } catch (Exception e) {
                tvComplain.setText("");
            }
        }
        // send state: 3 sending, 4 failed, 5 sent
        switch (data.getSendState()) {
            case 5:
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case 4:
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.VISIBLE);
                break;
            case 3:
                chatItemProgress.setVisibility(View.VISIBLE);
                chatItemFail.setVisibility(View.GONE);
                break;
        }

        // The content view is looked up again on each bind rather than cached. Its lambda calls
        // onChufangApplyClick with no item position.
        $(R.id.chat_item_layout_content).setOnClickListener(v -> onItemClickListener.onChufangApplyClick());
    }
}
