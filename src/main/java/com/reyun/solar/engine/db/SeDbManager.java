/*
 * Singleton access layer for the event table. initDatabase must run first to create the helper.
 * Every other method is synchronized on the instance, opens the database, runs its statements and
 * closes it in finally, logging failures instead of throwing. insert stores events, the two
 * findAllOrderByTms queries return the oldest unsent rows, update and updateAll change state by
 * ts, and findAllAndDelete removes sent rows and trims the oldest when the table passes
 * Command.DB.DB_MAX_SIZE.
 */
package com.reyun.solar.engine.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.Command;
import com.reyun.solar.engine.utils.Objects;

import java.util.ArrayList;
import java.util.List;

/**
 *  EventData数据库操作类
 */

public final class SeDbManager {

    private static final String TAG = "SeDbManager";

  /**
   * Null until initDatabase succeeds. Until then each call fails with NullPointerException inside
   * its try, is logged, and returns its fallback value.
   */
  private SeDbHelper seDbHelper;


  private static final class ClassHolder {

    private static final SeDbManager SOLAR_ENGINE_DBMANAGER = new SeDbManager();

  }

  private SeDbManager() {

  }

  public static SeDbManager getInstance() {
    return ClassHolder.SOLAR_ENGINE_DBMANAGER;
  }

  /**
   * A null context leaves any earlier helper in place. A second call replaces the helper.
   */
  public synchronized void initDatabase(Context context) {
    if (Objects.isNull(context)) {
      Global.getInstance().getLogger().logError("SeDbManager", "database init falied,context is null");
      return;
    }
    this.seDbHelper = new SeDbHelper(context);
  }

  /**
   * _id is left to SQLite autoincrement, and the eventInfo.id field is not filled in.
   */
  public synchronized void insert(EventInfo eventInfo) {
    SQLiteDatabase db = null;
    try {
      db = seDbHelper.getWritableDatabase();
      String sql =
                      "insert into event" +
                          "(eventData,ts,state,tms,trackEventName) values (?,?,?,?,?)";
      // Argument order must match the column list in the statement.
      Object[] args = {eventInfo.eventData, eventInfo.ts, eventInfo.state, eventInfo.tms, eventInfo.trackEventName};
      db.execSQL(sql, args);
    } catch (Exception e) {
      Global.getInstance().getLogger().logError("SeDbManager", "insert event to db failed", e);
    } finally {
      if (Objects.isNotNull(db)) {
        db.close();
      }
    }
  }

  public synchronized void remove(int id) {
    SQLiteDatabase db = null;
    try {
      db = seDbHelper.getWritableDatabase();
      String sql = "delete from event where _id = ?";
      Object[] args = {id};
      db.execSQL(sql, args);
    } catch (Exception e) {
      Global.getInstance().getLogger().logError("SeDbManager", "remove event from db failed", e);
    } finally {
      if (Objects.isNotNull(db)) {
        db.close();
      }
    }
  }

  /**
   * Rows are matched by ts, not _id, so every row that shares a ts with a listed event is deleted.
   * There is no transaction, so an exception stops the loop with earlier deletes already applied.
   */
  public synchronized void removeAll(List<EventInfo> infos) {

    SQLiteDatabase db = null;
    try {
      db = seDbHelper.getWritableDatabase();
      String sql = "";
      for (EventInfo info : infos) {
        sql = "delete from event where ts = ?";
        Object[] args = {info.ts};
        db.execSQL(sql, args);
      }
    } catch (Exception e) {
      Global.getInstance().getLogger().logError("SeDbManager", "remove event from db failed", e);
    } finally {
      if (Objects.isNotNull(db)) {
        db.close();
      }
    }

  }

  /**
   * Deletes only rows whose trackEventName equals this fixed literal.
   */
  public synchronized void removeAll() {

    SQLiteDatabase db = null;
    try {
      db = seDbHelper.getWritableDatabase();
      String sql = "delete from event where trackEventName = ?";
      Object[] args = {"falseDataTest"};
      db.execSQL(sql, args);
    } catch (Exception e) {
      Global.getInstance().getLogger().logError("SeDbManager", "remove event from db failed", e);
    } finally {
      if (Objects.isNotNull(db)) {
        db.close();
      }
    }

  }

