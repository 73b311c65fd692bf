/*
 * Declares many task and assignment fields but exposes only execRecord through a getter and
 * setter. The other fields are package-private, so only classes in com.veldafen.bean, or
 * reflection, can read or write them.
 */
package com.veldafen.bean;

import java.util.List;

public class TeamMateWrapper {

	int id;
	int taskNumOfPeople;
	long taskEndTime;
	long taskBeginTime;
	String taskSubject;
	String taskDescription;
	String taskCategory;
	String taskCategoryName;
	String taskSubCategory;
	String taskSubCategoryName;
	String taskLocationIds;
	int taskMaxScore;
	int taskId;
	int userId;
	int status;
	String execStatus;
	String execStatusName;
	String userTelephone;
	String userRealName;
	long updatedTime;
	long createdTime;
	List<Integer> taskLocationIdsList;
	List<Integer> locationList;
	TeamMateResult execRecord;

	public TeamMateResult getExecRecord() {
		return execRecord;
	}

	public void setExecRecord(TeamMateResult execRecord) {
		this.execRecord = execRecord;
	}

	/**
	 * The text shows execRecord alone, e.g. TeamMateWrapper [execRecord=null] before it is set.
	 */
	@Override
	public String toString() {
		return "TeamMateWrapper [execRecord=" + execRecord + "]";
	}

}
