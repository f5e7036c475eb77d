/*
 * Hosts the street screen: it builds the StreetItemStore that its fragments reach through
 * mainActivity, and opens a stored shop through openStreetItem. While UserSession.needsLocation is
 * set, onStart asks for Tencent location updates, and the first successful fix clears that flag
 * and hands province and city to a DeviceRequest. It registers with EventBus in onCreate and
 * unregisters in onDestroy, where it also stops location updates. In between it finishes on a
 * CLOSE_STREETMAIN message, posts UPDATE_AVATAR once the avatar is ready or there is none to
 * fetch, and asks before the back key closes it.
 */
package com.telnotix.module.street.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.telnotix.base.BaseFragmentActivity;
import com.telnotix.base.StreetItemStore;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.base.request.DeviceRequest;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.module.street.enter.StartOtherActivity;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.ProfilePhotoManager;
import com.telnotix.utils.event.EventMessage;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TelnoTixMainActivity extends BaseFragmentActivity implements TencentLocationListener {

    /**
     * Set only in startLocation, so it stays null when no location was requested; onDestroy checks
     * for that before removing updates.
     */
    private TencentLocationManager locationManager;
    //位置请求
    private DeviceRequest locationSaver;

    /**
     * Public so fragments, through BaseFragment.mainActivity, can save, update and query items in
     * the same store that openStreetItem updates.
     */
    public StreetItemStore streetStore;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        EventBus.getDefault().register(this);

        // Returning true marks every touch event that reaches the container itself as consumed.
        findViewById(R.id.fragment_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        streetStore = new StreetItemStore(this);
        locationSaver = new DeviceRequest(this);

    }

    @Override
    protected void onStart() {
        // Checked on each start, so updates are requested again every time the activity starts
        // until a fix succeeds and onLocationChanged clears the flag.
        if (UserSession.needsLocation == true) {
            startLocation();
        }
        super.onStart();
    }

    private void startLocation() {
        locationManager = TencentLocationManager.getInstance(this);
        TencentLocationRequest request = TencentLocationRequest.create();
        // 30 * 60 * 1000 ms is an update every 30 minutes; allowing the cache lets a cached
        // position answer a request.
        request.setInterval(30 * 60 * 1000);
        request.setRequestLevel(4);
        request.setAllowCache(true);
        locationManager.requestLocationUpdates(request, this);
    }

    /**
     * 进到当前app
     *
     * @param item
     */
    public void openStreetItem(STREETITEM item) {
        // Only the "cityo2o" store type opens; any other type shows the street_null_type message
        // and leaves preferences and the store's current api untouched.
        if (item.getStore_type().equals("cityo2o")) {

            // The api URL is written to preferences under "appApi"/"api" and set as the store's
            // current api, both before StartOtherActivity is started.
            PreferenceUtils.put(this, "appApi", "api", item.getApi_url());

            streetStore.setCurrentApi(item.getApi_url());

            Intent intent = new Intent(TelnoTixMainActivity.this, StartOtherActivity.class);
            // The shop logo goes to the next screen under the extra key POS_PIC.
            intent.putExtra("POS_PIC", item.getStore_logo());
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in, R.anim.do_nothing);

        } else {
            new ToastDialog(TelnoTixMainActivity.this, getString(R.string.street_null_type)).show();
        }
    }

    /**
     * 加载用户头像
     */
    public void downloadAvatar(){
        AppLog.logInfo("===downLoadAvatar===");
        // With a user and a non-empty avatar URL the download runs with avatarHandler, which alone
        // posts UPDATE_AVATAR on success; otherwise UPDATE_AVATAR is posted at once.
        if (UserSession.getCurrentUser()!=null&&!TextUtils.isEmpty(UserSession.getCurrentUser().getAvatar_img())){
            ProfilePhotoManager.getInstance().downloadProfilePhoto(UserSession.getCurrentUser().getAvatar_img(), UserSession.getCurrentUser().getId(), avatarHandler);
        }else {
            EventBus.getDefault().post(new EventMessage("UPDATE_AVATAR"));
        }
    }

    private Handler avatarHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            AppLog.logInfo("===下载头像2===");
            // Success needs both what == 1 and obj equal to "down_profile_succeed"; any other
            // message is only logged.
            if (msg.obj.equals("down_profile_succeed")&&msg.what==1){
                AppLog.logInfo("===下载头像成功===");
                EventBus.getDefault().post(new EventMessage("UPDATE_AVATAR"));
            }
        }
    };

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Only a successful fix clears needsLocation; on an error empty province and city are sent
        // and the flag stays set, so the next onStart requests again. Each later fix sends
        // province and city again until updates stop.
        if (error == TencentLocation.ERROR_OK) {
            UserSession.needsLocation = false;
            String city=location.getCity();
            String province=location.getProvince();
            locationSaver.setDeviceInfo(province,city);
        } else {
            locationSaver.setDeviceInfo("", "");
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    //EventBus接收
    @Subscribe
    public void onEvent(EventMessage event) {
        // Any other message is ignored.
        if ("CLOSE_STREETMAIN".equals(event.getMessage())) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and opens a two-button dialog; only the positive button
        // finishes the activity. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String title = getResources().getString(R.string.sk_main_exit);
            String hint = getResources().getString(R.string.sk_main_exit_app);

            final MyDialog dialog = new MyDialog(this, title, hint);
            dialog.setButtonMode(2);

            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }
}
