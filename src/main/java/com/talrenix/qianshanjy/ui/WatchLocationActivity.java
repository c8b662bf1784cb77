/*
 * Shows a watch's position on a Baidu map and lets the user ask the watch to report a fresh one.
 * The launching intent supplies an initial point and last-fix time, initViews builds the map and
 * fires one location query, and the locate button sends a find-watch notice whose success chains
 * into the same location query. While the 5-second locating window is open, results go to the
 * handler as message codes 1 to 3 and are re-posted each second until the window closes, so the
 * spinner shows for at least that long. Every result path resets the progress bar, the button's
 * Boolean busy tag and its background.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.FindWatchReq;
import com.talrenix.qianshanjy.req.GetWatchLocationReq;
import com.talrenix.qianshanjy.rsp.GetWatchLocationRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

import app.request.CachedRequest;

import app.util.AndroidUtils;
import app.util.DateUtils;
import app.util.DisplayUtils;

/**
 * 手表定位
 */
public class WatchLocationActivity extends BaseActivity {

    /**
     * Created empty in initViews and reused by every location query, including the refresh
     * button's.
     */
    public GetWatchLocationReq locationReq; // 查询智能手表定位
    /**
     * Zero when the intent carried none; only values above zero produce the time info window.
     */
    public Long logDate;// 最后一次定位时间
//----------------------百度地图相关 start------------------------

    public MapView mapView = null;// 地图视图对象
    public BaiduMap baiduMap = null;// BaiduMap相当于是地图的总控制器
    /**
     * Stays null when either intent coordinate is zero, in which case initMap neither moves the
     * map nor adds a marker.
     */
    public LatLng initialLatLng; // 地图初始位置

//----------------------百度地图相关 end------------------------

    public LinearLayout locateButton;
    // 刷新按钮
    public ImageButton refreshButton;
    /**
     * One full turn every 1000 ms, repeated without end; it is reset before each start so a
     * refresh spins from 0 degrees again.
     */
    public Animation rotateAnimation;

    public FindWatchReq findWatchReq;//手表找回

    public ProgressBar progressBar;

    /**
     * True only during the 5 seconds after a locate click; while true the handler defers every
     * result it receives.
     */
    public boolean locating = false;

