/*
 * Chooses a chat holder for each message by the type stored on the message itself: getViewType
 * returns that type and OnCreateViewHolder maps it to one of several holder classes. The click
 * listener and one Handler created with the adapter are passed into the holders as they are built,
 * so the listener has to be set first.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.syvavel.ningxia.api.Constant;
import com.syvavel.ningxia.bean.MessageInfo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class PrescriptionChatAdapter extends RecyclerArrayAdapter<MessageInfo>{
    /**
     * One Handler, made on the thread that builds the adapter, is shared by every holder of the
     * left and right message types.
     */
    public Handler handler = new Handler();
    private ChatAdapter.onItemClickListener onItemClickListener;

    public PrescriptionChatAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        // Types 24 and 25 share one holder.
        switch (viewType) {
            case Constant.CHAT_ITEM_TYPE_LEFT:
                // The listener is read when a holder is built, so addItemClickListener must be
                // called before the list creates holders; holders made earlier keep the value that
                // was current then.
                baseViewHolder = new ChatAcceptViewHolder(parent, onItemClickListener, handler);
                break;
            case Constant.CHAT_ITEM_TYPE_RIGHT:
                baseViewHolder = new ChatSendViewHolder(parent, onItemClickListener, handler);
                break;
            case Constant.CHAT_ITEM_TYPE_COMPLAIN:
                baseViewHolder = new ChatComplainHolder(parent, onItemClickListener);
                break;
            case Constant.CHAT_ITEM_TYPE_MBYFHE:
            case Constant.CHAT_ITEM_TYPE_MBTH:
                baseViewHolder = new ChatPrescriptionViewHolder(parent, onItemClickListener);
                break;
            case Constant.CHAT_ITEM_TYPE_DZCF:
                baseViewHolder = new ChatChufangViewHolder(parent, onItemClickListener);
                break;
            case Constant.CHAT_ITEM_TYPE_JIANYAN:
                baseViewHolder = new ChatJianyanViewHolder(parent, onItemClickListener);
                break;
            case Constant.CHAT_ITEM_TYPE_JIANCHA:
                baseViewHolder = new ChatJianchaViewHolder(parent, onItemClickListener);
                break;
            case Constant.CHAT_ITEM_TYPE_YYZZ:
                baseViewHolder = new ChatYYZZViewHolder(parent, onItemClickListener);
                break;
            case Constant.CHAT_ITEM_TYPE_CFYF:
                baseViewHolder = new ChatCFYFViewHolder(parent);
                break;
        }
        return baseViewHolder;
    }

    @Override
    public int getViewType(int position) {
        return  getAllData().get(position).getType();
    }

    //item 点击事件监听接口
    public void addItemClickListener(ChatAdapter.onItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
