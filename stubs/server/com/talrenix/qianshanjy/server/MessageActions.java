package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: the messages the server sent each user (newest first, paged), marking one
 * read, deleting one, and the unread count. The server holds no notices, so noticeCount is 0.
 */
public class MessageActions implements ActionGroup {
    private final List<Message> messages = new ArrayList<>();
    private int nextId = 1;

    /** One message as the app reads it (UserPushMsgLogTVO). */
    public static class Message {
        public int id;
        public int msgType;
        public String msgTitle;
        public String msgContent;
        public String msgDescribe;
        public String executeType;
        public String executeContent;
        public int receiveStatus;
        public long createTime;
        public String msgIconUrl;
        transient long userId;
    }

    @Override
    public void register(StubServer server) {
        server.action("/remind/user/msglog/list", this::list);
        server.action("/remind/user/msglog/status/update", this::markRead);
        server.action("/remind/user/msglog/del", this::delete);
        server.action("/remind/user/msgunreadlog/count", this::unreadCount);
    }

    /** Sends the user an unread message; executeContent (a link) may be null. */
    public synchronized Message send(long userId, int msgType, String title, String content, String executeContent) {
        Message message = new Message();
        message.id = nextId++;
        message.userId = userId;
        message.msgType = msgType;
        message.msgTitle = title;
        message.msgContent = content;
        message.executeContent = executeContent;
        message.createTime = System.currentTimeMillis();
        messages.add(0, message);
        return message;
    }

    public synchronized Message message(int id) {
        for (Message message : messages) {
            if (message.id == id) {
                return message;
            }
        }
        return null;
    }

    private synchronized Object list(Call call) {
        String msgType = call.str("msgType");
        List<Message> mine = new ArrayList<>();
        for (Message message : messages) {
            if (message.userId == call.user().id
                    && (msgType == null || msgType.isEmpty() || msgType.equals(String.valueOf(message.msgType)))) {
                mine.add(message);
            }
        }
        if (mine.isEmpty()) {
            return Reply.error(10005, "暂无消息");
        }
        return Reply.ok().with("hasNewNotice", 0).with("msgLogs", call.page(mine));
    }

    private synchronized Object markRead(Call call) {
        Message message = own(call);
        if (message == null) {
            return Reply.error(10001, "消息不存在");
        }
        message.receiveStatus = 1;
        return Reply.ok();
    }

    private synchronized Object delete(Call call) {
        Message message = own(call);
        if (message == null) {
            return Reply.error(10001, "消息不存在");
        }
        messages.remove(message);
        return Reply.ok();
    }

    private synchronized Object unreadCount(Call call) {
        int unread = 0;
        for (Message message : messages) {
            if (message.userId == call.user().id && message.receiveStatus != 1) {
                unread++;
            }
        }
        return Reply.ok().with("msgCount", unread).with("noticeCount", 0);
    }

    /** The posted msgId's message when it is the caller's, else null. */
    private Message own(Call call) {
        Integer id = call.integer("msgId");
        Message message = id == null ? null : message(id);
        return message != null && message.userId == call.user().id ? message : null;
    }
}
