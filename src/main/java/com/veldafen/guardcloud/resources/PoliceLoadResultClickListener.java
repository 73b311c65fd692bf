/*
 * Returns a tapped search result to whoever started PoliceLoadSearchActivity. The result's name
 * and code, plus the activity's isMainLoad flag, go into an Intent that is set as RESULT_OK before
 * the search screen finishes.
 */
package com.veldafen.guardcloud.resources;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.veldafen.bean.PoliceLoadResult;

class PoliceLoadResultClickListener implements View.OnClickListener {
    final PoliceLoadSearchActivity.PoliceLoadAdapter holder;
    final PoliceLoadResult result;

    PoliceLoadResultClickListener(PoliceLoadSearchActivity.PoliceLoadAdapter holder, PoliceLoadResult result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("name", result.getName());
        intent.putExtra("code", result.getCode());
        // holder.context must be the PoliceLoadSearchActivity itself, or this cast throws
        // ClassCastException.
        PoliceLoadSearchActivity activity = (PoliceLoadSearchActivity) holder.context;
        intent.putExtra("isMainLoad", activity.isMainLoad);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
