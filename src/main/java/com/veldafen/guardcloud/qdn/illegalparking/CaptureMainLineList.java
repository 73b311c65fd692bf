/*
 * Wrapper for a list of MainLineInfo results; the list is null until setResults is called.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import java.util.List;

public class CaptureMainLineList{

	List<MainLineInfo> results;

	public List<MainLineInfo> getResults() {
		return results;
	}

	public void setResults(List<MainLineInfo> results) {
		this.results = results;
	}

	
}
