/*
 * Checks the order screens against the stub server for search by order number, the empty pages,
 * server errors and a tap on a notice. Each test signs in on its own, as courier or courier2, and
 * only the close after each test is shared. That close destroys the screens and removes the added
 * orders. Rows and notices start other screens, and Orders.started takes those intents off the
 * queue one at a time, so each click is checked right away. Changes made directly to the server
 * state, such as an order status, a removed session or a notice's read flag, are what drive the
 * failure branches.
 */
package com.telnotix.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.TestSupport;
import com.telnotix.express.PushActivityForDispatch;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchCaptureActivity;
import com.telnotix.module.dispatch.activity.DispatchDetialActivity;
import com.telnotix.module.dispatch.activity.DispatchHistoryActivity;
import com.telnotix.module.dispatch.activity.DispatchInfoActivity;
import com.telnotix.module.dispatch.activity.DispatchSearchListActivity;
import com.telnotix.module.dispatch.activity.DispatchSendingActivity;
import com.telnotix.module.dispatch.activity.DispatchWaitPickupActivity;
import com.telnotix.module.dispatch.activity.DispatchWatchRouteActivity;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search by order number, a notice that opens the waiting list, and the branches the order screens rest on: empty lists, failed replies. */
@RunWith(RobolectricTestRunner.class)
public class OrderListsTest {

    /**
     * One per test, since JUnit builds a new instance for each test method.
     */
    private final Orders orders = new Orders();

    @After
    public void close() {
        orders.close();
    }

    @Test
    public void searchShowsEachOrderInThePanelOfItsStatus() {
        // The added orders get ids 900, 901 and 902 in this order, so their order numbers
        // 20240509900 to 20240509902 all start with the searched 202405099.
        orders.signIn("courier");
        String pickup = orders.addOrder("wait_pickup"), sending = orders.addOrder("wait_shipping"), finished = orders.addOrder("finished");
        DispatchSearchListActivity search = orders.open(DispatchSearchListActivity.class, new Intent().putExtra("order_sn", "202405099"));
        ListView list = search.findViewById(R.id.xlv_search_list);
        View pickupRow = Orders.row(list, "E20240509" + pickup), sendingRow = Orders.row(list, "E20240509" + sending);
        View finishedRow = Orders.row(list, "测试路" + finished + "号");
        // Two adapter rows are not orders, so 2 + 3 means exactly the three added orders matched
        // and no seed order did.
        assertEquals(2 + 3, list.getAdapter().getCount());
        // Each row holds one panel per status and shows only the panel for its order's status.
        assertEquals(View.VISIBLE, pickupRow.findViewById(R.id.fl_item_wait_pickup).getVisibility());
        assertEquals(View.VISIBLE, sendingRow.findViewById(R.id.fl_item_sending).getVisibility());
        assertEquals(View.VISIBLE, finishedRow.findViewById(R.id.fl_item_history).getVisibility());

        // Each click is checked at once against the intent it started, because started takes the
        // next intent off the queue and an unread one would be picked up by the following check.
        Orders.click(pickupRow.findViewById(R.id.btn_receive));
        Orders.started(search, DispatchCaptureActivity.class);
        Orders.click(pickupRow.findViewById(R.id.iv_watch_route));
        // The route screen is told by class name which screen opened it.
        assertEquals(DispatchSearchListActivity.class.getName(), Orders.started(search, DispatchWatchRouteActivity.class).getStringExtra("activity_name"));
        Orders.click(sendingRow.findViewById(R.id.ll_sending_detail));
        assertEquals(sending, Orders.started(search, DispatchDetialActivity.class).getStringExtra("express_id"));
        Orders.click(finishedRow.findViewById(R.id.ll_history_item));
        assertEquals(finished, Orders.started(search, DispatchDetialActivity.class).getStringExtra("express_id"));

        // A full order number narrows the search to that single order, giving 2 + 1 adapter rows.
        DispatchSearchListActivity one = orders.open(DispatchSearchListActivity.class, new Intent().putExtra("order_sn", "20240509" + sending));
        Orders.row(one.findViewById(R.id.xlv_search_list), "E20240509" + sending);
        assertEquals(2 + 1, ((ListView) one.findViewById(R.id.xlv_search_list)).getAdapter().getCount());
    }

