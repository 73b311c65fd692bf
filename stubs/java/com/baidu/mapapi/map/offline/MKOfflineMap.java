// Stand-in for the Baidu map SDK's MKOfflineMap: the offline map packages. The map stand-in draws no tiles, so
// there is nothing to download: the catalogue is empty, searchCity finds no city, start and remove do nothing and
// report false, and no city has download state.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** Catalogue cities whose name is the given one: none, the catalogue is empty. */
    public ArrayList<MKOLSearchRecord> searchCity(String cityName) {
        return new ArrayList<MKOLSearchRecord>();
    }

    /** Starts downloading a catalogue city: there is none, so false. */
    public boolean start(int cityID) {
        return false;
    }

    /** Removes a downloaded city: there is none, so false. */
    public boolean remove(int cityID) {
        return false;
    }

    /** The download state of a city, or null when it was never downloaded (always, here). */
    public MKOLUpdateElement getUpdateInfo(int cityID) {
        return null;
    }

    /** Releases the offline map: it holds nothing here but its listener. */
    public void destroy() {
        listener = null;
    }

}
