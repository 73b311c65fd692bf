package com.veldafen.guardcloud.resources;

import com.veldafen.bean.Node;

import java.util.ArrayList;

/**
 * Fixes ArrayList<Node> as the type argument used when serializing the confirmed nodes.
 */
class SelectedNodesTypeToken extends com.a.a.c.a_2<ArrayList<Node>> {
    final ConfirmClickListener listener;

    SelectedNodesTypeToken(ConfirmClickListener listener) {
        this.listener = listener;
    }
}
