// Stand-in for the Umeng push SDK (com.umeng.message): counts message clicks (there is no push server to
// report them to).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    private final List<String> clicked = new ArrayList<>();

    public static UTrack getInstance() {
        return INSTANCE;
    }

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The click is only kept in a list, unlike Umeng, which reports it to its server.
     */
    public void trackMsgClick(UMessage msg) {
        clicked.add(msg.msg_id);
    }
}
