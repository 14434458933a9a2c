// Stand-in for XhsEmoticonsKeyboard's EmojiBean (com.sj.emoji): one emoji as its text.
package com.sj.emoji;

public class EmojiBean {
    public final String emoji;

    public EmojiBean(String emoji) {
        this.emoji = emoji;
    }
}
