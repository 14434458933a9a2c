/*
 * Checks the mask SensitiveInfoUtils.convertMsg gives for each SensitiveType. Also checks how
 * SensitiveMessageConverter masks key:value pairs and quoted JSON keys found inside a whole log
 * message. The second test changes the static, shared sensitiveInfoMap, and it undoes that change
 * in finally so later tests see the mapping unchanged.
 */
package com.elravel.tool.extra.log.util;

import static org.junit.Assert.assertEquals;

import com.elravel.tool.extra.log.logback.layout.converter.SensitiveMessageConverter;

import org.junit.Test;

public class SensitiveInfoTest {

    @Test
    public void masksEachSensitiveType() {
        assertEquals("张**", SensitiveInfoUtils.convertMsg(SensitiveType.CHINESE_NAME, "张三丰"));
        assertEquals("**************123X", SensitiveInfoUtils.convertMsg(SensitiveType.ID_CARD, "64010219900101123X"));
        assertEquals("*******5678", SensitiveInfoUtils.convertMsg(SensitiveType.FIXED_PHONE, "09515125678"));
        // Worked example of a partial mask: an 11-digit mobile keeps its first 3 and last 4
        // digits, so 13812345678 becomes 138****5678.
        assertEquals("138****5678", SensitiveInfoUtils.convertMsg(SensitiveType.MOBILE_PHONE, "13812345678"));
        assertEquals("宁夏银川市金******", SensitiveInfoUtils.convertMsg(SensitiveType.ADDRESS, "宁夏银川市金凤区万寿路1"));
        assertEquals("g**@163.com", SensitiveInfoUtils.convertMsg(SensitiveType.EMAIL, "gao@163.com"));
        assertEquals("622202*********0123", SensitiveInfoUtils.convertMsg(SensitiveType.BANK_CARD, "6222021234567890123"));
        assertEquals("中国****", SensitiveInfoUtils.convertMsg(SensitiveType.BANK_NAME, "中国工商银行"));
        assertEquals("10**********", SensitiveInfoUtils.convertMsg(SensitiveType.CNAPS_CODE, "102100099996"));
        assertEquals("*****", SensitiveInfoUtils.convertMsg(SensitiveType.BANK_CARD_DATE, "12/28"));
        // ALL masks every character, one asterisk per character, while NULL replaces the whole
        // value with an empty string.
        assertEquals("***", SensitiveInfoUtils.convertMsg(SensitiveType.ALL, "123"));
        assertEquals("", SensitiveInfoUtils.convertMsg(SensitiveType.NULL, "123"));
    }

    @Test
    public void converterMasksMappedKeyValueAndJsonKeys() {
        SensitiveMessageConverter converter = new SensitiveMessageConverter();
        // The expected text shows several rules. The serialVersionUID pair is removed entirely,
        // which leaves a double space. MOBILE is matched whatever its case and comes out as
        // "mobile". Each masked pair ends with one space.
        assertEquals("order  name:李* mobile:139****0000 cvv:*** email:g**@163.com ",
                converter.replaceSensitiveInfo("order serialVersionUID:42 name:李四 MOBILE:13900000000 cvv:123 email:gao@163.com"));
        // The key is registered with its double quotes so that it matches the JSON form
        // "idNo":"...". The remove in finally is needed because the map is static and would
        // otherwise leak into other tests.
        SensitiveMessageConverter.sensitiveInfoMap.put("\"idNo\"", SensitiveType.ID_CARD);
        try {
            assertEquals("{\"idNo\":\"**************123X\",\"age\":30}",
                    converter.replaceSensitiveInfo("{\"idNo\":\"64010219900101123X\",\"age\":30}"));
        } finally {
            SensitiveMessageConverter.sensitiveInfoMap.remove("\"idNo\"");
        }
    }
}
