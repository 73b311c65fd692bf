// Stand-in for the Baidu location SDK's LocationClient: a device adapter. It asks Android's LocationManager for
// GPS/network fixes (requestLocationUpdates, getLastKnownLocation) and hands each one on to its listeners as a
// BDLocation in the coordinate system the option names; the address, when asked for, is the text built from the
// coordinates (see com.baidu.mapapi.search.core.Places). No Baidu server is involved.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.utils.CoordMath;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (started) {
                deliver(toBDLocation(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = manager();
        if (manager != null && option.scanSpan >= 1000) {
            for (String provider : providers()) {
                try {
                    if (manager.getProvider(provider) != null) {
                        manager.requestLocationUpdates(provider, option.scanSpan, 0, androidListener,
                                Looper.getMainLooper());
                    }
                } catch (SecurityException e) {
                    // no location permission: only error results can be handed on
                } catch (IllegalArgumentException e) {
                    // provider not present on this device
                }
            }
        }
        requestLocation();
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = manager();
        if (manager != null) {
            manager.removeUpdates(androidListener);
        }
    }

    /**
     * Hands on the newest fix the providers hold; with none, an error result of type TypeCriteriaException.
     * Returns 0 when a request was made, 1 when the client is not started.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        Location best = null;
        LocationManager manager = manager();
        if (manager != null) {
            for (String provider : providers()) {
                try {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (best == null || last.getTime() > best.getTime())) {
                        best = last;
                    }
                } catch (SecurityException e) {
                    // no permission for this provider
                } catch (IllegalArgumentException e) {
                    // provider not present on this device
                }
            }
        }
        BDLocation result;
        if (best != null) {
            result = toBDLocation(best);
        } else {
            result = new BDLocation();
            result.setLocType(BDLocation.TypeCriteriaException);
        }
        deliver(result);
        return 0;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<String>();
        LocationClientOption.LocationMode mode = option.locationMode;
        if (option.openGps && mode != LocationClientOption.LocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != LocationClientOption.LocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation result = new BDLocation();
        result.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        LatLng point;
        String coorType = option.coorType == null ? "gcj02" : option.coorType.toLowerCase(Locale.US);
        if (coorType.startsWith("bd09")) {
            point = CoordMath.wgs84ToBd09(location.getLatitude(), location.getLongitude());
        } else if (coorType.equals("wgs84")) {
            point = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            point = CoordMath.wgs84ToGcj02(location.getLatitude(), location.getLongitude());
        }
        result.setLatitude(point.latitude);
        result.setLongitude(point.longitude);
        if (location.hasAccuracy()) {
            result.setRadius(location.getAccuracy());
        }
        if (location.hasSpeed()) {
            result.setSpeed(location.getSpeed() * 3.6f);
        }
        if (location.hasBearing()) {
            result.setDirection(location.getBearing());
        }
        if (option.needAddress) {
            // Only the street part carries text, the place description built from the converted
            // point, and every other part is an empty string. The real SDK fills country,
            // province, city, district and street number from Baidu's reverse geocoding.
            result.setAddr(new Address.Builder().country("").province("").city("").district("")
                    .street(Places.describe(point)).streetNumber("").build());
        }
        return result;
    }

    private void deliver(final BDLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
