/*
 * Describes one saved item of the user: aid, title, archivesId, type and a creation time. Every
 * field except title is a primitive, so unset numbers read 0 and an unset title reads null.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

@SuppressWarnings("all")
public class MyCollect implements JsonInterface {

    public int aid;
    public String title;
    public int archivesId;
    public int type;
    /**
     * A long holds the creation time, unlike the String replayTime in MyComment.
     */
    public long createTime;

    public int getAid() {
        return aid;
    }

    public int getArchivesId() {
        return archivesId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the raw int code; this class defines no list of valid codes.
     */
    public int getType() {
        return type;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setArchivesId(int archivesId) {
        this.archivesId = archivesId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
