/*
 * Opens the route screen from a list row, feeds it location fixes through Robolectric's
 * LocationManager shadow and checks what the map draws. openRoute clicks the row's route icon,
 * opens the started screen with its intent, sends a first fix and waits for the distance text.
 * assertRoute then reads the first polyline and the first circle from the map. Location and call
 * permissions are granted before sign-in, so the screen can use the fixes and place the call.
 */
package com.telnotix.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.TestSupport;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchSendingActivity;
import com.telnotix.module.dispatch.activity.DispatchWaitPickupActivity;
import com.telnotix.module.dispatch.activity.DispatchWatchRouteActivity;
import com.telnotix.module.street.other.WebViewActivity;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** The route from the courier to the customer or the pickup point, its distance, calling and "guide now". */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * One per test, since JUnit builds a new instance for each test method.
     */
    private final Orders orders = new Orders();

    @Before
    public void signIn() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        orders.signIn("courier");
    }

    @After
    public void close() {
        orders.close();
    }

    /** Opens the route screen from the row's route icon, puts the courier at this point and waits for the route. */
    private DispatchWatchRouteActivity openRoute(Activity list, int listId, String id, double lat, double lng) {
        Orders.click(Orders.row(list.findViewById(listId), "E20240509" + id).findViewById(R.id.iv_watch_route));
        DispatchWatchRouteActivity route = orders.next(list, DispatchWatchRouteActivity.class);
        // The first fix is stamped with the current time, and later fixes in a test are stamped
        // after it.
        moveTo(route, lat, lng, System.currentTimeMillis());
        // The route is treated as drawn once the distance text is no longer empty.
        TestSupport.waitFor(() -> ((TextView) route.findViewById(R.id.tv_dispatch_distance)).getText().length() > 0);
        return route;
    }

    private static void moveTo(DispatchWatchRouteActivity route, double lat, double lng, long time) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(time);
        // Elapsed-realtime nanos follow the same millisecond time, so both clocks of the fix
        // agree; a fix 61_000 ms later is 61_000_000_000 ns later.
        here.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(time));
        shadowOf(route.getSystemService(LocationManager.class)).simulateLocation(here);
    }

    private static void assertRoute(DispatchWatchRouteActivity route, double fromLat, double fromLng, double toLat, double toLng) {
        TencentMap map = ((MapView) route.findViewById(R.id.mapView)).getMap();
        // Only the first polyline is checked: its first and last points must be the courier and
        // the destination, each within 1e-4 degrees.
        PolylineOptions line = map.polylines.get(0);
        LatLng first = line.points.get(0), last = line.points.get(line.points.size() - 1);
        assertEquals(fromLat, first.latitude, 1e-4);
        assertEquals(fromLng, first.longitude, 1e-4);
        assertEquals(toLat, last.latitude, 1e-4);
        assertEquals(toLng, last.longitude, 1e-4);
        // The circle is centered on the courier; only its latitude is compared, within 1e-6.
        assertEquals(fromLat, map.circles.get(0).center.latitude, 1e-6);
    }

    @Test
    public void routeFromTheInDeliveryListLeadsToTheCustomer() {
        String id = orders.addOrder("wait_shipping");
        DispatchSendingActivity sending = orders.open(DispatchSendingActivity.class, new Intent());
        DispatchWatchRouteActivity route = openRoute(sending, R.id.xlv_sending, id, 31.2304, 121.4737);

        assertRoute(route, 31.2304, 121.4737, 31.2275, 121.4820);
        String shown = TestSupport.text(route);
        // With (?s), .* can cross line breaks, so the pattern matches a line that holds exactly
        // three digits and m, such as 650m, anywhere in the text; the customer line joins name and
        // phone with two spaces.
        assertTrue(shown, shown.matches("(?s).*\\n\\d{3}m\\n.*") && shown.contains("E20240509" + id)
                && shown.contains("客户" + id + "  13911110007") && shown.contains("上海市黄浦区测试路" + id + "号"));

        Orders.click(route.findViewById(R.id.iv_guide_call));
        // The call is only placed after the dialog's positive button, as ACTION_CALL on the
        // customer's tel URI.
        Orders.click(ShadowDialog.getLatestDialog().findViewById(R.id.views_dialog_positive));
        Intent call = shadowOf(route).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13911110007", call.getDataString());

        Orders.click(route.findViewById(R.id.btn_guide_now));
        Intent web = Orders.started(route, WebViewActivity.class);
        // The guide link must carry walking mode and both ends, from the courier's fix to the
        // customer.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url")
                .contains("type=walk&from=我的位置&fromcoord=31.2304,121.4737&tocoord=31.2275,121.4820&"));

        // A later fix draws the route from there in place of the first one, with its end marker.
        String before = ((TextView) route.findViewById(R.id.tv_dispatch_distance)).getText().toString();
        // This fix is stamped 61 seconds after the first, so it is a later fix and not a repeat.
        moveTo(route, 31.2330, 121.4760, System.currentTimeMillis() + 61_000);
        TestSupport.waitFor(() -> !before.equals(((TextView) route.findViewById(R.id.tv_dispatch_distance)).getText().toString()));
        TencentMap map = ((MapView) route.findViewById(R.id.mapView)).getMap();
        // Still one polyline, so the new route replaced the old one instead of being added next to
        // it.
        assertEquals(1, map.polylines.size());
        assertEquals(2, map.markers.size());
        assertRoute(route, 31.2330, 121.4760, 31.2275, 121.4820);
    }

    @Test
    public void routeFromTheWaitingListLeadsToThePickupPoint() {
        String id = orders.addOrder("wait_pickup");
        DispatchWaitPickupActivity waiting = orders.open(DispatchWaitPickupActivity.class, new Intent());
        DispatchWatchRouteActivity route = openRoute(waiting, R.id.xlv_wait_pickup, id, 31.2400, 121.4900);

        // The route runs from the courier to the pickup point at 31.2304, 121.4737.
        assertRoute(route, 31.2400, 121.4900, 31.2304, 121.4737);
        assertTrue(TestSupport.text(route).contains("【城市鲜生便利店】上海市黄浦区南京东路100号"));

        Orders.click(route.findViewById(R.id.btn_guide_now));
        String url = Orders.started(route, WebViewActivity.class).getStringExtra("url");
        // The courier was placed with the doubles 31.2400 and 121.4900, which print as 31.24 and
        // 121.49, so the link carries those shorter forms.
        assertTrue(url, url.contains("fromcoord=31.24,121.49&tocoord=31.2304,121.4737&"));
    }
}
