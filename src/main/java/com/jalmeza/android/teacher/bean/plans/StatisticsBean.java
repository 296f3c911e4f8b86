/*
 * Holds four integer counts read from a JSON object by parseResult.
 */
package com.jalmeza.android.teacher.bean.plans;

import com.jalmeza.android.teacher.bean.Entity;

import org.json.JSONObject;

public class StatisticsBean extends Entity{

	private int persona;
	private int group;
	private int collective;
	private int outdoor;
	
	@Override
	public StatisticsBean parseResult(JSONObject jsonObject) throws Exception {
		if (jsonObject!=null) {
			setPersona(jsonObject.optInt("persona"));
			setGroup(jsonObject.optInt("group"));
			setCollective(jsonObject.optInt("collective"));
			setOutdoor(jsonObject.optInt("outdoor"));
		}
		return this;
	}
	public int getPersona() {
		return persona;
	}
	public void setPersona(int persona) {
		this.persona = persona;
	}
	public int getGroup() {
		return group;
	}
	public void setGroup(int group) {
		this.group = group;
	}
	public int getCollective() {
		return collective;
	}
	public void setCollective(int collective) {
		this.collective = collective;
	}
	public int getOutdoor() {
		return outdoor;
	}
	public void setOutdoor(int outdoor) {
		this.outdoor = outdoor;
	}





}
