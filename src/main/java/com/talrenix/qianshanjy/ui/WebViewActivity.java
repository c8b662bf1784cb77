/*
 * Hosts a web page in a screen with a title bar and connects the page's script to native code.
 * Callers start it through launch or start, which put the title, url and flags into the intent.
 * initContent builds the WebView, routes its client callbacks to overridable methods, registers
 * the JsBridge object and loads the url. Messages from the page arrive on JsBridge.postMessage and
 * either open native screens or go to the JsDispatcher, which answers through send. The intent
 * flags are read back on each call to isDefaultMenuEnabled, isHeaderVisible and
 * allowBackNavigation.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.ShareItem;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.AppConfig;
import app.jsbridge.JsDispatcher;
import app.jsbridge.JsMessage;
import app.jsbridge.MessageSink;
import app.util.Logger;
import app.util.ResultHandler;

/**
 * 网页容器: shows a server page (a path starting with "/" goes to the configured server) under the
 * title bar, and lets the page talk to the app through the JS bridge ("JsBridge.postMessage" with a
 * JsMessage as JSON; answers come back through "JsBridge.onMessage").
 * Extras: "title", "url", "needShare" (share button), "allowBack" (back walks the page history),
 * "showHeader" (the page's own title goes into the title bar).
 */
public class WebViewActivity extends BaseActivity implements MessageSink {

    public WebView webView;
    public JsDispatcher dispatcher;
    /**
     * Share title and text set by setShareTexts; a null title makes getShareItem fall back to the
     * page title.
     */
    public String shareTitle;
    public String shareText;

    public static void launch(BaseActivity activity, String title, String url) {
        launch(activity, title, url, false);
    }

    public static void launch(BaseActivity activity, String title, String url, boolean needShare) {
        // With no title passed, showHeader becomes true, so the page's own title fills the title
        // bar; allowBack stays false.
        launch(activity, title, url, needShare, false, title == null);
    }

