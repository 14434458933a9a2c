package com.syvavel.ningxia.chat;

/**
 * 表情键盘点击类型
 */
public class Constants {

    /** 普通表情：作为文字插入输入框 */
    public static final int EMOTICON_CLICK_TEXT = 1;
    /** 大图表情：直接作为图片发送 */
    public static final int EMOTICON_CLICK_BIGIMAGE = 2;
}
