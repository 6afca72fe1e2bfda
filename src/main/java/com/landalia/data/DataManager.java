/*
 * Keeps the app's records in one SQLite database with four tables: AP devices, messages, alarm
 * records and third-party sign-in links. Every public method is static and takes a Context. Each
 * one opens the database through a new DBHelper, runs one query, insert or update, and closes it
 * before returning, so no connection is held between calls. ApDevice rows are read back through
 * findApDevice. Their row id is written into ApDevice.id on insert, so later updates can target
 * it.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's SQLite store: AP devices, messages, alarm records and third-party sign-ins. */
public class DataManager {
    private static final String TABLE_AP_DEVICE = "ap_device";
    private static final String TABLE_MESSAGE = "message";
    private static final String TABLE_ALARM_RECORD = "alarm_record";
    private static final String TABLE_WECHAT_LOGIN_REC = "wechat_login_rec";

    /**
     * Schema version 1 in app_data.db; onCreate builds all four tables the first time the database
     * is opened.
     */
    private static class DBHelper extends SQLiteOpenHelper {
        DBHelper(Context context) {
            super(context, "app_data.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each table has an autoincrement integer id, and its other columns mirror the fields
            // of the matching data class.
            db.execSQL("CREATE TABLE " + TABLE_AP_DEVICE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " activeUser TEXT, deviceId TEXT, apName TEXT, apMark INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " activeUser TEXT, fromId TEXT, toId TEXT, msg TEXT, msgTime TEXT, msgFlag TEXT, msgState TEXT)");
            // The record's group field lives in column alarmGroup; GROUP itself is an SQL keyword.
            db.execSQL("CREATE TABLE " + TABLE_ALARM_RECORD + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " deviceId TEXT, alarmTime TEXT, alarmType INTEGER, activeUser TEXT, alarmGroup INTEGER, item INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_WECHAT_LOGIN_REC + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " jwlogintype TEXT, jwcontactid TEXT, jwemail TEXT, jwcountrycode TEXT, jwphoneno TEXT,"
                    + " jwautoid TEXT, unionId TEXT, nickname TEXT, headimageurl TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Creates a new helper and connection on each call; callers close it themselves.
     */
    private static SQLiteDatabase open(Context context) {
        return new DBHelper(context).getWritableDatabase();
    }

    private static ApDevice findApDevice(Context context, String selection, String[] args) {
        SQLiteDatabase db = open(context);
        // Ordered by id, so with several matches the oldest row, the one with the lowest id, is
        // returned; null when nothing matches.
        Cursor cursor = db.query(TABLE_AP_DEVICE, null, selection, args, null, null, "id");
        ApDevice device = null;
        if (cursor.moveToFirst()) {
            device = new ApDevice(cursor.getString(cursor.getColumnIndex("activeUser")),
                    cursor.getString(cursor.getColumnIndex("deviceId")),
                    cursor.getString(cursor.getColumnIndex("apName")),
                    cursor.getInt(cursor.getColumnIndex("apMark")));
            // The row id is copied back so updateApDevice can later match this row.
            device.id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        db.close();
        return device;
    }

    /**
     * Matches by AP name across all active users.
     */
    public static ApDevice findApDeviceByApName(Context context, String apName) {
        return findApDevice(context, "apName=?", new String[]{apName});
    }

    public static ApDevice findApDeviceByActiveUserAndName(Context context, String activeUser, String apName) {
        return findApDevice(context, "activeUser=? AND apName=?", new String[]{activeUser, apName});
    }

    private static ContentValues apDeviceValues(ApDevice device) {
        ContentValues values = new ContentValues();
        values.put("activeUser", device.activeUser);
        values.put("deviceId", device.deviceId);
        values.put("apName", device.apName);
        values.put("apMark", device.apMark);
        return values;
    }

    public static void insertApDevice(Context context, ApDevice device) {
        SQLiteDatabase db = open(context);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and it is narrowed to
        // int here.
        device.id = (int) db.insert(TABLE_AP_DEVICE, null, apDeviceValues(device));
        db.close();
    }

    public static void updateApDevice(Context context, ApDevice device) {
        SQLiteDatabase db = open(context);
        // Matches only by id, so the device must come from a find or an insert; an id with no row
        // changes nothing.
        db.update(TABLE_AP_DEVICE, apDeviceValues(device), "id=?", new String[]{String.valueOf(device.id)});
        db.close();
    }

    public static void insertMessage(Context context, Message message) {
        ContentValues values = new ContentValues();
        values.put("activeUser", message.activeUser);
        values.put("fromId", message.fromId);
        values.put("toId", message.toId);
        values.put("msg", message.msg);
        values.put("msgTime", message.msgTime);
        values.put("msgFlag", message.msgFlag);
        values.put("msgState", message.msgState);
        SQLiteDatabase db = open(context);
        db.insert(TABLE_MESSAGE, null, values);
        db.close();
    }

    public static void insertAlarmRecord(Context context, AlarmRecord record) {
        ContentValues values = new ContentValues();
        values.put("deviceId", record.deviceId);
        values.put("alarmTime", record.alarmTime);
        values.put("alarmType", record.alarmType);
        values.put("activeUser", record.activeUser);
        values.put("alarmGroup", record.group);
        values.put("item", record.item);
        SQLiteDatabase db = open(context);
        db.insert(TABLE_ALARM_RECORD, null, values);
        db.close();
    }

    /** One row per third-party user (unionId): replaced on a later sign-in. */
    public static void updateOrInsertWechatLoginRec(Context context, WeChatLoginRec rec) {
        ContentValues values = new ContentValues();
        values.put("jwlogintype", rec.jwlogintype);
        values.put("jwcontactid", rec.jwcontactid);
        values.put("jwemail", rec.jwemail);
        values.put("jwcountrycode", rec.jwcountrycode);
        values.put("jwphoneno", rec.jwphoneno);
        values.put("jwautoid", rec.jwautoid);
        values.put("unionId", rec.unionId);
        values.put("nickname", rec.nickname);
        values.put("headimageurl", rec.headimageurl);
        SQLiteDatabase db = open(context);
        // update returns the number of rows changed. 0 means no row has this unionId yet, so one
        // is inserted.
        if (db.update(TABLE_WECHAT_LOGIN_REC, values, "unionId=?", new String[]{rec.unionId}) == 0) {
            db.insert(TABLE_WECHAT_LOGIN_REC, null, values);
        }
        db.close();
    }
}
