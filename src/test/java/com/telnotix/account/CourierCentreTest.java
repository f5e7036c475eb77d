/*
 * Checks that the courier centre shows values matching the stub server's seed data, that its title
 * bar fades in with scrolling, that it opens the right list screens, and that it leaves the event
 * bus once destroyed.
 */
package com.telnotix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.telnotix.TestSupport;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.MeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The courier centre shows the courier, the rating and the counts, and opens the lists. */
@RunWith(RobolectricTestRunner.class)
public class CourierCentreTest {

    private final AccountScreens screens = new AccountScreens();

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    @After
    public void close() throws Exception {
        screens.closeAll();
    }

    @Test
    public void showsCourierRatingAndCountsAndOpensLists() {
        MeActivity me = screens.open(MeActivity.class, new Intent());
        // Waits for both the profile reply and the counts reply, which arrive separately.
        TestSupport.waitFor(() -> !AccountScreens.text(me, R.id.user_name).isEmpty()
                && !AccountScreens.text(me, R.id.me_wait_get_num).isEmpty());

        assertEquals("王小明", AccountScreens.text(me, R.id.user_name));
        assertEquals("★★★★☆", AccountScreens.text(me, R.id.comment_rank));
        // Expected counts come from the server state, so the test follows whatever orders were
        // seeded.
        assertEquals("" + AccountScreens.ordersOfCourier("wait_pickup"), AccountScreens.text(me, R.id.me_wait_get_num));
        assertEquals("" + AccountScreens.ordersOfCourier("wait_shipping"), AccountScreens.text(me, R.id.me_wait_send_num));
        int finished = AccountScreens.ordersOfCourier("finished");
        assertEquals("" + finished, AccountScreens.text(me, R.id.me_order_number));
        assertEquals("" + finished, AccountScreens.text(me, R.id.me_history_number));
        // The two finished-order counts shown on screen must add up to the total finished.
        assertEquals(finished, Integer.parseInt(AccountScreens.text(me, R.id.me_single_numbers))
                + Integer.parseInt(AccountScreens.text(me, R.id.me_leaflets_numbers)));

        // Scrolled half of 200 px, the title bar is half opaque and its title still hidden.
        me.findViewById(R.id.scv_mine).scrollTo(0, 100);
        int alpha = me.findViewById(R.id.dispatch_me_topview).getBackground().getAlpha();
        // At 100 of 200 px the alpha is near half of 255, about 127, so a range is allowed around
        // it.
        assertTrue(alpha > 100 && alpha < 150);
        assertEquals(View.INVISIBLE, me.findViewById(R.id.top_view_text).getVisibility());

        String screensPackage = "com.telnotix.module.dispatch.activity.";
        // The two arrays pair up by index, each tap with the screen it must open.
        int[] taps = {R.id.me_user_image, R.id.me_wait_get, R.id.me_wait_send, R.id.me_dispatch_info, R.id.me_dispatch_single, R.id.me_dispatch_leaflets};
        String[] opened = {"UserCenterActivity", "DispatchWaitPickupActivity", "DispatchSendingActivity", "DispatchInfoActivity", "DispatchHistoryActivity", "DispatchHistoryActivity"};
        for (int i = 0; i < taps.length; i++) {
            AccountScreens.click(me, taps[i]);
            Intent intent = AccountScreens.started(me, screensPackage + opened[i]);
            // Both history entries open the same screen and are told apart only by the type extra.
            if (i >= 4) {
                assertEquals(i == 4 ? "grab" : "assign", intent.getStringExtra("type"));
            }
        }

        // Closed, the centre no longer takes the event bus's messages.
        screens.destroy(me);
        // destroy runs the full pause, stop and destroy sequence before the registration is
        // checked.
        assertFalse(EventBus.getDefault().isRegistered(me));
    }
}
