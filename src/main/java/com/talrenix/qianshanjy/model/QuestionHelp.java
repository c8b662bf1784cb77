/*
 * Carries one help question as plain data, with title, text, picture strings, a mark, a creation
 * time and like and comment counts, each exposed through a getter and setter that read or write
 * the field directly.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class QuestionHelp implements JsonInterface {
	public int id;
	public String title;
	public String text;
	/**
	 * The array is stored and returned as given, so changes made to it through any holder reach
	 * every other holder.
	 */
	public String[] pictures;
	public String mark;
	public Long createtime;
	public int likeNum;
	public int commentNum;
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
	public String getMark() {
		return mark;
	}
	public String[] getPictures() {
		return pictures;
	}
	public String getText() {
		return text;
	}
	public String getTitle() {
		return title;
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
	public void setMark(String mark) {
		this.mark = mark;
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
