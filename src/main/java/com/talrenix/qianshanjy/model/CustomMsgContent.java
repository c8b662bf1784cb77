package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * Message content mirrored to the server after a custom IM message was sent.
 */
public class CustomMsgContent implements JsonInterface {
    public CustomMsgData<CustomMsg> data;

    /**
     * Keeps the given data object itself, so later changes to it show up in this content.
     */
    public CustomMsgContent(CustomMsgData<CustomMsg> data) {
        this.data = data;
    }

    public CustomMsgData<CustomMsg> getData() {
        return data;
    }

    public void setData(CustomMsgData<CustomMsg> data) {
        this.data = data;
    }
}
