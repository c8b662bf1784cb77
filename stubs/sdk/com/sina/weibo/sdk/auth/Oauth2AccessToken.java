// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the token a Weibo sign-in answers with, read from the
// answer's values (uid, access_token, refresh_token, expires_in in seconds).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private String uid;
    private String token;
    private String refreshToken;
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return null;
        }
        Oauth2AccessToken t = new Oauth2AccessToken();
        t.uid = values.getString("uid");
        t.token = values.getString("access_token");
        t.refreshToken = values.getString("refresh_token");
        String expiresIn = values.getString("expires_in");
        if (expiresIn != null && !expiresIn.isEmpty()) {
            t.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        }
        return t;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
