/*
 * Renders a chat message that carries assay-flow data as a card with the message time, a circular
 * sender avatar, a fixed title and key label, a status badge, the project name and the hospital
 * name. The adapter supplies the parent view and the chat click listener. setData runs on every
 * bind and wires avatar taps to onHeaderClick and content taps to onJianYanClick, each passing the
 * row's data position. The layout and the badge mapping match ChatJianchaViewHolder; what differs
 * is the flow field that is tested and the texts and callback that are used.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.MessageInfo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ChatJianyanViewHolder extends BaseViewHolder<MessageInfo> {
    ImageView chatItemHeader;
    TextView chatItemDate;
    LinearLayout chatItemLayoutContent;
    ImageView mIcon;
    TextView mKeyName, mName, mAddress;
    TextView mTitle;
    private ChatAdapter.onItemClickListener onItemClickListener;
    private Context mContext;

    public ChatJianyanViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener) {
        // This holder shares the item_chat_jianyan layout with the check-flow holder, so the ids
        // looked up below exist in both.
        super(parent, R.layout.item_chat_jianyan);
        this.onItemClickListener = onItemClickListener;
        this.chatItemDate = (TextView) $(R.id.chat_item_date);
        this.chatItemHeader = (ImageView) $(R.id.chat_item_header);
        this.mIcon = (ImageView) $(R.id.mIcon);
        this.mKeyName = (TextView) $(R.id.mKeyName);
        this.mName = (TextView) $(R.id.mName);
        this.mAddress = (TextView) $(R.id.mAddress);
        this.mTitle = (TextView) $(R.id.mTitle);
        this.chatItemLayoutContent = (LinearLayout) $(R.id.chat_item_layout_content);
    }

    @Override
    public void setData(MessageInfo messageInfo) {
        // A missing time is bound as "" rather than left alone, so a recycled view shows no stale
        // date.
        chatItemDate.setText(messageInfo.getTime() != null ? messageInfo.getTime() : "");
        // A null or empty header URL loads the doctor_no_more placeholder. A non-empty URL is
        // loaded by Glide; both results are circle-cropped.
        if (TextUtils.isEmpty(messageInfo.getHeader())) {
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(getContext()).load(R.drawable.doctor_no_more).apply(options).into(chatItemHeader);
        } else {
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(getContext()).load(messageInfo.getHeader()).apply(options).into(chatItemHeader);
        }
        // The position is looked up when the tap happens, so it stays correct even after the list
        // shifts items around.
        chatItemHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onHeaderClick(getDataPosition());
            }
        });
        // Everything below applies only when the message has assay-flow data.
        if (messageInfo.getAssayInfoFlow() != null) {
            mTitle.setText("检验单");
            mKeyName.setText("检验项目：");
            // An empty state hides the badge. A non-empty state shows it and picks a drawable by
            // exact string match, and the earlier check keeps the switch from receiving null.
            if (!TextUtils.isEmpty(messageInfo.getState())) {
                mIcon.setVisibility(View.VISIBLE);
                String state = messageInfo.getState();
                switch (state) {
                    case "待支付":
                        mIcon.setImageResource(R.drawable.icon_weijiaofei);
                        break;
                    case "已支付":
                        mIcon.setImageResource(R.drawable.icon_yijiaofei);
                        break;
                    case "已作废":
                        mIcon.setImageResource(R.drawable.icon_yizuofei);
                        break;
                    case "退费中":
                        mIcon.setImageResource(R.drawable.icon_tuifeizhong);
                        break;
                    case "已退费":
                        mIcon.setImageResource(R.drawable.icon_yituifei);
                        break;
                    case "线下支付":
                        mIcon.setImageResource(R.drawable.icon_xianxiapay);
                        break;
                }
            } else {
                mIcon.setVisibility(View.GONE);
            }
            // The project and hospital names are passed straight to setText.
            mName.setText(messageInfo.getProjectName());
            mAddress.setText(messageInfo.getHosName());
            // A tap on the card body reports the data position to onJianYanClick.
            chatItemLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onJianYanClick(getDataPosition());
                }
            });
        }
    }
}
