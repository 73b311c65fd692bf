/*
 * One main line with its id, its name and its child list of SubLineInfo entries; toString joins
 * all three into one line of text.
 */
package com.veldafen.guardcloud.qdn.illegalparking;

import java.util.List;

public class CaptureMainSubLineList {

	
	List<SubLineInfo> child;
	
	String id;
	String main_line;
	public List<SubLineInfo> getChild() {
		return child;
	}
	public void setChild(List<SubLineInfo> child) {
		this.child = child;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMain_line() {
		return main_line;
	}
	public void setMain_line(String main_line) {
		this.main_line = main_line;
	}
	public CaptureMainSubLineList() {
		super();
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The output looks like "id = X mainline = Y" followed directly by "child list = " and the
		// list's own toString, so child must be set before this is called.
		builder.append("id").append(" = ").append(this.id).append(" mainline = ").append(this.main_line)
		.append("child list = ").append(this.child.toString());
		return builder.toString();
	}
	
}
