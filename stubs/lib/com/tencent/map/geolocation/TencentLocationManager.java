// Stand-in for the Tencent location SDK's manager (com.tencent.map.geolocation), which no public
// Maven registry serves. Location is a device: this hands on to Android's own LocationManager. It
// asks the device's GPS and network providers (those the LocationManager has) for fixes at the
// interval requested, names the province and city with Android's Geocoder where it answers (on a
// background thread, as it may go to the network), and delivers each fix to the listener on the
// main looper with error TencentLocation.ERROR_OK.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TencentLocationManager {

    /** Error given when the device has no usable provider or the app may not read the location. */
    private static final int ERROR_NO_PROVIDER = 1;

    private static final ExecutorService geocoderThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "geocoder");
        thread.setDaemon(true);
        return thread;
    });
    private static TencentLocationManager instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, LocationListener> registrations = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = Geocoder.isPresent() ? new Geocoder(context, Locale.getDefault()) : null;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new TencentLocationManager(application);
        }
        return instance;
    }

    /** A listener registered again replaces its earlier registration. */
    public void requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        List<String> providers = new ArrayList<>();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager != null && locationManager.getAllProviders().contains(provider)) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            deliverError(listener, "no location provider");
            return;
        }
        LocationListener deviceListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(request, listener, this, location);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onStatusUpdate(provider, 1, "enabled");
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onStatusUpdate(provider, 0, "disabled");
            }
        };
        try {
            Location cached = null;
            for (String provider : providers) {
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, deviceListener, Looper.getMainLooper());
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (cached == null || last.getTime() > cached.getTime())) {
                    cached = last;
                }
            }
            registrations.put(listener, deviceListener);
            if (request.isAllowCache() && cached != null) {
                deliver(request, listener, deviceListener, cached);
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(deviceListener);
            deliverError(listener, e.getMessage());
        }
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener deviceListener = registrations.remove(listener);
        if (deviceListener != null) {
            locationManager.removeUpdates(deviceListener);
        }
    }

    private void deliver(final TencentLocationRequest request, final TencentLocationListener listener,
                         final LocationListener deviceListener, final Location location) {
        if (geocoder == null || request.getRequestLevel() == 0) {
            post(listener, deviceListener, new TencentLocation(location, "", ""));
            return;
        }
        geocoderThread.execute(() -> {
            String province = "";
            String city = "";
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    province = address.getAdminArea() == null ? "" : address.getAdminArea();
                    city = address.getLocality() == null ? "" : address.getLocality();
                }
            } catch (Exception e) {
                // The Geocoder did not answer: the fix goes on without place names.
            }
            post(listener, deviceListener, new TencentLocation(location, province, city));
        });
    }

    /** Delivers on the main looper, unless the listener was removed or registered anew meanwhile. */
    private void post(final TencentLocationListener listener, final LocationListener deviceListener, final TencentLocation location) {
        mainHandler.post(() -> {
            if (registrations.get(listener) == deviceListener) {
                listener.onLocationChanged(location, TencentLocation.ERROR_OK, "OK");
            }
        });
    }

    private void deliverError(final TencentLocationListener listener, final String reason) {
        mainHandler.post(() -> listener.onLocationChanged(null, ERROR_NO_PROVIDER, reason));
    }
}
