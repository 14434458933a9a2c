/*
 * Builds one chat row in code and binds a MessageInfo to it, showing one of text, image or voice.
 * The same class draws both sides: isSend picks end or start alignment, the bubble colour, the
 * order of avatar, bubble and spinner, and the order of voice icon and duration. setData hides all
 * content views first and then shows the matching one. It also sets fresh click handlers that
 * report the current data position to the adapter's listener.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.api.Constant;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.MessageInfo;
import com.syvavel.ningxia.ui.widget.GifTextView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 收到的消息(左侧)：文字、图片或语音，头像在左。行在代码里构建；ChatSendViewHolder为右侧镜像
 */
public class ChatAcceptViewHolder extends BaseViewHolder<MessageInfo> {
    /**
     * Fixed at construction: the public constructor passes false, and ChatSendViewHolder passes
     * true.
     */
    final boolean isSend;
    /**
     * Taken when the holder is created, so a listener set on the adapter later does not reach
     * holders that already exist.
     */
    final ChatAdapter.onItemClickListener onItemClickListener;
    TextView chatItemDate;
    ImageView chatItemHeader;
    LinearLayout chatItemLayoutContent;
    GifTextView chatItemContentText;
    ImageView chatItemContentImage;
    ImageView chatItemVoice;
    TextView chatItemVoiceTime;
    ProgressBar chatItemProgress;

