/*
 * Shows grab orders near the device, either as markers and an auto-playing banner on a Tencent map
 * or as a list. Location updates start in onStart. Each good fix stores and saves the location and
 * asks ExpressOrderRequest to load the grab list. A 30-second Timer posts to a Handler, which
 * reloads with the last location unless a load or grab is still outstanding. onResult handles each
 * reply: it refreshes the list adapter, which shares the loader's grabList, or rebuilds the banner
 * and markers, depending on showingList. onPause detaches the loader listener and the timer, and
 * onResume restores both.
 */
package com.telnotix.module.dispatch.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.apiData.LOCATION;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.model.OrderInfo;
import com.telnotix.base.request.ExpressOrderRequest;
import com.telnotix.expand.banner.GrabBannerView;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ErrorView;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.adapter.DispatchGrabSingleListAdapter;
import com.telnotix.utils.PreferenceUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DispatchGrabSingleActivity extends BaseActivity implements ResultCallback, TencentLocationListener {

    /**
     * The activity's onPause, onResume, onStop and onDestroy forward lifecycle calls to this map
     * view.
     */
    @BindView(R.id.mapView) MapView mMapView;
    private TencentMap tencentMap;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private Marker locationMarker;
    private Circle accuracyCircle;
    /**
     * The last good fix, held as longitude and latitude strings. Timer reloads reuse it, and it
     * stays null until the first fix arrives.
     */
    private LOCATION currentLocation;
    /**
     * Only the first good fix centres the map and places the marker and accuracy circle. Later
     * fixes reload orders but leave the map view where it is.
     */
    boolean firstLocation = true;

    @BindView(R.id.top_grab_single) TelnoTixTopView topGrabSingle;
    @BindView(R.id.null_pager) ErrorView nullPager;
    @BindView(R.id.lv_grab_single_list)ListView lvGrabSingleList;

    @BindView(R.id.grab_banner) GrabBannerView<OrderInfo> grabBanner;
    @BindView(R.id.banner_layout_in) RelativeLayout bannerLayoutIn;

    /**
     * A copy of the loader's grabList taken on each map-mode reply; the banner and the markers
     * both read from this copy.
     */
    private ArrayList<OrderInfo> grabOrders = new ArrayList<OrderInfo>();
    // The grab-point markers last put on the map; the next map-mode reply takes them off.
    private ArrayList<Marker> grabMarkers = new ArrayList<Marker>();

    /**
     * False means map mode with banner and markers, true means the list overlay; the title bar's
     * right text toggles it.
     */
    private boolean showingList;
    private DispatchGrabSingleListAdapter grabListAdapter;
    private ExpressOrderRequest dispatchDataLoader;

    // 防止重复提交、拉取
    private boolean requestPending;
    /**
     * requestPending is set before each grab-list load and cleared by its reply, while
     * grabInProgress spans one grab call. The timer skips its reload while either one is true.
     */
    private boolean grabInProgress;

    private Timer refreshTimer;
    /**
     * 30 * 1000 = 30000 ms serves as both the first delay and the period, so the first timed
     * reload comes 30 s after the timer starts.
     */
    private final int refreshIntervalMs = 30 * 1000;
    /**
     * The message code the timer posts; onPause removes queued messages by this code.
     */
    private static final int LOCATION_REFRESH = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatch_act_grab_single);
        // Binding has to come before initMap and initTopView, because both read the bound views.
        ButterKnife.bind(this);
        initMap();
        // The loader must exist before initGrabList, which hands the loader's grabList to the
        // adapter.
        dispatchDataLoader = new ExpressOrderRequest(this);
        dispatchDataLoader.addListener(this);
        initTopView();
        initGrabList();
    }

    private void initMap(){
        tencentMap = mMapView.getMap();
        tencentMap.setZoom(tencentMap.getMaxZoomLevel());       // 支持加载的最大级别
    }

    private void initGrabList(){
        // The adapter holds the loader's own grabList, so calling notifyDataSetChanged after a
        // reply is enough to show new data.
        grabListAdapter = new DispatchGrabSingleListAdapter(this, dispatchDataLoader.grabList);
        lvGrabSingleList.setAdapter(grabListAdapter);
        grabListAdapter.setListener(new DispatchGrabSingleListAdapter.OnGrabClickListener() {
            @Override
            public void onGrabClick(View v, int position) {
                // Marks a grab as under way so that timer reloads are skipped until the grab reply
                // arrives.
                grabInProgress = true;
                dispatchDataLoader.grabExpress(grabListAdapter.getItemAt(position).getOrderSn());
            }
        });
        // onResume starts it again after each onPause.
        startRefreshTimer();
    }

    @Override
    public void initTopView() {
        super.initTopView();
        topGrabSingle.setTitleText(R.string.dispatch_grab_single);
        topGrabSingle.setLeftType(TelnoTixTopView.LEFT_TYPE_IMAGE);
        topGrabSingle.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topGrabSingle.setRightType(TelnoTixTopView.RIGHT_TYPE_TEXT);
        topGrabSingle.setRightText(R.string.dispatch_watch_type_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right text names the mode a tap switches to: list mode shows the guide label
                // and map mode shows the list label.
                if (showingList) {
                    showingList = false;
                    topGrabSingle.setRightText(R.string.dispatch_watch_type_list);
                    lvGrabSingleList.setVisibility(View.GONE);
                } else {
                    showingList = true;
                    topGrabSingle.setRightText(R.string.dispatch_watch_type_guide);
                    // With no orders loaded, the empty-state view takes the list's place.
                    if (dispatchDataLoader.grabList.size() > 0) {
                        lvGrabSingleList.setVisibility(View.VISIBLE);
                        nullPager.setVisibility(View.GONE);
                    } else {
                        lvGrabSingleList.setVisibility(View.GONE);
                        nullPager.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
    }

    @Override
    protected void onStart() {
        // Updates start here; onStop removes them and onRestart requests them again.
        startLocationUpdates();
        super.onStart();
    }

    private void startRefreshTimer(){

        // Any running timer is cancelled first, so calls from both initGrabList and onResume still
        // leave exactly one timer.
        if (refreshTimer != null){
            refreshTimer.cancel();
            refreshTimer = null;
        }
        refreshTimer = new Timer();
        TimerTask refreshTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's background thread, so it only posts a message; the
                // reload itself runs in refreshHandler on the thread that created the handler.
                Message message = new Message();
                message.what = LOCATION_REFRESH;
                refreshHandler.sendMessage(message);
            }
        };
        refreshTimer.schedule(refreshTask,refreshIntervalMs,refreshIntervalMs);
    }

    private void startLocationUpdates(){
        locationManager = TencentLocationManager.getInstance(this);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowCache(true);
        locationManager.requestLocationUpdates(locationRequest, this);
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Failed fixes, null locations and a torn-down map view are ignored.
        if (error == TencentLocation.ERROR_OK && location != null && mMapView != null){
            // Concatenation with "" turns each coordinate into a string, e.g. 116.3 becomes
            // "116.3".
            currentLocation = new LOCATION(location.getLongitude()+"",location.getLatitude()+"");
            PreferenceUtils.put(this,"sk_userInfo","location",currentLocation);
            // Fixes load without checking requestPending or grabInProgress; only the timer path
            // checks those flags.
            requestPending = true;
            dispatchDataLoader.loadGrabListAt(currentLocation,true);
            if (firstLocation){
                firstLocation = false;
                updateLocationMarker(location);
            }

        }
    }

    @Override
    public void onStatusUpdate(String provider, int status, String desc) {

    }

    private void updateLocationMarker(TencentLocation location){
        // LatLng takes latitude first, while the LOCATION built above takes longitude first.
        LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
        tencentMap.setCenter(latLng);
        // The marker and circle are added once; every call then moves them to the new fix.
        if (locationMarker == null){
            locationMarker = tencentMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation))
                    .anchor(0.5f,0.5f));
        }
        if (accuracyCircle == null){
            accuracyCircle = tencentMap.addCircle(new CircleOptions().center(latLng)
                    .radius(location.getAccuracy())
                    .fillColor(0x22037BFF)
                    .strokeWidth(0));
        }
        // The marker turns to the fix's bearing, and the circle's radius follows the reported
        // accuracy.
        locationMarker.setPosition(latLng);
        locationMarker.setRotation(location.getBearing());
        accuracyCircle.setCenter(latLng);
        accuracyCircle.setRadius(location.getAccuracy());
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        // Removing the listener keeps replies from reaching a paused screen. Queued refresh
        // messages and the timer are dropped as well.
        dispatchDataLoader.clearListeners();
        refreshHandler.removeMessages(LOCATION_REFRESH);
        if (refreshTimer != null){
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        // onPause dropped both; replies and timer reloads reach this screen again.
        dispatchDataLoader.addListener(this);
        startRefreshTimer();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Skipped when startLocationUpdates has not yet created the manager and request.
        if (locationManager != null && locationRequest != null){
            locationManager.requestLocationUpdates(locationRequest,this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
        if (locationManager != null){
            locationManager.removeUpdates(this);
        }
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onResult(String requestPath, String json, ApiResult result) {
        // Replies are told apart by request path. A grab-list reply first clears requestPending so
        // that timer reloads can resume.
        if (requestPath == "admin/express/grab_list"){
            requestPending = false; // 防止重复提交、拉取
            if (result.getSucceed() == 1) {
                // In list mode only the list and the empty view change; the banner and markers
                // keep their last map-mode state.
                if (showingList) {
                    if (dispatchDataLoader.grabList.size() > 0){
                        lvGrabSingleList.setVisibility(View.VISIBLE);
                        nullPager.setVisibility(View.GONE);
                    } else{
                        lvGrabSingleList.setVisibility(View.GONE);
                        nullPager.setVisibility(View.VISIBLE);
                    }
                    grabListAdapter.notifyDataSetChanged();
                } else {
                    // 更新列表页数据
                    grabListAdapter.notifyDataSetChanged();

                    // 更新抢单引导banner
                    grabOrders.clear();
                    // The banner and markers work from this snapshot rather than from the loader's
                    // live list.
                    grabOrders.addAll(dispatchDataLoader.grabList);
                    if (grabOrders.size() > 0){
                        bannerLayoutIn.setVisibility(View.VISIBLE);
                        showGrabBanner();
                    } else{
                        bannerLayoutIn.setVisibility(View.GONE);
                    }
                    // 更新抢单点标注
                    for (Marker grabMarker : grabMarkers) {
                        grabMarker.remove();
                    }
                    grabMarkers.clear();
                    for (int i = 0;i<grabOrders.size();i++) {
                        // Each order's start location arrives as strings; Double.parseDouble
                        // throws NumberFormatException if a value is not numeric.
                        LatLng grabPointLatLng = new LatLng(Double.parseDouble(grabOrders.get(i).getStartLocation().getLatitude()),Double.parseDouble(grabOrders.get(i).getStartLocation().getLongitude()));
                        grabMarkers.add(tencentMap.addMarker(new MarkerOptions().position(grabPointLatLng)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.dispatch_icon_grab_point))
                                .anchor(0.5f, 0.5f)));
                    }
                    // The banner plays automatically, advancing every 5000 ms.
                    grabBanner.setAutoPlayEnable(true);
                    grabBanner.setDelayTime(5000);
                    grabBanner.isAutoPlay(true);
                }
            } else {
                // A failed reply shows the server's error description in a toast dialog.
                new ToastDialog(this,result.getErrorDesc()).show();
            }
        } else if (requestPath == "admin/express/grab"){
            // Cleared on every grab reply, success or failure, so timer reloads are no longer
            // blocked by the grab.
            grabInProgress = false; // 防止重复提交、拉取
            if (result.getSucceed() == 1) {
                // No load starts here, so the flag stays set and timer ticks skip their reload
                // until a location fix's load gets its reply.
                requestPending = true;
                startActivity(new Intent(this,DispatchWaitPickupActivity.class));
            } else {
                new ToastDialog(this,result.getErrorDesc()).show();
            }
        }
    }

    public void showGrabBanner() {

        // With no orders, the banner keeps its previous data and click listener.
        if (grabOrders.size() > 0) {
            grabBanner.setDataList(grabOrders);
            grabBanner.setOnGrabClickListener(new GrabBannerView.GrabClickListener() {
                @Override
                public void onGrabClick(View v, Object orderObject) {
                    grabInProgress = true;
                    // Banner items arrive as Object and are cast to OrderInfo, matching the
                    // banner's type argument.
                    dispatchDataLoader.grabExpress(((OrderInfo)orderObject).getOrderSn());
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOCATION_REFRESH:
                    // A tick that finds a load or grab outstanding is dropped, not queued, and the
                    // next tick 30 s later tries again. Before the first fix, currentLocation is
                    // still null when passed.
                    if (!requestPending && !grabInProgress){
                        requestPending = true;
                        dispatchDataLoader.loadGrabListAt(currentLocation,true);
                    }
                    break;
            }
        }
    };

}
