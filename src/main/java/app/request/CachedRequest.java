/*
 * Sends a request object to the server as a JSON body and turns the reply into an instance of the
 * request's own response class, which it routes to a callback. The constructor builds the URL and
 * may deliver a cached copy at once. addToQueue then fires onStart and hands the request to the
 * activity's queue, after which getBody, parseNetworkResponse and then deliverResponse or
 * deliverError run in that order. Server error codes can log the user out, show a blocking dialog,
 * or start a token refresh that re-queues the same request. Two background tasks read and write a
 * separate file cache under the same cache key.
 */
package app.request;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import app.config3.AppConfig;
import app.dialog2.MessageDialog;
import app.network.AuthFailureError;
import app.network.BaseRequest;
import app.network.Cache;
import app.network.HttpCallbacks;
import app.network.NetworkError;
import app.network.NetworkResponse;
import app.network.NoConnectionError;
import app.network.ParseError;
import app.network.RequestError;
import app.network.RequestException;
import app.network.RetryPolicy;
import app.network.ServerError;
import app.network.TimeoutError;
import app.toolbox.HttpHeaderParser;
import app.util.AndroidUtils;
import app.util.AppFileUtils;
import app.util.FileUtils;
import util.JsonUtils;
import app.util.Logger;
import util.StringUtils;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Auth;
import com.talrenix.qianshanjy.req.CacheReq;
import com.talrenix.qianshanjy.req.RefreshTokenReq;
import com.talrenix.qianshanjy.req.Req;
import com.talrenix.qianshanjy.req.UploadReq;
import com.talrenix.qianshanjy.rsp.CacheRsp;
import com.talrenix.qianshanjy.rsp.RefreshTokenRsp;
import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * T must be the class returned by request.getRspClass(), since every parse casts the result of
 * that class to T unchecked.
 */
public class CachedRequest<T extends Rsp> extends BaseRequest<T> {
    /**
     * Subdirectory of the app cache directory holding the files used by ReadCacheTask and
     * WriteCacheTask; it is separate from the component cache read by restoreFromCache.
     */
    public static final String CACHE_DIR = "volley" + File.separator + "request_data_cache";
    /**
     * Supplies the request queue, the component cache, strings and dialogs, and its simple class
     * name becomes the queue tag in setPriorityAndAdd.
     */
    public BaseActivity activity;
    /**
     * Read by the queue through getPriority; addToQueue overwrites it before the request is added.
     */
    public Priority priority = Priority.NORMAL;

    /**
     * Serialized to JSON as the body; its getRspClass() decides the response type and its hint is
     * passed to onStart.
     */
    public Req request;
    /**
     * May be null; then server errors fall back to a loading-dialog message and list results are
     * not delivered.
     */
    public RequestCallback callback;

    public ActivityManager activityManager = null;
    /**
     * True when the constructor already delivered the cached response, so deliverError does not
     * deliver it a second time.
     */
    public boolean fromCache = false;
    /**
     * When set, a network failure also starts a ReadCacheTask on the file cache.
     */
    public boolean readCacheOnError = false;
    /**
     * JSON body, built once by prepareRequestData and reused by later getBody calls.
     */
    public String requestData;
    /**
     * Set to this instance by the constructor; the anonymous token-refresh request uses it to
     * re-queue the request that failed.
     */
    public CachedRequest owner;
    //显示接口错误消息，默认true
    public boolean toastOnError = true;

    static {
        new Gson();
    }

    /**
     * Returns the configured server address, which the constructor prefixes to the request's
     * action to form the URL.
     */
    public static String getBaseUrl(Req request) {
        if (request instanceof UploadReq) {
            return AppConfig.serverAddress;
        }
        return AppConfig.serverAddress;
    }

    /**
     * The six shorter constructors all delegate to the five-argument one, defaulting shouldCache
     * and fromCache to false and callback to null where they are omitted.
     */
    public CachedRequest(BaseActivity context, Req request, RequestCallback callback) {
        this(context, request, false, false, callback);
    }

    public CachedRequest(BaseActivity context, Req request) {
        this(context, request, false, false, null);
    }

    public CachedRequest(BaseActivity context, Req request, boolean shouldCache) {
        this(context, request, shouldCache, false, null);
    }

