/*
 * Fetches marketing adverts, picks one at random from the first date group, and shows it in a
 * full-height popup only when its id is not among the recently shown ids kept as JSON under
 * "homeAdInfo" in the shared preferences. loadAd starts the request. On success the picture is
 * loaded, the id is added to a queue capped at 30 entries, and a message is sent to the handler
 * one second later; the handler shows the dialog and plays the slide animation. Tapping the
 * picture opens the advert's action URL in BlankActivity only for action type 1 with a non-empty
 * URL, and the close button just dismisses.
 */
package app.dialog2;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.AdvertHomeCacheInfo;
import com.talrenix.qianshanjy.model.MarketingAdvertListTVO;
import com.talrenix.qianshanjy.req.MarketingAdvertListRequest;
import com.talrenix.qianshanjy.rsp.MarketingAdvertListResponse;
import com.talrenix.qianshanjy.ui.BaseActivity;
import com.talrenix.qianshanjy.ui.BlankActivity;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.Random;

import app.request.CachedRequest;
import app.request.ImageLoader;
import app.util.AndroidUtils;
import app.util.DisplayUtils;
import util.JsonUtils;
import util.StringUtils;

/**
 * 广告弹窗
 */
public class AdvertDialog extends BaseDialog {

    public ImageView adImage;
    public android.widget.ImageView closeButton;
    public LinearLayout adLayout;

    public BaseActivity activity;

    public MarketingAdvertListTVO advert;

    /**
     * The popup theme is resolved from the activity's theme attribute. The views are looked up
     * only after setContentView, because findViewById finds nothing before the layout is inflated.
     */
    public AdvertDialog(BaseActivity activity) {
        super(activity, AndroidUtils.getThemeResourceId(activity, R.attr.popDialogTheme), 1.0f);
        this.activity = activity;
        setContentView(R.layout.dialog_ad);
        setHeightRatio(1.0f);
        adImage = (ImageView) findViewById(R.id.adImage);
        closeButton = (android.widget.ImageView) findViewById(R.id.closeButton);
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        adImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    /**
     * @Description 根据比例控制dialog高度
     */
    public void setHeightRatio(float ratio) {
        // The height is the screen height times ratio, truncated to int. For example, a 1920 px
        // screen with ratio 0.5 gives 960 px, and the constructor's 1.0 fills the full screen
        // height.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = (int) (DisplayUtils.getScreenHeight(window) * ratio);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs for every click before the per-id handling below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.adImage:
                // With any other action type or an empty URL, a tap on the picture does nothing
                // and the popup stays open.
                if (advert != null && advert.getPicActionType() == 1 && StringUtils.isNotEmpty(advert.getActionUrl())) {
                    BlankActivity.start(activity, advert.getActionUrl());
                    dismiss();
                }
                break;
            case R.id.closeButton:
                dismiss();
                break;
        }

    }

    /**
     * @Description 加载广告
     */
    public void loadAd() {
        MarketingAdvertListRequest request = new MarketingAdvertListRequest(0, 1);
        new CachedRequest<MarketingAdvertListResponse>(activity, request, false, null, false) {
            @Override
            public void handleSuccess(final MarketingAdvertListResponse response) {
                super.handleSuccess(response);
                // A null response, an empty date list or an empty advert list in the first date
                // group ends here, so nothing is shown.
                if (response != null && response.getMarketingAdvertListDates() != null && response.getMarketingAdvertListDates().size() > 0 &&
                        response.getMarketingAdvertListDates().get(0).getMarketingAdverts() != null && response.getMarketingAdvertListDates().get(0).getMarketingAdverts().size() > 0) {
                    // nextInt(size) gives a uniform index in [0, size). For example, 4 adverts
                    // give an index from 0 to 3.
                    advert = response.getMarketingAdvertListDates().get(0).getMarketingAdverts().get(new Random().nextInt(response.getMarketingAdvertListDates().get(0).getMarketingAdverts().size()));
                    //判断此广告id 是否在缓存中，若存在 更新当前时间戳并 return
                    AdvertHomeCacheInfo advertHomeCacheInfo = JsonUtils.fromJson(BaseActivity.preferences.getString("homeAdInfo", ""), AdvertHomeCacheInfo.class);
                    // An advert whose id is already cached is not shown again; only the stored
                    // showTime is refreshed. The random pick is not retried, so this load shows
                    // nothing even if other adverts are uncached.
                    if (advertHomeCacheInfo != null && advertHomeCacheInfo.getAdIds() != null && advertHomeCacheInfo.getAdIds().size() > 0 && advertHomeCacheInfo.getAdIds().contains(advert.getId())) {
                        advertHomeCacheInfo.setShowTime(System.currentTimeMillis());
                        BaseActivity.preferences.edit().putString("homeAdInfo", JsonUtils.toJson(advertHomeCacheInfo)).apply();
                        return;
                    }
                    // Without a picture URL the method returns before loading or caching the id,
                    // so the same advert can be picked again later.
                    if (!StringUtils.isNotEmpty(advert.getPicUrl())) {
                        return;
                    }
                    new ImageLoader(activity).loadBitmap(advert.getPicUrl(), 0, 0, new ImageLoader.BitmapCallback() {
                        @Override
                        public void onBitmap(final Bitmap bitmap) {
                            // The bitmap is set before the dialog is shown, so the popup never
                            // appears empty.
                            adImage.setImageBitmap(bitmap);
                            //缓存id
                            AdvertHomeCacheInfo advertHomeCacheInfo = JsonUtils.fromJson(BaseActivity.preferences.getString("homeAdInfo", ""), AdvertHomeCacheInfo.class);
                            // When 30 or more ids are stored, the oldest is dropped before the new
                            // one is added. For example, 30 stored ids stay at 30, which keeps the
                            // queue first-in first-out and bounded.
                            if (advertHomeCacheInfo != null && advertHomeCacheInfo.getAdIds() != null) {
                                advertHomeCacheInfo.setShowTime(System.currentTimeMillis());
                                Queue<Integer> ids = advertHomeCacheInfo.getAdIds();
                                if (ids.size() >= 30) {
                                    ids.poll();
                                }
                                ids.add(advert.getId());
                                advertHomeCacheInfo.setAdIds(ids);
                            } else {
                                // With no stored record or a null id list, a fresh queue holding
                                // only this id is saved.
                                Queue<Integer> ids = new ArrayDeque<>();
                                ids.add(advert.getId());
                                advertHomeCacheInfo = new AdvertHomeCacheInfo(System.currentTimeMillis(), ids);
                            }
                            BaseActivity.preferences.edit().putString("homeAdInfo", JsonUtils.toJson(advertHomeCacheInfo)).apply();
                            // The message carries no data; its arrival alone triggers showing the
                            // popup one second after the image is ready.
                            handler.sendMessageDelayed(new Message(), 1000);
                        }
                    });
                }
            }
        }.setNormalPriority();
    }

    // 图片加载完成后显示弹窗并播放动画
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // The modal is shown first so the animation runs on views that are visible. Each
            // delayed message from loadAd repeats this step.
            showModal();
            Animation animation =
                    AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_top_alpha);
            adLayout.startAnimation(animation);
        }
    };
}
