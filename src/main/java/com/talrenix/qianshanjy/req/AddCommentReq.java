/*
 * Request for "/community/comment/add" carrying comment text, a comment id and an int type, with
 * the base Rsp as its response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

public class AddCommentReq extends Req {
    public int commentId;
    public String content;
    public int type;

    /**
     * The argument order (content, commentId, type) differs from the field order, so callers must
     * pass the text first; this is the only constructor.
     */
    public AddCommentReq(String content, int commentId, int type) {
        setContent(content);
        setCommentId(commentId);
        setType(type);
    }

    public int getCommentId() {
        return this.commentId;
    }

    public String getContent() {
        return this.content;
    }

    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    public int getType() {
        return this.type;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAction() {
        return "/community/comment/add";
    }
}
