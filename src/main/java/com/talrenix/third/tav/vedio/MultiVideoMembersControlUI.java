/*
 * Holds the listener that is told which member's video to show, by identifier and video source
 * type. Nothing in this class calls onMemberClick.
 */
package com.talrenix.third.tav.vedio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 多人视频成员区：点中一个成员时告诉监听者要看谁的画面
 */
public class MultiVideoMembersControlUI extends LinearLayout {

    public interface MemberClickListener {
        void onMemberClick(String identifier, int videoSrcType);
    }

    public MemberClickListener mMemberClickListener;

    public MultiVideoMembersControlUI(Context context) {
        super(context);
    }

    public MultiVideoMembersControlUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemberClickListener getmMemberClickListener() {
        return mMemberClickListener;
    }

    public void setmMemberClickListener(MemberClickListener listener) {
        mMemberClickListener = listener;
    }
}
