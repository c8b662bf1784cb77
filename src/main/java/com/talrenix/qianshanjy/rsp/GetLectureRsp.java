/*
 * Holds a single lecture: id, title, body text, picture strings and a creation time, each a public
 * field with plain accessors.
 */
package com.talrenix.qianshanjy.rsp;

public class GetLectureRsp extends Rsp{
    /**
     * 讲座能单个返回
     */

    public Long createtime;
    /**
     * id is a primitive int that reads 0 until set, unlike the boxed Long createtime above, which
     * can be null.
     */
    public int id;
    public String[] pictures;
    public String text;
    public String title;

    public Long getCreatetime() {
        return createtime;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public String[] getPictures() {
        return pictures;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPictures(String[] pictures) {
        this.pictures = pictures;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
