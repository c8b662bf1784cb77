package app.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Third-party sign-in for a screen. WeChat: WXEntryActivity broadcasts WeChat's answer, the
 * code is traded for the openid at getWechatAccessUrl, and the JSON answer goes to the
 * SocialAuthListener. QQ and Weibo sign-in need their SDKs, which the app does not carry: they
 * answer the LoginListener with a failure. release() ends listening.
 */
public class LifecycleListener {

    /**
     * Any received action other than login or cancel is treated as a failed sign-in.
     */
    public static final String ACTION_WECHAT_LOGIN = "com.talrenix.qianshanjy.weichat_login";
    public static final String ACTION_WECHAT_CANCEL = "wechat_cancel_rsp";
    public static final String ACTION_WECHAT_ERROR = "wechat_error_rsp";

    public final Activity activity;
    public final ActivityResultListener.LoginListener loginListener;
    /**
     * All results reach the listeners on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public BroadcastReceiver wechatReceiver;
    /**
     * Null until a token answer containing an openid arrives.
     */
    public String openId;

    public LifecycleListener(Activity activity, ActivityResultListener.LoginListener loginListener) {
        this.activity = activity;
        this.loginListener = loginListener;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * The previous receiver is dropped first, so only the latest call's listener receives an
     * answer.
     */
    public void authWechat(final ActivityResultListener.SocialAuthListener listener) {
        unregisterWechat();
        wechatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering on the first answer gives each call at most one result; later
                // broadcasts are ignored until authWechat runs again.
                unregisterWechat();
                if (ACTION_WECHAT_LOGIN.equals(intent.getAction())) {
                    // The broadcast carries the full token URL, not the bare code.
                    fetchWechatToken(intent.getStringExtra("wechat_access_url"), listener);
                } else if (ACTION_WECHAT_CANCEL.equals(intent.getAction())) {
                    loginListener.onCancel();
                } else {
                    loginListener.onAuthResult(false, null);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_WECHAT_LOGIN);
        filter.addAction(ACTION_WECHAT_CANCEL);
        filter.addAction(ACTION_WECHAT_ERROR);
        // Local broadcasts stay inside this process.
        LocalBroadcastManager.getInstance(activity).registerReceiver(wechatReceiver, filter);
        // Asking WeChat itself to authorize is IWXAPI.sendReq(SendAuth.Req), which the WeChat
        // stand-in does not carry: its answer reaches WXEntryActivity, which broadcasts it here.
    }

    /** Trades the code for the token off the main thread; the JSON answer (openid, unionid) goes to listener. */
    public void fetchWechatToken(final String url, final ActivityResultListener.SocialAuthListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    // A network error, an HTTP error status or a non-JSON body leaves json null.
                    json = new JSONObject(get(url));
                } catch (Exception e) {
                    Logger.error("wechat token: " + e);
                }
                final JSONObject answer = json;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A JSON answer without an openid, such as an error reply, counts as
                        // failure.
                        if (answer == null || answer.optString("openid").length() == 0) {
                            loginListener.onAuthResult(false, null);
                        } else {
                            // Stored before onComplete, so getOpenId already works inside the
                            // listener.
                            openId = answer.optString("openid");
                            listener.onComplete(answer);
                        }
                    }
                });
            }
        }).start();
    }

    static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and each read give up after 10 s.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // An HTTP error status makes getInputStream throw.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; )
                buf.write(b, 0, n);
            in.close();
            return buf.toString("UTF-8");
        } finally {
            // The connection is released even when reading throws.
            conn.disconnect();
        }
    }

    /** QQ sign-in needs the QQ SDK, which the app does not carry: reported as failed. */
    public void authQq(ActivityResultListener.SocialAuthListener listener) {
        // The listener is never called; the failure is reported at once on the calling thread.
        loginListener.onAuthResult(false, null);
    }

    /** Weibo sign-in needs the Weibo SSO SDK, which the app does not carry: reported as failed. */
    public void authWeibo(ActivityResultListener.SocialAuthListener listener) {
        loginListener.onAuthResult(false, null);
    }

    /** The platforms' SSO answers come back here; WeChat answers through WXEntryActivity instead. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Call this when the screen goes away so the receiver does not outlive the activity.
     */
    public void release() {
        unregisterWechat();
    }

    private void unregisterWechat() {
        if (wechatReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(wechatReceiver);
            wechatReceiver = null;
        }
    }
}
