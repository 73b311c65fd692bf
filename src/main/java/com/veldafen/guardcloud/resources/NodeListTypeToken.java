package com.veldafen.guardcloud.resources;

import com.veldafen.bean.Node;

import java.util.ArrayList;

/**
 * Subclassing fixes ArrayList<Node> as the superclass's type argument, so the type stays readable
 * at runtime.
 */
class NodeListTypeToken extends com.a.a.c.a_2<ArrayList<Node>> {
    final ChoosePersonActivity activity;

    NodeListTypeToken(ChoosePersonActivity activity) {
        this.activity = activity;
    }
}
