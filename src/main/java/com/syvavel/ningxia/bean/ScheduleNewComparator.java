package com.syvavel.ningxia.bean;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * Orders rows by the hour of startTime. A row whose start time is empty or has no colon sorts
 * after every row that has one.
 */
public class ScheduleNewComparator implements Comparator<ScheduleNewBean> {

    private String mType;

    //按开始时间的小时排序：“1”从晚到早，其他从早到晚
    public ScheduleNewComparator(String type) {
        mType = type;
    }

    @Override
    public int compare(ScheduleNewBean  o1, ScheduleNewBean  o2) {
        boolean hasHour1 = !TextUtils.isEmpty(o1.getStartTime()) && o1.getStartTime().contains(":");
        boolean hasHour2 = !TextUtils.isEmpty(o2.getStartTime()) && o2.getStartTime().contains(":");
        if (!hasHour1 || !hasHour2) {
            return hasHour1 == hasHour2 ? 0 : (hasHour1 ? -1 : 1);
        }
        // The text before the first colon must be an integer, or parseInt throws.
        int o1Int = Integer.parseInt(o1.getStartTime().split(":")[0]);
        int o2Int = Integer.parseInt(o2.getStartTime().split(":")[0]);

        // The type passed in must be non-null, because equals is called on it.
        if (mType.equals("1")) {//从晚到早
            return o2Int - o1Int;
        } else {//否则从早到晚
            return o1Int - o2Int;
        }
    }
}
