/*
 * Checks DataUtil's list reshaping, parsing and formatting helpers against small hand-built beans.
 * Helper methods build schedule records, time sections and booked registrations. booked writes
 * into the shared RegistrationRecordList singleton, which tearDown clears after each test so
 * bookings do not carry over. fromNow and text build times from the real clock, so the booking
 * test does not depend on a fixed day.
 */
package com.syvavel.ningxia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvavel.ningxia.bean.GetScheduleBean;
import com.syvavel.ningxia.bean.NoVisitModule;
import com.syvavel.ningxia.bean.ScheduleBean;
import com.syvavel.ningxia.bean.ScheduleNewBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataUtilTest {

    @After
    public void tearDown() {
        RegistrationRecordList.getInstance().clear();
    }

    /**
     * Builds a record with only the two fields this test varies.
     */
    private static GetScheduleBean.RecordBean schedule(String stopMark, String schState) {
        GetScheduleBean.RecordBean bean = new GetScheduleBean.RecordBean();
        bean.setStopMark(stopMark);
        bean.setSchState(schState);
        return bean;
    }

    @Test
    public void scheduleFlagsOpenFullAndStoppedAndDropsCancelled() {
        // Five records go in and four flags are expected, so one record is dropped. A null list
        // must give an empty list rather than an exception.
        List<GetScheduleBean.RecordBean> in = Arrays.asList(schedule("Y", "1"), schedule("Y", "2"), schedule("Y", "3"), schedule("Y", "4"), schedule("N", "1"));
        List<String> flags = new ArrayList<>();
        for (GetScheduleBean.RecordBean bean : DataUtil.getUnderScheduleList(in)) flags.add(bean.getFlag());
        assertEquals(Arrays.asList("Y", "Y", "N", "T"), flags);
        assertTrue(DataUtil.getUnderScheduleList(null).isEmpty());
    }

    private static ScheduleBean.RecordBean.SectionBean section(String start, String end) {
        ScheduleBean.RecordBean.SectionBean bean = new ScheduleBean.RecordBean.SectionBean();
        bean.setStartTime(start);
        bean.setEndTime(end);
        return bean;
    }

    @Test
    public void scheduleRowsAreHalfDaysOrOneRowPerTimeSection() {
        // The expected output shows the half-day record as its date plus 下午 for am/pm flag 2, and
        // the timeshare record as one row per section with start and end. The record with no stop
        // mark gives no row at all.
        ScheduleBean.RecordBean halfDay = new ScheduleBean.RecordBean();
        halfDay.setStopMark("N");
        halfDay.setScheduleDate("2026-03-02");
        halfDay.setAmPmFlag("2");
        ScheduleBean.RecordBean timeshare = new ScheduleBean.RecordBean();
        timeshare.setStopMark("Y");
        timeshare.setIsTimeshare("Y");
        timeshare.setScheduleDate("2026-03-03");
        timeshare.setAmPmFlag("1");
        timeshare.setSection(Arrays.asList(section("08:00", "08:30"), section("08:30", "09:00")));
        ScheduleBean.RecordBean noMark = new ScheduleBean.RecordBean();
        noMark.setScheduleDate("2026-03-04");

        List<String> times = new ArrayList<>();
        for (ScheduleNewBean bean : DataUtil.restructScheduleData(Arrays.asList(halfDay, timeshare, noMark))) {
            times.add(bean.getTime());
        }
        assertEquals(Arrays.asList("2026-03-02 下午", "2026-03-03 08:00-08:30", "2026-03-03 08:30-09:00"), times);
    }

    /**
     * Adds a booking at the given moment to the shared list, split into a date field and an HH:mm
     * start field.
     */
    private static void booked(Calendar at) {
        NoVisitModule.RecordBean bean = new NoVisitModule.RecordBean();
        bean.setClinicTime(new SimpleDateFormat("yyyy-MM-dd").format(at.getTime()));
        bean.setStartTime(new SimpleDateFormat("HH:mm").format(at.getTime()));
        RegistrationRecordList.getInstance().getRecordList().add(bean);
    }

    /**
     * Seconds and milliseconds are zeroed so the formatted time is exact to the minute. Days are
     * added before hours, so (0, -1) means one hour before now, which may fall on the previous
     * day.
     */
    private static Calendar fromNow(int days, int hours) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, days);
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c;
    }

    private static String text(Calendar c) {
        return new SimpleDateFormat(DataUtil.dateFormatYMDHMS).format(c.getTime());
    }

    @Test
    public void bookingConflictsWithOneInTheTwoDaysBeforeIt() {
        // The candidate time is exactly one day from now, and with no bookings it does not
        // conflict.
        Calendar input = fromNow(1, 0);
        assertFalse(DataUtil.compareRecord(text(input)));
        // A booking two hours after the candidate does not count against it.
        booked(fromNow(1, 2));
        assertFalse(DataUtil.compareRecord(text(input)));
        // One hour before now is 25 hours before the candidate, which falls inside the two days
        // before it, so now it conflicts.
        booked(fromNow(0, -1));
        assertTrue(DataUtil.compareRecord(text(input)));
        // A candidate three days out is expected to be free while both bookings are present.
        assertFalse(DataUtil.compareRecord(text(fromNow(3, 0))));
    }

    @Test
    public void ageCountsOnlyPassedBirthdays() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -30);
        // The date is shifted one day forward for a birth date whose thirtieth birthday is still
        // tomorrow. The ID strings place the eight-digit birth date after six leading digits and
        // before four trailing ones.
        String today30 = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
        c.add(Calendar.DATE, 1);
        String tomorrow30 = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
        assertEquals(30, DataUtil.getPersonAgeFromIdCard("110101" + today30 + "1234"));
        assertEquals(29, DataUtil.getPersonAgeFromIdCard("110101" + tomorrow30 + "1234"));
    }

    @Test
    public void urlParameterIsReadByName() {
        String url = "http://host.example/pay?orderNo=A1001&state=ok";
        assertEquals("A1001", DataUtil.getParamByUrl(url, "orderNo"));
        assertEquals("ok", DataUtil.getParamByUrl(url, "state"));
        // A name absent from the query gives null, not an empty string.
        assertNull(DataUtil.getParamByUrl(url, "token"));
    }

    @Test
    public void fileSizeUsesPowersOf1024() {
        // For example, 1536 / 1024 = 1.5 gives 1.50KB and 2 * 1048576 gives 2.00MB. Zero is the
        // only case expected without decimals.
        assertEquals(Arrays.asList("0B", "512.00B", "1.50KB", "2.00MB"),
                Arrays.asList(DataUtil.formatFileSize(0), DataUtil.formatFileSize(512), DataUtil.formatFileSize(1536), DataUtil.formatFileSize(2 * 1048576)));
    }
}
