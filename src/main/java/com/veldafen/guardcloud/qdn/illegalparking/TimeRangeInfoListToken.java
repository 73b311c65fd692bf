/*
 * Gson type token capturing ArrayList<TimeRangeInfo>, so a JSON array can be parsed into typed
 * TimeRangeInfo entries.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class TimeRangeInfoListToken extends TypeToken<ArrayList<TimeRangeInfo>>
{

	final Ee110Dispatcher dispatcher;

	TimeRangeInfoListToken(final Ee110Dispatcher ee110dispatcher)
	{
		dispatcher = ee110dispatcher;
	}
}
