/*
 * Holds one community news item: its id, title, text, a type mark, a publish time and a link. It
 * also holds list and share images, like and comment counts, and a text flag for whether the item
 * is collected. Apart from accessors there is no logic.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 社区资讯
 */
public class CommunityData implements JsonInterface {

    /**
     * 评论数量
     */
    public int comComCount;

    /**
     * 内容ID
     */
    public int comCommuntiyId;

    /**
     * 发布时间
     */
    public long createtime;

    /**
     * 内容对应的链接
     */
    public String fowardUrl;

    /**
     * 是否已收藏
     */
    public String isCollection;

    /**
     * 点赞数量
     */
    public int likeNum;

    /**
     * 资讯类型
     */
    public String mark;

    /**
     * 分享的图片
     */
    public String sharePic;

    /**
     * 资讯内容
     */
    public String text;

    /**
     * 标题
     */
    public String title;

    /**
     * 资讯列表中的图片 
     */
    public String videoPic;

    /**
     * Counts are primitive ints and read 0 until set.
     */
    public int getComComCount() {
        return comComCount;
    }

    /**
     * The getter keeps the field's spelling comCommuntiyId, so calling code must use that exact
     * name.
     */
    public int getComCommuntiyId() {
        return comCommuntiyId;
    }

    /**
     * createtime is all lower case, unlike createTime in ComComent, so its accessors are
     * getCreatetime and setCreatetime.
     */
    public long getCreatetime() {
        return createtime;
    }

    /**
     * fowardUrl keeps this spelling in both accessor names.
     */
    public String getFowardUrl() {
        return fowardUrl;
    }

    /**
     * isCollection is a String, not a boolean, so callers compare its text. This class puts no
     * limit on the values it holds.
     */
    public String getIsCollection() {
        return isCollection;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getMark() {
        return mark;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setComComCount(int comComCount) {
        this.comComCount = comComCount;
    }

    public void setComCommuntiyId(int comCommuntiyId) {
        this.comCommuntiyId = comCommuntiyId;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setFowardUrl(String fowardUrl) {
        this.fowardUrl = fowardUrl;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }
    
    
}
