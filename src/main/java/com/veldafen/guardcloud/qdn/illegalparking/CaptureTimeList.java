/*
 * Wrapper for a list of TimeRangeInfo results; the list stays null until setResults is called.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import java.util.List;

public class CaptureTimeList {
	List<TimeRangeInfo> results;

	public List<TimeRangeInfo> getResults() {
		return results;
	}

	public void setResults(List<TimeRangeInfo> results) {
		this.results = results;
	}
}
