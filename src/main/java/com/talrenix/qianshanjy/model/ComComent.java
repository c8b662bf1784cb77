/*
 * Holds one comment: its id, floor number, text, creation time and author as a User. It also holds
 * an optional reply with the replier's name and reply time. The accessors only get or set the
 * public fields and do no checks.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 评论
 */
public class ComComent implements JsonInterface {

    /**
     * 评论内容
     */
    public String content;

    /**
     * 评论时间
     */
    public long createTime;
    
    /**
     * 楼层数
     */
    public int floorNo;

    /**
     * 评论ID
     */
    public int id;

    /**
     * 对评论的回复
     */
    public String replay;

    /**
     * 回复人名称
     */
    public String replayName;

    /**
     * 回复时间
     */
    public long replayTime;

    /**
     * 评论人对象
     */
    public User user;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getFloorNo() {
		return floorNo;
	}

	public int getId() {
        return id;
    }

    public String getReplay() {
        return replay;
    }

    public String getReplayName() {
        return replayName;
    }

    /**
     * Returns 0 when no reply time was set, because the field is a primitive long. In that case
     * the reply text may also still be null.
     */
    public long getReplayTime() {
        return replayTime;
    }

    /**
     * Returns the author object as stored; it is null until setUser is called.
     */
    public User getUser() {
        return user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    
    public void setFloorNo(int floorNo) {
		this.floorNo = floorNo;
	}

	public void setId(int id) {
        this.id = id;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public void setReplayName(String replayName) {
        this.replayName = replayName;
    }

    public void setReplayTime(long replayTime) {
        this.replayTime = replayTime;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
