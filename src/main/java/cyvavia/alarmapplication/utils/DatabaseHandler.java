/*
 * Keeps two SQLite tables in "alarmDB": prayer_time, with the six daily times as text, and
 * notification, with an auto-incremented id. SQLiteOpenHelper calls onCreate on the first open. It
 * calls onUpgrade when DATABASE_VERSION is raised, and that drops both tables and recreates them,
 * so all stored rows are lost. Each public method opens its own connection and closes it before
 * returning, so a caller can build a handler, call one method and do no cleanup.
 */
package cyvavia.alarmapplication.utils;

import cyvavia.alarmapplication.model.NotificationModel;
import cyvavia.alarmapplication.model.PrayerTime;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's database: the cached prayer times of the day (one row) and the received notifications.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade on existing installs, which discards the cached times and all
     * notifications.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "alarmDB";

    private static final String TABLE_PRAYER_TIME = "prayer_time";
    /**
     * The column names differ from the JSON and preference keys (Fajr, Sunrise, and so on). The
     * mapping between them goes only through PrayerTime's getters and constructor order.
     */
    private static final String KEY_FAJAR = "fajar";
    private static final String KEY_SHROUK = "shrouk";
    private static final String KEY_ZUHR = "zuhr";
    private static final String KEY_ASR = "asr";
    private static final String KEY_MAGRIB = "magrib";
    private static final String KEY_ISHA = "isha";

    private static final String TABLE_NOTIFICATION = "notification";
    private static final String KEY_ID = "id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";
    private static final String KEY_DATE = "date";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_PRAYER_TIME + "(" + KEY_FAJAR + " TEXT," + KEY_SHROUK + " TEXT,"
                + KEY_ZUHR + " TEXT," + KEY_ASR + " TEXT," + KEY_MAGRIB + " TEXT," + KEY_ISHA + " TEXT)");
        // SQLite assigns the id, and addNotificationRecord never sets it.
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_USER_ID + " INTEGER," + KEY_TITLE + " TEXT," + KEY_BODY + " TEXT," + KEY_DATE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRAYER_TIME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        onCreate(db);
    }

    /**
     * Replaces the cached row with these times.
     */
    public void addPrayerRecord(PrayerTime prayerTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_FAJAR, prayerTime.getFajar());
        values.put(KEY_SHROUK, prayerTime.getShrouk());
        values.put(KEY_ZUHR, prayerTime.getZuhr());
        values.put(KEY_ASR, prayerTime.getAsr());
        values.put(KEY_MAGRIB, prayerTime.getMagrib());
        values.put(KEY_ISHA, prayerTime.getIsha());
        // Delete and insert share one transaction. If either throws, endTransaction runs without
        // setTransactionSuccessful, which rolls the delete back, so the old row stays.
        db.beginTransaction();
        try {
            db.delete(TABLE_PRAYER_TIME, null, null);
            db.insert(TABLE_PRAYER_TIME, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The connection is closed only after endTransaction, because closing it inside an open
        // transaction would abandon that transaction.
        db.close();
    }

    /**
     * The cached row, or an empty list when none is stored.
     */
    public ArrayList<PrayerTime> getPrayerTime() {
        ArrayList<PrayerTime> prayerTimes = new ArrayList<PrayerTime>();
        SQLiteDatabase db = this.getReadableDatabase();
        // There is no selection, so every row is returned; through addPrayerRecord that is zero or
        // one row. An empty table gives an empty list, so callers must check the size before
        // calling get(0).
        Cursor cursor = db.query(TABLE_PRAYER_TIME, new String[]{KEY_FAJAR, KEY_SHROUK, KEY_ZUHR, KEY_ASR, KEY_MAGRIB, KEY_ISHA},
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Indexes 0 to 5 follow the projection array above, not the table definition.
            // Reordering one means reordering the other.
            prayerTimes.add(new PrayerTime(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        db.close();
        return prayerTimes;
    }

    public void addNotificationRecord(NotificationModel notification) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_USER_ID, notification.getUserId());
        values.put(KEY_TITLE, notification.getTitle());
        values.put(KEY_BODY, notification.getBody());
        values.put(KEY_DATE, notification.getDate());
        // Every call adds a new row, and duplicate notifications are not detected.
        db.insert(TABLE_NOTIFICATION, null, values);
        db.close();
    }
}
