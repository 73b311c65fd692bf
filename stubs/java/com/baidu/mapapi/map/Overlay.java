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

    public boolean isRemoved() {
        return map == null;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public int getZIndex() {
        return zIndex;
    }

    void changed() {
        if (map != null) {
            map.redraw();
        }
    }
}
