/*
 * A Gson TypeToken for ArrayList<CollectionHiresTenantry> that lets Gson deserialize a JSON array
 * into that generic list; it also holds the given UploadTaskWorker.
 */
package com.veldafen.logic;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.CollectionHiresTenantry;

import java.util.ArrayList;

class CollectionHiresTypeToken extends TypeToken<ArrayList<CollectionHiresTenantry>> {
	final UploadTaskWorker worker;

	CollectionHiresTypeToken(UploadTaskWorker uploadTaskWorker) {
		super();
		this.worker = uploadTaskWorker;
	}
	
}
