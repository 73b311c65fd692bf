/*
 * Captures ArrayList<Node> for Gson; ConfirmClickListener passes itself in and uses getType() to
 * serialize the chosen nodes.
 */
package com.veldafen.guardcloud.resources;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.Node;

import java.util.ArrayList;

class SelectedNodesTypeToken extends TypeToken<ArrayList<Node>> {
    final ConfirmClickListener listener;

    SelectedNodesTypeToken(ConfirmClickListener listener) {
        this.listener = listener;
    }
}
