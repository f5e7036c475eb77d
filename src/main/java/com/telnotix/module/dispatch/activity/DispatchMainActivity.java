/*
 * Runs the courier home screen: a pull-to-refresh list of orders waiting to ship, a header with
 * profile, search, scan and a scrolling marquee, and a toggle for taking orders. The request
 * managers report every response to onResult, which picks a branch by API path and updates the
 * views. While receiving is on, a Timer posts a message each second to tickHandler on the main
 * thread. The handler updates the elapsed-time label and reloads marquee data every 30 ticks. The
 * start time is kept in preferences, so a recreated screen resumes the count. Tencent location
 * fixes are stored and uploaded, and EventBus messages close the screen, reload the list or queue
 * a lock prompt.
 */
package com.telnotix.module.dispatch.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.StreetItemStore;
import com.telnotix.base.apiData.LOCATION;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.request.CheckinRequest;
import com.telnotix.base.request.ExpressRequest;
import com.telnotix.base.request.ExpressOrderRequest;
import com.telnotix.base.request.DeviceRequest;
import com.telnotix.base.request.UserInfoRequest;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.base.model.LoginSession;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.expand.xlist.XListView;
import com.telnotix.express.PushActivityForDispatch;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.adapter.DispatchSendingAdapter;
import com.telnotix.module.dispatch.view.UpMarqueeView;
import com.telnotix.module.street.home.TelnoTixMainActivity;
import com.telnotix.utils.BitmapCircleUtils;
import com.telnotix.utils.FingerprintHelper;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.PriceFormatUtils;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.event.EventMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DispatchMainActivity extends BaseActivity implements ResultCallback, XListView.OnListViewListener, TencentLocationListener {

    /**
     * Created along with the activity, then cancelled and set to null by stopReceiveOrder and
     * onDestroy. startReceiveOrder builds a new one when the field is null, because a cancelled
     * java.util.Timer refuses further schedule calls.
     */
    Timer timer = new Timer();

    private UserInfoRequest userInfoManager;
    private ExpressOrderRequest sendingOrderManager;
    private ExpressRequest basicInfoManager;
    private MyDialog dialog;
    private STREETITEM gestureLockInfo;
    private StreetItemStore lockSettingsStore;
    private DispatchSendingAdapter sendingAdapter;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private DeviceRequest locationReporter;

    /**
     * Holds the views of the list header inflated in initHeader. Most screen updates outside the
     * list go through it, so it must be set before restoreSignInState runs.
     */
    private ViewHolder headerHolder;

    /**
     * Sign-in start time read from preferences in restoreSignInState, where -1 means no saved
     * session. startReceiveOrder consumes it once and then sets it to -1, so later starts begin a
     * fresh count.
     */
    long savedSignInTime = 0;

    /**
     * All four managers report to this activity's onResult, which tells them apart only by the url
     * argument. This must run before initHeader, whose list adapter reads sendingOrderManager's
     * list.
     */
    private void initManagers() {
        userInfoManager = new UserInfoRequest(this);
        userInfoManager.addListener(this);
        sendingOrderManager = new ExpressOrderRequest(this);
        sendingOrderManager.addListener(this);
        basicInfoManager = new ExpressRequest(this);
        basicInfoManager.addListener(this);
        locationReporter = new DeviceRequest(this);
        locationReporter.addListener(this);
    }

    /**
     * Inflates the header and wires its search box, marquee and buttons, then attaches it to the
     * order list and sets up paging. It needs xlvMainList already bound and the managers already
     * created.
     */
    private void initHeader() {
        LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dispatch_layout_main_top, null);
        headerHolder = new ViewHolder(headView);
        // The banner block is as tall as half the screen width. For example, a 1080 px wide screen
        // gives a 1080 x 540 area.
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(getScreenWidth(), (int) (getScreenWidth() * 0.5));
        headerHolder.dispatchLin.setLayoutParams(linParams);
        // Tapping any marquee item, or the previous and next controls, leads to the same place as
        // the to-do button.
        headerHolder.marqueeview.setMarqueeViewItemClickListener(new UpMarqueeView.MarqueeViewItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                openTodoPage();
            }

            @Override
            public void onPreItemClickListener() {
                openTodoPage();
            }

            @Override
            public void onNextItemClickListener() {
                openTodoPage();
            }
        });
        headerHolder.marqueeview.setTime(3000);

        headerHolder.dispatchMainEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the search box has text. Emptying the box, by
                // hand or with the icon, hides it again.
                if (headerHolder.dispatchMainEdit.getText().length() > 0) {
                    headerHolder.dispatchMainClear.setVisibility(View.VISIBLE);
                } else {
                    needsSearchReset = true;
                    headerHolder.dispatchMainClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        // Any editor action, whatever its id, opens the search list with the current text as
        // order_sn, even when that text is empty. Returning true consumes the action.
        headerHolder.dispatchMainEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Intent intent = new Intent(DispatchMainActivity.this, DispatchSearchListActivity.class);
                intent.putExtra("order_sn", v.getText().toString());
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                return true;
            }
        });

        headerHolder.dispatchMainClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                headerHolder.dispatchMainEdit.setText("");
                headerHolder.dispatchMainClear.setVisibility(View.GONE);
            }
        });

        // The header becomes the list's first row, so it scrolls with the orders. It is added
        // before initSendingList sets the adapter.
        xlvMainList.addHeaderView(headView);

        initSendingList();

        // Load-more starts off and is switched on only when a wait_shipping response reports more
        // pages. Pull-to-refresh stays on.
        xlvMainList.setPullLoadEnable(false);
        xlvMainList.setPullRefreshEnable(true);
        xlvMainList.setXListViewListener(this, 0);
        xlvMainList.setRefreshTime();

        bindHeaderClicks();
    }

    /**
     * The adapter is built on sendingOrderManager.waitShippingList. After each wait_shipping
     * response, onResult refreshes it with notifyDataSetChanged instead of passing it a new list.
     */
    private void initSendingList() {
        sendingAdapter = new DispatchSendingAdapter(this, sendingOrderManager.waitShippingList);
        xlvMainList.setAdapter(sendingAdapter);
    }

    /**
     * Pull-to-refresh reloads the first page of wait_shipping orders. The answer comes back
     * through onResult under the wait_shipping path, which stops the refresh indicator.
     */
    @Override
    public void onRefresh(int id) {
        sendingOrderManager.loadWaitPickupList("wait_shipping", "", true, "");
    }

    /**
     * Requests the next wait_shipping page. The same onResult branch stops the load-more indicator
     * and decides whether paging stays enabled.
     */
    @Override
    public void onLoadMore(int id) {
        sendingOrderManager.loadMoreWaitPickupList("wait_shipping", "", "");
    }

    @Override
    protected void onStart() {
        // Location updates start here once per screen. After that, onRestart re-registers the
        // existing request instead.
        if (locationManager == null) {
            startLocationUpdates();
        }
        super.onStart();
    }

    /**
     * Chooses the to-do page from the courier's platform and work type. Admin couriers of type
     * assign and merchant couriers go to the wait-pickup list, and admin couriers of type grab go
     * to the grab page. Any other combination does nothing.
     */
    private void openTodoPage() {
        if (userInfoManager.userInfo.getWork_platform().equals("admin")) {
            if (userInfoManager.userInfo.getWork_type().equals("assign")) {
                Intent intent = new Intent(DispatchMainActivity.this, DispatchWaitPickupActivity.class);
                startActivity(intent);
            } else if (userInfoManager.userInfo.getWork_type().equals("grab")) {
                // The grab page opens only while receiving is on. Otherwise a tip dialog is shown
                // instead.
                if (receiving) {
                    Intent intent = new Intent(DispatchMainActivity.this, DispatchGrabSingleActivity.class);
                    startActivity(intent);
                } else {
                    new ToastDialog(this, appResources.getString(R.string.dispatch_grab_single_tips)).show();
                }
            }
        } else if (userInfoManager.userInfo.getWork_platform().equals("merchant")) {
            Intent intent = new Intent(DispatchMainActivity.this, DispatchWaitPickupActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Sets listeners on the header's views, which the activity binder does not cover because they
     * live in the separately inflated header.
     */
    private void bindHeaderClicks() {

        headerHolder.llWaitGrabSingle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dispatchs = new Intent(DispatchMainActivity.this, PushActivityForDispatch.class);
                startActivity(dispatchs);
            }
        });

        //扫一扫的点击事件
        headerHolder.dispatchMainCapture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dispatchCapture = new Intent(DispatchMainActivity.this, DispatchCaptureActivity.class);
                startActivity(dispatchCapture);

            }
        });

        //个人设置的点击事件
        headerHolder.dispatchLinUses.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent userCenter = new Intent(DispatchMainActivity.this, UserCenterActivity.class);
                // Started for a result with request code 22, so that onActivityResult can reload
                // the user info when the user center closes.
                startActivityForResult(userCenter, 22);
            }
        });

        //返回店铺的点击事件
        headerHolder.ivChangeShop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DispatchMainActivity.this, TelnoTixMainActivity.class);
                startActivity(intent);
                // finish removes this screen, so going back from the shop screen does not return
                // here.
                finish();

            }
        });

        headerHolder.btnToDo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openTodoPage();

            }
        });

    }

    /**
     * The activity's ViewBinder also wires this method to these four ids through debouncing
     * listeners. The receive-order toggle always asks for confirmation first, while the other
     * three ids just open screens.
     */
    @OnClick({R.id.ll_receive_order, R.id.rl_main_bottom_wait_pickup, R.id.rl_main_bottom_send_status, R.id.rl_main_bottom_send_history})
    public void onClick(View view) {
        switch (view.getId()) {
            //开始接单、停止接单
            case R.id.ll_receive_order:
                if (!receiving) {
                    // Starting asks through a one-button dialog, whose button starts receiving and
                    // then closes the dialog.
                    dialog = new MyDialog(this, appResources.getString(R.string.dispatch_dialog_tips), appResources.getString(R.string.dispatch_receive_order_tips), MyDialog.DialogStyle.TELNOTIX_ADMIN);
                    dialog.setButtonMode(1);
                    dialog.singleButtonText.setText(appResources.getString(R.string.dispatch_sure));
                    dialog.setSingleButtonListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startReceiveOrder();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // Stopping offers two buttons. One stops receiving and closes the dialog, and
                    // the other only closes it, leaving receiving on.
                    dialog = new MyDialog(this, appResources.getString(R.string.dispatch_dialog_tips), "是否确定停止接单", MyDialog.DialogStyle.TELNOTIX_ADMIN);
                    dialog.setButtonMode(2);
                    dialog.positiveText.setText("停止接单");
                    dialog.positiveButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopReceiveOrder();
                            dialog.dismiss();
                        }
                    });
                    dialog.negativeText.setText("继续接单");
                    dialog.negativeButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            //待揽件
            case R.id.rl_main_bottom_wait_pickup:
                Intent waitPickupIntent = new Intent(DispatchMainActivity.this, DispatchWaitPickupActivity.class);
                startActivity(waitPickupIntent);
                break;
            //配送状态
            case R.id.rl_main_bottom_send_status:
                Intent infoIntent = new Intent(DispatchMainActivity.this, DispatchInfoActivity.class);
                // The delivery totals passed to the info screen come from the most recently loaded
                // user info.
                infoIntent.putExtra("number", userInfoManager.userInfo.getSumDelivery_count());
                infoIntent.putExtra("fee", userInfoManager.userInfo.getSumDeliveryMoney());
                startActivity(infoIntent);

                break;
            //配送历史
            case R.id.rl_main_bottom_send_history:
                Intent intent = new Intent(this, MeActivity.class);
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    //停止接单
    private void stopReceiveOrder() {
        // Reverses startReceiveOrder. It resets the toggle's look, clears the elapsed label and
        // writes -1 as the stored start time so a recreated screen will not resume. It then stops
        // the ticking and tells the server the courier is offline.
        tvReceiveOrder.setText(appResources.getString(R.string.dispatch_start_receive_order));
        llReceiveOrder.setBackgroundResource(R.drawable.dispatch_orders_start);
        receiving = false;
        // Reset so that the first tick after the next start meets tickCount % 30 == 0 and loads
        // marquee data at once.
        tickCount = 0;

        headerHolder.dispatchOrders.setVisibility(View.GONE);
        tvReceiveOrderTime.setText("");
        PreferenceUtils.put(this, "sk_userInfo", "sign_in_time", -1L);
        // Cancelling stops any pending TimeTickTask runs. Setting the field to null makes the next
        // startReceiveOrder build a fresh Timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Clears the marquee. Grab and wait-pickup responses that arrive later are ignored in
        // onResult, because receiving is already false.
        headerHolder.marqueeview.setData(null);

        if (onlineStatusReporter == null) {
            onlineStatusReporter = new CheckinRequest(DispatchMainActivity.this);
        }
        onlineStatusReporter.checkIn("offline");
    }

    //开始接单
    long receiveStartMillis = 0;
    /**
     * True while the courier is taking orders. It gates onResult's marquee updates and the grab
     * page in openTodoPage.
     */
    boolean receiving = false;

    /**
     * Turns receiving on, updates the toggle and starts a Timer that runs TimeTickTask about once
     * a second. savedSignInTime decides the session: -1 starts a new one, and any other value
     * resumes from that saved start time.
     */
    void startReceiveOrder() {
        tvReceiveOrder.setText(appResources.getString(R.string.dispatch_stop_receive_order));
        llReceiveOrder.setBackgroundResource(R.drawable.dispatch_orders);
        receiving = true;

        headerHolder.dispatchOrders.setVisibility(View.VISIBLE);
        // New session: the label shows zero, the start time is stored in preferences for
        // restoreSignInState, and the server is told the courier is online. The CheckinRequest is
        // created on first use and then reused.
        if (savedSignInTime == -1) {
            tvReceiveOrderTime.setText("(00:00:00)");
            receiveStartMillis = System.currentTimeMillis();
            PreferenceUtils.put(this, "sk_userInfo", "sign_in_time", receiveStartMillis);
            if (onlineStatusReporter == null) {
                onlineStatusReporter = new CheckinRequest(DispatchMainActivity.this);
            }
            onlineStatusReporter.checkIn("online");
        } else {
            // Resumed session: the label at once shows the time since the saved start. For
            // example, a start saved 3,723,000 ms ago prints (01:02:03). No online check-in is
            // sent.
            receiveStartMillis = savedSignInTime;
            tvReceiveOrderTime.setText("(" + timeFormat.format(System.currentTimeMillis() - savedSignInTime - timeZoneOffset) + ")");
        }
        // Consumed here, so the next start from the toggle begins a new session.
        savedSignInTime = -1;
        if (timer == null) {
            timer = new Timer();
        }
        TimeTickTask tick = new TimeTickTask();
        // The first run comes after 997 ms and then one every 1000 ms. Each call schedules another
        // task on the timer, and stopReceiveOrder is what cancels them.
        timer.schedule(tick, 997, 1000);

    }

    /**
     * Registers this activity for Tencent location updates at a 30000 ms interval, with cached
     * fixes allowed. The manager and request are kept so that onRestart can register again after
     * onStop removed the listener.
     */
    private void startLocationUpdates() {
        locationManager = TencentLocationManager.getInstance(this);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setInterval(30000); //30000 30秒
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowCache(true);
        locationManager.requestLocationUpdates(locationRequest, this);
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Failed fixes are ignored. On the first successful fix, tracked by the shared
        // LocationFlags statics, province and city are sent once if a region report is still
        // needed. Every successful fix stores its coordinates and triggers an upload.
        if (error == TencentLocation.ERROR_OK) {
            //定位成功
            if (LocationFlags.isFirstLocation) {
                //app开启进来后，第一次定位成功，获取到省和市
                String city = location.getCity();
                String province = location.getProvince();
                LocationFlags.isFirstLocation = false;
                if (LocationFlags.needReportRegion) {
                    locationReporter.setDeviceInfo(province, city);

                    LocationFlags.needReportRegion = false;
                }
            }

            // Longitude comes first, and both values are strings. They are saved under
            // sk_userInfo/location before uploadLocation is called.
            LOCATION gpsLocation = new LOCATION("" + location.getLongitude(), "" + location.getLatitude());
            PreferenceUtils.put(this, "sk_userInfo", "location", gpsLocation);
            basicInfoManager.uploadLocation();
        }
    }

    @Override
    public void onStatusUpdate(String provider, int status, String desc) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        headerHolder.marqueeview.onResume();

        // Each return to this screen requests the unread count and the basic counts again. Their
        // answers come back through onResult to update the badges and the task line.
        if (userInfoManager != null) {
            userInfoManager.requestUnreadCount();
        }

        if (basicInfoManager != null) {
            basicInfoManager.requestBasicInfo();
        }

        // A GESTURE_SET_SUCCEED event only raises this flag. The prompt is shown here, once, the
        // next time the screen comes to the front.
        if (gestureSetPending) {
            gestureSetPending = false;
            showLockPrompt();
        }

    }

    /**
     * Registers the stored request again after onStop removed the listener. onStart skips
     * startLocationUpdates because locationManager is already set.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (locationManager != null && locationRequest != null) {
            locationManager.requestLocationUpdates(locationRequest, this);
        }
    }

    /**
     * Location updates stop whenever the screen is no longer visible, and onRestart resumes them.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Stops the tick timer, the location updates and the EventBus subscription made in onCreate,
     * so none of them call into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key asks for confirmation before finishing. Other keys keep their usual
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            String title = appResources.getString(R.string.sk_main_exit);
            String message = appResources.getString(R.string.sk_main_exit_app);
            dialog = new MyDialog(this, title, message, MyDialog.DialogStyle.TELNOTIX_ADMIN);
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
                    dialog.dismiss();
                    DispatchMainActivity.this.finish();
                }
            });
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reused for both grab and wait-pickup responses. It is cleared and refilled each time, then
     * handed to the marquee.
     */
    ArrayList<UpMarqueeView.MarqueeItem> marqueeItems = new ArrayList<UpMarqueeView.MarqueeItem>();

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onResult(String url, String json, ApiResult result) {
        // Single callback for every manager. The url path picks the branch, and paths not listed
        // here are ignored.
        switch (url) {
            //获取配送员信息
            case "admin/express/user/info":
                // On success, user info fills the header name and avatar, then sets the empty-list
                // button text and the marquee end image by platform and work type. Merchant
                // couriers also request their shop, whose name arrives under admin/merchant/info.
                if (result.getSucceed() == 1) {
                    loadUserAvatar(userInfoManager.userInfo.getAvatarImg());
                    headerHolder.dispatchName.setText(userInfoManager.userInfo.getUserName());

                    if (userInfoManager.userInfo.getWork_platform().equals("admin")) {
                        if (userInfoManager.userInfo.getWork_type().equals("assign")) {
                            headerHolder.btnToDo.setText(R.string.dispatch_null_to_pickup);
                            headerHolder.marqueeview.initEndImg(false);
                        } else {
                            headerHolder.btnToDo.setText(R.string.dispatch_null_to_grab);
                            headerHolder.marqueeview.initEndImg(true);
                        }
                        headerHolder.tvUname.setText(R.string.dispatch_express_center);
                    } else if (userInfoManager.userInfo.getWork_platform().equals("merchant")) {
                        headerHolder.btnToDo.setText(R.string.dispatch_null_to_pickup);
                        headerHolder.marqueeview.initEndImg(false);

                        // The shop is asked for with the stored session of the signed-in courier.
                        LoginSession session = new LoginSession();
                        session.setUid(PreferenceUtils.getString(this, "sk_userInfo", "uid"));
                        session.setSid(PreferenceUtils.getString(this, "sk_userInfo", "sid"));
                        userInfoManager.requestMerchantInfo(session, "");
                    }
                } else {
                    new ToastDialog(this, result.getErrorDesc()).show();
                }
                break;

            //获取抢单列表
            case "admin/express/grab_list":
                // Responses that arrive after stopping are dropped, so the marquee cleared by
                // stopReceiveOrder stays empty.
                if (!receiving) {
                    return;
                }
                if (result.getSucceed() == 1) {
                    marqueeItems.clear();
                    for (int i = 0; i < sendingOrderManager.grabList.size(); i++) {
                        marqueeItems.add(new UpMarqueeView.MarqueeItem(sendingOrderManager.grabList.get(i).getMarqueeTitle(), sendingOrderManager.grabList.get(i).getMarqueeContent()));
                    }
                    headerHolder.marqueeview.setData(marqueeItems);
                }
                break;

            //获取我的配送单
            case "admin/express/express/list/wait_pickup":
                if (!receiving) {
                    return;
                }
                if (result.getSucceed() == 1) {
                    marqueeItems.clear();
                    for (int i = 0; i < sendingOrderManager.expressList.size(); i++) {
                        marqueeItems.add(new UpMarqueeView.MarqueeItem(sendingOrderManager.expressList.get(i).getMarqueeTitle(), sendingOrderManager.expressList.get(i).getMarqueeContent()));
                    }
                    headerHolder.marqueeview.setData(marqueeItems);
                }
                break;

            //快递配送列表
            case "admin/express/express/list/wait_shipping":
                // Both indicators are stopped before success is checked, so a failed load does not
                // leave the list spinning.
                xlvMainList.stopLoadMore();
                xlvMainList.stopRefresh();
                if (result.getSucceed() == 1) {
                    xlvMainList.setRefreshTime();
                    // Load-more stays enabled only while the manager reports more pages, so
                    // reaching the last page turns it off.
                    if (sendingOrderManager.hasMorePages()) {
                        xlvMainList.setPullLoadEnable(true);
                    } else {
                        xlvMainList.setPullLoadEnable(false);
                    }
                    // flNull, the empty placeholder in the header, is shown only when the list
                    // holds no orders.
                    if (sendingOrderManager.waitShippingList.size() > 0) {
                        headerHolder.flNull.setVisibility(View.GONE);
                    } else {
                        headerHolder.flNull.setVisibility(View.VISIBLE);
                    }
                    sendingAdapter.notifyDataSetChanged();
                }
                break;

            //获取配送点信息
            case "admin/merchant/info":
                if (result.getSucceed() == 1) {
                    headerHolder.tvUname.setText(userInfoManager.shopInfo.getSeller_name());
                }
                break;

            //获取待揽件模型
            case "admin/express/basicinfo":
                if (result.getSucceed() == 1) {
                    // The badge appears only for a positive system count, formatted by
                    // PriceFormatUtils.formatBadgeCount.
                    if (basicInfoManager.expressInfo.getSystemCount() > 0) {
                        tvWaitPickupNum.setVisibility(View.VISIBLE);
                        tvWaitPickupNum.setText(PriceFormatUtils.formatBadgeCount(basicInfoManager.expressInfo.getSystemCount()));
                    } else {
                        tvWaitPickupNum.setVisibility(View.GONE);
                    }
                    // The #replace# placeholder is swapped for the self count. Colour, 17 dp size
                    // and bold are then applied from index 5 up to 5 plus the number of digits.
                    // For example, a count of 12 gives an enableLength of 7, so characters 5 and 6
                    // are styled. This relies on the placeholder starting at index 5 of the
                    // resource text.
                    String str = appResources.getString(R.string.dispatch_home_dispatch_task_num).replace("#replace#", String.valueOf(basicInfoManager.expressInfo.getSelfCount()));
                    int enableLength = (String.valueOf(basicInfoManager.expressInfo.getSelfCount())).length() + 5;// 数字部分的结束位置
                    SpannableString spannableString = new SpannableString(str);
                    spannableString.setSpan(new ForegroundColorSpan(appResources.getColor(R.color.sk_my_red)), 5, enableLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(17, true), 5, enableLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 5, enableLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    headerHolder.tvSendingNum.setText(spannableString);
                }
                break;

            case "admin/merchant/notification/unread_count":
                // On success the badge is shown with the manager's unread count, and on failure it
                // is hidden.
                if (result.getSucceed() == 1) {
                    headerHolder.tvWaitGrabSingleNum.setVisibility(View.VISIBLE);
                    headerHolder.tvWaitGrabSingleNum.setText(userInfoManager.unreadCount);
                } else {
                    headerHolder.tvWaitGrabSingleNum.setVisibility(View.GONE);
                }
                break;
        }


    }

    /**
     * Shows the avatar as a circular drawable. A failed load or a null bitmap falls back to the
     * default avatar, which is also made circular.
     */
    public void loadUserAvatar(String url) {
        ImageLoader.getInstance().displayImage(url, headerHolder.userImg,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        Drawable imageDrawable = BitmapCircleUtils.createCircleDrawable(DispatchMainActivity.this, R.drawable.dispatch_icon_avater);
                        headerHolder.userImg.setImageDrawable(imageDrawable);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (loadedImage == null) {
                            Drawable imageDrawable = BitmapCircleUtils.createCircleDrawable(DispatchMainActivity.this, R.drawable.dispatch_icon_avater);
                            headerHolder.userImg.setImageDrawable(imageDrawable);
                        } else {
                            Drawable imageDrawable = BitmapCircleUtils.createCircleDrawable(DispatchMainActivity.this, loadedImage);
                            headerHolder.userImg.setImageDrawable(imageDrawable);
                        }

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

    /**
     * Request code 22 is the user center started from the header. User info is reloaded whatever
     * resultCode it returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 22:
                userInfoManager.requestExpressUserInfo(true);
                break;

            default:
                break;
        }
    }


    /**
     * EventBus handler, active between the register call in onCreate and the unregister call in
     * onDestroy.
     */
    @Subscribe
    public void onEvent(EventMessage event) {
        AppLog.logError("===event.getMessage()===" + event.getMessage());
        switch (event.getMessage()) {
            // ME clears the stored sign-in start so a new screen will not resume receiving, then
            // closes this one.
            case "ME":
                PreferenceUtils.put(this, "sk_userInfo", "sign_in_time", -1L);
                finish();
                break;
            case "GESTURE_SET_SUCCEED":
                gestureSetPending = true;
                break;

            // REFRESH_SENDING reloads the first wait_shipping page, the same call that
            // pull-to-refresh makes.
            case "REFRESH_SENDING":
                sendingOrderManager.loadWaitPickupList("wait_shipping", "", true, "");
                break;
            default:
                break;
        }
    }

    boolean initialFlag = true;
    boolean needsSearchReset = true;


    /**
     * Shows at most one lock prompt, checked in order. A lockclear intent extra asks to set the
     * gesture lock again, a missing gesture lock asks to set one, and a gesture lock without
     * fingerprint offers fingerprint unlock. If none of these applies, nothing is shown. The
     * settings are looked up by the stored appApi api value and kept in gestureLockInfo for
     * startFingerprintAuth to update.
     */
    private void showLockPrompt() {

        gestureLockInfo = lockSettingsStore.findByApiUrl(PreferenceUtils.getString(DispatchMainActivity.this, "appApi", "api"));

        // The lockclear check comes first, so it takes precedence even when a lock is still
        // recorded.
        if (getIntent().getBooleanExtra("lockclear", false)) {
            final MyDialog promptDialog = new MyDialog(this, appResources.getString(R.string.sk_tip), appResources.getString(R.string.sk_gestruelock_clear));
            promptDialog.positiveText.setText(appResources.getString(R.string.sk_set_now));
            promptDialog.negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    promptDialog.dismiss();
                }
            });
            promptDialog.positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    promptDialog.dismiss();
                    Intent intent = new Intent(DispatchMainActivity.this, SK_SetLockActivity.class);
                    startActivity(intent);
                }
            });
            promptDialog.show();
        } else if (!gestureLockInfo.isSet()) {
            final MyDialog promptDialog = new MyDialog(this, appResources.getString(R.string.sk_gestruelock2), appResources.getString(R.string.sk_gestruelock_guide));
            promptDialog.positiveText.setText(appResources.getString(R.string.sk_set_now));
            promptDialog.negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    promptDialog.dismiss();
                }
            });
            promptDialog.positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    promptDialog.dismiss();
                    Intent intent = new Intent(DispatchMainActivity.this, SK_SetLockActivity.class);
                    startActivity(intent);
                }
            });
            promptDialog.show();
        } else if (!gestureLockInfo.isFingerPrintOpen()) {
            final MyDialog promptDialog = new MyDialog(this, appResources.getString(R.string.sk_fingerprint_lock), appResources.getString(R.string.sk_fingerprint_lock_tips));
            promptDialog.positiveText.setText(appResources.getString(R.string.sk_set_agree));
            promptDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promptDialog.dismiss();
                }
            });
            promptDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fingerprint flow starts before this dialog closes, and
                    // showFingerprintSetup then shows its own dialog.
                    showFingerprintSetup(true);
                    promptDialog.dismiss();
                }
            });
            promptDialog.show();
        }
    }

    /**
     * Creates the lock settings store, shows any lock prompt, then resumes receiving if
     * preferences hold a sign-in start. It is called from onCreate after initHeader, because
     * startReceiveOrder updates header views.
     */
    private void restoreSignInState() {
        lockSettingsStore = new StreetItemStore(this);

        showLockPrompt();

        // -1 is the default when nothing is stored. stopReceiveOrder and the ME event write -1 to
        // end a session.
        savedSignInTime = PreferenceUtils.getLong(this, "sk_userInfo", "sign_in_time", -1L);
        if (savedSignInTime != -1) {
            // With savedSignInTime set, startReceiveOrder resumes the count instead of checking in
            // online again.
            receiving = true;
            startReceiveOrder();
        }

    }

    /**
     * Created on the first start or stop and then reused. It sends the online or offline check-in.
     */
    CheckinRequest onlineStatusReporter;

    /**
     * 28800000 ms is 8 hours. Subtracting it before formatting elapsed millis with timeFormat,
     * which is set to GMT+8, makes the result read as a duration in any device time zone. HH wraps
     * after 24 hours.
     */
    final int timeZoneOffset = 28800000;
    /**
     * Created while the activity is constructed, so it handles messages on the main thread, where
     * TimeTickTask posts them. A what 0 message carries the elapsed millis in obj.
     */
    final Handler tickHandler = new Handler() {
        @SuppressLint("SimpleDateFormat")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // 每30秒刷新一次跑马灯数据
                    if (tickCount % 30 == 0 && userInfoManager.userInfo.getWork_platform() != null) {
                        // The refresh on every 30th tick, starting with the first, reloads data
                        // for the marquee. Admin couriers of type assign and merchant couriers
                        // reload wait_pickup orders, other admin couriers reload the grab list,
                        // and the results reach the marquee through onResult. Nothing is loaded
                        // while the work platform is still null.
                        if (userInfoManager.userInfo.getWork_platform().equals("admin")) {
                            if (userInfoManager.userInfo.getWork_type().equals("assign")) {
                                sendingOrderManager.loadWaitPickupList("wait_pickup", "", true, "");
                            } else {
                                sendingOrderManager.loadGrabList(false);
                            }
                        } else if (userInfoManager.userInfo.getWork_platform().equals("merchant")) {
                            sendingOrderManager.loadWaitPickupList("wait_pickup", "", true, "");
                        }
                    }
                    // Counts ticks since the last start, and stopReceiveOrder resets it to 0.
                    tickCount++;
                    // msg.obj holds the elapsed millis. For example, 59,000 ms shows as
                    // (00:00:59).
                    tvReceiveOrderTime.setText("(" + timeFormat.format((long) msg.obj - timeZoneOffset) + ")");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    int tickCount = 0;

    /**
     * Shared by startReceiveOrder and tickHandler, which both run on the main thread, so
     * SimpleDateFormat is never used from the Timer thread.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    {
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    /**
     * Runs on the Timer's background thread, so it does no view work. It measures the time since
     * receiveStartMillis and posts it to tickHandler as a what 0 message.
     */
    class TimeTickTask extends TimerTask {
        public void run() {
            android.os.Message msg = new android.os.Message();
            msg.what = 0;

            long elapsed = System.currentTimeMillis() - receiveStartMillis;
            // The elapsed time is read again from the clock here. The logged value can differ from
            // it by a few millis.
            msg.obj = System.currentTimeMillis() - receiveStartMillis;

            AppLog.logInfo("jian ge shi jian " + elapsed);
            tickHandler.sendMessage(msg);
        }
    }

    /**
     * Holds the header's views. The constructor binds them from the inflated header, so
     * construction fails if the layout lacks any of these ids.
     */
    @SuppressLint("NewApi")
    static class ViewHolder {

        @BindView(R.id.iv_change_shop)
        ImageView ivChangeShop;
        @BindView(R.id.tv_uname)
        TextView tvUname;
        @BindView(R.id.iv_top_setting)
        TextView ivTopSetting;
        @BindView(R.id.iv_user_center)
        ImageView ivUserCenter;
        @BindView(R.id.ll_wait_grab_single)
        ImageView llWaitGrabSingle;
        @BindView(R.id.tv_wait_grab_single_num)
        TextView tvWaitGrabSingleNum;
        @BindView(R.id.rl_top)
        RelativeLayout rlTop;
        @BindView(R.id.user_img)
        ImageView userImg;
        @BindView(R.id.dispatch_name)
        TextView dispatchName;
        @BindView(R.id.dispatch_in)
        TextView dispatchIn;
        @BindView(R.id.dispatch_Orders)
        TextView dispatchOrders;
        @BindView(R.id.dispatch_lin_uses)
        LinearLayout dispatchLinUses;
        @BindView(R.id.dispatch_main_edit)
        EditText dispatchMainEdit;
        @BindView(R.id.dispatch_main_clear)
        ImageView dispatchMainClear;
        @BindView(R.id.dispatch_main_capture)
        ImageView dispatchMainCapture;
        @BindView(R.id.dispatch_lin)
        LinearLayout dispatchLin;
        @BindView(R.id.marqueeview)
        UpMarqueeView marqueeview;
        @BindView(R.id.ll_marqueeview)
        LinearLayout llMarqueeview;
        @BindView(R.id.tv_sending_num)
        TextView tvSendingNum;
        @BindView(R.id.btn_to_do)
        Button btnToDo;
        @BindView(R.id.fl_null)
        FrameLayout flNull;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of the activity layout, set by ButterKnife.bind(this) in onCreate, and each is
     * required to exist there.
     */
    @BindView(R.id.xlv_main_list)
    XListView xlvMainList;
    @BindView(R.id.tv_wait_pickup_num)
    TextView tvWaitPickupNum;
    @BindView(R.id.tv_receive_order)
    TextView tvReceiveOrder;
    @BindView(R.id.tv_receive_order_time)
    TextView tvReceiveOrderTime;
    @BindView(R.id.ll_receive_order)
    LinearLayout llReceiveOrder;
    @BindView(R.id.dispatch_main)
    FrameLayout dispatchMain;

    /**
     * Order matters here. Views are bound before anything uses them, EventBus registration pairs
     * with onDestroy, and the managers exist before initHeader builds the adapter.
     * restoreSignInState runs after the header exists, and the first user info and wait_shipping
     * loads are started last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatch_act_main_new);
        ButterKnife.bind(this);
        PreferenceUtils.put(this, "all_app", "module_id", "module_express");

        EventBus.getDefault().register(this);

        initManagers();
        initHeader();
        restoreSignInState();

        // 获取用户信息
        userInfoManager.requestExpressUserInfo(true);
        sendingOrderManager.loadWaitPickupList("wait_shipping", "", true, "");
    }

    /**
     * Set by the GESTURE_SET_SUCCEED event and cleared in onResume when the prompt is shown.
     */
    private boolean gestureSetPending = false;

    /**
     * Has three outcomes. Without fingerprint hardware it shows a tip, and with hardware but no
     * usable fingerprints it offers the system settings. Otherwise authentication starts and a
     * cancel dialog is shown, and the open flag is passed on to be saved on success.
     */
    private void showFingerprintSetup(boolean open) {
        if (!FingerprintHelper.isFingerprintAvailable()) {
            new ToastDialog(this, R.string.sk_fingerprint_hardware_not_support).show();
        } else if (!FingerprintHelper.canUseFingerprint()) {
            dialog = new MyDialog(this, appResources.getString(R.string.sk_fingerprint_lock), appResources.getString(R.string.sk_fingerprint_not_set));
            dialog.positiveText.setText(R.string.sk_set_now);
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            startFingerprintAuth(open);

            dialog = new MyDialog(this, appResources.getString(R.string.sk_fingerprint_lock), appResources.getString(R.string.sk_fingerprint_lock_use_tips));
            dialog.setButtonMode(1);
            dialog.singleButtonText.setText(R.string.dialog_cancel);
            dialog.setSingleButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
            // Any dismissal, whether from the cancel button or from onSuccess, cancels the pending
            // fingerprint authentication.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FingerprintHelper.cancel();
                }
            });
        }
    }

    /**
     * Only onSuccess changes state: it saves fingerPrintOpen into the lock settings that
     * showLockPrompt loaded and closes the dialog. onFailed only shows a tip, and onError,
     * onCancel and onHelp do no more than log.
     */
    private void startFingerprintAuth(final boolean open) {
        FingerprintHelper.authenticate(new FingerprintHelper.FingerprintCallback() {
            @Override
            public void onCancel() {
                AppLog.logInfo("===onAuthenticationStart===");
            }

            @Override
            public void onError(int errMsgId, CharSequence errString) {
            }

            @Override
            public void onFailed() {
                new ToastDialog(DispatchMainActivity.this, R.string.sk_fingerprint_lock_failed).show();
            }

            @Override
            public void onHelp(int helpMsgId, CharSequence helpString) {
                AppLog.logInfo("===onAuthenticationHelp===" + helpString);
            }

            @Override
            public void onSuccess(FingerprintManagerCompat.AuthenticationResult result) {
                new ToastDialog(DispatchMainActivity.this, R.string.sk_fingerprint_lock_succeed).show();
                // updateItem persists the change. gestureLockInfo must already have been loaded by
                // showLockPrompt.
                gestureLockInfo.setFingerPrintOpen(open);
                lockSettingsStore.updateItem(gestureLockInfo, true);
                dialog.dismiss();
            }
        });
    }

}
