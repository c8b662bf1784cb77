/*
 * Shows the family-member web pages inside a WebViewActivity. Every URL loaded carries an appid
 * parameter made from the encoded id of the logged-in user. New intents are held until onResume,
 * which either loads the requested page or reloads the family list so it shows fresh data. Back on
 * the family list closes the activity. The title bar holds a bell button whose icon follows
 * hasNotice, and tapping it opens the notice page.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.talrenix.qianshanjy.R;

import request.ParamEncoder;

import app.util.Logger;

public class MyRelativesActivity extends WebViewActivity {

    /**
     * Holds the intent received in onNewIntent until onResume, which loads its url and then clears
     * it.
     */
    private Intent pendingIntent = null;

    /**
     * Encoded user id, appended as "?appid=" to every page URL. It is set in onCreate.
     */
    private String appId = null;
    private boolean hasNotice = false;
    /**
     * 加载微信公众号家庭成员列表
     */
    private boolean familyListLoaded = false;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        pendingIntent = intent;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pendingIntent != null) {
            if (pendingIntent.hasExtra("url") && webView.getUrl() != null) {
                String url = pendingIntent.getStringExtra("url");
                // The current page counts as the requested one whether or not it already carries
                // the appid suffix. In that case only the family list is reloaded.
                if (webView.getUrl().endsWith(url) || webView.getUrl().endsWith(url + "?appid=" + appId)) {
                    if (isOnFamilyList()) {
                        webView.reload();
                    }
                } else {
                    loadPage(getString(R.string.my_relatives), url + "?appid=" + appId);
                }
                pendingIntent = null;
                // Returns early, so the general family-list reload below does not run a second
                // time.
                return;
            }
        }

        if (isOnFamilyList()) {
            webView.reload();
        }
    }

    @Override
    public void goBack() {
        // On the family list (with or without appid), back finishes the activity. On deeper pages
        // it navigates back inside the web view.
        if (webView.getUrl() != null && (webView.getUrl().endsWith("/wechat/family/list") || webView.getUrl().endsWith("/wechat/family/list?appid=" + appId))) {
            finish();
        } else {
            super.goBack();
        }
    }

    private void updateRightButton() {
        // The right box is emptied first, so repeated calls from progress updates do not stack
        // bell buttons.
        getTitleBar().getRightBox().removeAllViews();
        int res = hasNotice ? R.drawable.ic_bell_green : R.drawable.ic_bell;
        getTitleBar().addRightButton(res, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.start(MyRelativesActivity.this, getString(R.string.app_name),
                        "/wechat/notice?appid=" + appId);
            }
        });
    }

    /**
     * True only on the family list URL, with or without appid, once familyListLoaded is set.
     */
    private boolean isOnFamilyList() {
        return webView.getUrl() != null && (webView.getUrl().endsWith("/wechat/family/list")
                || webView.getUrl().endsWith("/wechat/family/list?appid=" + appId)) && familyListLoaded;
    }

    public void setHasNotice(boolean hasNotice) {
        Logger.log("接到通知" + hasNotice);
        this.hasNotice = hasNotice;
        updateRightButton();
    }

    @Override
    public void onLoadProgress(WebView view, String url, int newProgress) {
        super.onLoadProgress(view, url, newProgress);
        if (isOnFamilyList()) {
            // Redrawn on each progress step while on the family list, so the bell reflects the
            // current hasNotice value.
            updateRightButton();
        }
    }

    @Override
    public boolean allowBackNavigation() {
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setCacheMode(2);
        // appId must be set before any loadPage call, because each URL built here appends it.
        appId = ParamEncoder.encode(String.valueOf(BaseActivity.auth.getId()));
        if (!getIntent().hasExtra("url")) {
            familyListLoaded = true;
            loadPage(getString(R.string.my_relatives),
                    "/wechat/family/list?appid=" + appId);
        } else {
            familyListLoaded = true;
            loadPage(getString(R.string.my_relatives),
                    getIntent().getStringExtra("url") + "?appid=" + appId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
