/*
 * Map helpers that open a web route planner in WebViewActivity, format meter distances and
 * estimate the distance between two LOCATIONs with a flat-earth approximation. A further helper
 * converts coordinates with the fixed formula named for Baidu. Coordinates arrive as strings and
 * are parsed on every use.
 */
package com.telnotix.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telnotix.base.apiData.LOCATION;
import com.telnotix.express.R;
import com.telnotix.module.street.other.WebViewActivity;

import java.io.File;

public class MapUtils {

    /**
     * PI and TWO_PI are rounded values, DEG_TO_RAD turns degrees into radians, and EARTH_RADIUS is
     * in meters.
     */
    static double PI = 3.14159265359;
    static double TWO_PI = 6.28318530712;
    static double DEG_TO_RAD = 0.01745329252;
    static double EARTH_RADIUS = 6370693.5;

    private static double X_PI = 52.35987755982988;

    public static void startNavigation(Context context, String distance, LOCATION start, LOCATION end) {
        String strategy = "bus";

        // The distance must be an integer string; empty counts as 0 and selects walk, while 2500
        // selects bus.
        if (Integer.valueOf(TextUtils.isEmpty(distance) ? "0" : distance) > 2000) {
            strategy = "bus";
        } else {
            strategy = "walk";
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "导航");
        // Each coordinate pair is written latitude first, then longitude, and the app name is sent
        // as the referer.
        intent.putExtra("url", "http://apis.map.qq.com/uri/v1/routeplan?type=" + strategy
                + "&from=我的位置&fromcoord=" + start.getLatitude() + "," + start.getLongitude()
                + "&tocoord=" + end.getLatitude() + "," + end.getLongitude()
                + "&coord_type=1&policy=1&referer=" + context.getResources().getString(R.string.app_name));
        context.startActivity(intent);
    }


    public static boolean isPackageDataPresent(String packageName) {
        File file = new File("/data/data/" + packageName);
        return file.exists();
    }

    public static String formatDistance(String distance) {

        String disRet = "0m";

        if (!TextUtils.isEmpty(distance)) {

            float distanceFloat = PriceFormatUtils.parseFloatValue(distance);

            // Under 1000 the value is truncated to whole meters, so 850.7 gives "850m"; 2500 is
            // divided to 2.5 and gives "2.50km".
            if (distanceFloat < 1000) {
                disRet = (int) distanceFloat + "m";
            } else {
                float disMile = distanceFloat / 1000.0f;
                disRet = PriceFormatUtils.formatFloat(disMile) + "km";
            }
        }


        return disRet;
    }

    public static String calculateDistance(LOCATION cLoc, LOCATION vLoc) {

        String distance = "0km";

        try {

            // 经度1
            double lon1 = Double.parseDouble(cLoc.getLongitude()) * DEG_TO_RAD;
            // 纬度1
            double lat1 = Double.parseDouble(cLoc.getLatitude()) * DEG_TO_RAD;
            // 经度2
            double lon2 = Double.parseDouble(vLoc.getLongitude()) * DEG_TO_RAD;
            // 纬度2
            double lat2 = Double.parseDouble(vLoc.getLatitude()) * DEG_TO_RAD;

            // The longitude difference is folded so its magnitude stays within PI; only its square
            // is used below.
            lon1 = lon1 - lon2;

            if (lon1 > PI) {
                lon1 = TWO_PI - lon1;
            } else if (lon1 < -PI) {
                lon1 += TWO_PI;
            }


            // Treats the ground as flat near the first point: east-west meters scale by the cosine
            // of its latitude. For example, points 0.01 rad of latitude apart on one meridian give
            // 63706.9 m, shown as "63.71km".
            double dx = lon1 * (EARTH_RADIUS * Math.cos(lat1));
            double dy = (lat1 - lat2) * EARTH_RADIUS;

            double d = Math.sqrt(dx * dx + dy * dy);

            distance = MapUtils.formatDistance("" + d);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return distance;
    }

    // 将坐标转换为百度坐标
    public static LOCATION convertToBd09(LOCATION location) {

        // Values that can't be parsed become 0 through parseDoubleValue.
        double x = PriceFormatUtils.parseDoubleValue(location.getLongitude());
        double y = PriceFormatUtils.parseDoubleValue(location.getLatitude());

        // The point is nudged in polar form, then shifted by fixed offsets; the constants are used
        // as given.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        double bd_lon = z * Math.cos(theta) + 0.0065d;
        double bd_lat = z * Math.sin(theta) + 0.006d;
        return new LOCATION(String.valueOf(bd_lon), String.valueOf(bd_lat));
    }

}