    public static void launch(BaseActivity activity, String title, String url, boolean needShare,
                              boolean allowBack, boolean showHeader) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("needShare", needShare);
        intent.putExtra("allowBack", allowBack);
        intent.putExtra("showHeader", showHeader);
        activity.startActivity(intent);
    }

    public static void start(BaseActivity activity, String title, String url) {
        launch(activity, title, url);
    }

    public static void start(BaseActivity activity, String title, String url, boolean needShare) {
        launch(activity, title, url, needShare);
    }

    public static void start(BaseActivity activity, String title, String url, boolean needShare,
                             boolean allowBack, boolean showHeader) {
        launch(activity, title, url, needShare, allowBack, showHeader);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate is made inside initContent, so this override does not call it directly.
        initContent(savedInstanceState, R.layout.activity_web_view);
    }

    public void initContent(Bundle savedInstanceState, int layoutResID) {
        initContent(savedInstanceState, layoutResID, false);
    }

    /**
     * Sets the layout (it holds the title bar and R.id.webView), joins the page to the app and loads
     * the intent's "url" when there is one. noCache: every load comes from the server.
     */
    public void initContent(Bundle savedInstanceState, int layoutResID, boolean noCache) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // The bridge only works with JavaScript on; DOM storage lets pages use localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Applied after the WebView exists and before any load, so the mode covers the first page
        // too.
        if (noCache)
            setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebViewActivity.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A finished load is reported as error code 0, which onReceivedError treats as
                // success: it only hides the loading dialog.
                WebViewActivity.this.onReceivedError(view, url, 0);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                WebViewActivity.this.onReceivedError(view, failingUrl, errorCode);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                onLoadProgress(view, view.getUrl(), newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title is taken only when the showHeader flag is set; an empty page title
                // keeps the current one.
                if (isHeaderVisible() && !TextUtils.isEmpty(title))
                    getTitleBar().setTitle(title);
            }
        });
        // The activity is both the dispatcher's context and its sink, so answers return through
        // send.
        dispatcher = new JsDispatcher(this, this);
        // Exposed to the page as window.JsBridge; postMessage is its only method pages can call.
        webView.addJavascriptInterface(new JsBridge(), "JsBridge");
        if (isDefaultMenuEnabled()) {
            getTitleBar().addRightButton(R.drawable.gene_detection_share, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share handler is created on the first tap when none is set yet, then
                    // reused.
                    if (activityResultListener == null)
                        activityResultListener = new ResultHandler(WebViewActivity.this);
                    activityResultListener.share(getShareItem());
                }
            });
        }
        // Without a url extra the page stays blank until loadPage is called.
        if (getIntent().hasExtra("url"))
            loadPage(getIntent().getStringExtra("title"), getIntent().getStringExtra("url"));
    }

    /**
     * Shows the title (null keeps the current one) and opens the page; a path that starts with "/"
     * is on the app's server.
     */
    public void loadPage(String title, String url) {
        if (title != null)
            getTitleBar().setTitle(title);
        if (url == null)
            return;
        // Example: "/news/1" becomes AppConfig.serverAddress followed by "/news/1"; full urls load
        // unchanged.
        if (url.startsWith("/"))
            url = AppConfig.serverAddress + url;
        webView.loadUrl(url);
    }

    public void setCacheMode(int mode) {
        webView.getSettings().setCacheMode(mode);
    }

    /**
     * Returning false lets the WebView load every link itself; subclasses override this to take
     * over a url.
     */
    public boolean onOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Shown for every page start, link clicks inside the page included; onReceivedError
        // dismisses it.
        getLoadingDialog().showLoading(R.string.loading);
    }

    /**
     * Called with errorCode 0 when the page has finished loading.
     */
    public void onReceivedError(WebView view, String url, int errorCode) {
        // Runs for both success and failure, so the loading dialog does not stay up; only nonzero
        // codes are logged.
        getLoadingDialog().dismiss();
        if (errorCode != 0)
            Logger.log("page error " + errorCode + ": " + url);
    }

    /**
     * Empty hook; the chrome client calls it with the current url on each progress step.
     */
    public void onLoadProgress(WebView view, String url, int progress) {
    }

    public boolean isDefaultMenuEnabled() {
        return getIntent().getBooleanExtra("needShare", false);
    }

    public boolean isHeaderVisible() {
        return getIntent().getBooleanExtra("showHeader", false);
    }

    public boolean allowBackNavigation() {
        return getIntent().getBooleanExtra("allowBack", false);
    }

    public void setShareTexts(String title, String text) {
        shareTitle = title;
        shareText = text;
    }

    public ShareItem getShareItem() {
        ShareItem item = new ShareItem();
        // The url is read at tap time, so the share link follows navigation inside the page.
        item.setTitle(shareTitle != null ? shareTitle : webView.getTitle());
        item.setDesContent(shareText);
        item.setTargetUrl(webView.getUrl());
        return item;
    }

    /**
     * Back within the page history, or closes the screen on the first page.
     */
    public void goBack() {
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    @Override
    public void onBackPressed() {
        // History is walked only with the allowBack extra; otherwise the screen closes even when
        // the page has history. The null check covers a back press before initContent ran.
        if (allowBackNavigation() && webView != null && webView.canGoBack())
            goBack();
        else
            super.onBackPressed();
    }

    /**
     * Sends a dispatcher's answer to the page (from any thread).
     */
    @Override
    public void send(JsMessage message) {
        // The fields match the shape pages send, type, action, data and callbackId, so the page
        // can pair the answer with its request.
        final JSONObject json = new JSONObject();
        try {
            json.put("type", message.type);
            json.put("action", message.action);
            json.put("data", message.data);
            json.put("callbackId", message.callbackId);
        } catch (JSONException e) {
            // A message that cannot be put into JSON is dropped without reaching the page.
            return;
        }
        // evaluateJavascript must run on the UI thread, and send may be called from the bridge
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped once the activity is destroyed; the window.JsBridge check avoids a
                // script error on a page without a JsBridge object. The JSON object is written
                // into the script as a literal.
                if (!destroyed)
                    webView.evaluateJavascript("window.JsBridge && JsBridge.onMessage(" + json + ")", null);
            }
        });
    }

    /**
     * The object the page calls: a JsMessage as JSON ({"action", "data", "callbackId"}). The native
     * screens answer their own actions; the rest goes to the dispatcher.
     */
    public class JsBridge {
        @JavascriptInterface
        public void postMessage(String json) {
            // Runs on a WebView background thread, not the UI thread.
            try {
                JSONObject object = new JSONObject(json);
                // A missing type means a request; missing data becomes an empty object so handlers
                // never get null; a missing callbackId stays null.
                JsMessage message = new JsMessage(object.optString("type", "request"));
                message.action = object.optString("action");
                message.data = object.optJSONObject("data") != null ? object.optJSONObject("data") : new JSONObject();
                message.callbackId = object.optString("callbackId", null);
                // These three actions open native screens with the message data only; the
                // callbackId is not passed on to them.
                if ("buyGoods".equals(message.action))
                    BuyGoodsActivity.startFromJsBridge(WebViewActivity.this, message.data, null);
                else if ("remoteInquiry".equals(message.action))
                    RemoteInquiryActivity.start(WebViewActivity.this, message.data, null);
                else if ("mineOrders".equals(message.action))
                    MineOrdersActivity.startFromStoreWithCallback(WebViewActivity.this, message.data, null);
                else
                    dispatcher.dispatch(message);
            } catch (JSONException e) {
                // Malformed JSON is only logged; the page gets no answer.
                Logger.log("bad bridge message: " + json);
            }
        }
    }
}
