// Stand-in for the Tencent IM SDK (com.tencent.TIM*): login succeeds for any user name, conversations
// live in memory, listeners are told of new messages. A message from the other side is put in with
// receiveMessage (by a test or the start).
package com.tencent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private TIMConnListener connListener;
    private TIMUserStatusListener userStatusListener;
    private TIMOfflinePushListener offlinePushListener;
    private String loginUser;
    private boolean logPrint;
    private int sdkAppId;
    private String accountType;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void setLogPrintEanble(boolean enable) {
        logPrint = enable;
    }

    public void init(Context context, int sdkAppId, String accountType) {
        this.sdkAppId = sdkAppId;
        this.accountType = accountType;
    }

    /** Any non-empty identifier logs in; the connection listener is told before the callback. */
    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack cb) {
        if (user == null || user.getIdentifier() == null || user.getIdentifier().isEmpty()) {
            cb.onError(6011, "no identifier");
            return;
        }
        loginUser = user.getIdentifier();
        if (connListener != null) {
            connListener.onConnected();
        }
        cb.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /**
     * A message from sender arrives in the conversation (type, peer): it is kept there unread and the
     * message listeners are told, in the order they were added, until one returns true.
     */
    public static TIMMessage receiveMessage(TIMConversationType type, String peer, String sender, TIMElem... elems) {
        TIMMessage msg = new TIMMessage();
        for (TIMElem elem : elems) {
            msg.addElement(elem);
        }
        msg.sender = sender;
        INSTANCE.getConversation(type, peer).add(msg);
        List<TIMMessage> msgs = Collections.singletonList(msg);
        for (TIMMessageListener listener : new ArrayList<>(INSTANCE.messageListeners)) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
        return msg;
    }
}
