package com.veldafen.guardcloud.qdn.illegalparking;

import java.util.ArrayList;

/**
 * A named subclass keeps ArrayList<LoadInfo> readable as its generic superclass.
 */
class LoadInfoListToken extends com.a.a.c.a_2<ArrayList<LoadInfo>>
{

	final Ee110Dispatcher dispatcher;

	LoadInfoListToken(final Ee110Dispatcher ee110dispatcher)
	{
		dispatcher = ee110dispatcher;
	}
}
