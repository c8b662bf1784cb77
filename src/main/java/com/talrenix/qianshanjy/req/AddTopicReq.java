/*
 * Posts a topic to "/community/topic/add" with a title, body text and an array of picture ids,
 * using the Tips.REQUEST hint and the base Rsp as response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class AddTopicReq extends Req {
    public int[] pictureId;
    public String text;
    public String title;

    /**
     * The title comes before the text. The array is stored as passed, so any changes the caller
     * makes to it afterwards show in the request.
     */
    public AddTopicReq(String title, String text, int[] pictureId) {
        setTitle(title);
        setText(text);
        setPictureId(pictureId);
    }

    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public int[] getPictureId() {
        return this.pictureId;
    }

    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    public String getText() {
        return this.text;
    }

    public String getTitle() {
        return this.title;
    }

    public void setPictureId(int[] pictureId) {
        this.pictureId = pictureId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return "/community/topic/add";
    }
}
