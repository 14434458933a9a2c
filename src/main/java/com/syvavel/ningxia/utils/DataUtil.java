/*
 * Static helpers used across the app: date-string arithmetic and parsing on three shared patterns,
 * filtering and flattening of doctor and schedule beans into list rows, logout, and small display,
 * URL and text utilities. The doctor and schedule filters read today's date and half-day through
 * getCurrentDate and getMorningOrAf. compareRecord chains the two-day shift helpers with
 * dateToLong and reads the shared RegistrationRecordList, which loginOut empties. The class holds
 * no state of its own, and every date helper builds a fresh SimpleDateFormat on each call, so
 * nothing is shared between threads.
 */
package com.syvavel.ningxia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.DoctorListBean;
import com.syvavel.ningxia.bean.GetScheduleBean;
import com.syvavel.ningxia.bean.NoVisitModule;
import com.syvavel.ningxia.bean.ScheduleBean;
import com.syvavel.ningxia.bean.ScheduleNewBean;
import com.syvavel.ningxia.event.HeaderEvent;
import com.syvavel.ningxia.event.LoginOutEvent;
import com.syvavel.ningxia.ui.activity.LoginActivity;
import com.syvavel.ningxia.ui.widget.GifTextView;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：数据工具类
 */

public class DataUtil {


    /**
     * Date-only pattern; strings from getCurrentDate(dateFormatYMD) are compared with schedule
     * dates by plain string equality, so both sides must use this exact form.
     */
    public static final String dateFormatYMD = "yyyy-MM-dd";


    /**
     * Time-only pattern, available to callers that format the clock part alone.
     */
    public static final String dateFormatHMS = "HH:mm:ss";


    /**
     * Full date-time pattern that every value passed to dateToLong, getAfterDay, getAfterTwoDay
     * and getBeforeDayYMDHMS must follow, or parsing fails.
     */
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";


