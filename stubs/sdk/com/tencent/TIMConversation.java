// Stand-in for the Tencent IM SDK (com.tencent.TIM*): a conversation that keeps its messages in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Sends as the logged-in user: the message is kept here and handed back; fails when nobody is logged in. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            cb.onError(6014, "not logged in");
            return;
        }
        msg.sender = user;
        msg.self = true;
        msg.read = true;
        add(msg);
        cb.onSuccess(msg);
    }

    /**
     * Up to count messages, newest first, older than last (or the newest ones when last is null).
     */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        int end = last == null ? messages.size() : messages.indexOf(last);
        if (end < 0) {
            end = messages.size();
        }
        List<TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        cb.onSuccess(result);
    }

    public void setReadMessage() {
        for (TIMMessage msg : messages) {
            msg.read = true;
        }
    }

    public long getUnreadMessageNum() {
        long n = 0;
        for (TIMMessage msg : messages) {
            if (!msg.read) {
                n++;
            }
        }
        return n;
    }

    void add(TIMMessage msg) {
        msg.conversation = this;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        messages.add(msg);
    }
}
