/*
 * Subclasses Gson's TypeToken so that the runtime type ArrayList<PersonalEffectInfo> is available
 * when a JSON array is parsed into that list. The activity is only stored.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.PersonalEffectInfo;

import java.util.ArrayList;

class PersonalEffectListType extends TypeToken<ArrayList<PersonalEffectInfo>> {
    final PersonnelCollectActivity activity;

    PersonalEffectListType(PersonnelCollectActivity activity) {
        this.activity = activity;
    }
}
