/*
 * Shows hospitals near the user both as numbered map markers and as a list, filtered by city and
 * hospital level. On creation it sets up the views and the map, then either starts a location fix
 * or, when a city is already known, loads at once. Every load writes the chosen city and the
 * located coordinates into one shared request, and its response replaces the list items, redraws
 * one marker per hospital and centres the map on the middle entry. Tapping a marker or a list row
 * opens an info window whose tap dials the first listed phone number, while the filter buttons
 * feed new city or level values back into the same request.
 */
package com.talrenix.qianshanjy.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.talrenix.baselibrary.view.ImageView;
import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.model.Hospital;
import com.talrenix.qianshanjy.req.HospitalListReq;
import com.talrenix.qianshanjy.rsp.HospitalListRsp;
import com.talrenix.qianshanjy.tools.NoProguard;
import com.talrenix.qianshanjy.ui.dialog.AddrSelectorWindow;
import com.talrenix.qianshanjy.ui.dialog.SelectorWindow;
import com.talrenix.qianshanjy.ui.view.ListView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.request.CachedRequest;
import app.request.ImageLoader;
import app.request.ViewAnimator;

import app.ui.ReflectiveHolderAdapter;

import app.util.AndroidUtils;
import app.util.DisplayUtils;
import util.JsonUtils;
import app.util.Logger;

/**
 * 附近医院界面
 */
public class HospitalListActivity extends TabActivity implements BaiduMap.OnMapClickListener, BDLocationListener, ListView.OnLoadMoreListener, BaiduMap.OnMarkerClickListener {

    /**
     * Arrow icons drawn on the right of the city and level filter buttons: up while that button's
     * selector is open, down after it closes if the button is still checked, and the plain arrow
     * once another button becomes checked.
     */
    public Drawable arrowUp, arrowDown, arrowNormal;
    public ListView hosList = null;
    public HospitalListAdapter adapter;
    public ImageLoader imageLoader;
    /**
     * Handed to the adapter at construction; later results reach the list through
     * adapter.setItems.
     */
    public List<Hospital> hospitals = new ArrayList<>();
    /**
     * One request object is reused by every load, so the city, level and coordinates set by
     * earlier filters carry into later loads, load-more included.
     */
    public HospitalListReq request = new HospitalListReq();
    /**
     * Wraps the filter panel; its visibility decides which title-bar icon toggleFilterPanel shows
     * next.
     */
    public ViewAnimator filterToggle;
    /**
     * 地图控件
     */
    public MapView mapView = null;
    /**
     * 地图管理类
     */
    public BaiduMap baiduMap = null;
    /**
     * 城市选择窗口
     */
    public AddrSelectorWindow addrSelector;
    /**
     * 医院等级选择
     */
    public SelectorWindow levelSelector;
    /**
     * 省份
     */
    public String province = null;

    /**
     * 定位类
     */
    public LocationClient locationClient = null;

    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The map SDK must be initialised before setupContent inflates a layout that contains a
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        setupContent(savedInstanceState, R.layout.activity_hospital_list);
        imageLoader = new ImageLoader(this);
        // initViews has to run before initMap, because initMap reads the mapView that initViews
        // looks up.
        initViews();
        initMap();
        // Without a known city, a location fix is started and onReceiveLocation triggers the first
        // load; otherwise the existing location is used right away.
        if (location == null || location.getCity() == null) {
            startLocation();
        } else {
            refreshHospitals();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 筛选栏单选按钮的 id 依次为 0、1、2；标题栏按钮以图标资源 id 作为 id
        switch (v.getId()) {
            // Resets the province to the located one and loads the located city, discarding any
            // city picked earlier; the level filter stays in the request.
            case 0:
                province = location.getProvince();
                loadHospitals(location.getCity());
                break;
            case 1:
                showAddrSelector(radioGroup);
                break;
            case 2:
                showLevelSelector(radioGroup);
                break;
            // Either icon toggles the panel, and toggleFilterPanel swaps between the two, so
            // whichever is currently shown is handled here.
            case R.drawable.tb_btn_hospital_expand:
            case R.drawable.tb_btn_hospital_fold:
                toggleFilterPanel();
                break;
        }
    }

