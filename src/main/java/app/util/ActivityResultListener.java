package app.util;

import com.talrenix.qianshanjy.rsp.LoginRsp;

/**
 * Third-party sign-in: the listeners a screen implements and the WeChat token address.
 */
public final class ActivityResultListener {

    /** The WeChat app id (the same as WXEntryActivity registers) and its secret. */
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /** WeChat's open API; a test points it at the stand-in server. */
    public static String WECHAT_API = "https://api.weixin.qq.com";

    /**
     * Holds only constants and callback types; never instantiated.
     */
    private ActivityResultListener() {
    }

    /** Told how a sign-in ended. */
    public interface LoginListener {
        /**
         * On failure loginRsp is null.
         */
        void onAuthResult(boolean success, LoginRsp loginRsp);

        void onCancel();

        void onSuccess();
    }

    /** Given the platform's answer to an authorization (a JSONObject, or a Bundle for Weibo). */
    public abstract static class SocialAuthListener {
        /**
         * Called on the main thread by LifecycleListener.
         */
        public abstract void onComplete(Object obj);
    }

    /** The address that trades WeChat's authorization code for the access token and openid. */
    public static String getWechatAccessUrl(String code) {
        // A code "abc" gives WECHAT_API +
        // "/sns/oauth2/access_token?appid=<id>&secret=<secret>&code=abc&grant_type=authorization_code".
        // The fields are read on every call, so reassigning them affects later URLs.
        return WECHAT_API + "/sns/oauth2/access_token?appid=" + WECHAT_APP_ID + "&secret=" + WECHAT_APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
    }
}
