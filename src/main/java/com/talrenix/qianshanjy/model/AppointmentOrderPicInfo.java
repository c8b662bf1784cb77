/*
 * Links one picture to an appointment order. It holds the picture's full URL and thumbnail URL,
 * the owning user, the picture id, the order id, its own row id, and a creation time kept as a
 * string. It has separate fields for three ids that are easy to confuse: id, picId and appOrderId.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 预约图片信息
 */

public class AppointmentOrderPicInfo implements JsonInterface{
    public String createtime;
    public int appOrderId;
    public int userId;
    public int picId;
    public int id;
    public String picUrl;
    public String thumbnail;




    public int getAppOrderId() {
        return appOrderId;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getId() {
        return id;
    }

    public int getPicId() {
        return picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * The parameter is named id, but it writes appOrderId and not the id field.
     */
    public void setAppOrderId(int id) {
        this.appOrderId = id;
    }


    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * Writes the object's own id. This is distinct from picId and appOrderId.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
