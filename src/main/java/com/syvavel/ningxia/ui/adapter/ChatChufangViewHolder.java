/*
 * Binds a prescription message into a chat row showing the avatar, the timestamp, a status icon
 * with an optional tip line, the diagnosis and the drug text. These fields come directly from
 * MessageInfo getters rather than from a parsed payload, and the state string picks the icon. A
 * tap on the avatar is forwarded to the ChatAdapter.onItemClickListener given at construction.
 * When a recipe flow is present, a tap on the content area is forwarded to the same listener. Both
 * calls pass the holder's data position so the adapter can find the message.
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

public class ChatChufangViewHolder extends BaseViewHolder<MessageInfo> {
    private Context mContext;
    TextView chatItemDate;
    ImageView chatItemHeader;
    ImageView mIcon;
    TextView mName;
    TextView mAddress;
    TextView mTips;
    LinearLayout chatItemLayoutContent;
    /**
     * Receives avatar and prescription taps. The click handlers call it without a null check, so a
     * listener passed to the constructor must be non-null if these views can be tapped.
     */
    private ChatAdapter.onItemClickListener onItemClickListener;

    public ChatChufangViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener listener) {
        super(parent, R.layout.item_chat_chufang);
        this.onItemClickListener = listener;
        chatItemDate = $(R.id.chat_item_date);
        chatItemHeader = $(R.id.chat_item_header);
        mIcon = $(R.id.mIcon);
        mName = $(R.id.mName);
        mAddress = $(R.id.mAddress);
        mTips = $(R.id.mTips);
        chatItemLayoutContent = $(R.id.chat_item_layout_content);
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
        // The handler is set again on each bind. getDataPosition is read at click time, so the
        // position reported is the one the holder shows when tapped.
        chatItemHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onHeaderClick(getDataPosition());
            }
        });

        // A non-null recipe flow marks a prescription with content to show. Without one, the icon
        // is cleared, the tip is hidden and the content click is removed, so a reused holder keeps
        // no earlier handler.
        if (data.getRecipeFlow() != null) {
            // Each listed state string selects its own icon drawable. Three of the cases also show
            // the tip line with one of two fixed texts, and the rest hide it.
            if (!TextUtils.isEmpty(data.getState())) {
                switch (data.getState()) {
                    case "退费中":
                        mIcon.setImageResource(R.drawable.icon_tuifeizhong);
                        mTips.setVisibility(View.GONE);
                        break;
                    case "已退费":
                        mIcon.setImageResource(R.drawable.icon_yituifei);
                        mTips.setVisibility(View.GONE);
                        break;
                    case "待支付":
                        mIcon.setImageResource(R.drawable.icon_weijiaofei);
                        mTips.setVisibility(View.VISIBLE);
                        mTips.setText("提示：您的药品医嘱已审核通过，请尽快缴费选择取药方式。");
                        break;
                    case "已支付":
                        mIcon.setImageResource(R.drawable.icon_yijiaofei);
                        mTips.setVisibility(View.GONE);
                        break;
                    case "线下支付":
                        mIcon.setImageResource(R.drawable.icon_xianxiapay);
                        mTips.setVisibility(View.GONE);
                        break;
                    case "已取药":
                        mIcon.setImageResource(R.drawable.icon_yiquyao);
                        mTips.setVisibility(View.GONE);
                        break;
                    case "已发药":
                        mIcon.setImageResource(R.drawable.icon_yifayao);
                        mTips.setVisibility(View.GONE);
                        break;
                    case "审方通过":
                        mIcon.setImageResource(R.drawable.icon_pass);
                        mTips.setVisibility(View.VISIBLE);
                        mTips.setText("提示：您的药品医嘱已审核通过，请尽快缴费选择取药方式。");
                        break;
                    case "审方不通过":
                        mIcon.setImageResource(R.drawable.icon_no_pass);
                        mTips.setVisibility(View.GONE);
                        break;
                    case "待审方":
                        mIcon.setImageResource(R.drawable.icon_daishenfang);
                        mTips.setVisibility(View.VISIBLE);
                        mTips.setText("提示：药师将尽快进行审方,审方合理后即可进行缴费。");
                        break;
                    case "已作废":
                        mIcon.setImageResource(R.drawable.icon_yizuofei);
                        mTips.setVisibility(View.GONE);
                        break;
                }
            } else {
                mIcon.setImageResource(R.drawable.icon_daishenfang);
                mTips.setVisibility(View.VISIBLE);
                mTips.setText("提示：药师将尽快进行审方,审方合理后即可进行缴费。");
            }

            // An empty diagnosis is replaced by a fixed placeholder text. The drug text from
            // getYpmc is passed to the view unchanged.
            mName.setText(TextUtils.isEmpty(data.getJbzd()) ? "暂无诊断信息" : data.getJbzd());
            mAddress.setText(data.getYpmc());
            // Opens the prescription through onChufangClick, passing the data position read at the
            // moment of the tap.
            chatItemLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onChufangClick(getDataPosition());
                }
            });
        } else {
            mIcon.setImageDrawable(null);
            mTips.setVisibility(View.GONE);
            chatItemLayoutContent.setOnClickListener(null);
        }

    }
}
