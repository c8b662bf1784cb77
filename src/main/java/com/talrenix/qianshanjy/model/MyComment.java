/*
 * Describes one comment by the user: its id, title, type, content and creation time, plus a reply
 * text and reply time. The two times use different forms: createTime is a long, while replayTime
 * is a String. cid is a nullable Integer, while commentId is a primitive that reads 0 until set.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

@SuppressWarnings("all")
public class MyComment implements JsonInterface {
    public int commentId;
    public String title;

    /**
     * cid may be null, unlike the primitive commentId.
     */
    public Integer cid;

    public int type;
    public String content;
    public long createTime;
    /**
     * replay and replayTime stay null until set.
     */
    public String replay;
    public String replayTime;

    /**
     * Returns null when cid was never set; unboxing that to int throws NullPointerException.
     */
    public Integer getCid() {
        return cid;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getReplay() {
        return replay;
    }

    public String getReplayTime() {
        return replayTime;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public void setReplayTime(String replayTime) {
        this.replayTime = replayTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
