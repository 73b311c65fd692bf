/*
 * Process-wide relay that forwards each Baidu location fix to at most one listener, calling it on
 * the caller's thread.
 */
package com.veldafen.logic;

import android.content.Context;

import com.baidu.location.BDLocation;

public class LocationDispatcher {
    LocationChangeListener listener;

    public static LocationDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new LocationDispatcher();
        }

        return instance;
    }

    static LocationDispatcher instance;

    public void setListener(LocationChangeListener listener) {
        // Setting a listener replaces the previous one; dispatchLocation does nothing until a
        // listener is set or after clearListener.
        this.listener = listener;
    }

    public void clearListener() {
        this.listener=null;
    }


    public void dispatchLocation(BDLocation location) {

        if (listener != null) {
            listener.onLocationDataChange(location);
        }

    }


    public interface LocationChangeListener {
        void onLocationDataChange(BDLocation location);
    }
}
