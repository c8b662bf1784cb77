/*
 * Response describing one help entry with an id, title, text, picture list and creation time.
 */
package com.talrenix.qianshanjy.rsp;

public class GetQuestionHelpRsp extends Rsp {
    public int id;
    public String title;
    public String text;
    public String[] pictures;
    public Long createtime;

    public Long getCreatetime() {
        return createtime;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the array itself, so changes to its elements also change this response. It is null
     * when no pictures were set.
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
