/*
 * Process-wide holder of one mutable list of RecordBean entries, held only in memory. Callers read
 * and change the list directly through getRecordList.
 */
package com.syvavel.ningxia.utils;

import com.syvavel.ningxia.bean.NoVisitModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前就诊人已有的挂号/预约记录（内存中），预约前用来检查时间冲突（见 DataUtil.compareRecord）
 */
public class RegistrationRecordList {

    private static final RegistrationRecordList INSTANCE = new RegistrationRecordList();
    /**
     * The same list instance is handed to every caller, so additions and removals are seen
     * everywhere.
     */
    private final List<NoVisitModule.RecordBean> recordList = new ArrayList<>();

    public static RegistrationRecordList getInstance() {
        return INSTANCE;
    }

    public List<NoVisitModule.RecordBean> getRecordList() {
        return recordList;
    }

    /** 退出登录时清空 */
    public void clear() {
        // Clears the shared list in place, so references callers already hold also become empty.
        recordList.clear();
    }
}
