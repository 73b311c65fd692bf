/*
 * A Gson TypeToken subclass that captures ArrayList<PoliceLoadResult> as a generic type for
 * deserializing lists; it also stores a frame.
 */
package com.veldafen.ui;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.PoliceLoadResult;

import java.util.ArrayList;

class PoliceLoadResultToken extends TypeToken<ArrayList<PoliceLoadResult>> {
    final PoliceEE110Frame frame;

    PoliceLoadResultToken(PoliceEE110Frame frame) {
        super();
        this.frame = frame;
    }
}
