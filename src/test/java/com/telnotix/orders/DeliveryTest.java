/*
 * Walks one added in-delivery order through the courier's screens against the stub server's shared
 * state. The in-delivery list opens the order's detail. The detail's finish button and confirm
 * dialog turn the order to finished on the server. The order must then show up in the assigned
 * history, in the statistics total and pages, and among the notifications. Each test signs in
 * first and calls Orders.close after, which destroys every screen opened through orders and
 * removes the added orders and their notifications, so the seed data that other tests count stays
 * unchanged.
 */
package com.telnotix.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.telnotix.TestSupport;
import com.telnotix.express.PushActivityForDispatch;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchDetialActivity;
import com.telnotix.module.dispatch.activity.DispatchHistoryActivity;
import com.telnotix.module.dispatch.activity.DispatchInfoActivity;
import com.telnotix.module.dispatch.activity.DispatchSendingActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** An order in delivery is listed, shown, finished, and then seen in history, statistics and notifications. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    /**
     * One per test, since JUnit builds a new instance of the class for each test method.
     */
    private final Orders orders = new Orders();

    @Before
    public void signIn() {
        orders.signIn("courier");
    }

    @After
    public void close() {
        orders.close();
    }

    @Test
    public void finishedDeliveryMovesToHistoryStatisticsAndNotifications() {
        String id = orders.addOrder("wait_shipping");
        DispatchSendingActivity sending = orders.open(DispatchSendingActivity.class, new Intent());
        ListView list = sending.findViewById(R.id.xlv_sending);
        // The row is found by its express sn, for example E20240509900 for the first added order,
        // and its detail area is what starts the detail screen.
        Orders.row(list, "E20240509" + id).findViewById(R.id.ll_sending_detail).performClick();

        // Takes the intent the list started and opens the detail screen with it, so the detail
        // gets exactly the extras the app passed.
        DispatchDetialActivity detail = orders.next(sending, DispatchDetialActivity.class);
        TestSupport.waitFor(() -> TestSupport.text(detail).contains("20240509" + id));
        String shown = TestSupport.text(detail);
        for (String field : new String[] {"客户" + id, "13911110007", "上海市黄浦区测试路" + id + "号", "E20240509" + id,
                "2024-05-01 08:05:00", "尽快送达", "支付宝", "2024-05-01 08:25:00", "指派单", "商品数量：3", "¥28.80",
                "配送费：¥6.00", "【城市鲜生便利店】  021-60000000", "取货地址：上海市黄浦区南京东路100号"}) {
            assertTrue(field + " in " + shown, shown.contains(field));
        }
        // The arrival-time row stays hidden while the order is still in delivery; its becoming
        // visible below is the sign that finishing went through.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_arrive_time).getVisibility());

        detail.findViewById(R.id.btn_distribution_complete).performClick();
        // Finishing goes through a confirmation dialog, and only its positive button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.views_dialog_positive).performClick();
        TestSupport.waitFor(() -> detail.findViewById(R.id.ll_arrive_time).getVisibility() == View.VISIBLE);
        assertEquals("finished", Orders.state().order(id).optString("express_status"));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_distribution_complete).getVisibility());
        assertTrue(TestSupport.text(detail).contains("应收金额："));
        // The in-delivery list that is still open must drop the finished order by itself, without
        // being reopened.
        TestSupport.waitFor(() -> !TestSupport.text(sending).contains("E20240509" + id));
        // A separate in-delivery screen is built and fully torn down to check that it unregisters
        // from EventBus on destroy; a screen left registered would keep receiving events after it
        // closed.
        ActivityController<DispatchSendingActivity> closed = Robolectric.buildActivity(DispatchSendingActivity.class).setup();
        closed.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(closed.get()));

        // The server records the signing time when the order is finished, and the history row for
        // this order must show that same value.
        String signed = Orders.state().order(id).optString("signed_time");
        DispatchHistoryActivity history = orders.open(DispatchHistoryActivity.class, new Intent().putExtra("type", "assign"));
        assertTrue(Orders.text(Orders.row(history.findViewById(R.id.dispatch_history_list), "上海市黄浦区测试路" + id + "号")).contains(signed));

        DispatchInfoActivity statistics = orders.open(DispatchInfoActivity.class, new Intent());
        // The expected total is counted from the server state: every order of courier "1" whose
        // status is finished, seed orders included along with the one just finished.
        long finished = Orders.state().orders.stream()
                .filter(order -> order.optString("courier").equals("1") && order.optString("express_status").equals("finished")).count();
        String total = String.valueOf(finished);
        TestSupport.waitFor(() -> total.equals(((android.widget.TextView) statistics.findViewById(R.id.dispatch_total_num)).getText().toString()));
        ListView statisticsList = statistics.findViewById(R.id.dispatch_info_order_list);
        // The adapter counts two rows besides the orders, so 2 + 10 means the first page holds ten
        // orders.
        TestSupport.waitFor(() -> statisticsList.getAdapter() != null && statisticsList.getAdapter().getCount() == 2 + 10);
        statistics.findViewById(R.id.views_xlist_footer).performClick();
        // Loading more from the footer must bring the list up to every finished order of the
        // courier.
        TestSupport.waitFor(() -> statisticsList.getAdapter().getCount() == 2 + finished);

        PushActivityForDispatch notices = orders.open(PushActivityForDispatch.class, new Intent());
        // The notice row is matched by consignee and phone. Tapping it must open this order's
        // detail and mark the notice read on the server.
        Orders.row(notices.findViewById(R.id.dispatch_push_listview), "客户" + id + "(13911110007)").findViewById(R.id.ll_to_read).performClick();
        Intent opened = Orders.started(notices, DispatchDetialActivity.class);
        assertEquals(id, opened.getStringExtra("express_id"));
        TestSupport.waitFor(() -> Orders.state().notifications.stream()
                .anyMatch(n -> n.optString("express_id").equals(id) && n.optString("read_status").equals("read")));
    }

    @Test
    public void anOrderOpenedByItsNumberIsFinished() {
        String id = orders.addOrder("wait_shipping");
        DispatchDetialActivity detail = orders.open(DispatchDetialActivity.class, new Intent().putExtra("order_sn", "20240509" + id));
        TestSupport.waitFor(() -> detail.findViewById(R.id.btn_distribution_complete).getVisibility() == View.VISIBLE);

        Orders.click(detail.findViewById(R.id.btn_distribution_complete));
        Orders.click(ShadowDialog.getLatestDialog().findViewById(R.id.views_dialog_positive));
        TestSupport.waitFor(() -> detail.findViewById(R.id.btn_distribution_complete).getVisibility() == View.GONE);
        assertEquals("finished", Orders.state().order(id).optString("express_status"));
    }
}
