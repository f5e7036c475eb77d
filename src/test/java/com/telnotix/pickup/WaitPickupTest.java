/*
 * Tests the list of orders waiting for this courier to pick up, checked against the stub server's
 * orders for courier 1 in status wait_pickup. The first test loads the list from a stored location
 * and follows a row's route and receive buttons. It then changes an order on the server and posts
 * the refresh event the list listens for. The second test ends the session on the server, pulls
 * the list down, and checks that the refresh indicator collapses on refusal. Orders changed
 * through keep are restored by close after each test.
 */
package com.telnotix.pickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.telnotix.TestSupport;
import com.telnotix.base.apiData.LOCATION;
import com.telnotix.expand.xlist.XListView;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchCaptureActivity;
import com.telnotix.module.dispatch.activity.DispatchWaitPickupActivity;
import com.telnotix.module.dispatch.activity.DispatchWatchRouteActivity;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The list of the courier's orders waiting to be picked up. */
@RunWith(RobolectricTestRunner.class)
public class WaitPickupTest {

    private final PickupScreens screens = new PickupScreens();

    @After
    public void close() {
        screens.close();
    }

    /** The courier's orders waiting for pickup, as the server holds them. */
    private static List<JSONObject> waitingOrders() {
        // Kept in the server's own order, which the list is expected to follow row for row.
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : PickupScreens.server().orders) {
            if (order.optString("courier").equals("1") && order.optString("express_status").equals("wait_pickup")) {
                found.add(order);
            }
        }
        return found;
    }

    private static List<String> expressNumbers(List<JSONObject> orders) {
        // Express numbers rather than ids, since those are what each row shows.
        List<String> numbers = new ArrayList<>();
        for (JSONObject order : orders) {
            numbers.add(order.optString("express_sn"));
        }
        return numbers;
    }

    @Test
    public void listsOrdersToPickUpAndLeadsToRouteAndScanner() throws Exception {
        TestSupport.signIn();
        // Where the courier home saved the last fix.
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "sk_userInfo", "location", new LOCATION("121.4737", "31.2304"));
        DispatchWaitPickupActivity waiting = screens.open(DispatchWaitPickupActivity.class, null);
        XListView list = (XListView) waiting.findViewById(R.id.xlv_wait_pickup);
        // Taken once, before any change; later steps compare the list against this snapshot.
        List<JSONObject> orders = waitingOrders();
        // waitFor retries until the loaded rows match, since the list fills only after its request
        // returns.
        TestSupport.waitFor(() -> PickupScreens.column(list, R.id.tv_order_sn).equals(expressNumbers(orders)));

        View row = PickupScreens.rows(list).get(0);
        // The first row's distance reads the label followed by 0m, measured from the location
        // saved above.
        assertEquals(waiting.getString(R.string.dispatch_from_me_distance) + "0m",
                ((TextView) row.findViewById(R.id.tv_dispatch_away_me)).getText().toString());
        row.findViewById(R.id.iv_watch_route).performClick();
        Intent route = PickupScreens.started(waiting, DispatchWatchRouteActivity.class);
        assertEquals(orders.get(0).optString("express_sn"), route.getStringExtra("express_sn"));
        // The route screen is told which screen opened it and which shop to guide to.
        assertEquals(DispatchWaitPickupActivity.class.getName(), route.getStringExtra("activity_name"));
        assertEquals("【城市鲜生便利店】", route.getStringExtra("guide_name"));

        // Receiving starts the scanner rather than picking the order up directly.
        row.findViewById(R.id.btn_receive).performClick();
        PickupScreens.started(waiting, DispatchCaptureActivity.class);

        // Moves order 0 out of wait_pickup on the server, through keep so that close restores it.
        screens.keep(orders.get(0).optString("express_id")).put("express_status", "wait_shipping");
        // The list reloads on this event, so order 0 should drop out and leave orders 1 onward.
        EventBus.getDefault().post(new EventMessage("REFRESH_PICKUP"));
        TestSupport.waitFor(() -> PickupScreens.column(list, R.id.tv_order_sn)
                .equals(expressNumbers(orders.subList(1, orders.size()))));
    }

    @Test
    public void refusedRefreshStopsTheIndicator() {
        TestSupport.signIn();
        DispatchWaitPickupActivity waiting = screens.open(DispatchWaitPickupActivity.class, null);
        XListView list = (XListView) waiting.findViewById(R.id.xlv_wait_pickup);
        // The first load must finish before the session is removed; otherwise that load would be
        // the refused one.
        TestSupport.waitFor(() -> !PickupScreens.column(list, R.id.tv_order_sn).isEmpty());
        // The session ends on the server before the courier pulls the list down.
        PickupScreens.server().sessions.remove(PreferenceUtils.getString(waiting, "sk_userInfo", "sid"));

        View header = waiting.findViewById(R.id.views_xlist_header_content);
        // A drag at x 10, down at y 0 then move and up at y 600, far enough that the header stays
        // open after release, as the next check expects.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 600, 0));
        }
        // A header still open after release shows the refresh has started.
        assertTrue(header.getLayoutParams().height > 0);
        TestSupport.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the header closes back to zero height.
        assertEquals(0, header.getLayoutParams().height);
    }
}
