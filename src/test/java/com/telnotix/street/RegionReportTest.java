/*
 * Feeds Robolectric a GPS fix and a geocoder answer, then builds the street main and waits for the
 * server from TestSupport to receive a device report naming that province and city with user type
 * "merchant". The static flag UserSession.needsLocation is the state that gates the report. It is
 * set before the first main and found cleared afterwards, so a second main built in the same start
 * sends nothing.
 */
package com.telnotix.street;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.telnotix.TestSupport;
import com.telnotix.module.street.home.TelnoTixMainActivity;
import com.telnotix.module.street.home.UserSession;
import com.tencent.map.geolocation.TencentLocationManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/** The street main reports the device's region to the central server, once a start. */
@RunWith(RobolectricTestRunner.class)
public class RegionReportTest {

    @Test
    public void theFirstFixOfAStartIsReportedAndLaterStreetMainsDoNotAskAgain() throws Exception {
        StubServer server = TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // Without the fine-location grant the main could not ask for the simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The device's geocoder names the place of the fix.
        Field geocoder = TencentLocationManager.class.getDeclaredField("geocoder");
        // The geocoder is a private field of the TencentLocationManager singleton, so reflection
        // reaches it and its shadow is told to return this one address for any fix.
        geocoder.setAccessible(true);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("上海市");
        address.setLocality("黄浦区");
        shadowOf((Geocoder) geocoder.get(TencentLocationManager.getInstance(app)))
                .setFromLocation(Collections.singletonList(address));
        // The flag is set explicitly so the outcome does not depend on what earlier code left in
        // this static.
        UserSession.needsLocation = true;

        Robolectric.buildActivity(TelnoTixMainActivity.class).setup();
        List<JSONObject> reports = server.state().deviceReports;
        // The report arrives after setup returns, so the test waits for it. The latest report is
        // the one checked because the list may already hold others.
        TestSupport.waitFor(() -> reports.size() > 0 && "上海市".equals(reports.get(reports.size() - 1).optString("province")));
        JSONObject report = reports.get(reports.size() - 1);
        assertEquals("黄浦区", report.optString("city"));
        assertEquals("merchant", report.optString("user_type"));
        assertFalse(UserSession.needsLocation);

        int count = reports.size();
        Robolectric.buildActivity(TelnoTixMainActivity.class).setup();
        // Idling, sleeping 300 ms and idling again gives the second main time to post and send a
        // report; none may arrive, so the count must be unchanged.
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(count, reports.size());
    }
}
