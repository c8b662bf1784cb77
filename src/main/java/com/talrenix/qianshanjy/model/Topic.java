/*
 * Describes one topic post with its author as a User and its pictures as a list of TopicPicture,
 * plus text, creation time, counts and a state; each accessor reads or writes its field directly.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.List;

public class Topic implements JsonInterface {
	public int id;
	public String title;
	public String text;
	/**
	 * createtime is boxed and may be null, while likeNum, commentNum and state are ints that
	 * default to 0.
	 */
	public Long createtime;
	public int likeNum;
	public int commentNum;
	public int state;
	public User user;
	/**
	 * The list is returned as stored, so a caller's edits reach this object.
	 */
	public List<TopicPicture> topicPictures;
	public int getCommentNum() {
		return commentNum;
	}
	public Long getCreatetime() {
		return createtime;
	}
	public int getId() {
		return id;
	}
	public int getLikeNum() {
		return likeNum;
	}
	public int getState() {
		return state;
	}
	public String getText() {
		return text;
	}
	public String getTitle() {
		return title;
	}
	public List<TopicPicture> getTopicPictures() {
		return topicPictures;
	}
	public User getUser() {
		return user;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public void setState(int state) {
		this.state = state;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTopicPictures(List<TopicPicture> topicPictures) {
		this.topicPictures = topicPictures;
	}
	public void setUser(User user) {
		this.user = user;
	}
	
}