  /**
   * Matches by ts, so all rows with that ts change state. Unlike updateAll, the state field on
   * eventInfo is left as it was.
   */
  public synchronized void update(EventInfo eventInfo, int state) {
    SQLiteDatabase db = null;
    try {
      db = seDbHelper.getWritableDatabase();
      String sql = "update event set " +
        " state = ? where ts = ?";
      Object[] args = {state, eventInfo.ts};
      db.execSQL(sql, args);
    } catch (Exception e) {
      Global.getInstance().getLogger().logError("SeDbManager", "update event to db failed", e);
    } finally {
      if (Objects.isNotNull(db)) {
        db.close();
      }
    }
  }

  public synchronized void updateAll(List<EventInfo> needReportEvents, int state) {
    SQLiteDatabase db = null;

    try {
      db = seDbHelper.getWritableDatabase();
      String sql = "";
      for (EventInfo info : needReportEvents) {
        sql = "update event set " +
          "state = ? where ts = ?";

        Object[] args = {state, info.ts};
        db.execSQL(sql, args);
        // The in-memory state follows each row update, so after an exception the rows and objects
        // not yet reached keep their old state.
        info.state = state;

      }
    } catch (Exception e) {
      Global.getInstance().getLogger().logError("SeDbManager", "update event to db failed", e);
    } finally {
      if (Objects.isNotNull(db)) {
        db.close();
      }
    }

  }

  /**
   * The id field is not read and stays 0. Returns null when no row matches or the query fails.
   */
  public synchronized EventInfo findOne(int id) {
    EventInfo eventInfo = null;
    SQLiteDatabase db = null;
    Cursor cursor = null;
    try {
      db = seDbHelper.getReadableDatabase();
      String sql = "select * from event where _id = ?";
      cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
      if (null != cursor && cursor.moveToNext()) {
        eventInfo = new EventInfo();
        eventInfo.eventData = cursor.getString(cursor.getColumnIndexOrThrow("eventData"));
        eventInfo.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
        eventInfo.tms = cursor.getLong(cursor.getColumnIndexOrThrow("tms"));
        eventInfo.ts = cursor.getLong(cursor.getColumnIndexOrThrow("ts"));
        eventInfo.trackEventName = cursor.getString(cursor.getColumnIndexOrThrow("trackEventName"));
      }
    } catch (Exception e) {
      Global.getInstance().getLogger().logError("SeDbManager", "find event data failed", e);
    } finally {
      if (Objects.isNotNull(db)) {
        db.close();
      }

      if (Objects.isNotNull(cursor)) {
        cursor.close();
      }
    }
    return eventInfo;
  }

  /**
   * Returns the row count. It returns 0 if rawQuery gave no cursor and -1 if the query threw.
   */
  public synchronized int countAll() {
    int size = 0;
    SQLiteDatabase db = null;
    Cursor cursor = null;
    try {
      db = seDbHelper.getReadableDatabase();
      String selectSql = "select count(*) from event";
      cursor = db.rawQuery(selectSql, null);
      if (null == cursor) {
        return size;
      } else {
        cursor.moveToFirst();
        size = cursor.getInt(0);
        return size;
      }

    } catch (Exception e) {
      Global.getInstance().getLogger().logError("SeDbManager", "find event nums and delete failed", e);
      return -1;
    } finally {
      if (Objects.isNotNull(db)) {
        db.close();
      }
      if (Objects.isNotNull(cursor)) {
        cursor.close();
      }
    }
  }

  public synchronized List<EventInfo> findAllOrderByTms(int limitNum, long ts) {
    List<EventInfo> eventInfos = new ArrayList<>();
    SQLiteDatabase db = null;
    Cursor cursor = null;
    try {
      db = seDbHelper.getReadableDatabase();
      // IS_REPORTING rows are included, so rows marked as sending still come back until another
      // state is written. Rows whose ts equals the given value are skipped. Example: limitNum 50
      // yields at most the 50 oldest rows by ts.
      String sql = "select * from event where state in (?,?,?) and ts != ? order by ts asc limit ?";
      cursor = db.rawQuery(sql, new String[]{
        String.valueOf(EventInfo.WAITING_REPORT),
        String.valueOf(EventInfo.REPORT_FAILED),
        String.valueOf(EventInfo.IS_REPORTING),
        String.valueOf(ts),
        String.valueOf(limitNum),
      });
      EventInfo eventInfo = null;
      while (cursor.moveToNext()) {
        eventInfo = new EventInfo();
        // Column 0 is _id, the first column in the table definition.
        eventInfo.id = cursor.getInt(0);
        eventInfo.eventData = cursor.getString(cursor.getColumnIndexOrThrow("eventData"));
        eventInfo.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
        eventInfo.tms = cursor.getLong(cursor.getColumnIndexOrThrow("tms"));
        eventInfo.ts = cursor.getLong(cursor.getColumnIndexOrThrow("ts"));
        eventInfo.trackEventName = cursor.getString(cursor.getColumnIndexOrThrow("trackEventName"));
        eventInfos.add(eventInfo);
      }
    } catch (Exception e) {
      Global.getInstance().getLogger().logError("SeDbManager", "find event data by state failed", e);
    } finally {
      if (Objects.isNotNull(db)) {
        db.close();
      }

      if (Objects.isNotNull(cursor)) {
        cursor.close();
      }
    }
    return eventInfos;
  }

