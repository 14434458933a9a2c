/*
 * Checks the two schedule comparators: ScheduleNewComparator orders by start time and
 * ScheduleNewDateComparator by schedule date. Type "0" sorts earliest first and type "1" latest
 * first. A start time that is empty or not a clock time compares as greater than a real time, so
 * under "0" it sorts after real times.
 */
package com.syvavel.ningxia.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleNewComparatorsTest {

    private static ScheduleNewBean row(String date, String startTime) {
        ScheduleNewBean bean = new ScheduleNewBean();
        bean.setScheduleDate(date);
        bean.setStartTime(startTime);
        return bean;
    }

    private static List<String> startTimes(List<ScheduleNewBean> rows) {
        List<String> out = new ArrayList<>();
        for (ScheduleNewBean bean : rows) out.add(bean.getStartTime());
        return out;
    }

    private static List<String> dates(List<ScheduleNewBean> rows) {
        List<String> out = new ArrayList<>();
        for (ScheduleNewBean bean : rows) out.add(bean.getScheduleDate());
        return out;
    }

    @Test
    public void startHourSortsEarlyFirstAndType1LateFirst() {
        // The rows start out of order, so both sorts must actually move them; under "0", 14:30,
        // 08:00, 10:15 becomes 08:00, 10:15, 14:30.
        List<ScheduleNewBean> rows = new ArrayList<>(Arrays.asList(row("2026-01-01", "14:30"), row("2026-01-01", "08:00"), row("2026-01-01", "10:15")));
        Collections.sort(rows, new ScheduleNewComparator("0"));
        assertEquals(Arrays.asList("08:00", "10:15", "14:30"), startTimes(rows));
        Collections.sort(rows, new ScheduleNewComparator("1"));
        assertEquals(Arrays.asList("14:30", "10:15", "08:00"), startTimes(rows));
        // The result must be exactly 1, not just any positive number. An empty start time and a
        // non-time word both rank after 08:00.
        assertEquals(1, new ScheduleNewComparator("0").compare(row("2026-01-01", ""), row("2026-01-01", "08:00")));
        assertEquals(1, new ScheduleNewComparator("0").compare(row("2026-01-01", "上午"), row("2026-01-01", "08:00")));
    }

    @Test
    public void scheduleDateSortsEarlyFirstAndType1LateFirst() {
        // Start times are null here, which shows the date comparator never reads them.
        List<ScheduleNewBean> rows = new ArrayList<>(Arrays.asList(row("2026-02-01", null), row("2025-12-31", null), row("2026-01-15", null)));
        Collections.sort(rows, new ScheduleNewDateComparator("0"));
        assertEquals(Arrays.asList("2025-12-31", "2026-01-15", "2026-02-01"), dates(rows));
        Collections.sort(rows, new ScheduleNewDateComparator("1"));
        assertEquals(Arrays.asList("2026-02-01", "2026-01-15", "2025-12-31"), dates(rows));
    }
}
