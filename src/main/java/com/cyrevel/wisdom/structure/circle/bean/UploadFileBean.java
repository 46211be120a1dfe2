package com.cyrevel.wisdom.structure.circle.bean;

/**
 * One uploaded file as a circle post lists it in its attachUrl JSON: the file's type and URL.
 */
public class UploadFileBean {
    private String fileType;
    private String url;

    public UploadFileBean(String fileType, String url) {
        this.fileType = fileType;
        this.url = url;
    }
}
