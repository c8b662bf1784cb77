/*
 * Chooses, for each load, between the memory cache, a network ImageRequest and a synchronous local
 * decode. Each load is keyed by a hash of the path and the target size, so the same file at two
 * sizes is cached twice. View-bound loads write the key into the view's content description before
 * queuing, and the callbacks compare it when they run, so a late result for a view that has since
 * started another load is dropped. setTag cancels by tag: the view for loadIntoView, the key for
 * fetchBitmap and loadPhoto. Every method checks the optional memory cache for null.
 */
package app.request;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.webkit.URLUtil;

import app.network.AppComponent;
import app.network.BaseRequest;
import app.network.HttpCallbacks;
import app.network.RequestError;
import app.toolbox.ImageRequest;
import app.util.ImageUtils;
import app.util.Logger;

import com.talrenix.baselibrary.photoview.PhotoView;
import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.model.ImageInfo;
import com.talrenix.qianshanjy.ui.BaseActivity;

/**
 * This class loads bitmaps into views from an in-memory LRU cache, from the network through the
 * activity's request queue, or from local files. Network requests are tagged with their view
 * (or, for bare bitmaps, the cache key) so they can be cancelled.
 */
public class ImageLoader {
    /**
     * Null when the loader is created without a memory cache; then every lookup is skipped and
     * each bitmap comes from the network queue or from a file.
     */
    public final LruCache<String, Bitmap> memoryCache;
    public final AppComponent requestQueue;
    /**
     * Passed to each ImageRequest to choose whether the queue caches the response.
     */
    public final boolean shouldCache;

    public ImageLoader(BaseActivity context) {
        this(context, true, true);
    }

    public ImageLoader(BaseActivity context, boolean hasMemoryCache, boolean shouldCache) {
        this.requestQueue = context.getComponent();
        this.shouldCache = shouldCache;
        if (hasMemoryCache) {
            // Capacity is counted in units of 8 KB of bitmap: maxMemory >> 3 >> 10 >> 3 is
            // maxMemory / 65536, and sizeOf divides bytes by 8192, so the cache holds about an
            // eighth of the heap. Example: a 256 MB heap gives 4096 units, which is 32 MB.
            int memClass = (int) (Runtime.getRuntime().maxMemory() >> 3 >> 10);
            memClass = memClass >> 3;
            Logger.info("create memory cache of size " + memClass + " KB");
            memoryCache = new LruCache<String, Bitmap>(memClass) {
                @Override
                public int sizeOf(String key, Bitmap value) {
                    // Example: a 320x240 ARGB_8888 bitmap has 1280 row bytes, 307200 bytes in all,
                    // and counts as 307200 >> 3 >> 10 = 37 units.
                    return (value.getRowBytes() * value.getHeight() >> 3) >> 10;
                }
            };
        } else {
            memoryCache = null;
        }
    }

    public interface BitmapCallback {
        public void onBitmap(Bitmap bitmap);
    }

    /**
     * A photo load calls onPlaceholder then onFadeIn for a fresh network fetch; it calls onSuccess
     * for a memory hit, a path already in the queue's image cache or a local file; it calls
     * onFailure on error.
     */
    public interface AnimationCallbacks {
        public void onPlaceholder();

        public void onFailure();

        public void onFadeIn();

        public void onSuccess();
    }

    /**
     * Subclasses need not override onSuccess; the other three methods stay abstract.
     */
    public static abstract class AnimationAdapter implements AnimationCallbacks {
        @Override
        public void onSuccess() {
        }
    }

    public final void displayImage(final ImageView imageView,
                                   final String path) {
        // A view that has not been laid out yet reports 0, so 320 by 240 is used as the decode
        // size; the two defaults apply independently.
        displayImageSized(imageView, path,
                imageView.getWidth() == 0 ? 320 : imageView.getWidth(),
                imageView.getHeight() == 0 ? 240 : imageView.getHeight());
    }

