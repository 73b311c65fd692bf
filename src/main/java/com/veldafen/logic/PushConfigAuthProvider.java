/*
 * Supplies the a_2 values that PushManager puts into its connection options, built from the
 * PushConfig it was given.
 */
package com.veldafen.logic;

import com.kyleduo.icomet.a_2;
import com.kyleduo.icomet.b;
import com.veldafen.bean.PushConfig;

class PushConfigAuthProvider implements b{
	
	final PushManager manager;
	final PushConfig config;
	
	PushConfigAuthProvider(PushManager manager, PushConfig config){
		this.manager = manager;
		this.config = config;
	}
	
	@Override
	public a_2 a() {
		a_2 auth = new a_2();
		if(config != null){
			auth.a = config.getCname();
			auth.b = config.getToken();
		}
		return auth;
	}

}
