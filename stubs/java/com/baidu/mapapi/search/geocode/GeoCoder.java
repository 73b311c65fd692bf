// Stand-in for the Baidu search SDK's GeoCoder: reverse geocoding computed locally. The address of a point is the
// text built from its coordinates (Places.describe), also given as the street of the address parts; the result
// reaches the listener on the main thread after the call returns. No Baidu server is involved.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final ReverseGeoCodeResult result;
        if (option.location == null) {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.SEARCH_OPTION_ERROR, null, null, null);
        } else {
            String text = Places.describe(option.location);
            ReverseGeoCodeResult.AddressComponent parts = new ReverseGeoCodeResult.AddressComponent();
            parts.street = text;
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, text, option.location, parts);
        }
        Places.deliver(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener l = listener;
                if (!destroyed && l != null) {
                    l.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
