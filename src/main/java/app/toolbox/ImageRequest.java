/*
 * A low-priority GET whose reply is decoded into a Bitmap on a network thread and handed to the
 * listener on the main thread. Decoding runs twice: first for the bounds only, then with a
 * power-of-two sample size, and the cache entry comes from the reply's headers.
 */
package app.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.network.BaseRequest;
import app.network.HttpCallbacks;
import app.network.NetworkResponse;
import app.network.ParseError;
import app.network.RetryPolicy;

/**
 * GETs an image and decodes it into a Bitmap, sampled down to fit the given size (0 = no limit).
 */
public class ImageRequest extends BaseRequest<Bitmap> {
    private final HttpCallbacks.StringCallback<Bitmap> listener;
    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config config;

    public ImageRequest(String url, HttpCallbacks.StringCallback<Bitmap> listener, int maxWidth, int maxHeight,
                        Bitmap.Config config, HttpCallbacks.ErrorCallback errorCallback) {
        super(Method.GET, url, errorCallback);
        // At most three attempts, with timeouts of 1000, 2000 and 4000 ms.
        setRetryPolicy(new RetryPolicy(1000, 2, 2f));
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.config = config;
    }

    @Override
    public Priority getPriority() {
        // LOW puts queued image fetches behind all waiting requests of higher priority.
        return Priority.LOW;
    }

    @Override
    public HttpCallbacks<Bitmap> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // Doubles the sample while the next halving still reaches the limit; e.g. 4000 wide with
        // limit 1000: sample 2 (2000), then 4 (1000), stop before 8 (500), so it decodes 1000
        // wide.
        while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
                || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return HttpCallbacks.error(new ParseError("not an image: " + getUrl()));
        }
        // A no-store reply gives a null entry, so the bitmap is delivered but not cached.
        return HttpCallbacks.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(Bitmap response) {
        listener.onResponse(response);
    }
}