    public CachedRequest(BaseActivity context, Req request, boolean shouldCache, RequestCallback callback) {
        this(context, request, shouldCache, false, callback);
    }

    /**
     * The only constructor that changes toastOnError, and it does so after delegation because the
     * field initializer has already made it true.
     */
    public CachedRequest(BaseActivity context, Req request, boolean shouldCache, RequestCallback callback, boolean toastOnError) {
        this(context, request, shouldCache, false, callback);
        this.toastOnError = toastOnError;
    }

    public CachedRequest(BaseActivity context, Req request, boolean shouldCache, boolean fromCache) {
        this(context, request, shouldCache, fromCache, null);
    }

    public CachedRequest(BaseActivity context, Req request, boolean shouldCache,
                         boolean fromCache, RequestCallback callback) {
        // request must be non-null, since getBaseUrl and getAction read it before any field is
        // set.
        super(1, getBaseUrl(request) + request.getAction(), null);
        this.setRetryPolicy(new RetryPolicy(12000, 1, 1.0f));
        // Decides whether deliverError falls back to restoreFromCache.
        setShouldCache(shouldCache);
        this.activity = context;
        this.request = request;
        this.callback = callback;
        this.owner = this;

        if (activityManager == null) {
            activityManager = (ActivityManager) activity.getSystemService(
                    Context.ACTIVITY_SERVICE);
        }
        this.fromCache = fromCache;
        // With fromCache set, a cache hit is delivered synchronously from the constructor through
        // notifyCachedResult, before the request is ever queued; a miss delivers nothing.
        if (fromCache) {
            T cached = restoreFromCache();
            if (cached != null)
                notifyCachedResult(cached);
        }
    }

    /**
     * Adds an Authorization header made of token_type, a space and access_token (for example
     * "Bearer abc"), but only when the shared auth exists and both parts are non-empty; otherwise
     * the map is empty.
     */
    @Override
    public Map<String, String> getHeaders() throws RequestException {
        Map<String, String> headers = new HashMap<>();
        Auth auth = BaseActivity.auth;
        if (auth != null && StringUtils.isNotEmpty(auth.getAccess_token())
                && StringUtils.isNotEmpty(BaseActivity.auth.getToken_type())) {
            headers.put("Authorization", BaseActivity.auth.getToken_type() + " " + BaseActivity.auth.getAccess_token());
        }
        return headers;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    /**
     * Every request queued this way from one screen shares that screen's class name as its tag.
     */
    public CachedRequest<T> setPriorityAndAdd(Priority priority) {
        return addToQueue(priority, activity.getClass().getSimpleName());
    }

    public CachedRequest<T> setNormalPriority() {
        return setPriorityAndAdd(Priority.NORMAL);
    }

    /**
     * Matches getBody, which encodes the JSON in the same params encoding.
     */
    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + getParamsEncoding();
    }

