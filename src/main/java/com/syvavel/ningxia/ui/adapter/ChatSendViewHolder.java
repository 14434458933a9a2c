/*
 * Right-side variant that reuses all row building and binding from ChatAcceptViewHolder by passing
 * isSend as true. That flips the alignment, the bubble colour and the order of avatar, bubble and
 * spinner.
 */
package com.syvavel.ningxia.ui.adapter;

import android.os.Handler;
import android.view.ViewGroup;

/**
 * 发出的消息(右侧)：与收到的消息同样绑定，头像在右，发送中显示进度
 */
public class ChatSendViewHolder extends ChatAcceptViewHolder {

    public ChatSendViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(parent, onItemClickListener, handler, true);
    }
}
