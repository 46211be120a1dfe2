/*
 * Holds one medal's display data and finds its image and sound files inside the unzipped medal
 * resource directory. getMedalPng and getMedalMp3 work the same way: they append ".png" or ".mp3"
 * to realMedalCode, hash that name with MD5Util, and prefix the unzip path taken from the
 * MedalResManger singleton. setRealMedalCode must therefore be called before either path is read.
 * The gained state is stored as an int and exposed as a boolean.
 */
package com.cyrevel.wisdom.structure.user.bean;

import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.structure.user.manager.MedalResManger;

import java.io.Serializable;

public class MedalBean implements Serializable {
    private static final String TAG = "medalBean";

    private String audioUrl;
    private String imageUrl;
    private String content;
    private String medalCode;
    private int hasGain;
    private String realMedalCode;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMedalCode(String medalCode) {
        this.medalCode = medalCode;
    }

    public void setHasGain(int hasGain) {
        this.hasGain = hasGain;
    }

    private String getRealMedalCode() {
        return realMedalCode;
    }

    public String getMedalCode() {
        return medalCode;
    }


    /**
     * 解压目录下的文件名为原文件名的MD5
     */
    public String getMedalPng() {
        // The path ends in "/" so the hashed name becomes a child entry; if realMedalCode is still
        // null, Java concatenation hashes the name "null.png".
        String mRootPath = MedalResManger.getInstance().getUnZipPath() + "/";
        String png = getRealMedalCode() + ".png";
        return mRootPath + MD5Util.getMD5Code(png);

    }

    public String getMedalMp3() {
        String mRootPath = MedalResManger.getInstance().getUnZipPath() + "/";
        String mp3 = getRealMedalCode() + ".mp3";

        return mRootPath + MD5Util.getMD5Code(mp3);
    }

    public void setRealMedalCode(String realMedalCode) {
        this.realMedalCode = realMedalCode;
    }

    /**
     * Only the exact value 1 counts as gained; 0, 2 or negative values all read as false.
     */
    public boolean isHasGain() {
        return hasGain == 1;
    }
}
