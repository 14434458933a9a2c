/*
 * Reads and writes the body-parts table through a SymptomSQLiteOpenHelper supplied by the caller.
 * The helper opens the database on demand for each call. Rows hold a name and a flow number, and
 * they come back as SymptomListsBean objects in ascending flow order.
 */
package com.syvavel.ningxia.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvavel.ningxia.bean.SymptomListsBean;
import com.syvavel.ningxia.db.SymptomSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 身体部位表的读写
 */
public class DbUtils {

    private final SymptomSQLiteOpenHelper helper;

    public DbUtils(SymptomSQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /** 清空部位表 */
    public void deleteData() {
        // A null where-clause deletes every row.
        helper.getWritableDatabase().delete(SymptomSQLiteOpenHelper.TABLE_BODY_PARTS, null, null);
    }

    /** 保存一个部位，同一编号再次保存时覆盖名称 */
    public void insertDataBodyPartsFlow(String bodyPartsName, int bodyPartsFlow) {
        ContentValues values = new ContentValues();
        values.put(SymptomSQLiteOpenHelper.BODY_PARTS_NAME, bodyPartsName);
        values.put(SymptomSQLiteOpenHelper.BODY_PARTS_FLOW, bodyPartsFlow);
        // If the row breaks a uniqueness constraint of the table, CONFLICT_REPLACE deletes the
        // existing conflicting row and inserts this one instead of failing.
        helper.getWritableDatabase().insertWithOnConflict(SymptomSQLiteOpenHelper.TABLE_BODY_PARTS, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 全部部位，按编号升序 */
    public List<SymptomListsBean> queryData() {
        List<SymptomListsBean> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(SymptomSQLiteOpenHelper.TABLE_BODY_PARTS,
                new String[]{SymptomSQLiteOpenHelper.BODY_PARTS_NAME, SymptomSQLiteOpenHelper.BODY_PARTS_FLOW},
                null, null, null, null, SymptomSQLiteOpenHelper.BODY_PARTS_FLOW + " ASC");
        try {
            while (cursor.moveToNext()) {
                SymptomListsBean bean = new SymptomListsBean();
                // Column indexes 0 and 1 follow the order of the projection array: name first,
                // then flow.
                bean.setBodyPartsName(cursor.getString(0));
                bean.setBodyPartsFlow(cursor.getInt(1));
                list.add(bean);
            }
        } finally {
            // The cursor is closed even if building a bean throws.
            cursor.close();
        }
        return list;
    }
}
