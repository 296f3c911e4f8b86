/*
 * Maps each keyword string to a drawable resource id, so code holding a keyword can find its icon
 * through getKey and getResid.
 */
package com.jalmeza.android.teacher.utils;

import com.jalmeza.android.teacher.R;

/**
 * 配置关键字有关的图标资源
 */
public enum KeyPointRes {

	/**
	 * Each constant passes the keyword first and the drawable id second, matching the
	 * constructor's parameter order.
	 */
	advise("advise", R.drawable.icon_suggest_expand), process("process",
			R.drawable.icon_process), preparation("preparation",
			R.drawable.icon_study_prepare), realia("realia",
			R.drawable.icon_make_up), target("target",
			R.drawable.icon_edu_total);
	private int resid; // 资源的id
	private String key; // 对应的关键字

	KeyPointRes(String key, int resid) {
		this.resid = resid;
		this.key = key;
	}


	/**
	 * 获取对应的key
	 * 
	 * @return
	 */
	public String getKey() {
		return key;
	}

	/**
	 *设置对应的key
	 * @param key
	 */
	public void setKey(String key) {
		// These setters change the single shared enum constant, so a new value is seen by every
		// user for the rest of the process.
		this.key = key;
	}

	/**
	 * 获取对应的资源
	 * 
	 * @return
	 */

	public int getResid() {
		return resid;
	}

	/**
	 * 设置对应的资源id
	 * 
	 * @param resid
	 */
	public void setResid(int resid) {
		this.resid = resid;
	}

}
