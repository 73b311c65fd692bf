/*
 * Parcelable creator that rebuilds LockPatternView.SavedState objects from a Parcel and allocates
 * arrays of them.
 */
package com.veldafen.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return this.createState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createStateArray(size);
    }

    public LockPatternView.SavedState createState(Parcel source) {
        return new LockPatternView.SavedState(source);
    }

    public LockPatternView.SavedState[] createStateArray(int size) {
        // Returns an array of the requested size whose slots are all null.
        return new LockPatternView.SavedState[size];
    }
}
