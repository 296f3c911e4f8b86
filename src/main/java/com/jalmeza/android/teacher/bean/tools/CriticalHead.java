/*
 * Holds the header of one critical-period group (an icon string, a text string and a category id)
 * and compares headers by content.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/***
 * 关键期的每个条目的头部
 * 
 */
public class CriticalHead extends Entity {
	private String iconHead;//每个图标的头部
	private String textHead;//对应的文字的头部
	private String category_id;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getIconHead() {
		return iconHead;
	}

	public void setIconHead(String iconHead) {
		this.iconHead = iconHead;
	}

	public String getTextHead() {
		return textHead;
	}

	public void setTextHead(String textHead) {
		this.textHead = textHead;
	}

	/**
	 * Two headers are equal when category_id and textHead both match, with null matching null.
	 * iconHead is ignored, so headers that differ only by icon count as the same set element or
	 * map key.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj==null||!CriticalHead.class.isAssignableFrom(obj.getClass()))
			return false;
		CriticalHead head = (CriticalHead) obj;
		boolean isEqual = true;
		isEqual=category_id==null?head.category_id==null:category_id.equals(head.category_id);
		isEqual=isEqual&&(textHead==null?head.textHead==null:textHead.equals(head.textHead));
		return isEqual;
	}

	/**
	 * Starts at 3 and, for category_id then textHead, multiplies by 53 and adds the field's hash,
	 * using 0 for null.
	 */
	@Override
	public int hashCode() {
		// uses the same fields as equals
		int reulst=3;
		reulst=reulst*53+(category_id==null?0:category_id.hashCode());
		reulst=reulst*53+(textHead==null?0:textHead.hashCode());
		return reulst;
	}
}
