/*
 * Holds one part of an upload as four plain strings, with getters and setters that do no checking.
 */
package com.gensee.utils.upload;

/**
 * 上传的一项：参数(VALUE_TYPE)或文件(FILE_TYPE，value为文件路径)
 */
public class UploadItem {
    /**
     * All four fields start as null until their setters are called.
     */
    private String name;
    private String value;
    private String type;
    /**
     * Set separately from type, so a part can carry a content type whatever its kind.
     */
    private String contentType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
