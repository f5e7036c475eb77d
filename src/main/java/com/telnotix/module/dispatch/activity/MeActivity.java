/*
 * Shows a delivery courier's own page: name, avatar, star rating, delivery totals, and counts of
 * parcels waiting for pickup and waiting to be sent, with shortcuts to related screens. onCreate
 * binds views, registers with EventBus, sets up the title bar and its scroll fade, and sends the
 * user-info request; onResume asks for the basic counts each time the screen comes back. Both
 * requests report to onResult, which picks what to update by request path and reads the data from
 * fields on the request objects. Six tappable views route through onClick to other activities, and
 * an EventBus message with the text "ME" closes the screen.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.request.ExpressRequest;
import com.telnotix.base.request.UserInfoRequest;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ScrollView_Main;
import com.telnotix.expand.xlratingbar.XLHRatingBar;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.view.MyChatView;
import com.telnotix.utils.BitmapCircleUtils;
import com.telnotix.utils.event.EventMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 物流配送员中心
 */
public class MeActivity extends BaseActivity implements ResultCallback {
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.comment_rank)
    XLHRatingBar commentRank;
    @BindView(R.id.me_user_image)
    ImageView meUserImage;
    @BindView(R.id.me_wait_get_num)
    TextView meWaitGetNum;
    @BindView(R.id.me_wait_get)
    LinearLayout meWaitGet;
    @BindView(R.id.me_wait_send_num)
    TextView meWaitSendNum;
    @BindView(R.id.me_wait_send)
    LinearLayout meWaitSend;
    @BindView(R.id.me_dispatch_info)
    LinearLayout meDispatchInfo;
    @BindView(R.id.me_order_number)
    TextView meOrderNumber;
    @BindView(R.id.me_order_fee)
    TextView meOrderFee;
    @BindView(R.id.me_history_number)
    TextView meHistoryNumber;
    @BindView(R.id.me_dispatch_table)
    MyChatView meDispatchTable;
    @BindView(R.id.ll_mine_area)
    LinearLayout llMineArea;
    @BindView(R.id.scv_mine)
    ScrollView_Main scvMine;
    @BindView(R.id.frag_mine)
    LinearLayout fragMine;
    @BindView(R.id.me_dispatch_single)
    LinearLayout me_dispatch_single;
    @BindView(R.id.me_dispatch_leaflets)
    LinearLayout me_dispatch_leaflets;
    @BindView(R.id.me_leaflets_numbers)
    TextView me_leaflets_numbers;
    @BindView(R.id.me_single_numbers)
    TextView me_single_numbers;

    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque. It is
     * also the point from which the title text always shows.
     */
    int fadeHeight = 200;
    /**
     * After admin/express/user/info succeeds, its userInfo field holds the profile that onResult
     * and openDispatchInfo read.
     */
    UserInfoRequest userInfoLoader;
    /**
     * After admin/express/basicinfo succeeds, its expressInfo field holds the waiting counts shown
     * by onResult.
     */
    ExpressRequest dispatchDataLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatch_act_me);
        // Must follow setContentView, because the views are looked up in the layout just set.
        // initViews below already uses scvMine and meDispatchTable.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEvent can close this screen for its
        // whole life, even while it is in the background.
        EventBus.getDefault().register(this);

        initViews();

        userInfoLoader = new UserInfoRequest(this);
        userInfoLoader.addListener(this);
        // User info is fetched once per creation, while the basic counts are fetched on every
        // resume.
        userInfoLoader.requestExpressUserInfo(true);
        dispatchDataLoader = new ExpressRequest(this);
        // No request is sent here. onResume runs right after onCreate and sends the first one, so
        // this loader must already exist by then.
        dispatchDataLoader.addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatchDataLoader.requestBasicInfo();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering to, or holding on
        // to, an activity that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        initTopView();
        initScrollListener();
        // Labels the chart's two parts with the grab and system-dispatch strings, in the same
        // order as the self and system counts that onResult passes to setNumberData.
        meDispatchTable.setLableText(R.string.dispatch_grab_single, R.string.dispatch_system_dispatch);
    }

    @Override
    public void initTopView() {
        // topView is then pointed at this layout's own title bar, which the scroll listener fades
        // later.
        super.initTopView();
        /** 顶部标题 ,返回*/
        topView = findViewById(R.id.dispatch_me_topview);
        topView.setTitleType(TelnoTixTopView.TitleType.TEXT);
        topView.setTitleText("历史配送");
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only closes this activity.
                MeActivity.this.finish();
            }
        });
    }


    /**
     * Fades the title bar with scrolling. At 0 it is transparent. Below fadeHeight the alpha is
     * 250 × scrollY / fadeHeight, e.g. scrollY 100 with fadeHeight 200 gives 125. At fadeHeight or
     * more it is fully opaque. The title shows only past 100 px or at fadeHeight and beyond.
     */
    private void initScrollListener() {
        scvMine.setOnScrollListener(new ScrollView_Main.OnScrollListener() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldX, int oldY) {
                if (scrollY == 0) {
                    // mutate gives this background its own drawable state, so changing its alpha
                    // does not change other views that share the same drawable resource.
                    topView.getBackground().mutate().setAlpha(0);
                    topView.getTitleTextView().setVisibility(View.INVISIBLE);
                } else if (scrollY >= fadeHeight) {
                    topView.getBackground().mutate().setAlpha(255);
                    topView.getTitleTextView().setVisibility(View.VISIBLE);
                } else if (scrollY < fadeHeight) {
                    // Float division is needed here. Integer division would give 0 for every
                    // scrollY below fadeHeight.
                    float scale = (float) scrollY / fadeHeight;
                    int alpha = (int) (250 * scale);
                    topView.getBackground().mutate().setAlpha(alpha);
                    // For example, scrollY 150 gives alpha 187 and a visible title, while scrollY
                    // 80 gives alpha 100 and a hidden title.
                    if (scrollY > 100) {
                        topView.getTitleTextView().setVisibility(View.VISIBLE);
                    } else {
                        topView.getTitleTextView().setVisibility(View.INVISIBLE);
                    }

                }

            }
        });
    }

    /**
     * These are the same six ids the binder wires to this method. Any id listed here needs a
     * matching case below, or its tap does nothing.
     */
    @OnClick({R.id.me_user_image, R.id.me_wait_get, R.id.me_wait_send, R.id.me_dispatch_info, R.id.me_dispatch_single, R.id.me_dispatch_leaflets})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_user_image:
                openUserCenter();
                break;
            case R.id.me_wait_get:
                openWaitPickup();
                break;
            case R.id.me_wait_send:
                openSending();
                break;
            case R.id.me_dispatch_info:
                openDispatchInfo();
                break;
            case R.id.me_dispatch_single:
                // Both history entries open DispatchHistoryActivity and differ only in the "type"
                // extra, "grab" or "assign".
                Intent grabIntent = new Intent(this, DispatchHistoryActivity.class);
                grabIntent.putExtra("type", "grab");
                this.startActivity(grabIntent);
                break;
            case R.id.me_dispatch_leaflets:
                Intent assignIntent = new Intent(this, DispatchHistoryActivity.class);
                assignIntent.putExtra("type", "assign");
                this.startActivity(assignIntent);

                break;
        }
    }

    /**
     * 打开用户中心
     */
    private void openUserCenter() {
        Intent intent = new Intent(MeActivity.this, UserCenterActivity.class);
        startActivity(intent);
    }

    /**
     * 打开待取货列表
     */
    private void openWaitPickup() {
        Intent intent = new Intent(MeActivity.this, DispatchWaitPickupActivity.class);
        startActivity(intent);
    }

    /**
     * 打开配送统计
     */
    private void openDispatchInfo() {
        Intent intent = new Intent(MeActivity.this, DispatchInfoActivity.class);
        // Precondition: userInfoLoader.userInfo must already be filled by a user-info response.
        // Its delivery count and money travel as the extras "number" and "fee".
        intent.putExtra("number", userInfoLoader.userInfo.getSumDelivery_count());
        intent.putExtra("fee", userInfoLoader.userInfo.getSumDeliveryMoney());
        startActivity(intent);
    }

    /**
     * 打开正在配送列表
     */
    private void openSending() {
        Intent intent = new Intent(MeActivity.this, DispatchSendingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResult(String path, String json, ApiResult result) {
        // Both loaders share this callback, so the path string chooses the branch. Any other path,
        // or a result whose getSucceed is not 1, leaves the screen unchanged.
        if (path.equals("admin/express/user/info")) {
            if (result.getSucceed() == 1) {
                userName.setText(null);
                userName.setText(userInfoLoader.userInfo.getUserName());
                loadAvatar(userInfoLoader.userInfo.getAvatarImg());
                // The bar is set to five stars, and the comment value decides how many of them are
                // selected.
                commentRank.setCountNum(5);
                commentRank.setCountSelected(userInfoLoader.userInfo.getComment());
                meOrderNumber.setText("" + userInfoLoader.userInfo.getSumDelivery_count());
                meOrderFee.setText(userInfoLoader.userInfo.getSumDeliveryMoney());
                meHistoryNumber.setText("" + userInfoLoader.userInfo.getSumDelivery_count());
                // The chart receives the self and system counts, and the invalidate call at the
                // end redraws it with them.
                meDispatchTable.setNumberData(userInfoLoader.userInfo.getSelfCount(), userInfoLoader.userInfo.getSystemCount());

                // This sum replaces the delivery count written to meHistoryNumber just above. For
                // example, 12 self and 30 system show 42.
                meHistoryNumber.setText("" + (userInfoLoader.userInfo.getSelfCount() + userInfoLoader.userInfo.getSystemCount()));
                me_single_numbers.setText("" + userInfoLoader.userInfo.getSelfCount());
                me_leaflets_numbers.setText("" + userInfoLoader.userInfo.getSystemCount());

                meDispatchTable.invalidate();

            }
        } else if (path.equals("admin/express/basicinfo")) {
            if (result.getSucceed() == 1) {
                // The system count fills the waiting-pickup number, and the self count fills the
                // waiting-send number.
                meWaitGetNum.setText("" + dispatchDataLoader.expressInfo.getSystemCount());
                meWaitSendNum.setText("" + dispatchDataLoader.expressInfo.getSelfCount());
            }
        }
    }

    /**
     * Hands the URL to Universal Image Loader for meUserImage, then replaces the result with a
     * circular drawable. It uses the loaded bitmap when there is one and the default avatar
     * resource when loading fails or gives no bitmap. The started and cancelled events leave the
     * view as the loader set it.
     */
    public void loadAvatar(String avatarImgUrl) {
        ImageLoader.getInstance().displayImage(avatarImgUrl, meUserImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Drawable drawable = BitmapCircleUtils.createCircleDrawable(MeActivity.this, R.drawable.dispatch_icon_avater);
                meUserImage.setImageDrawable(drawable);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    Drawable drawable = BitmapCircleUtils.createCircleDrawable(MeActivity.this, R.drawable.dispatch_icon_avater);
                    meUserImage.setImageDrawable(drawable);
                } else {
                    Drawable drawable = BitmapCircleUtils.createCircleDrawable(MeActivity.this, loadedImage);
                    meUserImage.setImageDrawable(drawable);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

    }

    /**
     * EventBus calls this for each posted EventMessage. Only the exact text "ME" finishes the
     * activity, and a message whose text is null throws here.
     */
    @Subscribe
    public void onEvent(EventMessage msg) {
        if (msg.getMessage().equals("ME")) {
            finish();
        }
    }
}