    /**
     * Builds a query-style string "patientName=..&idcard=..&mobile=..&tid=.." from four stored
     * preferences (each defaulting to ""), encrypts it with the app secret from string resources,
     * then URL-encodes the result so it can travel as a request parameter. Any failure during
     * encryption or encoding is printed and turns into an empty string, so callers must treat ""
     * as "no token".
     */
    public static String encryptUD(Context context) {

        String patientName = (String) PreferenceUtil.get("UserName", "");
        String idcard = (String) PreferenceUtil.get("IdCardNumber", "");
        String mobile = (String) PreferenceUtil.get("Phone", "");
        String tid = (String) PreferenceUtil.get("patientId", "");
        String secretKey = context.getResources().getString(R.string.ngr_appsecret);
        StringBuilder builder = new StringBuilder();
        builder.append("patientName=").append(patientName).
                append("&idcard=").append(idcard).append("&mobile=").append(mobile).append("&tid=").append(tid);//拼接字符串
        String tempSrc = builder.toString();
        try {
            String aes = AESUtil.encrypt(tempSrc, secretKey);
            return URLEncoder.encode(aes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static void loginOut(Context mContext) {
        // Clearing must come first; the four puts that follow would otherwise be wiped out, and
        // they restore the flags the rest of the app expects after logout.
        PreferenceUtil.clear();
        PreferenceUtil.put("token", "");
        PreferenceUtil.put("IsAuto", "0");
        PreferenceUtil.put("IsFirst", "1");
        PreferenceUtil.put("alias_flag", "false");
        // Null alias and tags are handed to the push interface so this device is no longer
        // addressed under the logged-out account.
        JPushInterface.setAliasAndTags(BaseApplication.getInstance(), null, null, null);
        // compareRecord reads this shared list, so emptying it here keeps a new user from
        // inheriting the previous user's bookings.
        RegistrationRecordList.getInstance().clear();
        // Subscribers learn of the logout before the login screen opens, since the posts run ahead
        // of startActivity.
        EventBus.getDefault().post(new LoginOutEvent("relogin"));
        EventBus.getDefault().post(new HeaderEvent("login"));
        Intent intent = new Intent(mContext, LoginActivity.class);
        // CLEAR_TASK drops the existing back stack so Back cannot return to logged-in screens;
        // NEW_TASK is what lets a non-Activity context start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Returns the doctors to show, each tagged through setIsCan: "Y" when a schedule has numbers
     * left (state 1 or 3), "N" when full, "T" when the stop mark is not "Y", and "W" when the
     * doctor has no schedule at all. A doctor with exactly one schedule in state 2 is left out;
     * with several schedules the doctor is always added and the last matching schedule in list
     * order decides the tag. Schedule date, half-day flag, stop mark and state are compared with
     * equals on the value, so none of them may be null.
     */
    public static List<DoctorListBean.RecordBean> getUnderLineList(List<DoctorListBean.RecordBean> doctorBeans) {
        List<DoctorListBean.RecordBean> arrayList = new ArrayList<>();
        arrayList.clear();
        for (int m = 0; m < doctorBeans.size(); m++) {
            DoctorListBean.RecordBean childBean = doctorBeans.get(m);
            List<DoctorListBean.RecordBean.ScheduleListBean> scheduleListBeans = childBean.getScheduleList();
            // An empty or null schedule list falls through to the "W" branch rather than being
            // dropped.
            if (scheduleListBeans != null && scheduleListBeans.size() > 0) {
                if (scheduleListBeans.size() == 1) {
                    DoctorListBean.RecordBean.ScheduleListBean scheduleListBean = scheduleListBeans.get(0);
                    if (scheduleListBean.getScheduleDate().equals(DataUtil.getCurrentDate(DataUtil.dateFormatYMD))) {
                        // getMorningOrAf is 0 before noon and 1 after. For today's single
                        // schedule, flag "2" in the morning or flag "1" in the afternoon leaves
                        // this doctor out and the scan moves on to the next doctor.
                        if (DataUtil.getMorningOrAf() == 0) {
                            if (scheduleListBean.getAmPmFlag().equals("2"))
                                continue;
                        } else if (DataUtil.getMorningOrAf() == 1) {
                            if (scheduleListBean.getAmPmFlag().equals("1"))
                                continue;
                        }
                    }
                    // Only a stop mark of exactly "Y" reaches the state checks; any other value,
                    // including lowercase, lands in the "T" branch.
                    if (scheduleListBean.getStopMark().equals("Y")) {
                        if (scheduleListBean.getSchState().equals("2")) {//停诊


                        } else if (scheduleListBean.getSchState().equals("1") || scheduleListBean.getSchState().equals("3")) {//1有号 3过号(截号)
                            childBean.setIsCan("Y");
                            arrayList.add(childBean);
                        } else {//4已满
                            childBean.setIsCan("N");
                            arrayList.add(childBean);
                        }
                    } else {
                        childBean.setIsCan("T");
                        arrayList.add(childBean);
                    }
                } else {
                    // Each kept schedule overwrites the tag, so order matters: with schedules
                    // [state 1, stop mark "N"] the result is "T", and reversed it is "Y".
                    for (int n = 0; n < scheduleListBeans.size(); n++) {
                        DoctorListBean.RecordBean.ScheduleListBean scheduleListBean = scheduleListBeans.get(n);
                        // Same half-day filter as the single-schedule branch, but here continue
                        // only skips this schedule and the doctor is still added after the loop.
                        if (scheduleListBean.getScheduleDate().equals(DataUtil.getCurrentDate(DataUtil.dateFormatYMD))) {
                            if (DataUtil.getMorningOrAf() == 0) {
                                if (scheduleListBean.getAmPmFlag().equals("2")) {
                                    continue;
                                }
                            } else if (DataUtil.getMorningOrAf() == 1) {
                                if (scheduleListBean.getAmPmFlag().equals("1")) {
                                    continue;
                                }
                            }
                        }
                        if (scheduleListBean.getStopMark().equals("Y")) {
                            if (scheduleListBean.getSchState().equals("2")) {//停诊


                            } else if (scheduleListBean.getSchState().equals("1") || scheduleListBean.getSchState().equals("3")) {//1有号 3过号(截号)
                                childBean.setIsCan("Y");
                            } else {//4已满
                                // "N" is written only when the full schedule is the last one and
                                // the tag is still empty; if the last schedule is skipped by the
                                // half-day filter, or an earlier one already set "Y" or "T", the
                                // tag is left as it was.
                                if (n == scheduleListBeans.size() - 1) {
                                    if (TextUtils.isEmpty(childBean.getIsCan())) {
                                        childBean.setIsCan("N");
                                    }
                                }
                            }
                        } else {
                            childBean.setIsCan("T");
                        }
                    }
                    // Added unconditionally, so a doctor whose schedules were all in state 2 or
                    // all filtered out still appears, with whatever tag the bean already had.
                    arrayList.add(childBean);
                }
            } else {
                childBean.setIsCan("W");
                arrayList.add(childBean);
            }
        }
        return arrayList;
    }

    /**
     * Same state mapping as getUnderLineList applied to individual schedules through setFlag: "Y"
     * for state 1 or 3, "N" for any other state, "T" when the stop mark is not "Y"; state 2 is
     * dropped. There is no date or half-day filtering here, and a null or empty input gives an
     * empty list.
     */
    public static List<GetScheduleBean.RecordBean> getUnderScheduleList(List<GetScheduleBean.RecordBean> itemBeans) {
        List<GetScheduleBean.RecordBean> itemBeanList = new ArrayList<>();
        itemBeanList.clear();
        if (itemBeans != null && itemBeans.size() > 0) {
            for (int i = 0; i < itemBeans.size(); i++) {
                GetScheduleBean.RecordBean itemBean = itemBeans.get(i);
                if (itemBean.getStopMark().equals("Y")) {
                    if (itemBean.getSchState().equals("2")) {//停诊


                    } else if (itemBean.getSchState().equals("1") || itemBean.getSchState().equals("3")) {//1有号 3过号(截号)
                        itemBean.setFlag("Y");
                        itemBeanList.add(itemBean);
                    } else {//4已满
                        itemBean.setFlag("N");
                        itemBeanList.add(itemBean);
                    }
                } else {
                    itemBean.setFlag("T");
                    itemBeanList.add(itemBean);
                }
            }
        }
        return itemBeanList;
    }

    /**
     * 预约时间和当前时间及就诊人已预约信息比较
     */
    public static boolean compareRecord(String inputTime) {

        // Two windows are built: the upper limit is now plus two days, and the lower bound of the
        // record search is the requested time minus two days.
        String date = DataUtil.getCurrentDate(DataUtil.dateFormatYMDHMS);
        String oneDay = DataUtil.getAfterTwoDay(date);

        String twoDay = DataUtil.getBeforeDayYMDHMS(inputTime);
        try {
            long oneDayL = DataUtil.dateToLong(oneDay);
            long twoDayL = DataUtil.dateToLong(twoDay);
            long inputL = DataUtil.dateToLong(inputTime);
            // A requested time more than two days after now yields false without looking at
            // records; for example, now at 09:00 allows inputs up to 09:00 two days later.
            if (inputL > oneDayL) {
                return false;
            }
            // With no stored records the answer is false; otherwise it is true only when some
            // record falls between inputTime minus two days and inputTime, both ends included.
            if (RegistrationRecordList.getInstance().getRecordList().size() > 0) {
                for (NoVisitModule.RecordBean bean : RegistrationRecordList.getInstance().getRecordList()) {
                    // Records carry a date and an "HH:mm" start time; appending ":00" turns them
                    // into the full yyyy-MM-dd HH:mm:ss form that dateToLong expects, so a start
                    // time of "14:30" becomes "<date> 14:30:00".
                    String times = bean.getClinicTime() + " " + bean.getStartTime() + ":" + "00";
                    long recordL = DataUtil.dateToLong(times);
                    if (recordL >= twoDayL && recordL <= inputL) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        } catch (ParseException e) {
            // A record or input that does not parse ends the scan and the method falls through to
            // false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据身份证号算年龄
     *
     * @param idCard
     * @return
     */
    public static int getPersonAgeFromIdCard(String idCard) {
        // 获得身份证上的年月日信息
        Integer year = Integer.parseInt(idCard.substring(6, 10));
        // Characters 6 to 14 of the ID number are read as yyyyMMdd, so the string must hold at
        // least 14 digits there or parseInt and substring throw.
        Integer month = Integer.parseInt(idCard.substring(10, 12));
        Integer day = Integer.parseInt(idCard.substring(12, 14));
        // 获得系统时间的年月日信息
        Calendar calendar = Calendar.getInstance();
        Integer currentYear = calendar.get(Calendar.YEAR);
        Integer currentMonth = calendar.get(Calendar.MONTH) + 1;
        Integer currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // 计算年月日之差
        Integer ageYear = currentYear - year;
        Integer ageMothn = currentMonth - month;
        Integer ageDay = currentDay - day;
        // A year difference of zero returns 0 before any month or day check is made.
        if (ageYear == 0) {
            return 0;
        } else {
            // 计算真实年龄
            if (ageMothn < 0) {
                ageYear--;
            } else {
                if (ageMothn == 0) {
                    if (ageDay < 0) {
                        ageYear--;
                    }
                }
            }
            return ageYear;
        }
    }

    /**
     * 获取指定时间的后天  yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @return
     */
    public static String getAfterTwoDay(String date) {
        // Parses the full-pattern string, moves two days forward and formats it back in the same
        // pattern, keeping the clock time. The default lenient Calendar rolls the day over month
        // and year ends, so day 30 of a 30-day month becomes day 2 of the next month.
        Calendar calendar = Calendar.getInstance();
        Date d = null;
        try {
            d = new SimpleDateFormat(DataUtil.dateFormatYMDHMS).parse(
                    date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(d);
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 2);
        Date date2 = calendar.getTime();
        String afterDay = new SimpleDateFormat(DataUtil.dateFormatYMDHMS)
                .format(date2);
        return afterDay;
    }

    /**
     * 获取指定时间的后一天  yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @return
     */
    public static String getAfterDay(String date) {
        // One-day version of getAfterTwoDay on the full pattern; the time of day is kept and month
        // ends roll over the same way.
        Calendar calendar = Calendar.getInstance();
        Date d = null;
        try {
            d = new SimpleDateFormat(DataUtil.dateFormatYMDHMS).parse(
                    date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(d);
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        Date date2 = calendar.getTime();
        String afterDay = new SimpleDateFormat(DataUtil.dateFormatYMDHMS)
                .format(date2);
        return afterDay;
    }

    /**
     * 获取指定时间的后一天  yyyy-MM-dd
     *
     * @param date
     * @return
     */
    public static String getAfterDayYMD(String date) {
        // One-day step on date-only strings; input and output both use yyyy-MM-dd, so the result
        // always has midnight dropped from view.
        Calendar calendar = Calendar.getInstance();
        Date d = null;
        try {
            d = new SimpleDateFormat(DataUtil.dateFormatYMD).parse(
                    date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(d);
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        Date date2 = calendar.getTime();
        String afterDay = new SimpleDateFormat(DataUtil.dateFormatYMD)
                .format(date2);
        return afterDay;
    }

    /**
     * 获取7天
     *
     * @param date
     * @return
     */
    public static String getAfter7YMD(String date) {
        // Seven-day step on date-only strings; the lenient Calendar carries day 28 of a 30-day
        // month to day 5 of the next month.
        Calendar calendar = Calendar.getInstance();
        Date d = null;
        try {
            d = new SimpleDateFormat(DataUtil.dateFormatYMD).parse(
                    date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(d);
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 7);
        Date date2 = calendar.getTime();
        String afterDay = new SimpleDateFormat(DataUtil.dateFormatYMD)
                .format(date2);
        return afterDay;
    }

    /**
     * 获取指定时间的前天  yyyy-MM-dd
     *
     * @param date
     * @return
     */
    public static String getBeforeDayYMD(String date) {
        // Two days back on date-only strings; going back from day 1 lands on the second-to-last
        // day of the previous month.
        Calendar calendar = Calendar.getInstance();
        Date d = null;
        try {
            d = new SimpleDateFormat(DataUtil.dateFormatYMD).parse(
                    date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(d);
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 2);
        Date date2 = calendar.getTime();
        String afterDay = new SimpleDateFormat(DataUtil.dateFormatYMD)
                .format(date2);
        return afterDay;
    }

    /**
     * 获取指定时间的前天  yyyy-MM-dd HH:mm:ss
     *
     * @param date
     * @return
     */
    public static String getBeforeDayYMDHMS(String date) {
        // Two days back on the full pattern, keeping the clock time; compareRecord uses it for the
        // lower bound of its record window.
        Calendar calendar = Calendar.getInstance();
        Date d = null;
        try {
            d = new SimpleDateFormat(DataUtil.dateFormatYMDHMS).parse(
                    date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(d);
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 2);
        Date date2 = calendar.getTime();
        String afterDay = new SimpleDateFormat(DataUtil.dateFormatYMDHMS)
                .format(date2);
        return afterDay;
    }

    /**
     * 把某一时间转换成long型
     *
     * @param date
     * @return
     * @throws ParseException
     */
    public static long dateToLong(String date) throws ParseException {
        // Milliseconds since the epoch, read in the device's default time zone; unlike the
        // day-shift helpers, a bad string is not caught here but thrown to the caller.
        long longTime = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                DataUtil.dateFormatYMDHMS);
        java.util.Date date1 = simpleDateFormat.parse(date);
        longTime = date1.getTime();
        return longTime;
    }

    /**
     * 把某一时间转换成long型
     *
     * @param date
     * @return
     * @throws ParseException
     */
    public static long dateToLongYMD(String date) throws ParseException {
        // Same as dateToLong for date-only strings, so the value is midnight of that day in the
        // default time zone.
        long longTime = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                DataUtil.dateFormatYMD);
        java.util.Date date1 = simpleDateFormat.parse(date);
        longTime = date1.getTime();
        return longTime;
    }

    /**
     * 将时间戳转换为时间
     */
    public static String longToData(long longTimer) {
        // The value goes through a String and back to a long unchanged before formatting, into a
        // "yyyy年MM月dd日 HH:mm:ss" layout in the default time zone.
        String longs = String.valueOf(longTimer);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String dateTime = formatter.format(new Date(Long.parseLong(longs)));
        return dateTime;
    }


    /**
     * Inserts separators into a compact "yyyyMMddHHmmss" string to give "yyyy-MM-dd HH:mm:ss";
     * input shorter than 14 characters returns "", and characters after the fourteenth are
     * ignored.
     */
    public static String restructsDateString(String sequence) {
        if (sequence.length() < 14) {
            return "";
        } else {
            return sequence.substring(0, 4) + "-" + sequence.substring(4, 6)
                    + "-" + sequence.substring(6, 8) + " "
                    + sequence.substring(8, 10) + ":"
                    + sequence.substring(10, 12) + ":"
                    + sequence.substring(12, 14);
        }
    }


    /**
     * Formats the current moment with any pattern; a pattern that SimpleDateFormat rejects is
     * printed and yields null, so callers comparing the result with equals on another string get
     * false rather than a crash.
     */
    public static String getCurrentDate(String format) {
        String da;
        try {
            SimpleDateFormat df = new SimpleDateFormat(format);
            da = df.format(new GregorianCalendar().getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return da;
    }


    /**
     * Whole days from startTime to endTime: the millisecond gap is divided by 86,400,000 in long
     * arithmetic before widening to float, so dates three days apart give 3.0, the reverse order
     * gives -3.0, and an unparseable date gives 0.
     */
    public static float calculateTimeGapDay(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormatYMD);
        long to = 0, from = 0;
        try {
            from = format.parse(startTime).getTime();
            to = format.parse(endTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return (to - from) / (60 * 60 * 24 * 1000);
    }


    /**
     * Returns Calendar.AM_PM for the current time in the default time zone, which is 0 before noon
     * and 1 from noon onward.
     */
    public static int getMorningOrAf() {
        long currMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currMillis);
        return calendar.get(Calendar.AM_PM);
    }


    /**
     * Today moved back one calendar month, as yyyy-MM-dd; Calendar.add clamps the day, so day 31
     * becomes the last day of a shorter previous month.
     */
    public static String getBeforeMonth() {
        SimpleDateFormat format = new SimpleDateFormat(DataUtil.dateFormatYMD);
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        c.add(Calendar.MONTH, -1);
        Date m = c.getTime();
        String mon = format.format(m);
        return mon;
    }


    public static Long randomNum(int count) {
        // (1~2) * 10^(count-1)，取整后得到 count 位数
        Double d = (Math.random() + 1) * Math.pow(10,
                (count - 1));
        // Math.random() is in [0, 1), so for count 4 the value lies in 1000 to 1999 after
        // truncation; count 1 gives 1, since the range 1 to 2 truncates to 1.
        return d.longValue();
    }


    /**
     * Flattens schedule records into selectable rows. A record with an empty or null stop mark is
     * skipped. Stop mark "N" gives one row labelled by half-day; a time-shared record (isTimeshare
     * "Y") gives one row per section, labelled by that section's start and end times; any other
     * record gives one half-day row like the "N" case. Every row starts unselected.
     */
    public static List<ScheduleNewBean> restructScheduleData(
            List<ScheduleBean.RecordBean> recordBeans) {
        List<ScheduleNewBean> newBeans = new ArrayList<>();
        for (int m = 0; m < recordBeans.size(); m++) {
            ScheduleBean.RecordBean recordBean = recordBeans.get(m);
            if (!TextUtils.isEmpty(recordBean.getStopMark())) {
                //Y启时段,N不启时段
                if (recordBean.getStopMark().equals("N")) {
                    ScheduleNewBean newBean = new ScheduleNewBean();
                    newBean.setDepCode(recordBean.getDepCode());
                    newBean.setDepId(recordBean.getDepId());
                    newBean.setDeptname(recordBean.getDeptname());
                    newBean.setDocCode(recordBean.getDocCode());
                    newBean.setAmPmFlag(recordBean.getAmPmFlag());
                    newBean.setDocName(recordBean.getDocName());
                    newBean.setEnd(recordBean.getEnd());
                    newBean.setDocId(recordBean.getDocId());
                    newBean.setHosCode(recordBean.getHosCode());
                    newBean.setHosDistrictCode(recordBean.getHosDistrictCode());
                    newBean.setHosDistrictName(recordBean.getHosDistrictName());
                    newBean.setHosFlag(recordBean.getHosFlag());
                    newBean.setHosName(recordBean.getHosName());
                    newBean.setIsMedicalCard(recordBean.getIsMedicalCard());
                    newBean.setPrincipalship(recordBean.getPrincipalship());
                    newBean.setRegisterFee(recordBean.getRegisterFee());
                    newBean.setRegTypeId(recordBean.getRegTypeId());
                    newBean.setSchcode(recordBean.getSchcode());
                    newBean.setScheduleDate(recordBean.getScheduleDate());
                    newBean.setScheduleid(recordBean.getScheduleid());
                    newBean.setScheduleType(recordBean.getScheduleType());
                    newBean.setSchId(recordBean.getSchId());
                    newBean.setSchState(recordBean.getSchState());
                    newBean.setStart(recordBean.getStart());
                    newBean.setStopMark(recordBean.getStopMark());
                    newBean.setSelfCharge(recordBean.getSelfCharge());
                    // Flags "1" to "5" map to morning, afternoon, all day, noon and night labels
                    // appended to the schedule date; any other flag leaves the time label unset,
                    // and a null flag makes the switch throw.
                    switch (recordBean.getAmPmFlag()) {
                        case "1":
                            newBean.setTime(recordBean.getScheduleDate()
                                    + " " + "上午");
                            break;
                        case "2":
                            newBean.setTime(recordBean.getScheduleDate()
                                    + " " + "下午");
                            break;
                        case "3":
                            newBean.setTime(recordBean.getScheduleDate()
                                    + " " + "全天");
                            break;
                        case "4":
                            newBean.setTime(recordBean.getScheduleDate()
                                    + " " + "中午");
                            break;
                        case "5":
                            newBean.setTime(recordBean.getScheduleDate()
                                    + " " + "夜间");
                            break;
                    }
                    newBean.setSelect(false);
                    newBean.setSittingPlace(recordBean.getSittingPlace());
                    newBeans.add(newBean);
                } else if (!TextUtils.isEmpty(recordBean.getIsTimeshare()) && recordBean.getIsTimeshare().equals("Y")) {
                    // A time-shared record with a null or empty section list produces no rows at
                    // all.
                    if (recordBean.getSection() != null && recordBean.getSection().size() > 0) {
                        for (int n = 0; n < recordBean.getSection().size(); n++) {
                            ScheduleBean.RecordBean.SectionBean sectionBean = recordBean.getSection().get(n);
                            ScheduleNewBean newBean = new ScheduleNewBean();
                            newBean.setDepCode(recordBean.getDepCode());
                            newBean.setDepId(recordBean.getDepId());
                            newBean.setDeptname(recordBean.getDeptname());
                            newBean.setDocCode(recordBean.getDocCode());
                            newBean.setAmPmFlag(recordBean.getAmPmFlag());
                            newBean.setDocName(recordBean.getDocName());
                            newBean.setEnd(recordBean.getEnd());
                            newBean.setDocId(recordBean.getDocId());
                            newBean.setEndTime(sectionBean.getEndTime());
                            newBean.setHosCode(recordBean.getHosCode());
                            newBean.setHosDistrictCode(recordBean.getHosDistrictCode());
                            newBean.setHosDistrictName(recordBean.getHosDistrictName());
                            newBean.setHosFlag(recordBean.getHosFlag());
                            newBean.setHosName(recordBean.getHosName());
                            newBean.setIsMedicalCard(recordBean.getIsMedicalCard());
                            newBean.setPrincipalship(recordBean.getPrincipalship());
                            newBean.setRegisterFee(recordBean.getRegisterFee());
                            newBean.setRegTypeId(recordBean.getRegTypeId());
                            newBean.setSchcode(recordBean.getSchcode());
                            newBean.setScheduleDate(recordBean.getScheduleDate());
                            newBean.setScheduleid(recordBean.getScheduleid());
                            newBean.setScheduleType(recordBean.getScheduleType());
                            newBean.setSchId(recordBean.getSchId());
                            newBean.setSchState(recordBean.getSchState());
                            // Section-level fields (code, flow, state, take time and start/end
                            // times) exist only on these rows; the half-day rows leave them unset.
                            newBean.setSecCode(sectionBean.getSecCode());
                            newBean.setSegFlow(sectionBean.getSegFlow());
                            newBean.setSegState(sectionBean.getSegState());
                            newBean.setStart(recordBean.getStart());
                            newBean.setStartTime(sectionBean.getStartTime());
                            newBean.setStopMark(recordBean.getStopMark());
                            newBean.setSelfCharge(recordBean.getSelfCharge());
                            newBean.setTakeTime(sectionBean.getTakeTime());
                            // The label becomes the date followed by "start-end", for example
                            // "<date> 08:00-08:30" for a section from 08:00 to 08:30.
                            newBean.setTime(recordBean.getScheduleDate() + " " + sectionBean.getStartTime()
                                    + "-" + sectionBean.getEndTime());
                            newBean.setSelect(false);
                            newBean.setSittingPlace(recordBean.getSittingPlace());
                            newBeans.add(newBean);
                        }
                    }
                } else {
                    ScheduleNewBean newBean = new ScheduleNewBean();
                    newBean.setDepCode(recordBean.getDepCode());
                    newBean.setDepId(recordBean.getDepId());
                    newBean.setDeptname(recordBean.getDeptname());
                    newBean.setDocCode(recordBean.getDocCode());
                    newBean.setAmPmFlag(recordBean.getAmPmFlag());
                    newBean.setDocName(recordBean.getDocName());
                    newBean.setEnd(recordBean.getEnd());
                    newBean.setDocId(recordBean.getDocId());
                    newBean.setHosCode(recordBean.getHosCode());
                    newBean.setHosDistrictCode(recordBean.getHosDistrictCode());
                    newBean.setHosDistrictName(recordBean.getHosDistrictName());
                    newBean.setHosFlag(recordBean.getHosFlag());
                    newBean.setHosName(recordBean.getHosName());
                    newBean.setIsMedicalCard(recordBean.getIsMedicalCard());
                    newBean.setPrincipalship(recordBean.getPrincipalship());
                    newBean.setRegisterFee(recordBean.getRegisterFee());
                    newBean.setRegTypeId(recordBean.getRegTypeId());
                    newBean.setSchcode(recordBean.getSchcode());
                    newBean.setScheduleDate(recordBean.getScheduleDate());
                    newBean.setScheduleid(recordBean.getScheduleid());
                    newBean.setScheduleType(recordBean.getScheduleType());
                    newBean.setSchId(recordBean.getSchId());
                    newBean.setSchState(recordBean.getSchState());
                    newBean.setStart(recordBean.getStart());
                    newBean.setStopMark(recordBean.getStopMark());
                    newBean.setSelfCharge(recordBean.getSelfCharge());
                    switch (recordBean.getAmPmFlag()) {
                        case "1":
                            newBean.setTime(recordBean.getScheduleDate()
                                    + " " + "上午");
                            break;
                        case "2":
                            newBean.setTime(recordBean.getScheduleDate()
                                    + " " + "下午");
                            break;
                        case "3":
                            newBean.setTime(recordBean.getScheduleDate()
                                    + " " + "全天");
                            break;
                        case "4":
                            newBean.setTime(recordBean.getScheduleDate()
                                    + " " + "中午");
                            break;
                        case "5":
                            newBean.setTime(recordBean.getScheduleDate()
                                    + " " + "夜间");
                            break;
                    }
                    newBean.setSelect(false);
                    newBean.setSittingPlace(recordBean.getSittingPlace());
                    newBeans.add(newBean);
                }
            }
        }
        return newBeans;
    }


    public static String getUUID() {
        // The dashes are removed from the random UUID, leaving 32 hex characters.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        return uuid;
    }


    /**
     * Detects a navigation bar by comparing the full physical display size with the size available
     * to the app; any shortfall in width or height counts as a bar.
     */
    public static boolean checkHasNavigationBar(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics exists only from API 17; below that the real metrics stay at zero, both
        // differences are negative and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }


    /**
     * Reads the platform dimension "navigation_bar_height" by name; 0 is returned when that
     * resource is missing or when checkHasNavigationBar finds no bar, so callers can add the
     * result as padding without further checks.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.
                getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0 && checkHasNavigationBar(activity)) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * Same transformation as restructsDateString: 14 compact digits become "yyyy-MM-dd HH:mm:ss",
     * and shorter input gives "".
     */
    public static String restructDateString(String sequence) {
        if (sequence.length() < 14) {
            return "";
        } else {
            return sequence.substring(0, 4) + "-" + sequence.substring(4, 6)
                    + "-" + sequence.substring(6, 8) + " "
                    + sequence.substring(8, 10) + ":"
                    + sequence.substring(10, 12) + ":"
                    + sequence.substring(12, 14);
        }
    }

    /**
     * Keeps only the date part "yyyy-MM-dd", yet still requires at least 14 characters, so an
     * 8-character "yyyyMMdd" string returns "".
     */
    public static String restructDateYMDString(String sequence) {
        if (sequence.length() < 14) {
            return "";
        } else {
            return sequence.substring(0, 4) + "-" + sequence.substring(4, 6)
                    + "-" + sequence.substring(6, 8);
        }
    }


    /**
     * Reads this app's own versionCode from the package manager; a missing package is printed and
     * the method returns 0.
     */
    public static int getVersionCode(Context context) {
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }


    /**
     * Picks the largest unit the size reaches, using 1024 steps, and formats with "#.00": 1536
     * gives "1.50KB" and 500 gives "500.00B". Zero is handled first so it prints "0B" rather than
     * the ".00B" the pattern would give.
     */
    public static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Compares the top activity of the most recent running task with the class's full name; it
     * needs at least one task in the list, since get(0) is called on it directly.
     */
    public static boolean isActivityTop(Class claz, Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
        String runningActivity = cn.getClassName();
        String topActivityClassName = claz.getName();
        return runningActivity.equals(topActivityClassName);
    }

    /***
     * 获取url中的指定参数的值
     *
     * @param url       url   http://host.example/info?one=first&two=second...
     * @param paramName 要获取的参数比如：one two  返回first  second
     * @return
     */
    public static String getParamByUrl(String url, String paramName) {
        // The appended "&" gives the last parameter the same trailing delimiter as the others, so
        // one pattern matches every position in the query.
        String target = url + "&";
        // The value must be letters and digits only; a value containing any other character, such
        // as "-" or "%", does not match and the method returns null. paramName is inserted into
        // the pattern as is.
        String regex = "(\\?|&){1}#{0,1}" + paramName + "=[a-zA-Z0-9]*(&{1})";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(target);
        if (matcher.find()) {
            return matcher.group(0).split("=")[1].replace("&", "");
        }
        return null;
    }

    /**
     * 把字符串中的特殊几个字改变颜色
     */
    public static void setSpannableText(GifTextView view, String msgText, String msgType) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(msgText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#09cb97"));

        if ("TYPE_WZJS_MESSAGE".equals(msgType)) {
            // SPAN_EXCLUSIVE_INCLUSIVE makes text later appended at the end take the same color,
            // while text inserted at the start of the span does not.
            spannableStringBuilder.setSpan(colorSpan, msgText.length() - 6, msgText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if ("TYPE_WZJS_JFTX_MESSAGE".equals(msgType)) {
            spannableStringBuilder.setSpan(colorSpan, msgText.length() - 4, msgText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        view.setText(spannableStringBuilder);

    }
}
