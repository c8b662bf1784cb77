/*
 * Holds one shared lecture or topic post: title and text, share and video pictures, a mark,
 * comment and like counts, a creation time and a list of picture URLs.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 专題分享
 */
public class Lecture implements JsonInterface {
    /**
     * id : 10
     * title : 111111
     * text : 週一、週三、週五上午八點半開始的血液科徵狀門診不掛號
     * mark : 11111
     * commentNum : 0
     * likeNum : 0
     * createtime : 1501149455
     */

    public int id;
    public String title;
    public String text;
    public String sharePic;
    public String videoPic;
    public String mark;
    /**
     * Counts are primitives and become 0 when absent from the JSON.
     */
    public int commentNum;
    public int likeNum;
    /**
     * Boxed Long, so it is null when absent; assigning getCreatetime to a long without a check
     * then throws NullPointerException.
     */
    public Long createtime;
    /**
     * Null when absent; getPictures returns this same array, so changes made by a caller are seen
     * by this object too.
     */
    public String[] pictures;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public String getMark() {
        return mark;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public String[] getPictures() {
        return pictures;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public void setPictures(String[] pictures) {
        this.pictures = pictures;
    }
}
