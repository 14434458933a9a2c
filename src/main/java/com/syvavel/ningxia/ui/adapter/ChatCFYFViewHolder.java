/*
 * Binds a chat message whose content holds JSON for SendCFYFBean into a card row showing the
 * avatar, the timestamp, two text fields from the decoded bean, a state icon and send-progress
 * indicators. The constructor inflates item_chat_cfyf and caches the child views once. setData
 * then runs on each bind of the reused holder and writes only to those cached views.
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
import com.syvavel.ningxia.bean.SendCFYFBean;
import com.syvavel.ningxia.utils.GsonUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ChatCFYFViewHolder extends BaseViewHolder<MessageInfo> {
    private Context mContext;
    TextView chatItemDate;
    ImageView chatItemHeader;
    ImageView chatItemFail;
    TextView mDocName;
    TextView mDepName;
    ImageView mYFState;

    LinearLayout chatItemLayoutContent;
    ProgressBar chatItemProgress;

    /**
     * Inflates item_chat_cfyf into parent and caches each child view through the base holder's $
     * lookup, so setData does no view searches when a row is rebound.
     */
    public ChatCFYFViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_chat_cfyf);
        chatItemDate = $(R.id.chat_item_date);
        chatItemHeader = $(R.id.chat_item_header);
        chatItemFail = $(R.id.chat_item_fail);
        mYFState = $(R.id.mYFState);
        mDocName = $(R.id.mDocName);
        mDepName = $(R.id.mDepName);
        chatItemLayoutContent = $(R.id.chat_item_layout_content);
        chatItemProgress = $(R.id.chat_item_progress);
    }

    @Override
    public void setData(MessageInfo data) {
        // A null time is replaced with an empty string before display.
        chatItemDate.setText(data.getTime() != null ? data.getTime() : "");
        // Without a header URL, the bundled doctor_no_more drawable is loaded instead. In both
        // branches Glide crops the image to a circle.
        if (TextUtils.isEmpty(data.getHeader())) {
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            Glide.with(getContext()).load(R.drawable.doctor_no_more).apply(requestOptions).into(chatItemHeader);
        } else {
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            Glide.with(getContext()).load(data.getHeader()).apply(requestOptions).into(chatItemHeader);
        }

        // Parsing is skipped when the content string is null or empty, so the bean is decoded only
        // when there is text to read.
        if (!TextUtils.isEmpty(data.getContent())) {
            SendCFYFBean SendCFYFBean = GsonUtils.fromJson(data.getContent(), SendCFYFBean.class);
            mDocName.setText(TextUtils.isEmpty(SendCFYFBean.getDocName()) ? "" : SendCFYFBean.getDocName());
            mDepName.setText(TextUtils.isEmpty(SendCFYFBean.getDepName()) ? "" : SendCFYFBean.getDepName());
            // State "0" hides the icon, "1" shows icon_agree and "2" shows icon_disagree. Any
            // other value matches no case and changes nothing.
            if (!TextUtils.isEmpty(SendCFYFBean.getState())) {
                switch (SendCFYFBean.getState()) {
                    case "0":
                        mYFState.setVisibility(View.GONE);
                        break;
                    case "1":
                        mYFState.setVisibility(View.VISIBLE);
                        mYFState.setImageResource(R.drawable.icon_agree);
                        break;
                    case "2":
                        mYFState.setVisibility(View.VISIBLE);
                        mYFState.setImageResource(R.drawable.icon_disagree);
                        break;
                }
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
    }
}