    /**
     * Holds the what code of the most recently posted handler message so onDestroy can drop it; 0
     * means nothing was posted.
     */
    public int pendingMessageId;//定位等待的通知id

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 定位中时延后1秒再处理
            if (locating) {
                // Copies the message instead of re-sending msg, because the Looper recycles msg
                // once handleMessage returns. Example: a reply at 2 s is rechecked at 3, 4 and 5 s
                // and drawn on the first check after the 5-second runnable clears locating.
                Message timerMessage = Message.obtain();
                timerMessage.what = msg.what;
                timerMessage.obj = msg.obj;
                handler.sendMessageDelayed(timerMessage, 1000);
                return;
            }
            switch (msg.what) {
                // 1: the find-watch request failed with code 13032.
                case 1:
                    progressBar.setVisibility(View.GONE);
                    locateButton.setTag(false);
                    locateButton.setBackgroundResource(2131165270);
                    getLoadingDialog().showMessage(2131493270);

                    break;
                // 2: a successful location reply carried in obj, drawn with the same steps as the
                // non-deferred branch of queryWatchLocation.
                case 2:
                    GetWatchLocationRsp rsp2 = (GetWatchLocationRsp) msg.obj;
                    progressBar.setVisibility(View.GONE);
                    locateButton.setTag(false);
                    locateButton.setBackgroundResource(2131165270);
                    if (rsp2.getDataState() == 1) {
                        getLoadingDialog().showMessage(2131493273);
                    } else {
                        getLoadingDialog().showMessage(2131493272);
                    }
                    // Clearing first removes earlier overlays so only the latest fix is marked.
                    baiduMap.clear();
                    moveMapTo(new LatLng(rsp2.getLat(), rsp2.getLng()));
                    addLocationMarker(new LatLng(rsp2.getLat(), rsp2.getLng()), rsp2.getLogDate());
                    break;
                // 3: the location request failed with a code outside the list that
                // queryWatchLocation handles directly.
                case 3:
                    progressBar.setVisibility(View.GONE);
                    locateButton.setTag(false);
                    locateButton.setBackgroundResource(2131165270);
                    getLoadingDialog().showMessage(2131493272);
                    break;
            }
        }
    };

    /**
     * The extras are read back in onCreate, where a missing one reads as zero.
     */
    public static void launch(Activity activity, Double latitude, Double longitude, Long logDate) {
        Intent intent = new Intent(activity, WatchLocationActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("logDate", logDate);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        // Inflating the layout creates the MapView, which is why SDK initialization has to come
        // before this call.
        setContentView(2131361912);
        Double latitude = getIntent().getDoubleExtra("latitude", 0);
        Double longitude = getIntent().getDoubleExtra("longitude", 0);
        logDate = getIntent().getLongExtra("logDate", 0);

        // Both coordinates must be nonzero; for example (0, 117.2) leaves initialLatLng null, so
        // no initial marker is drawn.
        if (latitude != 0 && longitude != 0) {
            initialLatLng = new LatLng(latitude, longitude);
        }

        initViews();

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Removes only queued messages that carry the last recorded code.
        if(pendingMessageId>0) {
            handler.removeMessages(pendingMessageId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //activity 暂停时同时暂停地图控件
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //activity 恢复时同时恢复地图控件
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Refresh queries the location directly, with no find-watch notice and without setting
            // locating, so its result is drawn as soon as it arrives.
            case 2131165388://刷新
                rotateAnimation.reset();
                refreshButton.startAnimation(rotateAnimation);
                queryWatchLocation();
                break;
            case R.id.locate_btn://定位
                if (!AndroidUtils.isNetworkAvailable(this)) {
                    getLoadingDialog().showMessage(2131493550);
                } else {
                    // The tag works as a Boolean busy flag: null (never clicked) or false means
                    // idle, so taps while a request is running are ignored.
                    if (locateButton.getTag() == null || (Boolean) locateButton.getTag() == false) {
                        progressBar.setVisibility(View.VISIBLE);
                        locateButton.setTag(true);
                        locateButton.setBackgroundResource(2131034144);
                        locating = true;
                        // Opens a fixed 5-second window no matter when replies arrive; results
                        // that come sooner wait in the handler.
                        locateButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                locating = false;
                            }
                        }, 5 * 1000);
                        queryWatchState();
                    }
                }
                break;
        }
    }

    // 发送手表找回通知
    public final void queryWatchState() {
        // On success the notice is followed by a location query, so one locate click issues two
        // requests in sequence.
        new CachedRequest<Rsp>(this, findWatchReq) {//发送手表找回通知->查询手表位置
            @Override
            public void handleError(Rsp rsp) {
                // 13032 is routed like a displayable result: deferred through message 1 while
                // locating, otherwise shown at once.
                if (rsp.getErrCode() == 13032) {
                    if (locating) {
                        pendingMessageId = 1;
                        handler.sendEmptyMessage(1);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        locateButton.setTag(false);
                        locateButton.setBackgroundResource(2131165270);
                        getLoadingDialog().showMessage(2131493270);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    locateButton.setTag(false);
                    locateButton.setBackgroundResource(2131165270);
                    // Other codes reset the button and then fall through to the base class's error
                    // handling.
                    super.handleError(rsp);
                }
            }

            @Override
            public void handleSuccess(Rsp rsp) {
                super.handleSuccess(rsp);
                queryWatchLocation();
            }
        }.setNormalPriority();
    }

    // 当前手表位置查询接口
    public final void queryWatchLocation() {
        new CachedRequest<GetWatchLocationRsp>(this, locationReq) {
            @Override
            public void handleError(GetWatchLocationRsp rsp) {
                // The null checks guard every code comparison, including 13020, 1 and 100 to 104.
                if (rsp != null && rsp.getErrCode() != null
                        && (rsp.getErrCode() == 13020 || rsp.getErrCode() == 1
                        || rsp.getErrCode() == 100
                        || rsp.getErrCode() == 101
                        || rsp.getErrCode() == 102
                        || rsp.getErrCode() == 103
                        || rsp.getErrCode() == 104)) {
                    // These listed codes reset the button immediately, even inside the locating
                    // window.
                    progressBar.setVisibility(View.GONE);
                    locateButton.setTag(false);
                    locateButton.setBackgroundResource(2131165270);
                    super.handleError(rsp);
                } else if (locating) {
                    pendingMessageId = 3;
                    handler.sendEmptyMessage(3);
                } else {
                    progressBar.setVisibility(View.GONE);
                    locateButton.setTag(false);
                    locateButton.setBackgroundResource(2131165270);
                    getLoadingDialog().showMessage(2131493272);
                }
            }

            @Override
            public void handleSuccess(GetWatchLocationRsp rsp) {
                super.handleSuccess(rsp);
                // Inside the window the reply travels as the message obj to case 2; otherwise it
                // is drawn right here with the same steps.
                if (locating) {
                    Message message = Message.obtain();
                    message.what = 2;
                    pendingMessageId = 2;
                    message.obj = rsp;
                    handler.sendMessage(message);
                } else {
                    progressBar.setVisibility(View.GONE);
                    locateButton.setTag(false);
                    locateButton.setBackgroundResource(2131165270);
                    // A dataState of 1 selects one message string and any other value selects the
                    // second; the map is updated either way.
                    if (rsp.getDataState() == 1) {
                        getLoadingDialog().showMessage(2131493273);
                    } else {
                        getLoadingDialog().showMessage(2131493272);
                    }
                    baiduMap.clear();
                    moveMapTo(new LatLng(rsp.getLat(), rsp.getLng()));
                    addLocationMarker(new LatLng(rsp.getLat(), rsp.getLng()), rsp.getLogDate());
                }
            }
        }.setNormalPriority();
    }

    /**
     * Must run before addLocationMarker or showInfoWindow is used, because those call baiduMap
     * without a null check.
     */
    public final void initMap() {
        //隐藏缩放控件
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);
        // The zoom to level 14 is animated, while the center change in moveMapTo is applied at
        // once.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);
        baiduMap.animateMapStatus(mapStatusUpdate);
        moveMapTo(initialLatLng);
        addLocationMarker(initialLatLng, logDate);
    }

    /**
     * 初始化views
     */
    public final void initViews() {
        // mapView has to be looked up before initMap, which reads it.
        mapView = (MapView) findViewById(R.id.bmap_view);
        initMap();
        getTitleBar().setRightIcon(0, false);
        locateButton = (LinearLayout) findViewById(R.id.locate_btn);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // locationReq must exist before the first query; findWatchReq is only needed on a locate
        // click, so it can be built afterwards.
        locationReq = new GetWatchLocationReq();
        queryWatchLocation();
        findWatchReq = new FindWatchReq();
        findWatchReq.setMsgType("1");
        findWatchReq.setContent(getString(2131493271));
    }

    /**
     * 移动到指定位置
     */
    public final void moveMapTo(LatLng latLng) {
        // A null point or a map not yet initialized makes this a no-op.
        if (latLng != null && baiduMap != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    /**
     * 添加点标记
     */
    public final void addLocationMarker(LatLng latLng, Long logDate) {
        // A null point adds nothing, which covers a launch without usable coordinates.
        if (latLng == null) {
            return;
        }
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(2131165668);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap)
                // 设置图标的层索引数值越大就越在图层的最上层
                .zIndex(9);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);

        // A null or non-positive time skips the info window, for example the 0 from a launch
        // without logDate.
        if (logDate != null && logDate > 0) {
            showInfoWindow(latLng, logDate);// 显示最后一次定位时间
        }
    }

    // 显示最后一次定位时间
    public final void showInfoWindow(LatLng latLng, Long logDate) {
        // Inflated against mapView for layout parameters but not attached; the view is only
        // rendered into a bitmap.
        View view = getLayoutInflater().inflate(2131362119, mapView, false);
        TextView locateTimeText = (TextView) view.findViewById(R.id.time);
        locateTimeText.setText(DateUtils.formatTime(logDate));
        TextView locateDateText = (TextView) view.findViewById(R.id.txt_date);
        locateDateText.setText(DateUtils.formatDate(logDate));
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        // The vertical offset is the inflated view's height plus 3 dp converted to pixels.
        InfoWindow infoWindow = new InfoWindow(bitmap, latLng, view.getHeight() + DisplayUtils.dp2px(this, 3), null);
        baiduMap.showInfoWindow(infoWindow);
    }
}
