/*
 * Wraps one TeacherInfo as the result field of an Entity, through a plain getter and setter.
 */
package com.jalmeza.android.teacher.bean.global;

import com.jalmeza.android.teacher.bean.Entity;

public class TeacherResult extends Entity {
	private TeacherInfo result;

	public TeacherInfo getResult() {
		return result;
	}

	public void setResult(TeacherInfo result) {
		this.result = result;
	}

}
