/*
 * Renders a chat message that carries check-flow data as a card. The card shows the message time,
 * a circular sender avatar and, when that data is present, a title, a status badge, the project
 * name and the hospital name. The adapter builds the holder with the parent view and its shared
 * click listener. Each bind calls setData, which refills the views and rewires two taps: a tap on
 * the avatar goes to onHeaderClick and a tap on the content goes to onJianChaClick. Both pass the
 * row's data position so the adapter can look up the message.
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

public class ChatJianchaViewHolder extends BaseViewHolder<MessageInfo> {
    ImageView chatItemHeader;
    TextView chatItemDate;
    LinearLayout chatItemLayoutContent;
    ImageView mIcon;
    TextView mKeyName;
    TextView mTitle, mName, mAddress;
    private ChatAdapter.onItemClickListener onItemClickListener;
    private Context mContext;

    public ChatJianchaViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener) {
        // This holder inflates the same layout as ChatJianyanViewHolder. Only the texts written in
        // setData and the callback fired by a content tap tell the two apart.
        super(parent, R.layout.item_chat_jianyan);
        this.onItemClickListener = onItemClickListener;
        this.chatItemDate = (TextView) $(R.id.chat_item_date);
        this.chatItemHeader = (ImageView) $(R.id.chat_item_header);
        this.mIcon = (ImageView) $(R.id.mIcon);
        this.mKeyName = (TextView) $(R.id.mKeyName);
        this.mTitle = (TextView) $(R.id.mTitle);
        this.mName = (TextView) $(R.id.mName);
        this.mAddress = (TextView) $(R.id.mAddress);
        this.chatItemLayoutContent = (LinearLayout) $(R.id.chat_item_layout_content);
    }

    @Override
    public void setData(MessageInfo messageInfo) {
        // A null time is shown as an empty string, so a recycled row does not keep the date from
        // the message it showed before.
        chatItemDate.setText(messageInfo.getTime() != null ? messageInfo.getTime() : "");
        // TextUtils.isEmpty treats null and "" the same, so both fall back to the bundled
        // doctor_no_more drawable. Both branches crop the image to a circle.
        if (TextUtils.isEmpty(messageInfo.getHeader())) {
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(getContext()).load(R.drawable.doctor_no_more).apply(options).into(chatItemHeader);
        } else {
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(getContext()).load(messageInfo.getHeader()).apply(options).into(chatItemHeader);
        }
        // getDataPosition is read inside onClick, so the callback gets the row's position at the
        // moment of the tap, not the one it had when bound.
        chatItemHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onHeaderClick(getDataPosition());
            }
        });
        // The title, the key label, the badge, the two texts and the content click are set only
        // when check-flow data is present.
        if (messageInfo.getCheckInfoFlow() != null) {
            mTitle.setText("检查单");
            mKeyName.setText("检查项目：");
            // A null or empty state hides the badge. Otherwise the badge is shown and the state
            // string picks its drawable.
            if (!TextUtils.isEmpty(messageInfo.getState())) {
                mIcon.setVisibility(View.VISIBLE);
                String state = messageInfo.getState();
                // The isEmpty check above guarantees state is not null, which a String switch
                // needs. Cases match by equals, so the text must match exactly, character for
                // character.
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
            mName.setText(messageInfo.getProjectName());
            mAddress.setText(messageInfo.getHosName());
            // A tap on the content body sends the current data position to onJianChaClick.
            chatItemLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onJianChaClick(getDataPosition());
                }
            });
        }
    }
}
