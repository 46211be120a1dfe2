package com.cyrevel.wisdom.structure.user.bean;

import java.io.Serializable;

/**
 * A medal's texts and media, from the medal server calls and from the local medal resource file.
 * The Un* fields are what a medal not yet gained shows. Serializable so that a list of them can
 * be handed to MedalShowActivity.
 */
public class MedalInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String medalCode;
    private String content;
    private String audioUrl;
    private String imageUrl;
    private String unContent;
    private String unAudioUrl;
    private String unImageUrl;

    public String getMedalCode() {
        return medalCode;
    }

    public String getContent() {
        return content;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUnContent() {
        return unContent;
    }

    public String getUnAudioUrl() {
        return unAudioUrl;
    }

    public String getUnImageUrl() {
        return unImageUrl;
    }
}
