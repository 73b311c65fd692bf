/*
 * Subclasses Gson's TypeToken so that the runtime type ArrayList<PoliceLoadResult> can be read
 * when parsing a JSON array. The activity is only stored.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.PoliceLoadResult;

import java.util.ArrayList;

class PoliceLoadResultListType extends TypeToken<ArrayList<PoliceLoadResult>> {
    final PoliceIlleagalParkRecordListActivity activity;

    PoliceLoadResultListType(PoliceIlleagalParkRecordListActivity activity) {
        this.activity = activity;
    }
}
