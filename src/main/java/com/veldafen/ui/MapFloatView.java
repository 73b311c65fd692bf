/*
 * Floating map popup layout that binds a text view and a close image from its inflated children
 * and keeps a lazily created map from coordinates to map overlays. addOverlay fills that map,
 * findNearbyEntry returns an entry whose key lies within a distance of 2 of a given point, and
 * clear empties it.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.veldafen.guardcloud.resources.R;
import com.veldafen.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapFloatView extends LinearLayout {

	TextView popText;
	ImageView closeButton;
	
	Map<LatLng, Overlay> overlays;
	
	public MapFloatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapFloatView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		popText = (TextView) findViewById(R.id.pop_text);
		closeButton = (ImageView) findViewById(R.id.close_pop);
		closeButton.setOnClickListener(null);
	}

	/**
	 * Walks the entries in HashMap iteration order and returns the first whose key is within the
	 * threshold, so with several entries in range the one returned is not necessarily the closest.
	 * A null point, a map not yet created or an empty map all yield null.
	 */
	public Map.Entry<LatLng, Overlay> findNearbyEntry(LatLng latlng) {
		Map.Entry<LatLng, Overlay> result = null;
		if(latlng != null && overlays != null && !overlays.isEmpty()){
			Iterator<Map.Entry<LatLng, Overlay>> it = overlays.entrySet().iterator();
			while(it.hasNext()) {
				result = it.next();
				double dis = StringUtils.getDistance(latlng, result.getKey());
				StringUtils.log("a", "the dis after reserve location = " + dis);
				// an overlay within 2 of the given point counts as a match
				if(dis <= 2) {
					return result;
				}
				// Reset so that ending the loop without a match returns null rather than the last
				// entry examined.
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * The map is created on first use; a location equal to an existing key replaces that key's
	 * overlay.
	 */
	public void addOverlay(LatLng location, Overlay overlay){
		if(overlays == null){
			overlays = new HashMap<LatLng, Overlay>();
		}
		overlays.put(location, overlay);
	}
	
	/**
	 * Keeps the map object, so later addOverlay calls reuse it instead of creating a new one.
	 */
	public void clear(){
		if(overlays != null){
			overlays.clear();
		}
	}
	
}
