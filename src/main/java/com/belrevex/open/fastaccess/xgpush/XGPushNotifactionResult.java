/*
 * Record of a clicked notification: all five values are set once in the constructor and only read
 * through getters afterward.
 */
package com.belrevex.open.fastaccess.xgpush;

/**
 * A clicked notification as the app's XGPushCallback receives it (built by XGReceiver).
 */
public class XGPushNotifactionResult {
    private String activityName;
    private String content;
    private String customContent;
    private long msgId;
    private String title;

    /**
     * Title comes last here, while XGPushNotifactionMessage takes it first. Because title, content
     * and customContent are all Strings, swapping them still compiles.
     */
    public XGPushNotifactionResult(String activityName, String content, String customContent, long msgId, String title) {
        this.activityName = activityName;
        this.content = content;
        this.customContent = customContent;
        this.msgId = msgId;
        this.title = title;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }
}
