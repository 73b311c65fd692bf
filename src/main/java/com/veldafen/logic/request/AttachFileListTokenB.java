/*
 * Subclasses Gson's TypeToken so the full ArrayList<AttachFileId> type is captured for
 * deserialization, and keeps the given RequestDispatcher.
 */
package com.veldafen.logic.request;

import com.google.gson.reflect.TypeToken;
import com.veldafen.bean.AttachFileId;

import java.util.ArrayList;

class AttachFileListTokenB extends TypeToken<ArrayList<AttachFileId>> {
    final RequestDispatcher owner;
	AttachFileListTokenB(RequestDispatcher owner) {
		super();
		this.owner = owner;
	}
    
}
