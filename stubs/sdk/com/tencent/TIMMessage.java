// Stand-in for the Tencent IM SDK (com.tencent.TIM*): a message, a list of elements, kept in memory by its
// conversation.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis());

    private final List<TIMElem> elems = new ArrayList<>();
    private final long uniqueId = SEQ.incrementAndGet();
    TIMConversation conversation;
    String sender;
    boolean self;
    boolean read;
    long timestamp;
    TIMMessageStatus status = TIMMessageStatus.SendSucc;

    /** Returns 0 when the element was added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getMsgId() {
        return String.valueOf(uniqueId);
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    /** Seconds since 1970, as the SDK gives it. */
    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Removes the message from its conversation; false if it is in none. */
    public boolean remove() {
        if (conversation == null || !conversation.messages.remove(this)) {
            return false;
        }
        status = TIMMessageStatus.HasDeleted;
        return true;
    }
}