    public ChatAcceptViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        this(parent, onItemClickListener, handler, false);
    }

    ChatAcceptViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler, boolean isSend) {
        // A new LinearLayout is handed to the base class as itemView, and buildRow then fills it.
        super(new LinearLayout(parent.getContext()));
        this.isSend = isSend;
        this.onItemClickListener = onItemClickListener;
        buildRow(parent.getContext());
    }

    private int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private void buildRow(Context context) {
        // This cast holds because the constructor always passes a LinearLayout as the item view.
        LinearLayout root = (LinearLayout) itemView;
        root.setOrientation(LinearLayout.VERTICAL);
        // Full width lets the inner row's gravity push sent messages against the right edge.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setPadding(dp(context, 10), dp(context, 8), dp(context, 10), dp(context, 8));

        chatItemDate = new TextView(context);
        chatItemDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        chatItemDate.setTextColor(Color.GRAY);
        chatItemDate.setGravity(Gravity.CENTER);
        root.addView(chatItemDate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Sent rows align to the end and received rows to the start.
        row.setGravity(isSend ? Gravity.END : Gravity.START);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        chatItemHeader = new ImageView(context);
        chatItemProgress = new ProgressBar(context);
        chatItemLayoutContent = new LinearLayout(context);
        chatItemLayoutContent.setOrientation(LinearLayout.HORIZONTAL);
        chatItemLayoutContent.setGravity(Gravity.CENTER_VERTICAL);
        chatItemLayoutContent.setPadding(dp(context, 10), dp(context, 8), dp(context, 10), dp(context, 8));
        // Sent bubbles are green and received bubbles are white.
        chatItemLayoutContent.setBackgroundColor(isSend ? Color.parseColor("#9EEA6A") : Color.WHITE);

        chatItemContentText = new GifTextView(context);
        chatItemContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        chatItemContentText.setTextColor(Color.BLACK);
        // Caps long text at 220 dp so it wraps instead of pushing the avatar off screen.
        chatItemContentText.setMaxWidth(dp(context, 220));
        chatItemContentImage = new ImageView(context);
        // adjustViewBounds keeps the image's aspect ratio inside the 150 dp by 150 dp cap.
        chatItemContentImage.setAdjustViewBounds(true);
        chatItemContentImage.setMaxWidth(dp(context, 150));
        chatItemContentImage.setMaxHeight(dp(context, 150));
        chatItemVoice = new ImageView(context);
        chatItemVoice.setImageResource(isSend ? R.mipmap.icon_voice_right3 : R.mipmap.icon_voice_left3);
        chatItemVoiceTime = new TextView(context);
        chatItemVoiceTime.setTextColor(Color.GRAY);
        chatItemLayoutContent.addView(chatItemContentText);
        chatItemLayoutContent.addView(chatItemContentImage);
        // The duration and icon are added in mirrored order, so the voice icon always sits next to
        // the avatar.
        if (isSend) {
            chatItemLayoutContent.addView(chatItemVoiceTime);
            chatItemLayoutContent.addView(chatItemVoice);
        } else {
            chatItemLayoutContent.addView(chatItemVoice);
            chatItemLayoutContent.addView(chatItemVoiceTime);
        }

        int avatar = dp(context, 40);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(dp(context, 8), 0, dp(context, 8), 0);
        // Sent rows read spinner, bubble, avatar from left to right, and received rows read
        // avatar, bubble, spinner. The spinner therefore always sits on the side away from the
        // avatar.
        if (isSend) {
            row.addView(chatItemProgress, new LinearLayout.LayoutParams(dp(context, 20), dp(context, 20)));
            row.addView(chatItemLayoutContent, contentParams);
            row.addView(chatItemHeader, new LinearLayout.LayoutParams(avatar, avatar));
        } else {
            row.addView(chatItemHeader, new LinearLayout.LayoutParams(avatar, avatar));
            row.addView(chatItemLayoutContent, contentParams);
            row.addView(chatItemProgress, new LinearLayout.LayoutParams(dp(context, 20), dp(context, 20)));
        }
    }

    @Override
    public void setData(MessageInfo data) {
        // A null time shows as empty, which clears any text left from a recycled row.
        chatItemDate.setText(data.getTime() != null ? data.getTime() : "");
        RequestOptions options = RequestOptions.circleCropTransform();
        // An empty or null header URL loads the placeholder drawable, also cropped to a circle.
        if (TextUtils.isEmpty(data.getHeader())) {
            Glide.with(getContext()).load(R.drawable.doctor_no_more).apply(options).into(chatItemHeader);
        } else {
            Glide.with(getContext()).load(data.getHeader()).apply(options).into(chatItemHeader);
        }
        // The position is read at click time through getDataPosition, so a recycled holder reports
        // its current row.
        chatItemHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onHeaderClick(getDataPosition());
            }
        });
        // Everything is hidden first because holders are reused; without this, a text row could
        // keep a previous row's image.
        chatItemContentText.setVisibility(View.GONE);
        chatItemContentImage.setVisibility(View.GONE);
        chatItemVoice.setVisibility(View.GONE);
        chatItemVoiceTime.setVisibility(View.GONE);
        // The image URL is checked first, then the file path, then text. A message that has both
        // an image and a file path shows only the image.
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            chatItemContentImage.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(data.getImageUrl()).into(chatItemContentImage);
            chatItemLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onImageClick(chatItemContentImage, getDataPosition());
                }
            });
        } else if (!TextUtils.isEmpty(data.getFilepath())) {
            chatItemVoice.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.VISIBLE);
            // The voice time is divided by 1000 and rounded to whole seconds. For example, 2600
            // gives 3" and 400 gives 0".
            chatItemVoiceTime.setText(Math.round(data.getVoiceTime() / 1000f) + "\"");
            chatItemLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onVoiceClick(chatItemVoice, getDataPosition());
                }
            });
        } else {
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemContentText.setText(data.getContent() != null ? data.getContent() : "");
            chatItemLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text taps are routed by side, so the listener can handle a sent message
                    // differently from a received one.
                    if (isSend) {
                        onItemClickListener.onSendTextClick(getDataPosition());
                    } else {
                        onItemClickListener.onAcceptTextClick(getDataPosition());
                    }
                }
            });
        }
        // 3为发送中，其他状态不显示进度
        chatItemProgress.setVisibility(data.getSendState() == Constant.CHAT_ITEM_SENDING ? View.VISIBLE : View.GONE);
    }
}
