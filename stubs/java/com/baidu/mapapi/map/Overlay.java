// Stand-in for the Baidu map SDK's Overlay: something placed on a BaiduMap; the map stand-in keeps and draws it.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;
    boolean visible = true;
    Bundle extraInfo;

    public void remove() {
        if (map != null) {
            BaiduMap owner = map;
            map = null;
            owner.removeOverlay(this);
        }
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    void changed() {
        if (map != null) {
            map.redraw();
        }
    }
}
