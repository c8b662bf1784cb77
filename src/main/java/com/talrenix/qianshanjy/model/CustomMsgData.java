package com.talrenix.qianshanjy.model;

/**
 * A custom IM message as sent in a TIMCustomElem: {"type": n, "data": {...}}. The type number is
 * the one of CustomType; BaseCutomMessage reads it back to tell the kinds apart.
 */
public class CustomMsgData<T> extends BaseCutomMessage {
    /**
     * The payload under "data". Its type number is not held in this field.
     */
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Kinds of custom message and their type numbers. 1 (question list) and 2 (call request) are
     * the numbers MessageParser reads; the others follow on from them.
     */
    public enum CustomType {
        QUESTION(1),
        AV(2),
        TEXT(3),
        IMAGE(4),
        AUDIO(5),
        CUSTOMER(6),
        FREE(7),
        /**
         * -1 cannot clash with a real kind, since every real number here is positive.
         */
        NO_SUPPORT(-1);

        /**
         * These numbers travel inside sent messages. Changing one stops older messages from being
         * read as the same kind.
         */
        public final int type;

        CustomType(int type) {
            this.type = type;
        }
    }
}