    @Test
    public void emptyListsShowTheEmptyPage() {
        // courier2 signs in without any added orders, so every list below must come back empty.
        orders.signIn("courier2");
        DispatchSendingActivity sending = orders.open(DispatchSendingActivity.class, new Intent());
        TestSupport.waitFor(() -> sending.findViewById(R.id.null_pager).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sending.findViewById(R.id.xlv_sending).getVisibility());
        DispatchHistoryActivity history = orders.open(DispatchHistoryActivity.class, new Intent().putExtra("type", "grab"));
        TestSupport.waitFor(() -> history.findViewById(R.id.dispatch_history_null).getVisibility() == View.VISIBLE);
        DispatchInfoActivity statistics = orders.open(DispatchInfoActivity.class, new Intent());
        // Statistics must show both its empty view and a total of 0.
        TestSupport.waitFor(() -> statistics.findViewById(R.id.dispatch_info_null).getVisibility() == View.VISIBLE
                && ((TextView) statistics.findViewById(R.id.dispatch_total_num)).getText().toString().equals("0"));
        // An order number that matches nothing shows the same empty page as an empty list.
        DispatchSearchListActivity search = orders.open(DispatchSearchListActivity.class, new Intent().putExtra("order_sn", "nothing"));
        TestSupport.waitFor(() -> search.findViewById(R.id.null_pager).getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedRepliesShowTheServersError() throws Exception {
        orders.signIn("courier");
        String id = orders.addOrder("wait_shipping");
        DispatchDetialActivity detail = orders.open(DispatchDetialActivity.class, new Intent().putExtra("express_id", id));
        TestSupport.waitFor(() -> detail.findViewById(R.id.btn_distribution_complete).getVisibility() == View.VISIBLE);
        // The order is finished on the server while the screen still offers the finish button, so
        // the server refuses the request and its message is shown as a toast.
        Orders.state().order(id).put("express_status", "finished");
        Orders.click(detail.findViewById(R.id.btn_distribution_complete));
        Orders.click(ShadowDialog.getLatestDialog().findViewById(R.id.views_dialog_positive));
        TestSupport.waitFor(() -> "该订单不在配送中".equals(ShadowToast.getTextOfLatestToast()));

        // Id 999 is never added, because added ids start at 900 and this test adds only one, so
        // the server reports the order as missing.
        orders.open(DispatchDetialActivity.class, new Intent().putExtra("express_id", "999"));
        TestSupport.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));

        DispatchInfoActivity statistics = orders.open(DispatchInfoActivity.class, new Intent());
        ListView statisticsList = statistics.findViewById(R.id.dispatch_info_order_list);
        TestSupport.waitFor(() -> statisticsList.getAdapter() != null && statisticsList.getAdapter().getCount() == 2 + 10);
        // Removing the stored session id from the server's sessions makes the next request fail as
        // signed out.
        Orders.state().sessions.remove(PreferenceUtils.getString(detail, "sk_userInfo", "sid"));
        // A failed load-more leaves the list ready for another try.
        statistics.findViewById(R.id.views_xlist_footer).performClick();
        // The app answers that reply by clearing its stored sid, and the footer's progress
        // indicator must be hidden again.
        TestSupport.waitFor(() -> PreferenceUtils.getString(detail, "sk_userInfo", "sid").isEmpty());
        assertEquals(View.GONE, statistics.findViewById(R.id.views_xlist_footer_progress).getVisibility());
        // With no session, opening a list shows the login-expired toast.
        orders.open(DispatchSendingActivity.class, new Intent());
        TestSupport.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toasts makes the next wait depend on a new toast from the search screen,
        // not on the one from the list just opened.
        ShadowToast.reset();
        orders.open(DispatchSearchListActivity.class, new Intent().putExtra("order_sn", "20240509" + id));
        TestSupport.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAssignmentNoticeIsReadAndOpensTheWaitingList() throws Exception {
        orders.signIn("courier");
        // Seed notice 1 is the live object in the server state, so a change the app makes through
        // the server is visible on it directly.
        JSONObject notice = Orders.state().notifications.stream().filter(n -> n.optString("id").equals("1")).findFirst().get();
        try {
            PushActivityForDispatch notices = orders.open(PushActivityForDispatch.class, new Intent());
            View row = Orders.row(notices.findViewById(R.id.dispatch_push_listview), "订单号 2024050110005");
            // The unread mark shows before the tap.
            assertEquals(View.VISIBLE, row.findViewById(R.id.iv_isread).getVisibility());
            Orders.click(row.findViewById(R.id.ll_to_read));
            Orders.started(notices, DispatchWaitPickupActivity.class);
            TestSupport.waitFor(() -> notice.optString("read_status").equals("read"));

            PushActivityForDispatch again = orders.open(PushActivityForDispatch.class, new Intent());
            View read = Orders.row(again.findViewById(R.id.dispatch_push_listview), "订单号 2024050110005");
            assertEquals(View.GONE, read.findViewById(R.id.iv_isread).getVisibility());
        } finally {
            // Orders.close removes only the notices of added orders, and the server state is
            // shared with later tests, so the seed notice is set back to unread here even when an
            // assertion fails.
            notice.put("read_status", "unread");
        }
    }
}
