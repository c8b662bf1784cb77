/*
 * Shows gene-detection web pages and picks the WebView cache mode by checking the page's
 * Last-Modified header. onCreate sets up the content and starts LastModifiedTask. The task fetches
 * the header time in the background, compares it with the stored "gene_last_modify" preference,
 * sets loadMode, and then loads the detail page for the signed-in user. Each URL the WebView
 * navigates to gets loadMode while online and cache-only while offline. As a page loads, the
 * right-hand title bar button is swapped to suit the page title.
 */
package com.talrenix.qianshanjy.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.ShareItem;

import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

import request.ParamEncoder;
import app.util.AndroidUtils;
import app.util.Logger;
import app.util.ResultHandler;
import util.StringUtils;

public class GeneDetectionH5Activity extends WebViewActivity {

    /**
     * Written by the task's onPostExecute and read on each URL override, so navigations before the
     * task finishes use LOAD_DEFAULT.
     */
    public int loadMode = WebSettings.LOAD_DEFAULT;
    public String baseUrl = "https://static.health.example/m/geneDetect/";
    public String genePath = "/gene/genedetail/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initContent(savedInstanceState, R.layout.activity_gene_detection_h_five);
        webView.getSettings().setBuiltInZoomControls(true);
        new LastModifiedTask().execute();
    }

    @Override
    public boolean isDefaultMenuEnabled() {
        return false;
    }

    @Override
    public boolean onOverrideUrlLoading(WebView webView, final String url) {
        // Being offline overrides whatever the task chose, because a network load could not
        // succeed.
        if (AndroidUtils.isNetworkAvailable(this)) {
            setCacheMode(loadMode);
        } else {
            setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        return super.onOverrideUrlLoading(webView, url);
    }

    @Override
    public void onLoadProgress(WebView webView, String url, int progress) {
        super.onLoadProgress(webView, url, progress);
        String title = webView.getTitle();
        if (StringUtils.isNotEmpty(title)) {
            // The title is compared with two fixed strings; the first match and any other
            // non-empty title get a button opening baseUrl in WebViewActivity, and the second
            // match gets a share button.
            if (title.equals("基因检测详情")) {
                // onLoadProgress fires many times per page, so the right box is cleared first and
                // buttons do not pile up.
                getTitleBar().getRightBox().removeAllViews();
                getTitleBar().addRightButton(R.string.gene_detection_h5_use, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewActivity.start(GeneDetectionH5Activity.this, getString(R.string.gene_detection_h5_title), baseUrl, true, false, false);
                    }
                });
            } else if (title.equals("高血压个性化基因检测")) {
                getTitleBar().getRightBox().removeAllViews();
                getTitleBar().addRightButton(R.drawable.gene_detection_share, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ResultHandler is created on the first tap and then reused.
                        if (activityResultListener == null) {
                            activityResultListener = new ResultHandler(GeneDetectionH5Activity.this);
                        }

                        ShareItem item = getShareItem();

                        activityResultListener.share(item);

                    }
                });
            } else {
                getTitleBar().getRightBox().removeAllViews();
                getTitleBar().addRightButton(R.string.gene_detection_h5_use, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebViewActivity.start(GeneDetectionH5Activity.this, getString(R.string.gene_detection_h5_title), baseUrl, true, false, false);
                    }
                });
            }
        }
    }

    public class LastModifiedTask extends AsyncTask<Boolean, Integer, Long> {
        @Override
        public Long doInBackground(Boolean... params) {
            return getLastModified();
        }

        @Override
        public void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);

            Long last_modify = preferences.getLong("gene_last_modify", 0L);

            // Load from the network when the page changed or a network is available, otherwise from the cache
            if ((aLong == 0 && last_modify == 0 || aLong > last_modify) || AndroidUtils.isNetworkAvailable(GeneDetectionH5Activity.this)) {
                // The fetched time is saved whenever this branch runs, including a value of 0.
                if (aLong != null)
                    preferences.edit().putLong("gene_last_modify", aLong).apply();
                loadMode = WebSettings.LOAD_DEFAULT;
                Logger.log("gene description load from network");
            } else {
                loadMode = WebSettings.LOAD_CACHE_ONLY;
                Logger.log("gene description load from cache");
            }

            // Nothing is loaded without auth; otherwise the user id is encoded and appended to
            // genePath.
            if (auth != null)
                loadPage(getString(R.string.gene_detection_h5_title), genePath + ParamEncoder.encode(String.valueOf(auth.getId())));

        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }
    }

    // Reads the Last-Modified header of the page; 0 when it is unavailable
    public final long getLastModified() {
        // Sends a HEAD request to baseUrl. The result is chosen in the finally block, so it is
        // returned even if an exception was thrown above. A failed request leaves httpResponse
        // null and gives 0, as do a non-200 status and a missing header.
        HttpHead httpHead = new HttpHead(baseUrl);
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse httpResponse = null;

        try {
            httpResponse = httpClient.execute(httpHead);
            Logger.log(httpResponse.getFirstHeader("Last-Modified").getValue());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                if (httpResponse.getFirstHeader("Last-Modified") == null)
                    return 0;
                // The HTTP date text is parsed into milliseconds since the epoch, the unit stored
                // in the preference.
                Date date = new Date(httpResponse.getFirstHeader("Last-Modified").getValue());
                return date.getTime();
            } else {
                return 0;
            }
        }

    }
}
