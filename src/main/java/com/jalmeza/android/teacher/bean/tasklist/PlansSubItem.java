/*
 * Pairs a title resource id with a class id; the constructor sets both, the setters replace them,
 * and toString prints both.
 */
package com.jalmeza.android.teacher.bean.tasklist;

public class PlansSubItem {
	
	private int subTitleresId;//标题资源id
	private String classID;
	private int currentChoisedTimeStamp;

	/**
	 * Both values come straight from the caller, and nothing here checks classID for null.
	 */
	public PlansSubItem(int subTitleresId, String classID) {
		this.subTitleresId = subTitleresId;
		this.classID = classID;
	}

	public int getSubTitleresId() {
		return subTitleresId;
	}

	public void setSubTitleresId(int subTitleresId) {
		this.subTitleresId = subTitleresId;
	}

	public String getClassID() {
		return classID;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	@Override
	public String toString() {
		return "PlansSubItem{" +
				"subTitleresId=" + subTitleresId +
				", classID='" + classID + '\'' +
				'}';
	}
}