    /**
     * Returns null only when serialization gave null; an unsupported encoding is rethrown as an
     * unchecked exception.
     */
    @Override
    public byte[] getBody() throws RequestException {
        prepareRequestData();
        if (requestData == null)
            return null;
        try {
            return requestData.getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), uee);
        }
    }

    /**
     * Serializes the request only on the first call; later calls just log the stored body, so
     * changes made to request after that call are not sent.
     */
    public final void prepareRequestData() {
        if (requestData != null) {
            Logger.debug("request:\n[url]: " + getUrl() + "\n[data]: " + requestData);
            return;
        }
        requestData = JsonUtils.toJson(request);
        Logger.debug("request:\n[url]: " + getUrl() + "\n[data]: " + requestData);
    }

    /**
     * onStart receives the request's hint before the request is queued; the priority is stored
     * before addRequest because the queue reads it through getPriority.
     */
    public CachedRequest<T> addToQueue(Priority priority, String tag) {
        if (callback != null) {
            //回调onStart
            callback.onStart(this.request.getHint());
        }
        this.priority = priority;
        setTag(tag);
        activity.getComponent().addRequest(this);
        return this;
    }

    /**
     * True when the request was stamped at most 1000 ms ago, or when the activity is on top; a
     * null request or timestamp leaves only the activity test. Example: a request stamped 800 ms
     * ago gives true even while the activity is in the background.
     */
    public final boolean shouldUseCache() {
        return (request != null && request.getTimestamp() != null && (System.currentTimeMillis() - request.getTimestamp()) <= 1000) || AndroidUtils.isTopActivity(activity);
    }

    /**
     * Reads the component cache under getCacheKey, decodes the bytes with the charset from the
     * stored headers and parses them into the request's response class; returns null on a miss or
     * an unsupported charset.
     */
    public T restoreFromCache() {
        Cache.Entry entry = activity.getComponent().getCache().get(getCacheKey());
        if (entry == null) {
            return null;
        }
        try {
            String jsonString = new String(entry.data, HttpHeaderParser.parseCharset(entry.responseHeaders));
            T rsp = (T) JsonUtils.fromJson(jsonString, request.getRspClass());
            Logger.info("restore:\n[url]: " + getUrl() + "\n[data]: " + JsonUtils.toJson(request) + "\n[result]: " + jsonString);
            return rsp;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Overwrites only the body of an existing entry with the JSON of updateData and keeps its
     * other fields; a null argument or a missing entry changes nothing, so this method never
     * creates an entry.
     */
    public void updateCache(T updateData) {
        if (updateData == null) {
            return;
        }
        Cache.Entry entry = activity.getComponent().getCache().get(getCacheKey());
        if (entry == null) {
            return;
        }
        try {
            Logger.error("updateCacheData:" + JsonUtils.toJson(updateData));
            Logger.info("update:\n[url]: " + getUrl() + "\n[updateData]: " + JsonUtils.toJson(updateData));
            // Encoded with the charset parsed from the entry's own headers, so that
            // restoreFromCache decodes it the same way.
            entry.data = JsonUtils.toJson(updateData).getBytes(HttpHeaderParser.parseCharset(entry.responseHeaders));
            activity.getComponent().getCache().put(getCacheKey(), entry);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public CachedRequest<T> setReadCacheOnError(boolean readCacheOnError) {
        this.readCacheOnError = readCacheOnError;
        return this;
    }

    /**
     * Only a ListResultCallback, given a list response and a list request, hears about cached
     * data, with dataFromServer false; onSuccess is not called, and any other callback gets
     * nothing.
     */
    public void notifyCachedResult(T rsp) {
        if (callback != null) {
            if (callback instanceof ListResultCallback
                    && rsp instanceof Rsp.ListRsp
                    && request instanceof Req.ListReq) {
                ((ListResultCallback) callback).onListResult(
                        (Rsp.ListRsp) rsp,
                        (Req.ListReq) request, false);
            }
        }
    }

    /**
     * Calls onSuccess on any callback, then onListResult with dataFromServer true when the
     * callback, response and request are all of the list kinds.
     */
    public void handleSuccess(T rsp) {
        if (callback != null) {
            callback.onSuccess();
            if (callback instanceof ListResultCallback
                    && rsp instanceof Rsp.ListRsp
                    && request instanceof Req.ListReq) {
                ((ListResultCallback) callback).onListResult(
                        (Rsp.ListRsp) rsp,
                        (Req.ListReq) request, true);
            }
        }
    }

    /**
     * Dispatches on the error code: 10002 logs out at once; 101 with a stored access token starts
     * a token refresh; 103 shows a dialog that logs out when cancelled; any other code goes to
     * callback.onError, or, without a callback, to a loading-dialog text when shouldUseCache and
     * toastOnError both allow it.
     */
    public void handleError(T rsp) {
        if (10002 == rsp.getErrCode()) {
            activity.logoutAndRestart();
        } else {

            // A 101 with no stored access token falls through to the 103 test and then to the
            // generic branch.
            if (rsp.getErrCode() == 101 && BaseActivity.auth != null && StringUtils.isNotEmpty(BaseActivity.auth.getAccess_token())) {
                // The refresh request is built from the stored refresh token and has no callback,
                // so any error it does not handle itself goes through the base handleError with a
                // null callback.
                RefreshTokenReq refreshTokenReq = new RefreshTokenReq(BaseActivity.auth.getRefresh_token());
                refreshTokenReq.setId(null);
                // Anonymous subclass, so inside it CachedRequest.this is the request that failed,
                // not the refresh request.
                CachedRequest<RefreshTokenRsp> refreshTokenRequest = new CachedRequest<RefreshTokenRsp>(activity, refreshTokenReq) {

                    @Override
                    public void handleError(RefreshTokenRsp rsp) {
                        // Codes 100, 102 and 104 on the refresh end the session: a non-cancelable
                        // dialog shows the server message, and its onCancel logs out and restarts.
                        if (rsp.getErrCode() == 102 || rsp.getErrCode() == 104 || rsp.getErrCode() == 100) {
                            MessageDialog dialog = new MessageDialog(CachedRequest.this.activity, rsp.getErrMsg()) {
                                @Override
                                public void onCancel() {
                                    super.onCancel();
                                    CachedRequest.this.activity.logoutAndRestart();
                                }
                            };
                            dialog.setCancelable(false);
                            dialog.addButton(R.string.ensure);
                            dialog.show();
                        } else {
                            super.handleError(rsp);
                        }
                    }

                    @Override
                    public void handleSuccess(RefreshTokenRsp rsp) {
                        super.handleSuccess(rsp);
                        // Copies all four token fields into the shared auth, saves it as JSON
                        // under the "auth" preference, then re-queues the original request, whose
                        // getHeaders then reads the new token.
                        if (BaseActivity.auth != null && rsp != null && rsp.getTokenMsg() != null) {
                            BaseActivity.auth.setAccess_token(rsp.getTokenMsg().getAccess_token());
                            BaseActivity.auth.setExpires_in(rsp.getTokenMsg().getExpires_in());
                            BaseActivity.auth.setRefresh_token(rsp.getTokenMsg().getRefresh_token());
                            BaseActivity.auth.setToken_type(rsp.getTokenMsg().getToken_type());
                            BaseActivity.preferences.edit().putString("auth", JsonUtils.toJson(BaseActivity.auth)).apply();
                            // owner is the outer request, so it is added again at normal priority
                            // with its stored body, and its callback, if any, gets onStart again.
                            CachedRequest.this.owner.setNormalPriority();
                        }
                    }
                };
                // The failed request is re-sent only if this refresh succeeds with error code 0
                // and carries a token message.
                refreshTokenRequest.setNormalPriority();
            } else if (rsp.getErrCode().intValue() == 103) {
                MessageDialog dialog = new MessageDialog(activity, rsp.getErrMsg()) {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        CachedRequest.this.activity.logoutAndRestart();
                    }
                };
                dialog.setCancelable(false);
                dialog.addButton(R.string.ensure);
                dialog.show();
            } else {
                // Every other code ends here, including the local codes 1 to 8 set by
                // deliverError.
                if (callback != null) {
                    callback.onError(rsp.getErrCode(), rsp.getErrMsg());
                } else {
                    // Without a callback, the message appears only while shouldUseCache holds, so
                    // a reply for a screen no longer on top stays silent unless the request was
                    // stamped within the last second.
                    if (shouldUseCache()) {
                        if (toastOnError) {
                            activity.getLoadingDialog().showText(rsp.getErrMsg());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void deliverResponse(T response) {
        // Only an error code of 0 counts as success; any other code goes to handleError even when
        // the body parsed.
        if (response.getErrCode() == 0) {
            handleSuccess(response);
        } else {
            handleError(response);
        }
    }

    /**
     * Maps the transport failure to a local code and message. The first matching instanceof wins,
     * so the order of the checks decides the code when one error type extends another. Example: a
     * TimeoutError gives code 6 and the error_timeout string, and an unlisted type keeps 8.
     */
    @Override
    public void deliverError(RequestError error) {
        super.deliverError(error);
        int errorCode = 8;
        int error_msg_id = R.string.error_unknow;
        if (error instanceof NoConnectionError) {
            errorCode = 1;
            error_msg_id = R.string.error_no_connection;
        } else if (error instanceof AuthFailureError) {
            errorCode = 2;
            error_msg_id = R.string.error_auth_failure;
        } else if (error instanceof ParseError) {
            errorCode = 3;
            error_msg_id = R.string.error_parser;
        } else if (error instanceof ServerError) {
            errorCode = 4;
            error_msg_id = R.string.error_server;
        } else if (error instanceof NetworkError) {
            errorCode = 5;
            error_msg_id = R.string.error_network;
        } else if (error instanceof TimeoutError) {
            errorCode = 6;
            error_msg_id = R.string.error_timeout;
        } else if (error instanceof RequestException) {
            errorCode = 7;
            error_msg_id = R.string.error_data_locked;
        } else {
            error_msg_id = R.string.error_unknow;
        }
        // A base Rsp is round-tripped through JSON into the request's response class, so
        // handleError gets a T whose code and message are set even though the server sent no body.
        Rsp rsp = JsonUtils.fromJson(JsonUtils.toJson(new Rsp(errorCode, activity.getString(error_msg_id))), request.getRspClass());
        handleError((T) rsp);
        // Falls back to the component cache unless the constructor already delivered it; a cached
        // list still reaches onListResult after onError.
        if (shouldCache() && !fromCache) {
            T cached = restoreFromCache();
            if (cached != null)
                notifyCachedResult(cached);
        }
        // Independent of the fallback above: it also reads the file cache in the background, which
        // reports only read failures to the callback.
        if (readCacheOnError) {
            new ReadCacheTask().execute();
        }
    }

    /**
     * Decodes the bytes with the charset from the response headers, logs them and parses them into
     * the request's response class, then lets FieldChecker reject the result. A check message or a
     * CheckException becomes a ServerError, and bad JSON or an unsupported charset becomes a
     * ParseError; all of these then reach deliverError.
     */
    @Override
    public HttpCallbacks<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // For upload requests only the response is logged, and the request body is left out of
            // the log.
            if (request instanceof UploadReq) {
                Logger.info("response:\n[url]: " + getUrl() + "\n[result]: " + jsonString);
            } else {
                Logger.info("response:\n[url]: " + getUrl() + "\n[data]: " + JsonUtils.toJson(request) + "\n[result]: " + jsonString);
            }
            T rsp = (T) JsonUtils.fromJson(jsonString, request.getRspClass());
            final String validateResult = FieldChecker.checkObject(rsp);
            if (validateResult != null) {
                return HttpCallbacks.error(new ServerError(validateResult));
            }
            return HttpCallbacks.success(rsp, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return HttpCallbacks.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return HttpCallbacks.error(new ParseError(e));
        } catch (FieldChecker.CheckException e) {
            return HttpCallbacks.error(new ServerError(e));
        }
    }

    /**
     * Starts the same task that deliverError starts when readCacheOnError is set.
     */
    public void readCache() {
        new ReadCacheTask().execute();
    }

    /**
     * A non-empty string is written to the file cache; null or empty deletes the cache file.
     */
    public void writeCache(String cacheData) {
        new WriteCacheTask().execute(cacheData);
    }

    /**
     * Only non-zero codes reach the callback; success is silent.
     */
    public void onCacheWriteError(CacheRsp rsp) {
        if (rsp.getErrCode() != 0) {
            if (callback != null) {
                callback.onError(rsp.getErrCode(), rsp.getErrMsg());
            }
        }
    }

    public void onCacheReadError(CacheRsp rsp) {
        if (rsp.getErrCode() != 0) {
            if (callback != null) {
                callback.onError(rsp.getErrCode(), rsp.getErrMsg());
            }
        }
    }


    /**
     * File I/O runs off the main thread, and onPostExecute then runs on the main thread, which is
     * where callback.onError is called.
     */
    public class ReadCacheTask extends AsyncTask<Boolean, Integer, CacheRsp> {
        @Override
        public CacheRsp doInBackground(Boolean... param) {
            // Starts out as success (code 0); the catch blocks set 9 for an unsupported encoding
            // and 10 for an I/O failure, and any other throwable returns whatever was set so far.
            CacheRsp rsp = new CacheRsp();
            rsp.setErrCode(0);
            rsp.setErrMsg(activity.getString(R.string.cache_success));
            try {
                File cacheDir = AppFileUtils.getCacheDir(activity, CACHE_DIR);
                File cacheFile = FileUtils.getCacheFile(cacheDir, getCacheKey());
                CacheReq cacheReq;
                // A missing file is not an error: the result carries an empty CacheReq holding
                // only the URL.
                if (cacheFile.exists()) {
                    //读取缓存文件
                    FileInputStream inputStream = new FileInputStream(cacheFile);
                    byte[] buffer = new byte[(int) cacheFile.length()];
                    inputStream.read(buffer);
                    inputStream.close();
                    //获取缓存数据
                    String content = new String(buffer, "UTF-8");
                    cacheReq = JsonUtils.fromJson(content, CacheReq.class);
                    // The URL stored in the file is replaced by the current one after parsing.
                    cacheReq.setUrl(getUrl());
                    rsp.setCacheReq(cacheReq);


                } else {
                    cacheReq = new CacheReq();
                    cacheReq.setUrl(getUrl());
                    rsp.setCacheReq(cacheReq);
                }
            } catch (UnsupportedEncodingException e) {
                Logger.error(getParamsEncoding() + " encoding not supported: " + e.getMessage());
                rsp.setErrCode(9);
                rsp.setErrMsg(activity.getString(R.string.encoding_not_support));
            } catch (IOException i) {
                Logger.error("Write/Read request data to/from file failed: " + i.getMessage());
                rsp.setErrCode(10);
                rsp.setErrMsg(activity.getString(R.string.cache_fail));

            } catch (Throwable t) {
            }
            return rsp;
        }

        @Override
        public void onPostExecute(CacheRsp cacheRsp) {
            super.onPostExecute(cacheRsp);
            onCacheReadError(cacheRsp);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Writes or clears the file for this request's cache key in the background and reports the
     * outcome through onCacheWriteError on the main thread.
     */
    public class WriteCacheTask extends AsyncTask<String, Integer, CacheRsp> {

        @Override
        public CacheRsp doInBackground(String... requestData) {
            CacheRsp rsp = new CacheRsp();
            rsp.setErrCode(0);
            rsp.setErrMsg(activity.getString(R.string.cache_success));
            try {
                File cacheDir = AppFileUtils.getCacheDir(activity, CACHE_DIR);
                File cacheFile = FileUtils.getCacheFile(cacheDir, getCacheKey());

                // Stored as the JSON of a CacheReq that pairs the current URL with the given data,
                // encoded in the params encoding.
                if (StringUtils.isNotEmpty(requestData[0])) {
                    //文件输出流
                    FileOutputStream outputStream = new FileOutputStream(cacheFile);
                    CacheReq changeData = new CacheReq();
                    changeData.setUrl(getUrl());
                    changeData.setData(requestData[0]);
                    outputStream.write(JsonUtils.toJson(changeData).getBytes(getParamsEncoding()));
                    outputStream.close();
                    rsp.setCacheReq(changeData);
                } else {
                    // File.delete also returns false when no file exists, so clearing an absent
                    // cache reports code 11 with a CacheReq whose data is null.
                    if (!cacheFile.delete()) {
                        rsp.setErrCode(11);
                        rsp.setErrMsg(activity.getString(R.string.delete_cache_fail));
                        CacheReq changeData = new CacheReq();
                        changeData.setUrl(getUrl());
                        changeData.setData(null);
                        rsp.setCacheReq(changeData);
                        return rsp;
                    }

                }
                return rsp;
            } catch (UnsupportedEncodingException e) {
                Logger.error(getParamsEncoding() + " encoding not supported: " + e.getMessage());
                rsp.setErrCode(9);
                rsp.setErrMsg(activity.getString(R.string.encoding_not_support));
            } catch (IOException i) {
                Logger.error("Write/Read request data to/from file failed: " + i.getMessage());
                rsp.setErrCode(10);
                rsp.setErrMsg(activity.getString(R.string.cache_fail));
            } catch (Throwable t) {
            }
            return rsp;
        }

        @Override
        public void onPostExecute(CacheRsp cacheRsp) {
            super.onPostExecute(cacheRsp);
            onCacheWriteError(cacheRsp);
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

    }

    /**
     * Adds list delivery on top of RequestCallback; dataFromServer is false for cached results and
     * true for server ones.
     */
    public interface ListResultCallback extends RequestCallback {
        public void onListResult(Rsp.ListRsp<?> result, Req.ListReq req, boolean dataFromServer);
    }

    /**
     * onStart gets the request's hint before queuing; onSuccess fires only for error code 0;
     * onError gets either a server code or a local one from deliverError or the cache tasks.
     */
    public interface RequestCallback {
        void onError(int code, String message);

        void onStart(String hint);

        void onSuccess();
    }
}
