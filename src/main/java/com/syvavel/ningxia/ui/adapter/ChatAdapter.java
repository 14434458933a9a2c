/*
 * Turns each MessageInfo's type into a view type and creates the matching holder. Sent messages,
 * tests, examinations, prescriptions and the other card types get their own holders. Every other
 * value, including received messages and unknown types, falls back to ChatAcceptViewHolder. The
 * listener stored by addItemClickListener is given to a holder when it is created, so it must be
 * set before rows are first built.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvavel.ningxia.api.Constant;
import com.syvavel.ningxia.bean.MessageInfo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 问诊聊天列表：行的样式由MessageInfo.getType()决定
 */
public class ChatAdapter extends RecyclerArrayAdapter<MessageInfo> {
    /**
     * A Handler created on the thread that builds the adapter, passed to both text and voice
     * holders.
     */
    public Handler handler = new Handler();
    private onItemClickListener onItemClickListener;

    public ChatAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case Constant.CHAT_ITEM_TYPE_RIGHT:
                return new ChatSendViewHolder(parent, onItemClickListener, handler);
            case Constant.CHAT_ITEM_TYPE_JIANYAN:
                return new ChatJianyanViewHolder(parent, onItemClickListener);
            case Constant.CHAT_ITEM_TYPE_JIANCHA:
                return new ChatJianchaViewHolder(parent, onItemClickListener);
            case Constant.CHAT_ITEM_TYPE_DZCF:
                return new ChatChufangViewHolder(parent, onItemClickListener);
            case Constant.CHAT_ITEM_TYPE_YYZZ:
                return new ChatYYZZViewHolder(parent, onItemClickListener);
            case Constant.CHAT_ITEM_TYPE_CFYF:
                // This holder is created with only the parent and is given no click listener.
                return new ChatCFYFViewHolder(parent);
            case Constant.CHAT_ITEM_TYPE_COMPLAIN:
                return new ChatComplainHolder(parent, onItemClickListener);
            // These two types share one holder and one layout.
            case Constant.CHAT_ITEM_TYPE_MBYFHE:
            case Constant.CHAT_ITEM_TYPE_MBTH:
                return new ChatPrescriptionViewHolder(parent, onItemClickListener);
            default:
                // 1为收到的消息；未知类型也按收到的文字显示
                return new ChatAcceptViewHolder(parent, onItemClickListener, handler);
        }
    }

    @Override
    public int getViewType(int position) {
        // The message's own type value is the view type, so the values must match the Constant
        // cases in OnCreateViewHolder.
        return getAllData().get(position).getType();
    }

    //item 点击事件监听接口
    public void addItemClickListener(onItemClickListener listener) {
        // Replaces any earlier listener; holders that already exist keep the one they were given.
        this.onItemClickListener = listener;
    }

    /**
     * Implementers must provide every method except onVoiceClick, whose default does nothing.
     */
    public interface onItemClickListener {
        void onHeaderClick(int position);

        void onImageClick(View view, int position);

        /** 处方聊天没有语音消息 */
        default void onVoiceClick(ImageView animView, int position) {
        }

        void onAcceptTextClick(int position);

        void onSendTextClick(int position);

        void onJianYanClick(int position);

        void onJianChaClick(int position);

        void onChufangClick(int position);

        /**
         * This callback takes a recipe flow instead of a position, and onChufangApplyClick below
         * takes no argument.
         */
        void onChufangDetailClick(String recipeFlow);

        void onChufangApplyClick();

        void onYYZZClick(int position);
    }
}
