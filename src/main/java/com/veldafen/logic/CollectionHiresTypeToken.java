package com.veldafen.logic;

import com.veldafen.bean.CollectionHiresTenantry;

import java.util.ArrayList;

/**
 * Fixes ArrayList<CollectionHiresTenantry> as the generic argument of its superclass.
 */
class CollectionHiresTypeToken extends com.a.a.c.a_2<ArrayList<CollectionHiresTenantry>> {
	final UploadTaskWorker worker;

	CollectionHiresTypeToken(UploadTaskWorker uploadTaskWorker) {
		super();
		this.worker = uploadTaskWorker;
	}
	
}
