/*
 * Opens the se_track_event SQLite database at schema version 1 and defines its single event table,
 * with _id as the autoincrement key and the other columns matching the EventInfo fields.
 * SQLiteOpenHelper calls onCreate when the database has no tables yet and onUpgrade when its
 * stored version is below the declared one.
 */
package com.reyun.solar.engine.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.reyun.solar.engine.Global;

public final class SeDbHelper extends SQLiteOpenHelper {

  private static final String TAG = SeDbHelper.class.getSimpleName();

  /**
   * 数据库文件名
   */
  private static final String SE_DATABASE_NAME = "se_track_event";

  /**
   * 数据库版本号
   */
  private static final int SE_DATABASE_VERSION = 1;

  /**
   * 表格创建语句，表名 event
   * 字段 _id,eventData,ts,state,tms,trackEventName
   */
  private static final String CREATE_TABLE =
    "CREATE TABLE IF NOT EXISTS event(" +
      "_id integer primary key autoincrement , " +
      "eventData test ," +
      "ts integer ," +
      "state integer ," +
      "tms integer," +
      "trackEventName test " +
      ")";

  /**
   * 删除表
   */
  private static final String DROP_TABLE = "drop table if exists event";

  public SeDbHelper(Context context) {
    super(context, SE_DATABASE_NAME, null, SE_DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    if (null != db) {
      db.execSQL(CREATE_TABLE);
    } else {
      Global.getInstance().getLogger().logError(TAG, "event table create failed");
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (null != db) {
      // An upgrade keeps no events: the table is dropped and rebuilt empty rather than migrated.
      db.execSQL(DROP_TABLE);
      db.execSQL(CREATE_TABLE);
    }
  }
}
