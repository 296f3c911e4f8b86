/*
 * Wraps a list of critical-period items as one response. The list starts empty, so getResult gives
 * an empty list rather than null until it is replaced.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

/***
 * 关键期的List列表
 */
public class CriticalListResult extends Entity {
	private List<CriticalContentItem> result = new ArrayList<CriticalContentItem>();

	public List<CriticalContentItem> getResult() {
		return result;
	}

	public void setResult(List<CriticalContentItem> result) {
		this.result = result;
	}
}
