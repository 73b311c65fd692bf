/*
 * Subclasses Gson's TypeToken so the full ArrayList<CollectionHiresTenantry> type is captured for
 * deserialization, keeping the given RequestDispatcher.
 */
package com.veldafen.logic.request;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.CollectionHiresTenantry;

import java.util.ArrayList;

class TenantryListTokenA extends TypeToken<ArrayList<CollectionHiresTenantry>> {
    final RequestDispatcher owner;
	TenantryListTokenA(RequestDispatcher owner) {
		super();
		this.owner = owner;
	}
    
}
