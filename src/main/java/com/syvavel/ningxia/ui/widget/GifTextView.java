/*
 * Text view whose link spans respond to taps.
 */
package com.syvavel.ningxia.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

/**
 * 聊天文字消息：表情是Unicode字符，直接随文字显示；文字里的链接可点击
 */
public class GifTextView extends AppCompatTextView {

    public GifTextView(Context context) {
        this(context, null);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod sends taps on clickable spans in the text to their handlers.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
