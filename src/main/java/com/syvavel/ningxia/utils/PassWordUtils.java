/*
 * Rates a password as weak, medium or strong by testing it against a chain of whole-string regular
 * expressions. The first pattern that matches decides the label and sets GRADE_SCORE to 20, 60 or
 * 90.
 */
package com.syvavel.ningxia.utils;

import android.content.Context;
import android.text.TextUtils;

public class PassWordUtils {

    //初始化分数为0
    private int GRADE_SCORE=0;
    private Context mConText;

    public String passwordStrong(String password) {
        String s = "";
        // Only the empty string is caught here; it returns the fault text and leaves GRADE_SCORE
        // unchanged.
        if (TextUtils.equals("", password)){
            return s="出现故障";
        }
        if (password.matches("\\d*")) {  // 数字
            GRADE_SCORE = 20;
            s = "弱";
        } else if (password.matches("[a-zA-Z]+")) {  // 全部字母
            GRADE_SCORE = 20;
            s = "弱"; // 密码全为字母时，强度设定为弱
        } else if (password.matches("\\W+$")) {  // 符号
            GRADE_SCORE = 20;
            s = "弱";//密码无字母且无数字时，强度设定为弱
        } else if (password.matches("\\D*")) {  // 不含数字
            GRADE_SCORE = 60;
            s = "中";
        } else if (password.matches("[\\d\\W]*")) {  // 纯数字与字符
            GRADE_SCORE = 60;
            s = "中";
        } else if (password.matches("\\w*")) {  // 纯字母与数字
            GRADE_SCORE = 60;
            s = "中";//密码为字母与数字组合且无标点符号时，强度设定为中
        } else if (password.matches("[\\w\\W]*")) {  // 数字、字母与字符
            GRADE_SCORE = 90;
            s = "强";//密码为字母数字标点符号相结合时，强度设定为强
        }
        return s;
    }
}
