package com.cyrevel.wisdom.structure.circle.bean;

import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;

/**
 * A new message about one of the user's circle posts (circle/queryNewMessage): a reply (type
 * "reply", with its content) or a like, by the user named here, on the post in sendInfo.
 */
public class NewMessageBean {
    private String type;
    private String content;
    private String userName;
    private String logoUrl;
    private String replyTime;
    private HuiBenCirclePostBean sendInfo;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public HuiBenCirclePostBean getSendInfo() {
        return sendInfo;
    }
}
