// Part of the stand-in for the Baidu search SDK (not an SDK class): the place book that the geocoding, POI and
// district search stand-ins compute from. It holds what the app itself put on its maps (every marker that has a
// title, by title and position); searches match keywords
// against these names and addresses. describe() builds the address text of a point from its coordinates.
// Results are handed to the listeners on the main thread, after the call returns, as the SDK does.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordMath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Places {
    private static final Map<String, PoiInfo> BOOK = new LinkedHashMap<String, PoiInfo>();

    private Places() {
    }

    /** Runs a result delivery on the main thread, after the current call returns. */
    public static void deliver(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }

    /** The address text of a point: its latitude and longitude, e.g. "北纬24.47987°,东经118.08920°". */
    public static String describe(LatLng point) {
        if (point == null) {
            return "";
        }
        return String.format(Locale.US, "%s%.5f°,%s%.5f°",
                point.latitude >= 0 ? "北纬" : "南纬", Math.abs(point.latitude),
                point.longitude >= 0 ? "东经" : "西经", Math.abs(point.longitude));
    }

    /** Notes a named place. Same name at (nearly) the same point is kept once. */
    public static void remember(String name, String address, LatLng location) {
        if (name == null || name.trim().length() == 0 || location == null) {
            return;
        }
        String key = String.format(Locale.US, "%s@%.5f,%.5f", name, location.latitude, location.longitude);
        PoiInfo info = new PoiInfo();
        info.uid = Integer.toHexString(key.hashCode());
        info.name = name;
        info.address = address == null ? name : address;
        info.location = location;
        synchronized (BOOK) {
            BOOK.put(key, info);
        }
    }

    /**
     * Places whose name or address contains every word of the keyword (split at blanks) and, when given, the
     * city; with a center and a radius (metres) only those within the radius, nearest first.
     */
    public static List<PoiInfo> search(String keyword, String city, LatLng center, int radius) {
        List<PoiInfo> all;
        synchronized (BOOK) {
            all = new ArrayList<PoiInfo>(BOOK.values());
        }
        String[] words = keyword == null ? new String[0] : keyword.trim().split("\\s+");
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo info : all) {
            String text = info.name + " " + info.address;
            boolean match = true;
            for (String word : words) {
                if (word.length() > 0 && !text.contains(word)) {
                    match = false;
                    break;
                }
            }
            if (match && city != null && city.length() > 0 && !text.contains(city)) {
                match = false;
            }
            if (match && center != null && radius > 0 && CoordMath.distance(center, info.location) > radius) {
                match = false;
            }
            if (match) {
                PoiInfo copy = new PoiInfo();
                copy.uid = info.uid;
                copy.name = info.name;
                copy.address = info.address;
                copy.location = info.location;
                copy.city = city;
                found.add(copy);
            }
        }
        if (center != null) {
            final LatLng c = center;
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(CoordMath.distance(c, a.location), CoordMath.distance(c, b.location));
                }
            });
        }
        return found;
    }
}
