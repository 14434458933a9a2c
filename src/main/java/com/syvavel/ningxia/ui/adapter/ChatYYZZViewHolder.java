/*
 * Binds a text chat message into a card that shows its time, its content and a circular sender
 * avatar. A null or empty header falls back to a bundled placeholder. A tap on the content area
 * calls onYYZZClick on the listener handed in by the adapter, passing the row's data position. The
 * avatar gets no click listener here.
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

public class ChatYYZZViewHolder extends BaseViewHolder<MessageInfo> {
    ImageView chatItemHeader;
    TextView chatItemDate;
    LinearLayout chatItemLayoutContent;
    TextView mContent;
    private ChatAdapter.onItemClickListener onItemClickListener;
    private Context mContext;

    public ChatYYZZViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener) {
        super(parent, R.layout.item_chat_yyzz);
        this.onItemClickListener = onItemClickListener;
        this.chatItemDate = (TextView) $(R.id.chat_item_date);
        this.chatItemHeader = (ImageView) $(R.id.chat_item_header);
        this.mContent = (TextView) $(R.id.mContent);
        this.chatItemLayoutContent = (LinearLayout) $(R.id.chat_item_layout_content);
    }

    @Override
    public void setData(MessageInfo messageInfo) {
        // Null values are turned into empty strings before setText, so a reused row does not show
        // the time or content of an earlier message.
        chatItemDate.setText(messageInfo.getTime() != null ? messageInfo.getTime() : "");
        mContent.setText(!TextUtils.isEmpty(messageInfo.getContent()) ? messageInfo.getContent() : "");
        // An empty or null header loads doctor_no_more. Otherwise the URL is loaded. Both are
        // circle-cropped, and the remote load sets no error drawable.
        if (TextUtils.isEmpty(messageInfo.getHeader())) {
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(getContext()).load(R.drawable.doctor_no_more).apply(options).into(chatItemHeader);
        } else {
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(getContext()).load(messageInfo.getHeader()).apply(options).into(chatItemHeader);
        }
        // getDataPosition runs at tap time, so the callback gets the position the row holds when
        // it is tapped.
        chatItemLayoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onYYZZClick(getDataPosition());
            }
        });
    }
}
