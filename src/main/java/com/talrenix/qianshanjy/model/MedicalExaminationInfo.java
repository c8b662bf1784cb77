/*
 * Describes one uploaded file: its names, storage path, URL, thumbnail, type, md5, size,
 * dimensions and state, with an optional link to a PrescriptionInfo. id, type and uploadTime are
 * primitives that read 0 until set. userId, size, width, height and state are Integer wrappers
 * that stay null when absent, so callers must check them before unboxing.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

@SuppressWarnings("all")
public class MedicalExaminationInfo implements JsonInterface {
    /**
     * An int id reads 0 when it was never set.
     */
    public int id;
    /**
     * A long holds the upload time, so large counts do not overflow as they would in an int.
     */
    public long uploadTime;
    public String suffix;
    /**
     * userId may be null, unlike the primitive id above it.
     */
    public Integer userId;
    /**
     * 原始文件名
     */
    public String fileName;

    /**
     * 存储文件名
     */
    public String path;

    /**
     * URL
     */
    public String url;
    /**
     * 缩略图
     */
    public String thumbnail;

    /**
     * 文件类型
     */
    public int type;

    /**
     * md5
     */
    public String md5;

    /**
     * 文件大小
     */
    public Integer size;

    /**
     * 宽度
     */
    public Integer width;

    /**
     * 高度
     */
    public Integer height;

    /**
     * 状态
     */
    public Integer state;
    /**
     * A reference to a PrescriptionInfo object, and it may be null when no prescription is
     * attached.
     */
    public PrescriptionInfo prescription;

    public String getFileName() {
        return fileName;
    }

    /**
     * Returns an Integer that can be null; assigning it to an int throws NullPointerException in
     * that case.
     */
    public Integer getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path;
    }

    public PrescriptionInfo getPrescription() {
        return prescription;
    }

    /**
     * The same null rule applies: unboxing a missing size into an int throws NullPointerException.
     */
    public Integer getSize() {
        return size;
    }

    /**
     * state is nullable, so a null result means the state was never set, which differs from any
     * numeric value.
     */
    public Integer getState() {
        return state;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getType() {
        return type;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public String getUrl() {
        return url;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getWidth() {
        return width;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Stores the caller's reference, so later changes made through either holder are seen by both.
     */
    public void setPrescription(PrescriptionInfo prescription) {
        this.prescription = prescription;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
