/*
 * Defines the single-table SQLite database that HistoryDao opens on each call, creating
 * history_location on first open and recreating it whenever the version number rises.
 */
package com.lantavex.bike.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class HistoryDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Clbicycle.db";
    /**
     * Raising this number runs onUpgrade on the next open, which drops the table and all saved
     * history.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "history_location";

    public HistoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("创建表");
        StringBuilder sql = new StringBuilder();
        // AUTOINCREMENT keeps _id rising, even after deletes, which HistoryDao uses to sort newest
        // first.
        sql.append("CREATE TABLE ").append(TABLE_NAME).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append("name varchar(30),district varchar(30),latitude double,longitude double);");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("数据表更新");
        Log.e("update","数据表更新");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
