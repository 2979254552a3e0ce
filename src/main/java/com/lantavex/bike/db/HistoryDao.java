/*
 * Reads and writes the history_location table of past addresses through HistoryDbHelper, mapping
 * rows to PoiAddress objects. Every method opens its own helper and database on the given Context
 * and closes them before returning, so calls share no state and may come in any order. Query
 * methods catch failures, print them and return an empty list, zero or false instead of throwing.
 */
package com.lantavex.bike.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lantavex.bike.home.model.PoiAddress;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao {

    /**
     * Returns up to recentCount rows, newest first by _id, as PoiAddress objects whose address
     * comes from the district column.
     */
    public List<PoiAddress> getRecentAddresses(Context context, Integer recentCount) {
        Cursor cursor = null;
        List<PoiAddress> addressList = new ArrayList<>();
        HistoryDbHelper dbHelper = new HistoryDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // 查询结果集合
            String sql = "";
            // getCount opens its own connection only to choose the query. With 3 rows and
            // recentCount 5 the unlimited query returns all 3; with 8 rows, limit 5 applies. A
            // null recentCount throws on unboxing here, is caught, and yields an empty list.
            if (getCount(context)>=recentCount) {
                sql = "select * from " + HistoryDbHelper.TABLE_NAME + " order by _id desc limit "+recentCount;
            } else {
                sql = "select * from " + HistoryDbHelper.TABLE_NAME + " order by _id desc";
            }
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                // 遍历查询的结果
                while (cursor.moveToNext()) {
                    PoiAddress poiAddress = new PoiAddress();
                    // These column names must match those created in HistoryDbHelper.onCreate.
                    poiAddress.setName(cursor.getString(cursor.getColumnIndex("name")));
                    poiAddress.setAddress(cursor.getString(cursor.getColumnIndex("district")));
                    // insertAddress stores lat and lng as strings, and the double column affinity
                    // stores numeric text as REAL, so getDouble reads them back as numbers.
                    poiAddress.setLat(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    poiAddress.setLng(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    addressList.add(poiAddress);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // 关闭游标
            if (cursor!=null){
                cursor.close();
            }

            // 关闭数据库
            if (db!=null){
                db.close();
            }

            // 关闭dbHelper
            if (dbHelper!=null){
                dbHelper.close();
            }
        }
        return addressList;
    }

    /**
     * Returns the new row id narrowed to int, or -1 when insert fails. Exceptions are not caught
     * here, but the finally still closes both objects.
     */
    public int insertAddress(Context context, String name, String address, String lat, String lng) {
        HistoryDbHelper dbHelper = new HistoryDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("district", address);
        values.put("latitude", lat);
        values.put("longitude", lng);
        try {
            return (int) db.insert(HistoryDbHelper.TABLE_NAME, null, values);
        } finally {
            db.close();
            dbHelper.close();
        }
    }

    /**
     * Counts by loading every row into a cursor and taking its size; a failed query leaves 0.
     */
    public int getCount(Context context) {
        int count = 0;
        Cursor cursor = null;
        HistoryDbHelper dbHelper = new HistoryDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String sql = "select * from " + HistoryDbHelper.TABLE_NAME;
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // 关闭游标
            if (cursor!=null){
                cursor.close();
            }

            // 关闭数据库
            if (db!=null){
                db.close();
            }

            // 关闭dbHelper
            if (dbHelper!=null){
                dbHelper.close();
            }
        }
        return count;
    }

    /**
     * execSQL returns nothing, so true means only that no SQLException was thrown. A DELETE does
     * not reset the AUTOINCREMENT counter, so new rows keep sorting as newest.
     */
    public boolean deleteAll(Context context) {
        HistoryDbHelper dbHelper = new HistoryDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        boolean isSuccess = true;
        try {
            String sql = "DELETE FROM " + HistoryDbHelper.TABLE_NAME;
            db.execSQL(sql);
        }catch (SQLException e){
            isSuccess = false;
            e.printStackTrace();
        } finally {
            db.close();
            dbHelper.close();
        }
        return isSuccess;
    }

    /**
     * The name is bound to the ? placeholder rather than spliced into SQL; true means at least one
     * row matches it exactly, and any failure yields false.
     */
    public boolean containsName(Context context, String name){
        boolean result = false;
        Cursor cursor = null;
        HistoryDbHelper dbHelper = new HistoryDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(
                    HistoryDbHelper.TABLE_NAME,
                    new String[]{"district"},
                    "name=?",
                    new String[]{name},
                    null,
                    null,
                    null);
            int count = 0;
            if (cursor !=null){
                count = cursor.getCount();
                if (count>0){
                    result = true;
                }else {
                    result = false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor!=null){
                cursor.close();
            }
            if (db!=null){
                db.close();
            }
            if (dbHelper!=null){
                dbHelper.close();
            }
        }
        return result;
    }
}