  /**
   * Same as the overload above without the ts exclusion.
   */
  public synchronized List<EventInfo> findAllOrderByTms(int limitNum) {
    List<EventInfo> eventInfos = new ArrayList<>();
    SQLiteDatabase db = null;
    Cursor cursor = null;
    try {
      db = seDbHelper.getReadableDatabase();
      String sql = "select * from event where state in (?,?,?)  order by ts asc limit ?";
      cursor = db.rawQuery(sql, new String[]{
        String.valueOf(EventInfo.WAITING_REPORT),
        String.valueOf(EventInfo.REPORT_FAILED),
        String.valueOf(EventInfo.IS_REPORTING),
        String.valueOf(limitNum),
      });
      EventInfo eventInfo = null;
      while (cursor.moveToNext()) {
        eventInfo = new EventInfo();
        eventInfo.id = cursor.getInt(0);
        eventInfo.eventData = cursor.getString(cursor.getColumnIndexOrThrow("eventData"));
        eventInfo.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
        eventInfo.tms = cursor.getLong(cursor.getColumnIndexOrThrow("tms"));
        eventInfo.ts = cursor.getLong(cursor.getColumnIndexOrThrow("ts"));
        eventInfo.trackEventName = cursor.getString(cursor.getColumnIndexOrThrow("trackEventName"));
        eventInfos.add(eventInfo);
      }
    } catch (Exception e) {
      Global.getInstance().getLogger().logError("SeDbManager", "find event data by state failed", e);
    } finally {
      if (Objects.isNotNull(db)) {
        db.close();
      }

      if (Objects.isNotNull(cursor)) {
        cursor.close();
      }
    }
    return eventInfos;
  }

  /**
   * Runs in order: it deletes REPORT_SUCCESS rows, counts what is left, and trims only if the
   * count exceeds Command.DB.DB_MAX_SIZE.
   */
  public synchronized void findAllAndDelete(int limitNum) {
    int size = 0;
    SQLiteDatabase db = null;
    Cursor cursor = null;
    try {
      db = seDbHelper.getReadableDatabase();
      String deleteSentSql = "delete from event where state = ?";
      db.execSQL(deleteSentSql, new Object[]{EventInfo.REPORT_SUCCESS});
      String selectSql = "select count(*) from event";
      cursor = db.rawQuery(selectSql, null);
      if (null == cursor) {
        return;
      } else {
        cursor.moveToFirst();
        size = cursor.getInt(0);
        if (size > Command.DB.DB_MAX_SIZE) {
          // The subquery picks the limitNum smallest ts values, and the outer delete removes every
          // row holding one of them. Example: limitNum 100 with two rows sharing one of those ts
          // removes 101 rows.
          String deleteSql = "delete from event where ts in (select ts from event order by ts asc limit ?)";
          Object[] args = {limitNum};
          db.execSQL(deleteSql, args);
          db.close();
          TrackEvent deleteTrackEvent = new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_DELETE,"",null,null);
          // The reported count is limitNum as passed in, not a count read back from the table.
          deleteTrackEvent.setDeleteCount(limitNum);
          SolarEngineManager.getInstance().track(deleteTrackEvent);
        }
      }

    } catch (Exception e) {
      Global.getInstance().getLogger().logError("SeDbManager", "find event nums and delete failed", e);
    } finally {
      if (Objects.isNotNull(db)) {
        db.close();
      }
      if (Objects.isNotNull(cursor)) {
        cursor.close();
      }
    }
  }


}
