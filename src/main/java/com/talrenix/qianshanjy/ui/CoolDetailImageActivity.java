/*
 * Shows a full-screen image viewer that zooms a tapped thumbnail from its on-screen position into
 * a paged, zoomable view, and shrinks it back when the viewer closes. Callers use the static
 * launch helpers, which capture the source view's screen rectangle and grid spacing into a
 * ViewBDInfo and pass it, with the URLs and start index, in an Intent bundle. onCreate binds the
 * views and reads the bundle. The first focus gain, once layout sizes are known, corrects the
 * rectangle for the top inset, places the overlay zoomImage over it and attaches the pager
 * adapter. The start page's load drives the entry animation through transitionState, while taps,
 * back presses and returnToSourceView all lead to animateExit, which finishes the activity.
 */
package com.talrenix.qianshanjy.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrenix.baselibrary.photoview.PhotoView;
import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.ImageInfo;
import com.talrenix.qianshanjy.model.ViewBDInfo;
import com.talrenix.qianshanjy.ui.view.PhotoViewPager;

import photoview.PhotoViewListeners;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import java.io.File;
import java.util.ArrayList;

import app.request.ImageLoader;
import app.request.UrlHashUtils;

import app.util.AppFileUtils;
import app.util.ImageUtils;

/**
 * <h3>说明</h3> <p>
 * 构造Activity的View放大效果
 * </p>
 */
