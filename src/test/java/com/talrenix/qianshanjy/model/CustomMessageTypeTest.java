/*
 * Checks that a custom IM message sent as JSON and read back as BaseCutomMessage reports the type
 * enum it was sent with. It also checks that raw type numbers map to enum values, with an
 * unrecognised number falling back to NO_SUPPORT.
 */
package com.talrenix.qianshanjy.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * The chat screens tell custom IM messages apart by the type number they carry.
 */
public class CustomMessageTypeTest {

    @Test
    public void sentTypeIsReadBackAsTheSameKind() {
        CustomMsgData<CustomMsg> sent = new CustomMsgData<>();
        CustomMsg msg = new CustomMsg();
        msg.setContent("你好");
        sent.setType(CustomMsgData.CustomType.TEXT);
        sent.setData(msg);

        // Only what Gson writes into the JSON text reaches BaseCutomMessage, so the enum must be
        // recovered from the serialized type field alone.
        BaseCutomMessage read = new Gson().fromJson(new Gson().toJson(sent), BaseCutomMessage.class);

        assertEquals(CustomMsgData.CustomType.TEXT, read.getEnumType());
    }

    @Test
    public void parserNumbersAndUnknownTypes() {
        Gson gson = new Gson();
        assertEquals(CustomMsgData.CustomType.QUESTION, gson.fromJson("{\"type\":1}", BaseCutomMessage.class).getEnumType());
        assertEquals(CustomMsgData.CustomType.AV, gson.fromJson("{\"type\":2}", BaseCutomMessage.class).getEnumType());
        // 99 stands for any number with no enum of its own.
        assertEquals(CustomMsgData.CustomType.NO_SUPPORT, gson.fromJson("{\"type\":99}", BaseCutomMessage.class).getEnumType());
    }
}
