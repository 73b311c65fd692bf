/*
 * Captures the generic type ArrayList<TeamMateResult> in a TypeToken subclass so Gson can
 * deserialize a JSON array into that list type at runtime.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.TeamMateResult;

import java.util.ArrayList;

class TeamMateResultListTypeToken extends TypeToken<ArrayList<TeamMateResult>> {

    final TeammateRealTimeLocation location;

    TeamMateResultListTypeToken(TeammateRealTimeLocation location) {
        super();
        this.location = location;
    }
}
