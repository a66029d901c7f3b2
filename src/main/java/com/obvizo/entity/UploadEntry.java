/*
 * Describes one album upload: a count, the album guid, send and upload types, and an optional
 * message guid. The four-argument constructor leaves messageGuid null, while the five-argument one
 * sets it.
 */
package com.obvizo.entity;

/**
 * 上传相册实体
 */
public class UploadEntry {
    /**
     * 上传次数
     */
    private int    uploadCount;
    /**
     * 上传的相册的guid
     */
    private String abmGuid;
    /**
     * 发送类型
     */
    private String sendType;
    /**
     * 上传类型
     */
    private String uploadType;
    /**
     * Only the five-argument constructor or setMessageGuid fills this field.
     */
    private String messageGuid;

    /**
     * Leaves uploadCount at 0 and every String field null.
     */
    public UploadEntry() {
        super();
    }

    public UploadEntry(int uploadCount, String abmGuid, String sendType, String uploadType) {
        super();
        this.uploadCount = uploadCount;
        this.abmGuid = abmGuid;
        this.sendType = sendType;
        this.uploadType = uploadType;
    }

    /**
     * The third argument here is messageGuid, not sendType as in the four-argument form. Since
     * both are Strings, mixing the two forms up shifts every later value without a compile error.
     */
    public UploadEntry(int uploadCount, String abmGuid, String messageGuid, String sendType,
                       String uploadType) {
        super();
        this.uploadCount = uploadCount;
        this.abmGuid = abmGuid;
        this.messageGuid = messageGuid;
        this.sendType = sendType;
        this.uploadType = uploadType;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public String getAbmGuid() {
        return abmGuid;
    }

    public void setAbmGuid(String abmGuid) {
        this.abmGuid = abmGuid;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public String getMessageGuid() {
        return messageGuid;
    }

    public void setMessageGuid(String messageGuid) {
        this.messageGuid = messageGuid;
    }

}
