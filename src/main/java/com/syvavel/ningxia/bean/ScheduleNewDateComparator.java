/*
 * Orders schedule rows by scheduleDate read as a number: "1" puts the latest first, and any other
 * type puts the earliest first.
 */
package com.syvavel.ningxia.bean;

import java.util.Comparator;

public class ScheduleNewDateComparator implements Comparator<ScheduleNewBean> {

    private String mType;

    //按日期排序：“1”从晚到早，其他从早到晚
    public ScheduleNewDateComparator(String type) {
        mType = type;
    }

    @Override
    public int compare(ScheduleNewBean o1, ScheduleNewBean o2) {
        // A null type throws when compare reaches mType.equals.
        String sc1 = o1.getScheduleDate().replaceAll("-", "");
        String sc2 = o2.getScheduleDate().replaceAll("-", "");

        long sc1Int = Long.parseLong(sc1);
        long sc2Int = Long.parseLong(sc2);

        if (mType.equals("1")) {//从晚到早
            return (int) (sc2Int - sc1Int);
        } else {//否则从早到晚
            return (int) (sc1Int - sc2Int);
        }
    }
}