public class CoolDetailImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    /**
     * Values for transitionState that record how the start page's load went. 0 means no entry
     * transition is pending: it is set when the entry animation ends or the user pages away from
     * the start image.
     */
    private static final int TRANSITION_PLACEHOLDER=1;
    private static final int TRANSITION_FAILED=2;
    private static final int TRANSITION_SUCCESS=3;

    public ImageLoader imageLoader; //图片请求管理
    public TextView indexText;
    public ImageView downloadButton;
    public RelativeLayout rootLayout;
    public ProgressBar progressBar; //加载进度条
    public PhotoViewPager viewPager; //图片放大的ViewPager

    public ArrayList<ImageInfo> imageInfos;
    public ArrayList<String> imageUrls;
    public ImageView zoomImage; //从网格点击的zoomImage放大的图片
    public ImageView tempImage; //加载过程中的临时图片
    public ImageInfo currentImageInfo; //当前需要显示的Image的信息
    /**
     * Screen rectangle of the tapped view, plus the grid step tx/ty, items per row and initial
     * position. Its y is shifted into rootLayout coordinates on first focus.
     */
    public ViewBDInfo sourceBounds; //从图片列表中点击的图片ImageView截取的bod信息

    public Handler handler = new Handler();
    public int animDuration;
    public float screenWidth;
    public float screenHeight;
    /**
     * Translation that moves zoomImage's center, laid out over sourceBounds, onto the screen
     * center.
     */
    public float centerShiftX; //屏幕中心与放大图片中心的X值差
    public float centerShiftY; //屏幕中心与放大图片中心的Y值差
    /**
     * Scale of zoomImage relative to the source rectangle's size, filled by computeTargetScale.
     */
    public float targetScaleX; //zoomImage ScaleX
    public float targetScaleY; //zoomImage ScaleY
    /**
     * Offset from the start image's grid cell to the current page's cell, which is the target of
     * the exit animation.
     */
    public float gridTranslateX; //退出时当前图片与起始图片在网格中的X偏移
    public float gridTranslateY; //退出时当前图片与起始图片在网格中的Y偏移
    /**
     * Size in pixels of the placeholder tempImage. Pages also use it for their placeholder scale.
     */
    public float thumbWidth; //临时图片的宽度
    public float thumbHeight;
    public int defaultImageRes;
    public int errorImageRes;
    /**
     * Request size for every load. initFromIntent replaces it with the display size, and
     * destroyItem builds its eviction key from these same values.
     */
    public int targetWidth; //图片请求
    public int targetHeight;
    public int startIndex = 0; //一开始显示的图片
    public int transitionState; //动画过程的状态
    /**
     * True until the start page is first created, so only that first creation runs the entry
     * animation.
     */
    public boolean shouldAnimateIn = true;
    /**
     * Set by the first back press so that later presses do not start the exit animation again.
     */
    public boolean exitRequested = false; //退出请求
    /**
     * One-shot guard for the setup done in onWindowFocusChanged.
     */
    public boolean firstLayout = true;

    /**
     * Press time and raw position from ACTION_DOWN, which onTouch uses to tell a tap from a drag.
     */
    public long touchDownTime;
    public float touchDownX;
    public float touchDownY;

    /**
     * Only the download button is routed to this listener. Any other id falls through and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_download:
                downloadImage();
                break;
        }
    }

    /**
     * Loads the bitmap of the page now showing. In the callback it writes the bitmap to an app
     * file named by the MD5 of the URL plus ".jpg", then broadcasts a media-scan request so the
     * new file shows up in the device's media store.
     */
    public final void downloadImage() {
        String url = imageInfos.get(viewPager.getCurrentItem()).url;
        imageLoader.loadBitmap(url, 0, 0, new ImageLoader.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                File file = AppFileUtils.getFile(CoolDetailImageActivity.this, UrlHashUtils.md5(url) + ".jpg");
                // If the file already exists, this URL was saved before, so it is neither
                // rewritten nor rescanned. The saved message still shows.
                if (!file.exists()) {
                    ImageUtils.saveBitmap(bitmap, file);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(file.getAbsolutePath())));
                    sendBroadcast(intent);
                }
                getLoadingDialog().showMessage(getString(R.string.load_photo_save, "examplevendor/exampleapp/image"));
            }
        });
    }

    /**
     * Pages are bare PhotoViews, one per ImageInfo, created on demand and torn down by the pager.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the PhotoView itself as the page key, so an identity check
            // is enough.
            return view == o;
        }

        @Override
        public int getCount() {
            return imageInfos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // Each page exits the viewer on a single tap and offers a download dialog on a long
            // press.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnViewTapListener(new PhotoViewListeners.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    returnToSourceView();
                }
            });
            container.addView(photoView, RelativeLayout.LayoutParams.MATCH_PARENT,
                           RelativeLayout.LayoutParams.MATCH_PARENT);

            // Only the first creation of the start page goes through loadCurrentPageImage, which
            // clears shouldAnimateIn. Later re-creations of that page, and all other pages, load
            // without the entry transition.
            if(shouldAnimateIn && position == startIndex){
                loadCurrentPageImage(photoView, imageInfos.get(position).url, position);
            }else{
                loadPageImage(photoView, imageInfos.get(position).url, position);
            }

            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    // Choosing any item in the dialog runs downloadImage. The chosen index is not
                    // checked.
                    new AlertDialog.Builder(v.getContext()).setItems(R.array.download_image_dialog, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadImage();
                        }
                    }).show();

                    // Returning true consumes the long press so no click follows it.
                    return true;
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Besides removing the view, this asks the component to evict the entry keyed by this
            // page's URL at the request size. That is the size the page was loaded at.
            container.removeView((View) object);
            getComponent().evict(
                    buildCacheKey(imageInfos.get(position).url, targetWidth, targetHeight));
        }
    }

    /**
     * Loads an ordinary page. While a placeholder shows, the page is scaled down to thumbnail
     * size: on a 1080x1920 screen that is 300/1080≈0.28 by 240/1920=0.125. The default image is
     * stretched into it, and touches go to the activity so that a quick tap exits. On fade-in, the
     * scale returns to 1, the image is centered to fit, and PhotoView's own zoom handling comes
     * back. On failure, only the image changes to the error resource, so scale and touch routing
     * stay as they were.
     */
    public final void loadPageImage(final PhotoView photoView, String url, final int position) {
        imageLoader.loadPhoto(photoView, url, targetWidth, targetHeight, imageInfos.get(position),
                             new ImageLoader.AnimationAdapter() {
                                 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                 @Override
                                 public void onFadeIn() {
                                     photoView.setVisibility(View.INVISIBLE);
                                     photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                     photoView.setOnTouchListener(photoView.attacher); // 恢复PhotoView自身的触摸处理
                                     photoView.setScaleX(1f);
                                     photoView.setScaleY(1f);
                                     photoView.setVisibility(View.VISIBLE);
                                 }

                                 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                 @Override
                                 public void onPlaceholder() {
                                     photoView.setScaleX(thumbWidth / screenWidth);
                                     photoView.setScaleY(thumbHeight / screenHeight);
                                     photoView.setImageResource(defaultImageRes);
                                     photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                                     photoView.setOnTouchListener(CoolDetailImageActivity.this);
                                 }

                                 @Override
                                 public void onFailure() {
                                     photoView.setImageResource(errorImageRes);
                                 }
                             });
    }

    /**
     * Builds "#W<width>#H<height><url>" and hashes it. For example, url "a" at 720x1280 gives
     * "#W720#H1280a" before hashing. A null URL yields a null key. The capacity is only an initial
     * size hint for the builder.
     */
    public final String buildCacheKey(final String url, final int width, final int height) {
        if (url == null)
            return null;
        return hashKey(new StringBuilder(url.length() + 12).append("#W").append(width).append("#H")
                                .append(height).append(url).toString());
    }

    /**
     * Splits the key at half its length, rounded down, and joins the decimal String.hashCode of
     * each half. A 13-character key gives its first 6 and last 7 characters. Either hash can be
     * negative, so the result may contain '-'.
     */
    public final String hashKey(final String key) {
        final int middle = key.length() / 2;
        return String.valueOf(key.substring(0, middle).hashCode()) +
                       String.valueOf(key.substring(middle).hashCode());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. After that they can no longer
        // be changed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cool_detail_image);
        // Views must be bound first: bindPageListener needs viewPager, and initFromIntent needs
        // imageLoader.
        bindViews5();
        bindPageListener();
        initFromIntent();
    }

    /**
     * Setup waits for the first focus gain because rootLayout's height and the view positions are
     * only known after layout. firstLayout keeps it from running again on later focus changes.
     */
    @Override
    public void onWindowFocusChanged(boolean b) {
        if (firstLayout && b) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // getLocationOnScreen measured y from the top of the screen. Subtracting the visible
            // frame's top puts it in the same coordinates as rootLayout's children.
            sourceBounds.y -= rect.top;
            screenHeight = rootLayout.getHeight();
            alignProgressBar();

            // Example: screenWidth 1080 and a source at x=100 with width 300 give
            // 540-(100+150)=290.
            centerShiftX =
                    screenWidth / 2 - (sourceBounds != null ? (sourceBounds.x + sourceBounds.width / 2) : 0);
            centerShiftY =
                    screenHeight / 2 - (sourceBounds != null ? (sourceBounds.y + sourceBounds.height / 2) : 0);
            // zoomImage is added over the source rectangle before the adapter is set, so it sits
            // under the pager in z-order.
            layoutZoomImage();

            viewPager.setAdapter(new ImagePagerAdapter());
            viewPager.setCurrentItem(startIndex);
            viewPager.setOnTouchListener(this);
            // Only the first page's label is written here. For other start indexes, the label is
            // left to onPageSelected.
            if (startIndex == 0) {
                indexText.setText("" + 1 + "/" + imageInfos.size());
            }
            firstLayout = false;
        }
    }

    /**
     * Ignored while the entry animation runs, because transitionState is TRANSITION_SUCCESS until
     * it ends. The first press after that starts the exit, and later presses do nothing.
     */
    @Override
    public void onBackPressed() {
        if (transitionState == TRANSITION_SUCCESS) return;
        if (!exitRequested) {
            returnToSourceView();
        }
        exitRequested = true;
    }

    public void bindViews5() {
        downloadButton = (ImageView)findViewById(R.id.image_download);
        downloadButton.setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        viewPager = (PhotoViewPager) findViewById(R.id.viewPager);
        progressBar  = (ProgressBar) findViewById(R.id.load_progress_bar);
        indexText = (TextView) findViewById(R.id.indexText);
        // The loader is created here because initFromIntent uses it right away for zoomImage.
        imageLoader = new ImageLoader(this, true, true);

    }

    /**
     * The fixed 720x1280 request size is overwritten by the display size. zoomImage is created
     * before the bundle check, but without a bundle the method returns with imageInfos empty and
     * sourceBounds null.
     */
    public void initFromIntent() {
        //#-----------------------Size-------------------------------
        animDuration = 260;
        thumbWidth = 300;
        thumbHeight = 240;
        defaultImageRes = R.mipmap.th11_photo_default;
        errorImageRes = R.mipmap.load_error_img;

        targetWidth = 720;
        targetHeight = 1280;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        targetWidth = (int)screenWidth;
        targetHeight = (int)screenHeight;

        imageInfos = new ArrayList<>();


        zoomImage = new ImageView(this);
        zoomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Reads the keys written by launch.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) return;
        startIndex = bundle.getInt("index", 0);
        sourceBounds = bundle.getParcelable("bdinfo");
        imageUrls = bundle.getStringArrayList("urls");
        if (imageUrls != null && imageUrls.size() > 0) {
            for (int i = 0; i < imageUrls.size(); i++) {
                ImageInfo info = new ImageInfo();
                info.url = imageUrls.get(i);
                // Every entry takes the tapped view's size, not the size of its own picture.
                // computeTargetScale and returnToSourceView work from these sizes.
                info.width = sourceBounds.width;
                info.height = sourceBounds.height;
                imageInfos.add(info);
            }
            currentImageInfo = imageInfos.get(startIndex);
            // zoomImage starts loading the start image now, so it has content when the entry
            // animation shows it.
            imageLoader.displayImageSized(zoomImage, currentImageInfo.url,  // 显示上一个界面放大的图片
                                         targetWidth, targetHeight);
        }
    }

    public void bindPageListener() {
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Leaving the start page resets transitionState, so back presses are no longer blocked there.
     * The label is 1-based: index 2 of 5 shows "3/5".
     */
    @Override
    public void onPageSelected(int i) {
        if (i != startIndex) {
            transitionState = 0;
        }
        indexText.setText(""+(i+1)+"/"+imageInfos.size()+"");
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Used on the pager and on pages in placeholder or failure state. A tap is a press and release
     * within 150 ms and less than 15 raw pixels in each axis; 100 ms with a 10 px move exits, 200
     * ms does not. The pager gets false so it still handles swipes. Other views get true, so their
     * own zoom handling never sees the events.
     */
    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchDownX = ev.getRawX();
                touchDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (System.currentTimeMillis() - touchDownTime < 150 && Math.abs(ev.getRawX() - touchDownX) < 15 && Math.abs(ev.getRawY() - touchDownY) < 15) {
                    returnToSourceView();
                }
                break;
        }
        if (view.getId() == R.id.viewPager) {
            return false;
        }
        return true;
    }

    /**
     * Moves the progress bar's center onto the source rectangle's center by translation. Example:
     * source center x 250 and a bar spanning 500 to 580 give dx=250-540=-290. It needs
     * sourceBounds and a completed layout.
     */
    @TargetApi(11)
    public final void alignProgressBar() {
        float dx = sourceBounds.x + sourceBounds.width / 2 - (progressBar.getX()
                                                                      + progressBar
                                                                                .getWidth() / 2);
        float dy = sourceBounds.y + sourceBounds.height / 2 - (progressBar.getY()
                                                                       + progressBar
                                                                                 .getHeight() / 2);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setTranslationX(dx);
        progressBar.setTranslationY(dy);
    }

    /**
     * Adds a placeholder of thumbnail size centered by its left and top margins. On a 1080x1920
     * screen these are (1080-300)/2=390 and (1920-240)/2=840.
     */
    public final void createTempImage() {
        tempImage = new ImageView(this);
        tempImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tempImage.setImageResource(defaultImageRes);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)thumbWidth, (int)thumbHeight);
        tempImage.setLayoutParams(layoutParams);
        layoutParams.setMargins((int)((screenWidth - thumbWidth) / 2), (int)(screenHeight-thumbHeight)/2, 0 ,0);
        rootLayout.addView(tempImage);
    }

    /**
     * Drives the entry. With a placeholder, zoomImage is moved to the screen center but hidden,
     * and a thumbnail, the progress bar and a black background show instead. Success animates
     * zoomImage out of the source rectangle. Fade-in grows tempImage instead. Failure shows the
     * error image at thumbnail size and hides both overlays.
     */
    public final void loadCurrentPageImage(final PhotoView photoView, String url, final int position) {
        shouldAnimateIn = false;
        imageLoader.loadPhoto(photoView, url, targetWidth, targetHeight, imageInfos.get(position),
                             new ImageLoader.AnimationCallbacks() {
                                 @Override
                                 public void onSuccess() {
                                     photoView.setOnTouchListener(photoView.attacher); // 恢复PhotoView自身的触摸处理
                                     animateTransition(true);
                                 }

                                 @Override
                                 public void onFadeIn() {
                                     photoView.setOnTouchListener(photoView.attacher);
                                     animateTransition(false);
                                 }

                                 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                 @Override
                                 public void onPlaceholder() {
                                     transitionState = TRANSITION_PLACEHOLDER;
                                     zoomImage.setScaleType(ImageView.ScaleType.FIT_XY);
                                     zoomImage.setVisibility(View.INVISIBLE);

                                     zoomImage.setTranslationX(centerShiftX);
                                     zoomImage.setTranslationY(centerShiftY);

                                     createTempImage();
                                     progressBar.setVisibility(View.VISIBLE);

                                     progressBar.setTranslationX(0f);
                                     progressBar.setTranslationY(0f);
                                     progressBar.bringToFront();
                                     rootLayout.setBackgroundColor(Color.BLACK);
                                     rootLayout.setVisibility(View.VISIBLE);
                                 }

                                 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                 @Override
                                 public void onFailure() {
                                     transitionState = TRANSITION_FAILED;
                                     progressBar.setVisibility(View.GONE);
                                     // The scale is relative to the page's current size, so the
                                     // error image appears thumbWidth by thumbHeight pixels.
                                     photoView.setScaleX(thumbWidth / photoView.getWidth());
                                     photoView.setScaleY(thumbHeight / photoView.getHeight());
                                     photoView.setOnTouchListener(CoolDetailImageActivity.this);
                                     photoView.setImageResource(errorImageRes);
                                     photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                                     viewPager.setVisibility(View.VISIBLE);
                                     zoomImage.setVisibility(View.GONE);
                                     tempImage.setVisibility(View.GONE);
                                 }
                             });
    }

    /**
     * Marks the entry as running, which blocks back presses, and scales against the source
     * rectangle. When animated is true, zoomImage moves from the source rectangle to the screen
     * center and grows to fit over animDuration. Otherwise zoomImage is already centered and stays
     * hidden; its scale is set at once while tempImage loads the real image and grows from
     * thumbnail size to fit the screen.
     */
    @TargetApi(11)
    public final void animateTransition(final boolean animated) {
        transitionState = TRANSITION_SUCCESS;
        computeTargetScale(currentImageInfo.width, currentImageInfo.height);
        AnimatorSet animatorSet = new AnimatorSet();
        if (animated) {
            zoomImage.setVisibility(View.VISIBLE);
            showContent();
            Animator tx =
                    ObjectAnimator.ofFloat(zoomImage, "translationX", centerShiftX)
                            .setDuration(animDuration);
            Animator ty =
                    ObjectAnimator.ofFloat(zoomImage, "translationY", centerShiftY)
                            .setDuration(animDuration);
            Animator sx =
                    ObjectAnimator.ofFloat(zoomImage, "ScaleX", targetScaleX).setDuration(
                            animDuration);
            Animator sy =
                    ObjectAnimator.ofFloat(zoomImage, "ScaleY", targetScaleY).setDuration(
                            animDuration);
            animatorSet.playTogether(tx, ty, sx, sy);

        } else {
            showContent();
            imageLoader.displayImageSized(tempImage, currentImageInfo.url, targetWidth, targetHeight);
            final float targetScale[] = new float[2];
            // Same fit as computeTargetScale, but relative to the thumbnail size, because
            // tempImage starts at thumbWidth x thumbHeight.
            computeFitScaleInto(currentImageInfo.width, currentImageInfo.height, targetScale);
            Animator sx = ObjectAnimator.ofFloat(tempImage, "ScaleX", targetScale[0])
                                 .setDuration(animDuration);
            Animator sy = ObjectAnimator.ofFloat(tempImage, "ScaleY", targetScale[1])
                                 .setDuration(animDuration);
            animatorSet.playTogether(sx, sy);
            zoomImage.setScaleX(targetScaleX);
            zoomImage.setScaleY(targetScaleY);

        }
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // After animDuration/7 (37 ms at 260 ms), the crop set at the start gives way to
                // stretching. From then on, the view's scale alone sets the picture's shape.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        zoomImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (tempImage != null) {
                            tempImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }
                }, animDuration / 7);

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hands over to the pager: the overlays are hidden, tempImage is dropped and back
                // presses work again. The index label shows only when there is more than one URL.
                viewPager.setVisibility(View.VISIBLE);
                zoomImage.setVisibility(View.GONE);
                if (tempImage != null) {
                    tempImage.setVisibility(View.GONE);
                }
                tempImage = null;
                transitionState = 0;
                if(imageUrls.size() > 1){
                    indexText.setVisibility(View.VISIBLE);
                }
                downloadButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        rootLayout.setBackgroundColor(Color.BLACK);
        zoomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        animatorSet.start();
    }
    /**
     * Hides the progress bar and shows the root layout.
     */
    public final void showContent() {
        progressBar.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shrinks zoomImage back to scale 1, which is the source rectangle size since it is laid out
     * there, and moves it to the current page's grid cell. Then it finishes the activity.
     * returnToSourceView prepares zoomImage's image, start scale and gridTranslate before calling
     * this.
     */
    public final void animateExit() {
        AnimatorSet set = new AnimatorSet();
        Animator sx = ObjectAnimator.ofFloat(zoomImage, "ScaleX", 1);
        sx.setDuration(animDuration);
        Animator sy = ObjectAnimator.ofFloat(zoomImage, "ScaleY", 1);
        sy.setDuration(animDuration);
        Animator tx = ObjectAnimator.ofFloat(zoomImage, "translationX", gridTranslateX);
        tx.setDuration(animDuration);
        Animator ty = ObjectAnimator.ofFloat(zoomImage, "translationY", gridTranslateY);
        ty.setDuration(animDuration);
        set.playTogether(sx, sy, tx, ty);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Lifts fullscreen so the status bar is back before the activity closes.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                downloadButton.setVisibility(View.GONE);
                indexText.setVisibility(View.GONE);
                // At three quarters of the animation (195 ms), zoomImage switches back to
                // cropping, as the source thumbnail does.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        zoomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                }, animDuration - animDuration / 4);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Drops the pending scale-type change in case it has not yet run, before zoomImage
                // is hidden and the activity finishes.
                handler.removeCallbacksAndMessages(null);
                zoomImage.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.start();
    }

    /**
     * Pins zoomImage exactly over the source rectangle. The right and bottom margins are the space
     * left over: x 100 and width 300 on a 1080-wide screen give a right margin of 680. It stays
     * invisible until an animation shows it.
     */
    public final void layoutZoomImage() {
        RelativeLayout.LayoutParams layoutParams
                =
                new RelativeLayout.LayoutParams((int) sourceBounds.width, (int) sourceBounds.height);

        zoomImage.setLayoutParams(layoutParams);
        layoutParams.setMargins((int) (sourceBounds.x), (int) (sourceBounds.y),
                                (int) (screenWidth - (sourceBounds.x + sourceBounds.width)),
                                (int) (screenHeight - (sourceBounds.y + sourceBounds.height)));
        rootLayout.addView(zoomImage);
        zoomImage.setVisibility(View.INVISIBLE);

    }

    /**
     * Hides the pager and controls and shows zoomImage with the current page's picture on a
     * transparent background. It then works out where that page's cell sits relative to the start
     * cell, sets the starting scale, and runs animateExit.
     */
    @TargetApi(11)
    public final void returnToSourceView() {
        imageLoader.displayImageSized(zoomImage,
                                     imageInfos.get(viewPager.getCurrentItem()).url,
                                     targetWidth, targetHeight);
        viewPager.setVisibility(View.GONE); //隐藏viewPager
        indexText.setVisibility(View.GONE);
        if (tempImage != null) tempImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        zoomImage.setVisibility(View.VISIBLE);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);

        final int pos = viewPager.getCurrentItem();
        float tx = sourceBounds.tx;
        int initPos = sourceBounds.initPosition;
        int numInline = sourceBounds.NumsInLine;
        // Cells are counted row-major from initPos. With numInline 3, initPos 1, start 0 and page
        // 4, columns are 5%3=2 and 1%3=1, and rows are 5/3=1 and 0, so the offset is one tx right
        // and one ty down. A single launch has one URL, so page and start match and both offsets
        // are 0.
        int item1X = (pos + initPos) % numInline;
        int item2X = (startIndex + initPos) % numInline;
        int item1Y = (pos + initPos) / numInline;
        int item2Y = (startIndex + initPos) / numInline;
        gridTranslateX = tx * (item1X - item2X);
        gridTranslateY = sourceBounds.ty * (item1Y - item2Y);
        // If the page still has the size copied from sourceBounds, zoomImage starts at the source
        // rectangle size. Otherwise it starts at the size that fits the screen.
        if(imageInfos.get(pos).width == sourceBounds.width
                   && imageInfos.get(pos).height == sourceBounds.height){
            zoomImage.setScaleX(1f);
            zoomImage.setScaleY(1f);
        }else {
            computeTargetScale(imageInfos.get(pos).width, imageInfos.get(pos).height);
            zoomImage.setScaleX(targetScaleX);
            zoomImage.setScaleY(targetScaleY);

        }
        animateExit();
    }

    /**
     * Fits a w x h picture into the screen and stores its scale relative to the source rectangle.
     * With a 1080x1920 screen and a 300x240 source, a 300x240 picture gives 240*1080/300=864≤1920,
     * so it fills the width: X=1080/300=3.6 and Y=864/240=3.6. A 300x600 picture would be 2160
     * tall, so it fills the height instead, at 3.2 on both axes.
     */
    public final void computeTargetScale(float w, float h) {
        if (h * screenWidth / w > screenHeight) {
            targetScaleX = screenHeight * w / h / sourceBounds.width;
            targetScaleY = screenHeight / sourceBounds.height;
        } else {
            targetScaleX = screenWidth / sourceBounds.width;
            targetScaleY = h * screenWidth / w / sourceBounds.height;
        }
    }

    /**
     * 计算临时图片从thumbWidth*thumbHeight适配到屏幕所需的缩放。
     */
    public final void computeFitScaleInto(float w, float h, float[] out) {
        if (h * screenWidth / w > screenHeight) {
            out[0] = screenHeight * w / h / thumbWidth;
            out[1] = screenHeight / thumbHeight;
        } else {
            out[0] = screenWidth / thumbWidth;
            out[1] = h * screenWidth / w / thumbHeight;
        }
    }


    /**
     * Single-image launch: the grid is one item wide starting at 0, so the exit always returns to
     * the tapped view's own rectangle.
     */
    public static void launchSingle(Context context, String url, final View sourceView) {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(url);
        launch(context, urls, captureViewBounds(sourceView), 0);
    }

    /**
     * The screen distances between v1 and v2 become the grid step that shifts the exit target when
     * the user has paged away from the start image.
     */
    public static void launchWithViews(Context context, ArrayList<String> urls, View currentView,
                                       View v1, View v2, int numInline, int initPosition, int startIndex) {
        launch(context, urls, captureGridBounds(currentView, v1, v2, numInline, initPosition), startIndex);
    }

    /**
     * Throws on an empty list. The bundle keys match those read in initFromIntent, and the index
     * is not range-checked here.
     */
    public static void launch(Context context, ArrayList<String> urls, ViewBDInfo bounds,
                               int index) {
        if (urls.size() == 0)
            throw new IllegalArgumentException("CoolDetailImageActivity urls size should not be zero");
        Intent intent = new Intent(context, CoolDetailImageActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("bdinfo", bounds);
        bundle.putInt("index", index);
        bundle.putStringArrayList("urls", urls);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Coordinates are on-screen. onWindowFocusChanged later removes the top inset from y.
     */
    public static ViewBDInfo captureViewBounds(View view) {
        ViewBDInfo bounds = new ViewBDInfo();
        int locations[] = new int[2];
        view.getLocationOnScreen(locations);
        bounds.x = locations[0];
        bounds.y = locations[1];
        bounds.width = view.getWidth();
        bounds.height = view.getHeight();
        bounds.initPosition = 0;
        bounds.NumsInLine = 1;
        return bounds;

    }
    /**
     * Steps are absolute distances, so direction comes only from the index difference in
     * returnToSourceView. Clamping numInline to at least 1 keeps its % and / defined, and a
     * negative initPosition becomes 0.
     */
    public static ViewBDInfo captureGridBounds(View currentView, View v1, View v2, int numInline, int initPosition) {
        ViewBDInfo bounds = captureViewBounds(currentView);

        int locations1[] = new int[2];
        int locations2[] = new int[2];
        v1.getLocationOnScreen(locations1);
        v2.getLocationOnScreen(locations2);
        bounds.tx = Math.abs(locations1[0]-locations2[0]);
        bounds.ty = Math.abs(locations1[1]-locations2[1]);
        bounds.NumsInLine = (numInline < 1)? 1 : numInline;
        bounds.initPosition = (initPosition < 0)? 0: initPosition;
        return bounds;
    }
}
