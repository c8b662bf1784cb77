package app.util;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo account bound by the user (its uid) and forgets it on logout.
 */
public final class ActivityUtils {

    public static final String PREFS = "com_weibo_sdk_android";

    private ActivityUtils() {
    }

    public static void saveAccessToken(Context context, Oauth2AccessToken token) {
        if (token == null)
            return;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("uid", token.getUid()).apply();
    }

    public static void clear(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
