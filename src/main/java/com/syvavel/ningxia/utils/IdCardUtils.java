/*
 * Validates an 18-character resident ID number in three stages: a format regex, the embedded
 * yyyyMMdd birth date, and the mod-11 check character. The first failure returns false.
 */
package com.syvavel.ningxia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 居民身份证号校验（GB 11643）：18 位，前 17 位数字，出生日期有效且不晚于今天，末位校验码正确
 */
public class IdCardUtils {

    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean verify(String idCard) {
        // The first digit must be 1 to 9 and the next 16 must be digits. The last character is a
        // digit or X in either case.
        if (idCard == null || !idCard.matches("[1-9]\\d{16}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible dates such as month 13 or day 30 in February, instead
        // of rolling them over.
        format.setLenient(false);
        try {
            Date birth = format.parse(idCard.substring(6, 14));
            // Birth dates later than now, or with a year before 1900, are rejected.
            if (birth.after(new Date()) || Integer.parseInt(idCard.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum of the first 17 digits, using the WEIGHT entry at each position.
            sum += (idCard.charAt(i) - '0') * WEIGHT[i];
        }
        // The remainder of the sum modulo 11, from 0 to 10, indexes CHECK. Upper-casing lets a
        // lowercase x match.
        return CHECK[sum % 11] == Character.toUpperCase(idCard.charAt(17));
    }
}
