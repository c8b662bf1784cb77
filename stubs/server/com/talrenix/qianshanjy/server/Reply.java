package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import java.util.LinkedHashMap;

/** A reply in the app's Rsp shape: errCode, errMsg and the action's own fields. */
public class Reply extends LinkedHashMap<String, Object> {
    public static Reply ok() {
        return error(0, "成功");
    }

    public static Reply error(int errCode, String errMsg) {
        Reply reply = new Reply();
        reply.put("errCode", errCode);
        reply.put("errMsg", errMsg);
        return reply;
    }

    public Reply with(String field, Object value) {
        put(field, value);
        return this;
    }
}
