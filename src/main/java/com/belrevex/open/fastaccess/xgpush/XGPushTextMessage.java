package com.belrevex.open.fastaccess.xgpush;

/**
 * A pass-through push message as the app's XGPushCallback receives it (built by XGReceiver).
 */
public class XGPushTextMessage {
    private String title;
    private String content;
    private String customContent;

    public XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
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
}