    /**
     * The popup is built once and then reused. Its size argument is the list height minus 44dp per
     * level label, e.g. five labels and a 600px list at density 1 give 600 - 220 = 380px; it is
     * computed only at first creation.
     */
    public final void showLevelSelector(final RadioGroup group) {
        if (levelSelector == null) {
            levelSelector = new SelectorWindow(this, Arrays.asList(getResources().getStringArray(R.array.array_hospital_level)),
                    hosList.getHeight() - DisplayUtils.dp2px(this, 44 * getResources().getStringArray(R.array.array_hospital_level).length)) {

                @Override
                public void onItemSelected(int index, String item) {
                    // The first entry clears the level filter by sending null; any other entry
                    // sends its label text as the level. The reload keeps the current city.
                    if (index == 0) {
                        request.setLevel(null);
                    } else {
                        request.setLevel(item);
                    }
                    loadHospitals(request.getCity());
                }

            };
        }
        // Set on each show because it captures the group passed in. On dismiss the arrow flips
        // down only if the level button is still checked; otherwise the checked-change listener
        // has already restored the plain arrow.
        levelSelector.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (((RadioButton) group.getChildAt(2)).isChecked()) {
                    ((RadioButton) group.getChildAt(2)).setCompoundDrawables(null, null, arrowDown, null);
                }
            }
        });
        ((RadioButton) group.getChildAt(2)).setCompoundDrawables(null, null, arrowUp, null);
        // The arrow is switched to up before showing so it matches the open popup.
        levelSelector.showBelow(group);
    }

    /**
     * Built once with the list height minus 300dp; a selection stores the province so that
     * reopening preselects it, then loads the chosen city.
     */
    public final void showAddrSelector(final RadioGroup group) {
        if (addrSelector == null) {
            addrSelector = new AddrSelectorWindow(this, hosList.getHeight() - DisplayUtils.dp2px(this, 300)) {
                @Override
                public void onAddressSelected(String province, String city) {
                    super.onAddressSelected(province, city);
                    // Qualified with the outer class because the parameter named province shadows
                    // the activity field.
                    HospitalListActivity.this.province = province;
                    loadHospitals(city);
                }
            };
        }
        addrSelector.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (((RadioButton) group.getChildAt(1)).isChecked()) {
                    ((RadioButton) group.getChildAt(1)).setCompoundDrawables(null, null, arrowDown, null);
                }
            }
        });
        // Preselects the last chosen province, or the located province before any choice, together
        // with the city last requested.
        addrSelector.selectAddress(province == null ? location.getProvince() : province, request.getCity());
        ((RadioButton) group.getChildAt(1)).setCompoundDrawables(null, null, arrowUp, null);
        addrSelector.show(group);
    }

    /**
     * The first radio button is checked before the checked-change listener is attached, so no
     * arrow reset runs for that initial check.
     */
    public final void initViews() {
        mapView = (MapView) findViewById(R.id.map);
        hosList = (ListView) findViewById(R.id.list);
        adapter = new HospitalListAdapter(hospitals);
        hosList.setAdapter(adapter);
        hosList.setOnItemClickListener(adapter);
        filterToggle = new ViewAnimator(findViewById(R.id.widget_filter_panel), 1);
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        // Clicks on each radio button go to onClick, which tells them apart by their ids 0 to 2.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setOnClickListener(this);
        }
        // Restores the plain arrow on whichever selector buttons are no longer checked; the newly
        // checked button's up arrow is set by its show method instead.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case 2:
                        ((RadioButton) group.getChildAt(1)).setCompoundDrawables(null, null, arrowNormal, null);
                        break;
                    case 1:
                        ((RadioButton) group.getChildAt(2)).setCompoundDrawables(null, null, arrowNormal, null);
                        break;
                    case 0:
                        ((RadioButton) group.getChildAt(1)).setCompoundDrawables(null, null, arrowNormal, null);
                        ((RadioButton) group.getChildAt(2)).setCompoundDrawables(null, null, arrowNormal, null);
                        break;
                }
            }
        });
        // setCompoundDrawables uses the drawable's own bounds, unlike the intrinsic-bounds
        // variant, so each arrow needs explicit bounds or it would not be drawn.
        arrowUp = getResources().getDrawable(R.drawable.nav_icon_arrow_up);
        arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), arrowUp.getMinimumHeight());
        arrowDown = getResources().getDrawable(R.drawable.nav_icon_arrow_down);
        arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
        arrowNormal = getResources().getDrawable(R.drawable.nav_icon_arrow);
        arrowNormal.setBounds(0, 0, arrowNormal.getMinimumWidth(), arrowNormal.getMinimumHeight());
    }

    /**
     * Creates a new client and registers this activity before starting it, so the first fix
     * arrives in onReceiveLocation, which also dismisses the loading dialog shown here.
     */
    public final void startLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(900000);// 设置发起定位请求的间隔时间为15分钟
        // Address details are needed because the city and province read from the location drive
        // loads and the address selector.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);// 打开gps
        locationClient.setLocOption(option);
        locationClient.start();
        getLoadingDialog().showLoading(R.string.onstart_location_ls);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Dismissed for every callback, including a null result and location types that no case
        // handles.
        getLoadingDialog().dismiss();
        if (bdLocation == null) {
            return;
        } else {
            switch (bdLocation.getLocType()) {
                case BDLocation.TypeGpsLocation:// gps定位结果
                case BDLocation.TypeNetWorkLocation:// 网络定位结果
                case BDLocation.TypeOffLineLocation:// 离线定位结果
                    // Each successful fix, including the periodic repeats, replaces the stored
                    // location and reloads the located city, which replaces a city chosen in the
                    // selector.
                    location = bdLocation;
                    // Records the address with crash reports as user data.
                    CrashReport.putUserData(this, "location", bdLocation.getAddrStr());
                    refreshHospitals();
                    break;
                // On these errors the title-bar button and the filter bar are hidden, because
                // filtered loads need the located coordinates; any other type changes nothing.
                case BDLocation.TypeNetWorkException:
                case BDLocation.TypeCriteriaException:
                case BDLocation.TypeServerError:
                    Logger.error("getLatitude(error) = " + bdLocation.getLatitude() + " ;getLongitude = " + bdLocation.getLongitude() + " ;getLocType = " + bdLocation.getLocType());
                    getTitleBar().setRightButton(0, false);
                    radioGroup.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        // Returns false, so POI taps are left unhandled here.
        return false;
    }

    @Override
    public void onMapClick(LatLng arg0) {
        // Tapping the map outside a marker closes any open info window.
        baiduMap.hideInfoWindow();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            // The MapView is paused, resumed and destroyed along with the activity.
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // The client exists only if startLocation ran; the listener is unregistered before the
        // client stops.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
        }
    }

    /**
     * Needs mapView from initViews. If a location is already known, its point is placed on the
     * location layer straight away.
     */
    public final void initMap() {
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        /**
         * 设置地图类型，普通地图 卫星地图
         */
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        /**
         * 开启定位图层
         */
        baiduMap.setMyLocationEnabled(true);
        if (location != null) {
            // 构造定位数据
            /**
             * 如果第一次进入app 已经有定位信息 此时拿到 地理信息 显示到地图上
             */
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            // 设置定位数据
            baiduMap.setMyLocationData(locData);
        }
        // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
        // Zoom 14 is applied once here; later loads only move the centre, so the zoom level is
        // kept.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);
        baiduMap.animateMapStatus(mapStatusUpdate);
        /**
         * 设置标记覆盖物的点击事件回调 当点击标记的时候 弹出 标记上的些许信息
         */
        baiduMap.setOnMarkerClickListener(this);
        /**
         * 设置地图点击事件回调接口
         */
        baiduMap.setOnMapClickListener(this);
    }

    /**
     * 刷新医院列表
     */
    public final void refreshHospitals() {
        // The activity is passed as the list's OnLoadMoreListener, so its onLoadMore becomes the
        // list callback.
        hosList.setPullRefreshEnabled(this);
        loadHospitals(location.getCity());
    }

    /**
     * The city comes from the argument, but the coordinates are always the located point, even
     * when the city was chosen in the selector.
     */
    public final void loadHospitals(final String city) {
        request.setCity(city);
        request.setLat(String.valueOf(location.getLatitude()));
        request.setLng(String.valueOf(location.getLongitude()));
        new CachedRequest<HospitalListRsp>(this, request, hosList) {
            @Override
            public void handleError(HospitalListRsp rsp) {
                super.handleError(rsp);
                // Empties the list and removes markers so results from an earlier filter don't
                // remain after a failed load.
                adapter.setItems(new ArrayList<Hospital>());
                baiduMap.clear();
            }

            @Override
            public void handleSuccess(HospitalListRsp rsp) {
                super.handleSuccess(rsp);
                // The adapter receives the list even when it is null or empty; markers are cleared
                // before the empty check, so an empty result leaves a blank map.
                adapter.setItems(rsp.getList());
                baiduMap.clear();
                if (rsp.getList() == null || rsp.getList().size() == 0) {
                    return;
                }
                // Marker index i matches the list position, so the label i + 1 on the map matches
                // row order.
                for (int i = 0; i < rsp.getList().size(); i++) {
                    addHospitalMarker(i, rsp.getList().get(i));
                }

                // Centres on the middle entry: with 5 hospitals index 2, with 4 also index 2,
                // which is the third row.
                Hospital hospital = rsp.getList().get(rsp.getList().size() / 2);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(Double.valueOf(hospital.getLat()), Double.valueOf(hospital.getLng())));

                if (baiduMap != null && mapStatusUpdate != null) {
                    // A NullPointerException from setMapStatus is logged to the crash log instead
                    // of ending the callback.
                    try {
                        baiduMap.setMapStatus(mapStatusUpdate);
                    } catch (NullPointerException e) {
                        BuglyLog.e(HospitalListActivity.this.getClass().getSimpleName(), e.getMessage());
                    }
                }
            }
        }.setNormalPriority();
    }

    /**
     * Positions 0 to 99 get the base indicator drawn on a transparent 45x46dp bitmap with a white
     * 10sp label i + 1; from index 100 on, the plain indicator is used without a number.
     */
    public final void addHospitalMarker(int i, Hospital hospital) {
        BitmapDescriptor discriptor;
        if (i > 99) {
            discriptor = BitmapDescriptorFactory.fromResource(R.drawable.comment_icon_indicators_one);
        } else {
            String index = String.valueOf(i + 1);

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.comment_icon_indicators_one);
            Bitmap bitmap2 = Bitmap.createBitmap(DisplayUtils.dp2px(this, 45), DisplayUtils.dp2px(this, 46), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap2);
            // 背景透明
            canvas.drawColor(Color.TRANSPARENT);
            Paint paint = new Paint();
            Typeface font = Typeface.create(getString(R.string.marker_font), Typeface.NORMAL);
            // 文字设置为白色
            paint.setColor(Color.WHITE);
            paint.setTypeface(font);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(DisplayUtils.sp2px(this, 10));
            // 画一张图为底部.
            canvas.drawBitmap(bitmap, 0, 0, paint);
            // 画几何表示的字符串
            if (i > 9) {
                canvas.drawText(index, (DisplayUtils.dp2px(this, 45) - paint.measureText(index)) / 3, (DisplayUtils.dp2px(this, 46) - DisplayUtils.sp2px(this, 10)) / 3, paint);
            } else {
                canvas.drawText(index, (DisplayUtils.dp2px(this, 40) - paint.measureText(index)) / 3, (DisplayUtils.dp2px(this, 46) - DisplayUtils.sp2px(this, 10)) / 3, paint);
            }
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            discriptor = BitmapDescriptorFactory.fromBitmap(bitmap2);
        }
        LatLng latLng = new LatLng(Double.valueOf(hospital.getLat()), Double.valueOf(hospital.getLng()));
        MarkerOptions option = new MarkerOptions().position(latLng).icon(discriptor).zIndex(9);
        Bundle bundle = new Bundle();
        // The hospital is stored as JSON under "data", and onMarkerClick reads it back under the
        // same key to rebuild the Hospital.
        bundle.putString("data", JsonUtils.toJson(hospital));
        // 在地图上添加Marker，并显示
        baiduMap.addOverlay(option).setExtraInfo(bundle);
    }

    /*
     * (non-Javadoc)
     * @see com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener#onMarkerClick(com.baidu.mapapi.map.Marker)
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Rebuilds the hospital from the marker's bundle and opens the info window at the marker's
        // position.
        showHospitalInfoWindow(JsonUtils.fromJson(marker.getExtraInfo().getString("data"), Hospital.class), marker.getPosition());
        return false;
    }

    /**
     * Fills the tip view the same way bindView fills a list row. Because fromView turns the view
     * into a bitmap, only a tap on the whole window is reported, and that tap dials the hospital.
     */
    public final void showHospitalInfoWindow(final Hospital hospital, LatLng latLng) {
        View mInfo = getLayoutInflater().inflate(R.layout.view_marker_tips, mapView, false);
        imageLoader.displayImage((ImageView) mInfo.findViewById(R.id.iv_tips_icon), hospital.getPicture());
        ((TextView) mInfo.findViewById(R.id.tv_tips_title)).setText(hospital.getName());
        ((TextView) mInfo.findViewById(R.id.tv_tips_address)).setText(hospital.getAddress());
        ((TextView) mInfo.findViewById(R.id.tv_tips_level)).setText(hospital.getLevel());
        // Distances below 1000 are passed as whole-number text to the metre format, e.g. 850 gives
        // "850"; larger ones go to the kilometre format as a float, e.g. 2500 gives 2.5.
        if (hospital.getDistance() < 1000) {
            ((TextView) mInfo.findViewById(R.id.tv_tips_distance)).setText(String.format(HospitalListActivity.this.getString(R.string.fmt_distance_m), hospital.getDistance() + ""));
        } else {
            ((TextView) mInfo.findViewById(R.id.tv_tips_distance)).setText(String.format(HospitalListActivity.this.getString(R.string.fmt_distance_km), (hospital.getDistance() / 1000f)));
        }
        ((TextView) mInfo.findViewById(R.id.tv_tips_tel)).setText(HospitalListActivity.this.getString(R.string.user_phone) + HospitalListActivity.this.getString(R.string.colon) + hospital.getTelephone());
        // 定义用于显示该InfoWindow的坐标点
        // 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick() {
                // Only the part before the first "/" or "\" is dialled, with hyphens and spaces
                // removed, so "010-1234 5678/010-8765 4321" dials "01012345678".
                if (hospital.getTelephone().contains("/")) {
                    AndroidUtils.callPhone(HospitalListActivity.this, hospital.getTelephone().substring(0, hospital.getTelephone().indexOf("/")).replace("-", "").replace(" ", ""));
                } else if (hospital.getTelephone().contains("\\")) {
                    AndroidUtils.callPhone(HospitalListActivity.this, hospital.getTelephone().substring(0, hospital.getTelephone().indexOf("\\")).replace("-", "").replace(" ", ""));
                } else {
                    AndroidUtils.callPhone(HospitalListActivity.this, hospital.getTelephone().replace("-", "").replace(" ", ""));
                }
            }
        };
        // The negative 45dp y offset lifts the window above the marker icon, which is 46dp tall.
        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mInfo), latLng, -DisplayUtils.dp2px(this, 45), listener);
        // 显示InfoWindow
        baiduMap.showInfoWindow(mInfoWindow);

    }

    @Override
    public void onLoadMore() {
        // Reissues the load for the request's current city, keeping the level and other fields
        // already in the request.
        loadHospitals(request.getCity());
    }

    /**
     * onViewClicked compares the clicked view's id with ll_call: the call area dials, and any
     * other view is handled as a row tap.
     */
    public class HospitalListAdapter extends ReflectiveHolderAdapter<HospitalListAdapter.ViewHolder, Hospital> {

        public class ViewHolder implements NoProguard {
            public ImageView image;
            public TextView hospital;
            public TextView address;
            public TextView level;
            public TextView distance;
            public TextView phone;
            @ReflectiveHolderAdapter.BindClick
            public LinearLayout ll_call;
        }

        public HospitalListAdapter(List<Hospital> objects) {
            super(objects, ViewHolder.class);
        }

        @Override
        public View createView(ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.layout_hospital_list_item, parent, false);
        }

        @Override
        public void bindView(int position, View view, ViewHolder viewHolder, final Hospital hospital) {
            // Distances and phone numbers are formatted the same way as in showHospitalInfoWindow.
            imageLoader.displayImage(viewHolder.image, hospital.getPicture());
            viewHolder.hospital.setText(hospital.getName());
            viewHolder.address.setText(hospital.getAddress());
            viewHolder.level.setText(hospital.getLevel());
            if (hospital.getDistance() < 1000) {
                viewHolder.distance.setText(String.format(HospitalListActivity.this.getString(R.string
                        .fmt_distance_m), hospital.getDistance() + ""));
            } else {
                viewHolder.distance.setText(String.format(HospitalListActivity.this.getString(R.string
                        .fmt_distance_km), (hospital.getDistance() / 1000f)));
            }
            viewHolder.phone.setText(HospitalListActivity.this.getString(R.string.user_phone) + HospitalListActivity.this.getString(R.string.colon) + hospital.getTelephone());
        }

        @Override
        public void onViewClicked(View view, int position, Hospital hospital) {
            // A null hospital is ignored, so no number is dialled and no map move is made.
            if (hospital == null)
                return;
            switch (view.getId()) {
                case R.id.ll_call:
                    // Same dialling rule as the info window: only the first number before "/" or
                    // "\", without hyphens or spaces.
                    if (hospital.getTelephone().contains("/")) {
                        AndroidUtils.callPhone(HospitalListActivity.this, hospital.getTelephone().substring(0, hospital.getTelephone().indexOf("/")).replace("-", "").replace(" ", ""));
                    } else if (hospital.getTelephone().contains("\\")) {
                        AndroidUtils.callPhone(HospitalListActivity.this, hospital.getTelephone().substring(0, hospital.getTelephone().indexOf("\\")).replace("-", "").replace(" ", ""));
                    } else {
                        AndroidUtils.callPhone(HospitalListActivity.this, hospital.getTelephone().replace("-", "").replace(" ", ""));
                    }
                    break;
                default:
                    // A row tap centres the map on the hospital, toggles the filter panel and
                    // opens that hospital's info window.
                    LatLng latLng = new LatLng(Double.valueOf(hospital.getLat()), Double.valueOf(hospital.getLng()));
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                    baiduMap.setMapStatus(mapStatusUpdate);
                    toggleFilterPanel();
                    showHospitalInfoWindow(hospital, latLng);
                    break;
            }

        }

    }

    /**
     * 展开/收起筛选面板
     */
    public final void toggleFilterPanel() {
        // Clears the right button, then sets the opposite icon: hiding the panel shows the expand
        // icon and showing it shows the fold icon, so the icon names the next action. Both icon
        // ids route back here through onClick.
        getTitleBar().setRightButton(0, false);
        if (filterToggle.isVisible()) {
            filterToggle.hide();
            getTitleBar().setRightButton(R.drawable.tb_btn_hospital_expand, false, HospitalListActivity.this);

        } else {
            filterToggle.show();
            getTitleBar().setRightButton(R.drawable.tb_btn_hospital_fold, false, HospitalListActivity.this);

        }
    }

}
