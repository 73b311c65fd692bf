/*
 * Gson type token capturing ArrayList<LoadInfo>, so a JSON array can be parsed into typed LoadInfo
 * items.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class LoadInfoListToken extends TypeToken<ArrayList<LoadInfo>>
{

	final Ee110Dispatcher dispatcher;

	LoadInfoListToken(final Ee110Dispatcher ee110dispatcher)
	{
		dispatcher = ee110dispatcher;
	}
}
