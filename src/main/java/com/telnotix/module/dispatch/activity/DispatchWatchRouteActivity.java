/*
 * Shows a map route from the device's current position to either the pickup or the delivery
 * address of a dispatch, along with the guide's name and phone, the distance, and navigation and
 * call buttons. onCreate binds the views, sets up the map and reads the intent; the
 * "activity_name" extra sets isFromPickup, which picks fromLocation or toLocation as the target
 * throughout. onStart requests location updates. Each fix stores myLocation, moves the
 * own-position marker and asks the walking direction search for a route; the first route returned
 * is drawn and its distance shown. onStop and onDestroy remove the updates, and onRestart requests
 * them again.
 */
package com.telnotix.module.dispatch.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.apiData.LOCATION;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.expand.common.ChooseGuideDialog;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.utils.MapUtils;
import com.telnotix.utils.PriceFormatUtils;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.WalkingResultObject;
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
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.List;

public class DispatchWatchRouteActivity extends BaseActivity implements ResultCallback, TencentLocationListener {

	@BindView(R.id.iv_address_type)
	ImageView ivAddressType;
	@BindView(R.id.tv_express_sn)
	TextView tvExpressSn;
	@BindView(R.id.tv_guide_name)
	TextView tvGuideName;
	@BindView(R.id.tv_guide_address)
	TextView tvGuideAddress;
	@BindView(R.id.mapView)
	MapView mMapView;
	@BindView(R.id.tv_dispatch_distance)
	TextView tvDispatchDistance;
	@BindView(R.id.tv_dispatch_fee)
	TextView tvDispatchFee;

	/**
	 * Set once in initMap from whether each of three navigation app packages is present; together
	 * they decide between the chooser dialog and MapUtils.startNavigation.
	 */
	private boolean hasBaiduMap;
	private boolean hasAutonaviMap;
	private boolean hasTencentMap;

	/**
	 * True when the caller is DispatchWaitPickupActivity. In that case the target is fromLocation
	 * and the route ends with the start icon; otherwise the target is toLocation and the end icon
	 * is used.
	 */
	private boolean isFromPickup;

	private TencentMap tencentMap;

	/**
	 * Created on the first fix and afterwards only moved.
	 */
	private Marker myMarker;
	private Circle accuracyCircle;
	/**
	 * routeLine and endMarker are set together in drawRoute and removed together before the next
	 * route is drawn.
	 */
	private Polyline routeLine;
	private Marker endMarker;

	private ChooseGuideDialog guideDialog;

	/**
	 * These placeholders are replaced by the intent extras in readIntent, where
	 * getSerializableExtra gives null for a missing extra.
	 */
	private LOCATION fromLocation = new LOCATION();
	private LOCATION toLocation = new LOCATION();
	/**
	 * Latitude and longitude are kept as strings, filled on each fix and parsed back with
	 * PriceFormatUtils for map positions.
	 */
	private LOCATION myLocation = new LOCATION();
	private LatLng currentLatLng;

	private TencentLocationManager locationManager;
	private TencentLocationRequest locationRequest;
	boolean firstLocate = true;

