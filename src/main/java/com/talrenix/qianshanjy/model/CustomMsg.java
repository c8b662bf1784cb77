package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * Content of a custom IM message: the text, or the file path or URL of an image or voice
 * message (see CustomImageMsg and CustomAudioMsg).
 */
public class CustomMsg implements JsonInterface {
    public String content;

    public String getContent() {
        return content;
    }

    /**
     * Accepts any string; nothing here tells text apart from a file path or URL.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
