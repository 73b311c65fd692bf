/*
 * Subclass of Gson's TypeToken that captures ArrayList<Node>, so getType() returns the full
 * generic list type.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.Node;

import java.util.ArrayList;

class NodeListTypeToken extends TypeToken<ArrayList<Node>> {
    final ChoosePersonActivity activity;

    NodeListTypeToken(ChoosePersonActivity activity) {
        this.activity = activity;
    }
}
