/*
 * Holds one chat-list row: a TIM message, one of its elements, whether the current user sent it,
 * its time, conversation type, sender name and delivery status. The fields are public and also
 * have plain getters and setters, so callers may use either. Nothing here checks or links the
 * values, so the caller keeps elem matching message.
 */
package com.talrenix.third.tim.entry;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * 聊天列表的一项：一条 TIM 消息中的一个元素，带发送者、时间和状态
 */
public class ChatEntity {
    public TIMMessage message;
    public TIMElem elem;
    public boolean isSelf;
    public long time;
    public TIMConversationType type;
    public String senderName;
    public TIMMessageStatus status;

    public TIMMessage getMessage() {
        return message;
    }

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    public TIMElem getElem() {
        return elem;
    }

    public void setElem(TIMElem elem) {
        this.elem = elem;
    }

    public boolean isSelf() {
        return isSelf;
    }

    /**
     * The setter is named setIsSelf, while the getter is isSelf().
     */
    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public TIMMessageStatus getStatus() {
        return status;
    }

    public void setStatus(TIMMessageStatus status) {
        this.status = status;
    }
}
