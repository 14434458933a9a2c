/*
 * Formats identity numbers by extracting a birth date as year-month-day, and masks any string
 * longer than seven characters so only the first three and last four stay visible. The phone and
 * ID card entry points both delegate to the same masking routine.
 */
package com.syvavel.ningxia.utils

import android.text.TextUtils

class StringFormatUtils {
    companion object{

        fun getBirthDayByIdNo(num: String): String {
            if (TextUtils.isEmpty(num)) {
                return ""
            }
            // Shorter numbers carry a two-digit year at indices 6-7, which gets a 19 prefix; for
            // example, digits 850312 there give 1985-03-12.
            if (num.length<18){
                var year = num.substring(6, 8);
                year = "19${year}"
                val month = num.substring(8, 10)
                val day = num.substring(10, 12)
                return year + "-" + month + "-" + day

            }else{
                val year = num.substring(6, 10)
                val month = num.substring(10, 12)
                val day = num.substring(12, 14)
                return year + "-" + month + "-" + day
            }
        }

         fun EncodePhone(num: String): String{
             return EncodeIDCard(num);
         }
         fun EncodeIDCard(num: String): String{

            return EncodeLonger7(num);
        }
        /**
         * 大于7 保留前3后4，中间换*
         */
        private  fun EncodeLonger7(str: String): String {
            if (TextUtils.isEmpty(str)) {
                return "";
            }
            if (str.length > 7) {
                var len = str.length - 7;
                val ps = StringBuilder();
                for (i in 0..len-1) {
                    ps.append("*");
                }

                // The masked string keeps its original length: for 11 characters, len is 4, so
                // indices 3 to 6 become ****.
                return StringBuilder(str).replace(3, str.length - 4, ps.toString()).toString();
            }
            return str;
        }
    }
}
