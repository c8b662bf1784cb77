/*
 * Contact holder whose display name is the nickname, or the identifier when the nickname is null
 * or empty.
 */
package com.talrenix.third.tim.entry;

/**
 * IM 联系人：帐号和昵称，显示时昵称优先
 */
public class UserInfo {
    public String identifier;
    public String nickName;

    public String getDisplayUserName() {
        return nickName != null && nickName.length() > 0 ? nickName : identifier;
    }
}
