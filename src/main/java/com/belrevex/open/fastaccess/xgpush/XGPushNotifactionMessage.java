/*
 * Value holder for a shown notification. Title, content, custom content and activity are fixed in
 * the constructor, while action type, channel, trace and template ids, notification id and message
 * id are filled in afterward through setters. Fields left unset keep Java defaults, 0 for the
 * numbers and null for the strings.
 */
package com.belrevex.open.fastaccess.xgpush;

/**
 * A shown notification as the app's XGPushCallback receives it (built by XGReceiver).
 */
public class XGPushNotifactionMessage {
    private String title;
    private String content;
    private String customContent;
    private String activity;
    private int notificationActionType;
    private int pushChannel;
    private String traceId;
    private String templateId;
    private int notifactionId;
    private long msgId;

    /**
     * Only these four values are taken here; the remaining six must be set through their setters
     * after construction.
     */
    public XGPushNotifactionMessage(String title, String content, String customContent, String activity) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.activity = activity;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public String getActivity() {
        return activity;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public int getPushChannel() {
        return pushChannel;
    }

    public void setPushChannel(int pushChannel) {
        this.pushChannel = pushChannel;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public int getNotifactionId() {
        return notifactionId;
    }

    public void setNotifactionId(int notifactionId) {
        this.notifactionId = notifactionId;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }
}
