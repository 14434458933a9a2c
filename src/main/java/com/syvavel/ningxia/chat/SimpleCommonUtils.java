/*
 * Static helpers for the chat emoticon input. initEmoticonsEditText sets the field's input type.
 * getCommonAdapter builds a PageSetAdapter with one page set, made from DefEmoticons.sEmojiArray
 * and tied to the caller's listener with the text click type. delClick simulates a backspace press
 * on a given field.
 */
package com.syvavel.ningxia.chat;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sj.emoji.DefEmoticons;
import com.sj.emoji.EmojiBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.EmoticonPageSetEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * 聊天页表情键盘的公共设置
 */
public class SimpleCommonUtils {

    /** 表情以 Unicode 文字插入，输入框设为可多行的文字输入 */
    public static void initEmoticonsEditText(EmoticonsEditText etContent) {
        // Bitwise OR combines the text class with the multi-line flag, so the field accepts
        // several lines of text.
        etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    /** 默认 emoji 一组，每行 7 个，末尾带删除键；点击按文字表情回调 listener */
    public static PageSetAdapter getCommonAdapter(Context context, EmoticonClickListener emoticonClickListener) {
        // Copied into an ArrayList so the page set gets its own list rather than the fixed-size
        // view Arrays.asList returns over the shared array.
        List<EmojiBean> emojiList = new ArrayList<>(Arrays.asList(DefEmoticons.sEmojiArray));
        PageSetAdapter adapter = new PageSetAdapter();
        adapter.add(new EmoticonPageSetEntity.Builder<EmojiBean>()
                .setRow(7)
                .setEmoticonList(emojiList)
                .setShowDelBtn(true)
                .setEmoticonClickListener(emoticonClickListener, Constants.EMOTICON_CLICK_TEXT)
                .build());
        return adapter;
    }

    /** 删除键：像按了退格键一样删掉光标前一个字符（emoji 整个删除） */
    public static void delClick(EditText editText) {
        // Only an ACTION_DOWN event is dispatched, which is enough to trigger one deletion; no
        // key-up follows.
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