	private String guidePhone;
	private MyDialog callDialog;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_act_watch_guide);
		ButterKnife.bind(this);
		// initMap reads mMapView and readIntent writes bound views, so both must run after bind.
		initMap();
		initTopView();
		readIntent();
	}

	private void initMap() {
		tencentMap = mMapView.getMap();
		// Starts at the highest zoom; updateMyPosition only re-centres and never changes the zoom.
		tencentMap.setZoom(tencentMap.getMaxZoomLevel());
		hasTencentMap = MapUtils.isPackageDataPresent("com.tencent.map");
		hasBaiduMap = MapUtils.isPackageDataPresent("com.baidu.BaiduMap");
		hasAutonaviMap = MapUtils.isPackageDataPresent("com.autonavi.minimap");

	}

	private void readIntent() {
		Intent intent = getIntent();
		// Any activity_name other than DispatchWaitPickupActivity's class name counts as the
		// delivery case.
		isFromPickup = intent.getStringExtra("activity_name").equals(DispatchWaitPickupActivity.class.getName());
		String fromAddress = intent.getStringExtra("DISPATCH_FROM_ADDRESS");
		String toAddress = intent.getStringExtra("DISPATCH_TO_ADDRESS");
		String expressSn = intent.getStringExtra("express_sn");
		String guideName = intent.getStringExtra("guide_name");
		guidePhone = intent.getStringExtra("guide_phone");
		if (isFromPickup) {
			ivAddressType.setImageResource(R.drawable.sk_icon_express_receive);
			tvGuideAddress.setText(fromAddress);
		} else {
			ivAddressType.setImageResource(R.drawable.sk_icon_express_send);
			tvGuideAddress.setText(toAddress);
		}
		tvExpressSn.setText(expressSn);
		tvGuideName.setText(guideName + "  " + guidePhone);
		// These replace the empty LOCATION objects from the field initialisers.
		fromLocation = (LOCATION) intent.getSerializableExtra("DISPATCH_FROM_LOCATION");
		toLocation = (LOCATION) intent.getSerializableExtra("DISPATCH_TO_LOCATION");
	}

	/**
	 * 接口请求回调
	 */
	@Override
	public void onResult(String urlString, String responseString, ApiResult result) {

	}

	@Override
	public void initTopView() {
		super.initTopView();
	}

	@Override
	protected void onStart() {
		// Updates are requested on each start, and onStop removes them.
		startLocationUpdates();//位置改变的监听
		super.onStart();
	}

	@OnClick({R.id.fl_top_back, R.id.iv_back_mylocation, R.id.btn_guide_now,R.id.iv_guide_call})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fl_top_back:
				finish();
				break;
			case R.id.iv_back_mylocation:
				// A null latitude means no fix has been stored yet, so the map is not moved.
				if (myLocation.getLatitude() != null) {
					tencentMap.setCenter(new LatLng(PriceFormatUtils.parseDoubleValue(myLocation.getLatitude()), PriceFormatUtils.parseDoubleValue(myLocation.getLongitude())));
				}
				break;

			case R.id.iv_guide_call:
				String msgcontentString = appResources.getString(R.string.setting_call_or_not);
				// When there is no guide phone, the call button does nothing.
				if (!TextUtils.isEmpty(guidePhone)) {
					// 拨打电话
					callDialog = new MyDialog(DispatchWatchRouteActivity.this, msgcontentString, guidePhone, MyDialog.DialogStyle.TELNOTIX_ADMIN);
					callDialog.show();

					callDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							callDialog.dismiss();
							//授权
							Intent intent = new Intent(
									Intent.ACTION_CALL,
									Uri.parse("tel:" + guidePhone));
							// The call starts only when CALL_PHONE is already granted; otherwise
							// the tap just closes the dialog.
							if (ActivityCompat.checkSelfPermission(DispatchWatchRouteActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
								startActivity(intent);
							}
						}
					});
					callDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							callDialog.dismiss();
						}
					});
				}
				break;
			case R.id.btn_guide_now:
				// A null toLocation stops navigation in both cases and shows a centred toast.
				if (toLocation == null) {
					ToastDialog toast = new ToastDialog(this, "未找到目的地");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				}
				// If any of the three navigation apps is installed, the user picks one in a
				// dialog; if none is, MapUtils.startNavigation is called directly with the same
				// target.
				if (hasAutonaviMap || hasBaiduMap || hasTencentMap) {
					if (isFromPickup) {
						guideDialog = new ChooseGuideDialog(this, myLocation, fromLocation, hasTencentMap, hasBaiduMap, hasAutonaviMap);
					} else {
						guideDialog = new ChooseGuideDialog(this, myLocation, toLocation, hasTencentMap, hasBaiduMap, hasAutonaviMap);
					}
					guideDialog.setTravelType("type_bike");
					guideDialog.setCancelOnTouchOutside(true);
					guideDialog.show();
				} else {
					if (isFromPickup) {
						MapUtils.startNavigation(this, "", myLocation, fromLocation);
					} else {
						MapUtils.startNavigation(this, "", myLocation, toLocation);
					}
				}
				break;
		}
	}

	private void startLocationUpdates() {
		locationManager = TencentLocationManager.getInstance(this);

		locationRequest = TencentLocationRequest.create();
		// The interval is in milliseconds, so 60 * 1000 asks for one fix a minute; a cached
		// location is accepted.
		locationRequest.setInterval(60 * 1000); //设置定位周期
		locationRequest.setRequestLevel(4);
		locationRequest.setAllowCache(true);
		locationManager.requestLocationUpdates(locationRequest, this);
	}

	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
		// Fixes that carry an error code or no location are ignored.
		if (error == TencentLocation.ERROR_OK && tencentLocation != null) {

			if (mMapView == null) {
				return;
			} else {
				TencentSearch tencentSearch = new TencentSearch(this);
				WalkingParam walkingParam = new WalkingParam();
				// myLocation must be updated before updateMyPosition, which reads it back to place
				// the marker and the circle.
				myLocation.setLatitude(String.valueOf(tencentLocation.getLatitude()));
				myLocation.setLongitude(String.valueOf(tencentLocation.getLongitude()));
				if (isFromPickup) {
					updateMyPosition(new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude()));
					walkingParam.from(new Location((float) tencentLocation.getLatitude(), (float) tencentLocation.getLongitude()));
					// Without a target location, no destination is set on the walking request.
					if (fromLocation != null)
						walkingParam.to(new Location(PriceFormatUtils.parseFloatValue(fromLocation.getLatitude()), PriceFormatUtils.parseFloatValue(fromLocation.getLongitude())));
				} else {
					updateMyPosition(new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude()));
					walkingParam.from(new Location((float) tencentLocation.getLatitude(), (float) tencentLocation.getLongitude()));
					if (toLocation != null)
						walkingParam.to(new Location(PriceFormatUtils.parseFloatValue(toLocation.getLatitude()), PriceFormatUtils.parseFloatValue(toLocation.getLongitude())));
				}

				// One direction search runs per fix, so the route is refreshed at the location
				// interval.
				tencentSearch.getDirection(walkingParam, new HttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, BaseObject baseObject) {
						if (baseObject != null) {
							WalkingResultObject obj = (WalkingResultObject) baseObject;
							// Only the first route is drawn and measured; an empty list leaves the
							// previous route and distance on screen.
							if (obj.result.routes.size() > 0) {
								drawRoute(obj.result.routes.get(0).polyline);
								tvDispatchDistance.setText(MapUtils.formatDistance("" + obj.result.routes.get(0).distance));
							}
						}
					}

					// Failures are ignored, which keeps the previous route and distance visible.
					@Override
					public void onFailure(int statusCode, String responseString, Throwable throwable) {
					}
				});

			}
		}
	}

	@Override
	public void onStatusUpdate(String provider, int status, String desc) {

	}

	/**
	 * Re-centres the map on the given point at every fix. The own marker and circle are created on
	 * the first call and then moved.
	 */
	private void updateMyPosition(LatLng latLng) {
		currentLatLng = latLng;
		tencentMap.setCenter(latLng);

		// Marker and circle positions come from the string form of myLocation rather than from
		// latLng, so myLocation must already hold this fix.
		if (myMarker == null) {
			myMarker = tencentMap.addMarker(new MarkerOptions().position(new LatLng(PriceFormatUtils.parseDoubleValue(myLocation.getLatitude()), PriceFormatUtils.parseDoubleValue(myLocation.getLongitude())))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation))
					.anchor(0.5f, 0.5f));
		}

		if (accuracyCircle == null) {
			accuracyCircle = tencentMap.addCircle(new CircleOptions()
					.center(new LatLng(PriceFormatUtils.parseDoubleValue(myLocation.getLatitude()), PriceFormatUtils.parseDoubleValue(myLocation.getLongitude())))
					.radius(20.0)
					.fillColor(0x22037BFF)
					.strokeWidth(0.0f));
		}

		myMarker.setPosition(new LatLng(PriceFormatUtils.parseDoubleValue(myLocation.getLatitude()), PriceFormatUtils.parseDoubleValue(myLocation.getLongitude())));
		accuracyCircle.setCenter(new LatLng(PriceFormatUtils.parseDoubleValue(myLocation.getLatitude()), PriceFormatUtils.parseDoubleValue(myLocation.getLongitude())));
	}

	/**
	 * The polyline must not be empty. Its last point gets the pickup (start) or delivery (end)
	 * icon, anchored at the icon's bottom centre. The route drawn for an earlier fix is taken off.
	 */
	protected void drawRoute(List<Location> polyline) {
		// Both are non-null together after the first draw, so checking routeLine also covers
		// endMarker.
		if (routeLine != null) {
			routeLine.remove();
			endMarker.remove();
		}
		routeLine = tencentMap.addPolyline(new PolylineOptions().addAll(toLatLngList(polyline)).color(0xFF3395FF));
		if (isFromPickup) {
			// The marker goes on the last element; for a three-point polyline that is index 2.
			endMarker = tencentMap.addMarker(new MarkerOptions().position(new LatLng(polyline.get(polyline.size() - 1).lat, polyline.get(polyline.size() - 1).lng))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_start))
					.anchor(0.5f, 1));
		} else {
			endMarker = tencentMap.addMarker(new MarkerOptions().position(new LatLng(polyline.get(polyline.size() - 1).lat, polyline.get(polyline.size() - 1).lng))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_end))
					.anchor(0.5f, 1));
		}
	}

	/**
	 * Converts each search Location to a map LatLng in the same order; an empty input gives an
	 * empty list.
	 */
	protected List<LatLng> toLatLngList(List<Location> ls) {
		List<LatLng> mLatLng = new ArrayList<>();
		for (Location location : ls) {
			mLatLng.add(new LatLng(location.lat, location.lng));
		}
		return mLatLng;
	}

	@Override
	protected void onPause() {
		// Forwarded so the map view follows the activity's pause and resume.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Both are set only once startLocationUpdates has run, which the null check guards
		// against.
		if (locationManager != null && locationRequest != null) {
			locationManager.requestLocationUpdates(locationRequest, this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops fixes while the screen is hidden, so no direction searches run in the meantime.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes updates once more and releases the map view before the superclass is destroyed.
		locationManager.removeUpdates(this);
		mMapView.onDestroy();
		super.onDestroy();
	}

}
