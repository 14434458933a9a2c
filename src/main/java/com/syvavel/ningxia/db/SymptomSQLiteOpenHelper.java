/*
 * Opens symptom.db at VERSION and creates a single body_parts table; an upgrade drops that table
 * and recreates it empty.
 */
package com.syvavel.ningxia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 智能导诊的本地库：身体部位表（名称、部位编号），内容来自服务端部位列表
 */
public class SymptomSQLiteOpenHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "symptom.db";
    public static final String TABLE_BODY_PARTS = "body_parts";
    public static final String BODY_PARTS_NAME = "bodyPartsName";
    public static final String BODY_PARTS_FLOW = "bodyPartsFlow";
    /**
     * Raising this value makes existing databases run onUpgrade on next open.
     */
    private static final int VERSION = 1;

    public SymptomSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declaring bodyPartsFlow as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so
        // inserting a duplicate flow fails, while the name must be non-null.
        db.execSQL("CREATE TABLE " + TABLE_BODY_PARTS + " (" + BODY_PARTS_FLOW + " INTEGER PRIMARY KEY, "
                + BODY_PARTS_NAME + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All stored rows are lost here, so the parts list has to be loaded again after an
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BODY_PARTS);
        onCreate(db);
    }
}
