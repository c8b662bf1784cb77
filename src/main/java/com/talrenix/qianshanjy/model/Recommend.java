/*
 * Holds one community recommendation entry. All members are public fields with plain accessors and
 * no logic. The class does not enforce which fields are set for which type, so a reader must
 * branch on type before reading text, videoPic or mark.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;
import java.util.List;

/**
 * One entry of the community recommendation list: type 1 a user's topic (text, pictures,
 * user), type 3 a video lecture (videoPic), other types an expert article (mark).
 */
public class Recommend implements JsonInterface {
    public int id;
    /**
     * Read this first. Its value is 0 when unset, and since only 1 and 3 are singled out, such an
     * entry falls under the expert-article case.
     */
    public int type;
    public String title;
    public String text;
    public String mark;
    public String videoPic;
    /**
     * Null until set rather than an empty list, so a type 1 entry without pictures may carry null.
     */
    public List<String> pictures;
    /**
     * A nested User object; nothing here fills it, so it can be null for entries that are not
     * topics.
     */
    public User user;
    /**
     * The counts are ints and read 0 when unset; nothing here updates them when a like or comment
     * is made.
     */
    public int likeNum;
    public int commentNum;
    public long createTime;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getMark() {
        return mark;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public User getUser() {
        return user;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
