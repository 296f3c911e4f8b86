/*
 * Holds one child's entry in a scoring record: an integer score paired with the integer id of that
 * child.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/***
 *评分记录的孩子的item
 */
public class ChildScoreRecordBean extends Entity{

	public int score;
	private int child_id;

	public int getChild_id() {
		return child_id;
	}

	public void setChild_id(int child_id) {
		this.child_id = child_id;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
