/*
 * Keeps the num field of one MarkerInfo in step with an edit box in DeliveryTaskPersonActivity's
 * person list. It writes the edited object back into the activity's markers list at its row
 * position.
 */
package com.veldafen.guardcloud.resources;

import android.text.Editable;
import android.text.TextWatcher;

import com.veldafen.bean.MarkerInfo;

class MarkerNumTextWatcher implements TextWatcher {

    final DeliveryTaskPersonActivity.PersonAdapter holder;
    final MarkerInfo info;
    final int position;

    MarkerNumTextWatcher(DeliveryTaskPersonActivity.PersonAdapter personAdapter, MarkerInfo markerInfo, int position2) {
        holder = personAdapter;
        info = markerInfo;
        position = position2;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The shared submitted flag is raised for one edit and lowered in afterTextChanged, so
        // onTextChanged writes only within that window.
        holder.activity.submitted = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (holder.activity.submitted) {
            info.setNum(s.toString());
            // position must still be a valid index in markers, otherwise set throws.
            holder.activity.markers.set(position, info);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        holder.activity.submitted = false;
    }
}