    public final void displayImageSized(final ImageView imageView, String path, int width, int height) {
        final String key;

        // Only a null path gives a null key.
        if ((key = buildCacheKey(path, width, height)) == null) {
            imageView.showFailure();
            return;
        }
        if (memoryCache != null && memoryCache.get(key) != null) {
            imageView.setImageBitmap(memoryCache.get(key));
            return;
        }

        // URLUtil.isNetworkUrl accepts http and https URLs; anything else, such as a file path, is
        // decoded on the calling thread.
        if (URLUtil.isNetworkUrl(path)) {
            loadIntoView(imageView, path, width, height, key);
            return;
        }

        displayLocalImage(imageView, path, width, height, key);
    }

    /**
     * Decodes synchronously, sampled down toward width and height, and caches the result under the
     * key the caller passes in.
     */
    public final void displayLocalImage(ImageView imageView, String path, int width, int height, String cacheKey) {
        Bitmap bitmap = ImageUtils.decodeSampledFile(path, width, height);
        if (bitmap == null) {
            imageView.showFailure();
        } else {
            imageView.setImageBitmap(bitmap);
            if (memoryCache != null && bitmap != null)
                memoryCache.put(cacheKey, bitmap);
        }
    }

    /**
     * Marks the view with the key and shows the placeholder; both callbacks act only while the
     * view's content description still equals this key.
     */
    public final void loadIntoView(final ImageView imageView, String path, int width, int height, final String key) {
        // This cancels the request this view is still waiting for before the new one is added, so
        // a recycled view stops its old fetch; another view loading the same path keeps its own.
        setTag(imageView);
        imageView.setContentDescription(key);
        imageView.showPlaceholder();
        final BaseRequest<Bitmap> request = new ImageRequest(path, new HttpCallbacks.StringCallback<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (key.equals(imageView.getContentDescription())) {
                    if (bitmap == null) {
                        imageView.showFailure();
                    } else {
                        imageView.setImageBitmap(bitmap);
                        if (memoryCache != null && bitmap != null)
                            memoryCache.put(key, bitmap);
                    }
                }
            }
        }, width, height, Bitmap.Config.ARGB_8888, new HttpCallbacks.ErrorCallback() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (key.equals(imageView.getContentDescription())) {
                    imageView.showFailure();
                }
            }
        });
        request.setShouldCache(shouldCache);
        request.setTag(imageView);
        requestQueue.addRequest(request);
    }

    /**
     * Unlike the view methods, the local branch decodes at full size and neither branch stores
     * into the memory cache, so a memory hit here comes only from the other methods.
     */
    public void loadBitmap(String path, int width, int height, final BitmapCallback callback) {
        final String key;
        if ((key = buildCacheKey(path, width, height)) == null) {
            callback.onBitmap(null);
            return;
        }
        if (memoryCache != null && memoryCache.get(key) != null) {
            callback.onBitmap(memoryCache.get(key));
            return;
        }
        // A prefix test on "http", so both http and https go to the network, as does any path
        // starting with those letters.
        if (path.startsWith("http")) {
            fetchBitmap(path, width, height, key, callback);
        } else {
            Bitmap bmp = ImageUtils.decodeFile(path);
            callback.onBitmap(bmp);
        }
    }

    /**
     * Errors are reported as a null bitmap, the same signal loadBitmap gives for a null key; the
     * request is tagged with the key, so setTag(key) in loadPhoto cancels it.
     */
    public final void fetchBitmap(String path, int width, int height, final String key, final BitmapCallback callback) {
        final BaseRequest<Bitmap> request = new ImageRequest(path, new HttpCallbacks.StringCallback<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                callback.onBitmap(bitmap);
            }
        }, width, height, Bitmap.Config.ARGB_8888, new HttpCallbacks.ErrorCallback() {
            @Override
            public void onErrorResponse(RequestError error) {
                callback.onBitmap(null);
            }
        });
        request.setShouldCache(shouldCache);
        request.setTag(key);
        requestQueue.addRequest(request);
    }

    /**
     * Sets nothing: it cancels every queued request whose tag equals the argument, and callers use
     * it before starting a new load.
     */
    public final void setTag(final Object tag) {
        requestQueue.cancelAll(tag);
    }

    public final String buildCacheKey(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        // Example: path "a.jpg" at 320 by 240 becomes "#W320#H240a.jpg" before hashing; the +12
        // only sizes the builder.
        StringBuilder builder = new StringBuilder(path.length() + 12).append("#W");
        builder.append(width).append("#H").append(height).append(path);
        return hashKey(builder.toString());
    }

    /**
     * Joins the decimal String.hashCode of the first length / 2 characters and of the rest; for
     * the 15-character example above, the halves are "#W320#H" and "240a.jpg". A negative hash
     * puts a minus sign inside the key.
     */
    public final String hashKey(String key) {
        final int length = key.length();
        return String.valueOf(key.substring(0, length / 2).hashCode())
                + String.valueOf(key.substring(length / 2).hashCode());
    }

    /**
     * Fills imageInfo with the decoded size on every successful path and reports progress only
     * through animation, which must be non-null; a null path returns without any callback.
     */
    public void loadPhoto(final PhotoView photoView,
                          String path, int width, int height,
                          final ImageInfo imageInfo,
                          final AnimationCallbacks animation) {
        if (animation == null) {
            throw new IllegalArgumentException(
                    "inflactPhotoView's animation should not be null");
        }
        final String key;
        if ((key = buildCacheKey(path, width, height)) == null) {
            return;
        }
        if (memoryCache != null && memoryCache.get(key) != null) {
            imageInfo.width = memoryCache.get(key).getWidth();
            imageInfo.height = memoryCache.get(key).getHeight();
            photoView.setImageBitmap(memoryCache.get(key));
            animation.onSuccess();
            return;
        }
        if (path.startsWith("http")) {
            // Cancels any earlier request for the same key, including one from fetchBitmap, before
            // this one is queued.
            setTag(key);
            photoView.setContentDescription(key);
            // Looks up the queue's image cache by path, not by the sized key; a hit skips the
            // placeholder and ends with onSuccess instead of onFadeIn.
            final boolean wasCached = (requestQueue.getImageCache().get(path) != null);
            if (!wasCached) {
                animation.onPlaceholder();
            }
            final BaseRequest<Bitmap> request = new ImageRequest(path, new HttpCallbacks.StringCallback<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    if (key.equals(photoView.getContentDescription())) {
                        if (bitmap == null) {
                            animation.onFailure();
                        } else {
                            imageInfo.width = bitmap.getWidth();
                            imageInfo.height = bitmap.getHeight();
                            photoView.setImageBitmap(bitmap);
                            if (wasCached) {
                                animation.onSuccess();
                            } else {
                                animation.onFadeIn();
                            }
                            if (memoryCache != null && bitmap != null)
                                memoryCache.put(key, bitmap);
                        }
                    }
                }
            }, width, height, Bitmap.Config.ARGB_8888, new HttpCallbacks.ErrorCallback() {
                @Override
                public void onErrorResponse(RequestError error) {
                    if (key.equals(photoView.getContentDescription())) {
                        animation.onFailure();
                    }
                }
            });
            request.setShouldCache(shouldCache);
            request.setTag(key);
            requestQueue.addRequest(request);
        } else {
            // Local files decode at full size on the calling thread; width and height only affect
            // the key.
            Bitmap bmp = ImageUtils.decodeFile(path);
            if (bmp == null) {
                animation.onFailure();
            } else {
                imageInfo.width = bmp.getWidth();
                imageInfo.height = bmp.getHeight();
                animation.onSuccess();
                photoView.setImageBitmap(bmp);
                if (memoryCache != null && bmp != null)
                    memoryCache.put(key, bmp);
            }
        }
    }
}
