package app.util;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo sign-in of the bound account (uid, token, refresh token, expiry) and forgets it
 * on logout.
 */
public final class ActivityUtils {

    /**
     * The shared preferences file name; clear wipes every key in this file.
     */
    public static final String PREFS = "com_weibo_sdk_android";

    private ActivityUtils() {
    }

    /**
     * A null token leaves the stored values unchanged. apply writes in the background without
     * waiting.
     */
    public static void saveAccessToken(Context context, Oauth2AccessToken token) {
        if (token == null)
            return;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putString("refresh_token", token.getRefreshToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }

    public static void clear(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
