// Stand-in for the Tencent IM SDK (com.tencent.TIM*): an offline push (sender, text, extra bytes).
package com.tencent;

public class TIMOfflinePushNotification {
    private final String senderIdentifier;
    private final String content;
    private final byte[] ext;

    public TIMOfflinePushNotification(String senderIdentifier, String content, byte[] ext) {
        this.senderIdentifier = senderIdentifier;
        this.content = content;
        this.ext = ext;
    }

    public String getSenderIdentifier() {
        return senderIdentifier;
    }

    public String getContent() {
        return content;
    }

    public byte[] getExt() {
        return ext;
    }
}
