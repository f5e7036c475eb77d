package com.telnotix.base.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telnotix.TestSupport;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.apiData.DEVICE;
import com.telnotix.base.apiData.LOCATION;
import com.telnotix.base.model.OrderDetail;
import com.telnotix.base.model.OrderInfo;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.State;

/** The request classes against the replacement server, one family of actions each, and the error paths. */
@RunWith(RobolectricTestRunner.class)
public class RequestClassesTest {

    private final Map<String, ApiResult> results = new HashMap<>();
    private Activity activity;
    private State state;

    @Before
    public void setUp() {
        state = TestSupport.server().state();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceUtils.put(activity, "appApi", "api", TestSupport.SHOP_API);
    }

    private <T extends BaseRequest> T listen(T request) {
        request.addListener((action, body, status) -> results.put(action, status));
        return request;
    }

    private ApiResult await(String action) {
        TestSupport.waitFor(() -> results.containsKey(action));
        return results.remove(action);
    }

    private void signIn() {
        UserRequest user = listen(new UserRequest(activity));
        user.signIn("courier", "123456");
        assertEquals(1, await("admin/user/signin").getSucceed());
        assertEquals("express", user.userInfo.getGroup());
    }

    @Test
    public void signInStoresTheSessionAndUserInfoFollows() {
        signIn();
        assertTrue(state.session(PreferenceUtils.getString(activity, "sk_userInfo", "sid")) != null);
        assertFalse(PreferenceUtils.getString(activity, "deviceInfo", "device_token").isEmpty());
        assertEquals("android", ((DEVICE) PreferenceUtils.getObject(activity, "deviceInfo", "device")).getClient());

        UserRequest user = listen(new UserRequest(activity));
        user.requestUserInfo();
        assertEquals(1, await("admin/user/userinfo").getSucceed());
        assertEquals("express_manage", user.permissionInfo.getActionList());

        UserInfoRequest staff = listen(new UserInfoRequest(activity));
        staff.requestExpressUserInfo(false);
        assertEquals(1, await("admin/express/user/info").getSucceed());
        assertEquals("王小明", staff.userInfo.getUserName());
        assertEquals(staff.userInfo.getSumDelivery_count(), staff.userInfo.getSelfCount() + staff.userInfo.getSystemCount());
    }

    @Test
    public void grabPickupAndFinishAnOrder() throws Exception {
        // A new order to grab, whatever other tests on this server have grabbed already.
        String id = "9" + System.nanoTime() % 1000000;
        synchronized (state) {
            state.orders.add(new JSONObject(state.order("101").toString()).put("express_id", id)
                    .put("delivery_sn", "D" + id).put("express_status", "wait_grab").put("courier", ""));
        }
        signIn();
        PreferenceUtils.put(activity, "sk_userInfo", "location", new LOCATION("121.4740", "31.2300"));
        ExpressRequest2 express = listen(new ExpressRequest2(activity));

        express.loadGrabList(false);
        assertEquals(1, await("admin/express/grab_list").getSucceed());
        OrderInfo order = express.grabList.get(express.grabList.size() - 1);
        assertEquals(id, order.getOrderSn());
        assertTrue(order.getUpdateTime() > 0);

        express.grabExpress(id);
        assertEquals(1, await("admin/express/grab").getSucceed());

        express.loadWaitPickupList("wait_pickup", null, false, null);
        assertEquals(1, await("admin/express/express/list/wait_pickup").getSucceed());
        boolean listed = false;
        for (OrderInfo item : express.expressList) {
            listed |= item.getOrderSn().equals(id);
        }
        assertTrue(listed);

        express.pickupExpress(state.order(id).optString("delivery_sn"));
        assertEquals(1, await("admin/express/pickup").getSucceed());
        assertEquals(id, express.pickupResult.getOrderSn());
        assertFalse(express.pickupResult.getExtraItems().isEmpty());

        express.finishExpress(id);
        assertEquals(1, await("admin/express/finished").getSucceed());
        assertEquals("finished", state.order(id).optString("express_status"));
    }

    @Test
    public void notificationsListAndMarkRead() {
        signIn();
        NotificationRequest notices = listen(new NotificationRequest(activity));
        notices.loadNotifications(false);
        assertEquals(1, await("admin/merchant/notification").getSucceed());
        OrderDetail notice = notices.notifications.get(0);
        assertTrue(notice.getOrderSn().startsWith("express_"));
        assertTrue(state.order(notice.getConsignee()) != null);

        notices.markNotificationRead(notice.getOrderId());
        assertEquals(1, await("admin/merchant/notification/read").getSucceed());
        JSONObject stored = null;
        for (JSONObject item : state.notifications) {
            stored = item.optString("id").equals(notice.getOrderId()) ? item : stored;
        }
        assertEquals("read", stored.optString("read_status"));
    }

    @Test
    public void deviceReportsReachTheCentralHost() {
        DeviceRequest device = listen(new DeviceRequest(activity));
        device.setDeviceStreet();
        assertEquals(1, await("device/setDeviceStreet").getSucceed());
        assertTrue(state.streets.contains(TestSupport.SHOP_API + "?url="));

        device.setDeviceInfo("上海", "上海市");
        assertEquals(1, await("device/setDeviceinfo").getSucceed());
        assertEquals("上海市", state.deviceReports.get(state.deviceReports.size() - 1).optString("city"));
    }

    @Test
    public void shopConfigOfATypedUrl() {
        ShopConfigRequest config = listen(new ShopConfigRequest(activity));
        config.requestShopConfig(TestSupport.SHOP_API);
        assertEquals(1, await("shop/config").getSucceed());
        assertEquals("cityo2o", config.shopConfig.getType());
        assertEquals(state.shop.optString("name"), config.shopConfig.getName());
        assertTrue(config.shopConfig.getLogo().endsWith("/files/shop_logo.png"));
    }

    @Test
    public void expiredTokenClearsTheSession() {
        PreferenceUtils.put(activity, "sk_userInfo", "sid", "not-issued");
        listen(new ExpressRequest(activity)).requestBasicInfo();
        assertEquals(100, await("admin/express/basicinfo").getErrorCode());
        assertEquals("", PreferenceUtils.getString(activity, "sk_userInfo", "sid"));
    }

    @Test
    public void replyThatIsNotJsonShowsTheToast() {
        PreferenceUtils.put(activity, "appApi", "api", "http://127.0.0.1:1/api");
        listen(new ExpressRequest(activity)).requestBasicInfo();
        TestSupport.waitFor(() -> "数据好像走丢了呢".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(results.isEmpty());
    }
}
