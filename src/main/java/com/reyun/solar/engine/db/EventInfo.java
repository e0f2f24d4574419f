package com.reyun.solar.engine.db;

/**
 * db实体类.
 * table字段
 * id：自增id
 * eventData：事件数据
 * state：事件状态 0:等待发送 1:发送中 2:发送成功 3:发送失败
 * tms
 * ts
 * trackEventName：事件名称
 */
public final class EventInfo extends BaseEventInfo {

  /**
   * 等待被发送
   */
  public static final int WAITING_REPORT = 0;

  /**
   * 正在发送
   */
  public static final int IS_REPORTING = 1;

  /**
   * 发送成功
   */
  public static final int REPORT_SUCCESS = 2;

  /**
   *  事件发送失败了
   */
  public static final int REPORT_FAILED = 3;



  /**
   * 数据库自增id
   */
  public int id;

  /**
   * 事件数据
   */
  public String eventData;

  /**
   * 发送状态
   * 0：等待发送
   * 1：正在发送
   * 2：发送成功
   * 3：发送失败
   */
  public int state;

  public long tms;

  /**
   * ts is what update, updateAll's query, removeAll and the ordered reads match or sort on, so
   * rows sharing a ts are changed and deleted together.
   */
  public long ts;

  /**
   * 事件名称
   */
  public String trackEventName;


  /**
   * id is left at 0; the database assigns it, and it is filled only by the findAllOrderByTms
   * reads.
   */
  public EventInfo(String eventData, int state, long tms, long ts, String trackEventName) {
    this.eventData = eventData;
    this.state = state;
    this.tms = tms;
    this.ts = ts;
    this.trackEventName = trackEventName;
  }

  /**
   * Used when mapping cursor rows.
   */
  public EventInfo() {}

  @Override
  public String toString() {
    return "EventInfo{" +
      "id=" + id +
      ", eventData='" + eventData + '\'' +
      ", state=" + state +
      ", tms=" + tms +
      ", ts=" + ts +
      ", trackEventName='" + trackEventName + '\'' +
      '}';
  }



}
