/*
 * Shows merchant notifications in a pull-to-refresh XListView and opens dispatch screens when a
 * row's action is chosen. onCreate builds a NotificationRequest, registers this activity as its
 * result listener and on the default EventBus, then gives the request's notifications list to the
 * adapter. Each onResume starts a load. onResult then stops the list's spinners, redraws it,
 * toggles the empty view and scrolls to a row. A "REFRESHPUSH" bus message only redraws the rows,
 * and onDestroy removes the bus registration.
 */
package com.telnotix.express;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.model.OrderDetail;
import com.telnotix.base.request.NotificationRequest;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ErrorView;
import com.telnotix.expand.xlist.XListView;
import com.telnotix.module.dispatch.activity.DispatchDetialActivity;
import com.telnotix.module.dispatch.activity.DispatchWaitPickupActivity;
import com.telnotix.module.dispatch.adapter.PushAdapterForDispatch;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.event.EventMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PushActivityForDispatch extends BaseActivity implements ResultCallback, XListView.OnListViewListener,
        PushAdapterForDispatch.OnOrderActionListener {

    @BindView(R.id.dispatch_push_topview)
    TelnoTixTopView dispatchPushTopview;
    @BindView(R.id.dispatch_push_listview)
    XListView pushListview;
    @BindView(R.id.dispatch_push_null)
    ErrorView flNotnull;
    private PushAdapterForDispatch adapter;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private ArrayList<OrderDetail> notifications = new ArrayList<>();
    NotificationRequest pushData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatch_act_push);
        // Binding must come before initListView, which uses pushListview and dispatchPushTopview.
        ButterKnife.bind(this);

        pushData = new NotificationRequest(this);
        // Replies for both notification URLs come back through onResult on this activity.
        pushData.addListener(this);
        // 注册订阅者
        EventBus.getDefault().register(this);

        prefs = getSharedPreferences("sk_userInfo", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        initListView();
    }

    private void initListView() {
        initTopView();
        // The id 1 is what the list passes back to onRefresh and onLoadMore. Both ignore it.
        pushListview.setXListViewListener(this, 1);
        // The bottom load-more footer is off. Paging is driven from the top pull instead, through
        // onRefresh.
        pushListview.setPullLoadEnable(false);
        pushListview.setTopPullLoadMore(true);
        adapter = new PushAdapterForDispatch(PushActivityForDispatch.this, pushData.notifications);
        pushListview.setAdapter(adapter);
    }

    @Override
    public void initTopView() {
        dispatchPushTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        dispatchPushTopview.setTitleText("消息");
    }

    /**
     * The top pull fetches further pages rather than reloading the list. onResult keeps this
     * gesture enabled only while hasMorePages() is true.
     */
    @Override
    public void onRefresh(int id) {
        pushData.loadMoreNotifications();
    }

    /**
     * Also called directly from onResume with id 0.
     */
    @Override
    public void onLoadMore(int id) {
        pushData.loadNotifications(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除注册订阅者
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both branches end in loadNotifications(false), so every return to this screen reloads
        // the list.
        if (hasSession()) {
            onLoadMore(0);
        } else {
            pushData.loadNotifications(false);
        }
    }

    /**
     * Receives every EventMessage posted on the default bus between register and unregister. Only
     * "REFRESHPUSH" acts, redrawing the rows without a new request.
     */
    @Subscribe
    public void onEvent(EventMessage msg) {
        if ("REFRESHPUSH".equals(msg.getMessage())) {
            AppLog.logInfo("运行");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(String url, String reply, ApiResult result) {
        // Requests are told apart by URL. Only the list endpoint updates the screen.
        if (url.equals("admin/merchant/notification")) {
            pushListview.stopLoadMore();
            pushListview.stopRefresh();
            // After the last page, the top pull is disabled so no further page requests are made.
            pushListview.setPullRefreshEnable(pushData.hasMorePages());
            adapter.notifyDataSetChanged();

            // The empty-state view is shown exactly when the notification list is empty, and is
            // rechecked on every list reply.
            if (pushData.notifications.size() > 0) {
                flNotnull.setVisibility(View.GONE);
            } else {
                flNotnull.setVisibility(View.VISIBLE);
            }

            // After a refresh the list jumps to its last row, for example row 19 of 20. Otherwise
            // it selects the row before getLastSize(), so a last size of 10 selects row 9. A size
            // of zero skips scrolling.
            if (pushData.isRefresh()) {
                if (pushData.notifications.size() > 0) {
                    pushListview.setSelection(pushData.notifications.size() - 1);
                }
            } else {
                if (pushData.getLastSize() > 0) {
                    pushListview.setSelection(pushData.getLastSize() - 1);
                }
            }
        } else if (url.equals("admin/merchant/notification/read")) {

        }
    }

    /**
     * The notification is marked read before navigating, even for an action that matches no
     * branch. Assign and grab open the waiting-pickup list. Finished and pickup open the detail
     * screen with the express id as express_id.
     */
    @Override
    public void onOrderAction(String action, int position, String notificationId, String expressId) {
        pushData.markNotificationRead(notificationId);

        // action is compared with equals, so it must not be null.
        if (action.equals("express_assign")) {
            Intent intent = new Intent(this, DispatchWaitPickupActivity.class);
            startActivity(intent);
        } else if (action.equals("express_finished")) {
            Intent intent = new Intent(this, DispatchDetialActivity.class);
            intent.putExtra("express_id", expressId);
            startActivity(intent);
        } else if (action.equals("express_grab")) {
            Intent intent = new Intent(this, DispatchWaitPickupActivity.class);
            startActivity(intent);
        } else if (action.equals("express_pickup")) {
            Intent intent = new Intent(this, DispatchDetialActivity.class);
            intent.putExtra("express_id", expressId);
            startActivity(intent);
        }
    }


}
