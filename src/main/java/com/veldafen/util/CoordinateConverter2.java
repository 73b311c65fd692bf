package com.veldafen.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

/**
 * Turns points of the Baidu map (BD09) back into GPS coordinates (WGS84), which is what the
 * server stores. The map SDK only converts towards BD09, so the inverse is found by repeating
 * the forward conversion and correcting by the difference until it settles.
 */
public final class CoordinateConverter2 {
	private static final int MAX_ROUNDS = 20;
	private static final double EPSILON = 1e-9;

	private CoordinateConverter2() {
	}

	/** The WGS84 point that the map shows at the given BD09 point; null gives null. */
	public static LatLng toWgs84LatLng(LatLng bd09) {
		if (bd09 == null) {
			return null;
		}
		CoordinateConverter converter = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS);
		double lat = bd09.latitude;
		double lon = bd09.longitude;
		for (int i = 0; i < MAX_ROUNDS; i++) {
			LatLng forward = converter.coord(new LatLng(lat, lon)).convert();
			if (forward == null) {
				break;
			}
			double dLat = bd09.latitude - forward.latitude;
			double dLon = bd09.longitude - forward.longitude;
			lat += dLat;
			lon += dLon;
			if (Math.abs(dLat) < EPSILON && Math.abs(dLon) < EPSILON) {
				break;
			}
		}
		return new LatLng(lat, lon);
	}

	public static LatLng toWgs84(LatLng bd09) {
		return toWgs84LatLng(bd09);
	}

	/**
	 * As toWgs84LatLng, for a stored position; null when there is none (both 0, not a number or
	 * out of range).
	 */
	public static LatLng toWgs84LatLngOrNull(double latitude, double longitude) {
		if (Double.isNaN(latitude) || Double.isNaN(longitude)
				|| Double.isInfinite(latitude) || Double.isInfinite(longitude)) {
			return null;
		}
		if (latitude == 0 && longitude == 0) {
			return null;
		}
		if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
			return null;
		}
		return toWgs84LatLng(new LatLng(latitude, longitude));
	}
}
