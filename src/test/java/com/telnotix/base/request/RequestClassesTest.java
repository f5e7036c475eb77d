/*
 * Calls the request classes directly on a bare Robolectric activity, each with preferences set by
 * hand, and checks what they report through listeners, toasts, dialogs and kept preferences. Each
 * test builds its own request and records listener callbacks in a list, so it can assert both what
 * was delivered and what was not.
 */
package com.telnotix.base.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telnotix.TestSupport;
import com.telnotix.base.model.LoginSession;
import com.telnotix.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The request classes' error paths that no screen test takes: a reply that is not JSON, an expired
 * session on the shop's info and a notice without an order. (Their actions are taken through the
 * screens in the area tests.)
 */
@RunWith(RobolectricTestRunner.class)
public class RequestClassesTest {

    @Test
    public void replyThatIsNotJsonShowsTheToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The api preference decides where the request goes; here it points away from the test
        // server.
        PreferenceUtils.put(activity, "appApi", "api", "http://127.0.0.1:1/api");
        List<String> results = new ArrayList<>();
        ExpressRequest request = new ExpressRequest(activity);
        request.addListener((action, body, status) -> results.add(action));
        request.requestBasicInfo();
        TestSupport.waitFor(() -> "数据好像走丢了呢".equals(ShadowToast.getTextOfLatestToast()));
        // The listener is never called: the bad reply is reported only through the toast.
        assertTrue(results.isEmpty());
    }

    @Test
    public void expiredSessionOnTheShopInfoReachesTheListenerAndClearsTheSession() {
        // Starts the test server before the request is sent.
        TestSupport.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceUtils.put(activity, "appApi", "api", TestSupport.SHOP_API);
        PreferenceUtils.put(activity, "sk_userInfo", "sid", "expired-token");
        List<String> results = new ArrayList<>();
        UserInfoRequest request = new UserInfoRequest(activity);
        // Records the action and the error code, so the assertion below sees what reached the
        // listener and how many times.
        request.addListener((action, body, status) -> results.add(action + " " + status.getErrorCode()));
        LoginSession session = new LoginSession();
        session.setSid("expired-token");
        request.requestMerchantInfo(session, "");
        // The request's progress dialog closes once the reply has been handled, so the test waits
        // for that.
        TestSupport.waitFor(() -> !request.progressDialog.isShowing());
        // One callback arrives, with error code 100. The kept sid is cleared, so the expired
        // session is not reused.
        assertEquals(Arrays.asList("admin/merchant/info 100"), results);
        assertEquals("", PreferenceUtils.getString(activity, "sk_userInfo", "sid"));
    }

    @Test
    public void noticeWithoutAnOrderIsListed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationRequest request = new NotificationRequest(activity);
        // Feeds a canned reply straight to onResponse with no network. The notice is a system
        // notice with no order fields, so its id becomes the listed item's order id.
        request.onResponse("admin/merchant/notification", "{\"status\":{\"succeed\":1},"
                + "\"paginated\":{\"total\":1,\"more\":0,\"count\":1},"
                + "\"data\":[{\"id\":\"9\",\"type\":\"system\",\"title\":\"系统通知\"}]}");
        assertEquals(1, request.notifications.size());
        assertEquals("9", request.notifications.get(0).getOrderId());
    }
}
