package com.cyrevel.wisdom.structure.tencent.xinge;

import java.io.Serializable;

/**
 * A received push notification, copied from the XG push result so that it can travel as the
 * "data" extra of the notification click broadcast. notificationActionType 2 means the click
 * opens a URL or the custom content, other values open the activity named in activity.
 */
public class XGNotification implements Serializable {
    private static final long serialVersionUID = 1L;

    private long msg_id;
    private String title;
    private String content;
    private int notificationActionType;
    private String activity;
    private String update_time;
    private String customContent;

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    /**
     * When the notification was received, as yyyy-MM-dd HH:mm:ss.
     */
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCustomContent() {
        return customContent;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }
}
