/*
 * Checks several utilities against fixed inputs: error text mapping, ID card validation, date
 * helpers, the shared registration list, the symptom SQLite table and DES encoding. Checks that
 * involve today read the real clock but compare only against other results from the same helpers,
 * so they hold on any day. The database test deletes all rows first, so earlier rows cannot change
 * its counts.
 */
package com.syvavel.ningxia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.syvavel.ningxia.api.Constant;
import com.syvavel.ningxia.bean.NoVisitModule;
import com.syvavel.ningxia.bean.SymptomListsBean;
import com.syvavel.ningxia.db.SymptomSQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void errorsShowServerMessageOrReadableReason() {
        // JSON bodies yield their rspMsg. Other inputs map to fixed messages: null, a timeout, a
        // failed connection and an HTTP error each get their own text.
        assertEquals("该号源已约满", ErrorsUtils.errors("{\"rspCode\":\"300\",\"rspMsg\":\"该号源已约满\"}"));
        assertEquals("网络异常，请稍后重试", ErrorsUtils.errors(null));
        assertEquals("连接超时，请稍后重试", ErrorsUtils.errors("timeout"));
        assertEquals("网络连接失败，请检查网络", ErrorsUtils.errors("Failed to connect to /203.0.113.10:9090"));
        assertEquals("服务器异常，请稍后重试", ErrorsUtils.errors("HTTP 502 Bad Gateway"));
        // success accepts rspCode as a number as well as in the string form used above.
        assertEquals("取消成功", ErrorsUtils.success("{\"rspCode\":100,\"rspMsg\":\"取消成功\"}"));
    }

    @Test
    public void idCardNeedsValidBirthDateAndCheckDigit() {
        assertTrue(IdCardUtils.verify("11010519491231002X"));
        assertTrue(IdCardUtils.verify("11010519491231002x"));
        // The check character may be an upper- or lower-case X. Changing it to 1 fails, as do an
        // impossible February 30 birth date, a 17-character string and null.
        assertFalse(IdCardUtils.verify("110105194912310021"));
        assertFalse(IdCardUtils.verify("110105194902300020"));
        assertFalse(IdCardUtils.verify("11010519491231002"));
        assertFalse(IdCardUtils.verify(null));
    }

    @Test
    public void timeUtilsFormatsComparesAndCountsDays() {
        assertEquals("03/05", TimeUtils.conversionDate("yyyy-MM-dd", "MM/dd", "2026-03-05"));
        assertEquals("周四", TimeUtils.getWeek("yyyy-MM-dd", "2026-12-17"));
        assertEquals("12月17日", TimeUtils.time(TimeUtils.data("yyyy-MM-dd", "2026-12-17"), "MM月dd日"));
        // getGapCount counts calendar days across a year end, and its sign follows the argument
        // order.
        assertEquals(3, TimeUtils.getGapCount("2026-12-30", "2027-01-02", "yyyy-MM-dd"));
        assertEquals(-3, TimeUtils.getGapCount("2027-01-02", "2026-12-30", "yyyy-MM-dd"));
        assertTrue(TimeUtils.isDateSwichBig("2026-12-18", "2026-12-17", "yyyy-MM-dd"));
        assertFalse(TimeUtils.isDateSwichBig("2026-12-17", "2026-12-18", "yyyy-MM-dd"));
        assertTrue(TimeUtils.isDateTheSame("2026-12-17", "2026-12-17", "yyyy-MM-dd"));
        String today = TimeUtils.getTodayDateTime("yyyy-MM-dd");
        List<String> days = TimeUtils.get7date("yyyy-MM-dd", 7);
        assertEquals(7, days.size());
        assertEquals(today, days.get(0));
        // get7date starts at today and steps one day at a time, so its seventh entry is six days
        // later.
        assertEquals(6, TimeUtils.getGapCount(today, days.get(6), "yyyy-MM-dd"));
        assertTrue(TimeUtils.IsToday("yyyy-MM-dd", today));
        // get7week lines up with get7date, so entry 1 is the weekday of tomorrow's date.
        assertEquals(TimeUtils.getWeek("yyyy-MM-dd", days.get(1)), TimeUtils.get7week(7, "yyyy-MM-dd").get(1));
    }

    @Test
    public void clearedRegistrationsNoLongerBlockBooking() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        NoVisitModule.RecordBean record = new NoVisitModule.RecordBean();
        record.setClinicTime(day);
        record.setStartTime("09:00");
        RegistrationRecordList.getInstance().getRecordList().add(record);
        // A booking at 09:00 the next day blocks a candidate an hour later that day. After clear,
        // the same candidate is free, so the result depends on the shared list's contents.
        assertTrue(DataUtil.compareRecord(day + " 10:00:00"));
        RegistrationRecordList.getInstance().clear();
        assertFalse(DataUtil.compareRecord(day + " 10:00:00"));
    }

    @Test
    public void symptomDatabaseKeepsOnePartPerFlowInFlowOrder() {
        DbUtils db = new DbUtils(new SymptomSQLiteOpenHelper(RuntimeEnvironment.getApplication()));
        db.deleteData();
        db.insertDataBodyPartsFlow("胸部", 3);
        db.insertDataBodyPartsFlow("头部", 1);
        db.insertDataBodyPartsFlow("颈部", 3);
        List<SymptomListsBean> parts = db.queryData();
        // Inserts with flows 3, 1 and 3 leave two rows. Rows come back in flow order, and a
        // repeated flow keeps one row, holding the later part name.
        assertEquals(2, parts.size());
        assertEquals("头部", parts.get(0).getBodyPartsName());
        assertEquals(3, parts.get(1).getBodyPartsFlow());
        assertEquals("颈部", parts.get(1).getBodyPartsName());
        db.deleteData();
        assertTrue(db.queryData().isEmpty());
    }

    @Test
    public void desCipherTextIsBase64OfDesCbcWithTheAgreedKey() throws Exception {
        String json = "{\"account\":\"13000000000\",\"password\":\"e10adc\"}";
        String cipherText = DesUtil.getInstance().encodeStr(json);
        assertNotEquals(json, cipherText);
        // The text is decrypted here with the JDK's own DES/CBC/PKCS5Padding, using the constant
        // key and IV taken as UTF-8 bytes. The app's output must therefore be plain Base64 of that
        // cipher, and decodeStr must also round-trip it.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                new DESKeySpec(Constant.DES_DEFAULT_KEY.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(Constant.DES_DEFAULT_IV.getBytes(StandardCharsets.UTF_8)));
        assertEquals(json, new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8));
        assertEquals(json, DesUtil.getInstance().decodeStr(cipherText));
    }
}
