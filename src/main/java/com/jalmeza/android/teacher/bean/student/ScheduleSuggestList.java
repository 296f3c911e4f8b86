/*
 * Turns a JSON response string into three lists of suggestion items, taken from the "last",
 * "substitute" and "next" arrays under "result", plus the response code and message stored through
 * Entity's setters. parseScheduleSuggestList is the entry point: it hands each array element to
 * ScheduleSuggestItem.parseScheduleSuggestItem and installs the built list through the matching
 * setter. The three lists start empty, so a missing or empty array leaves its getter returning an
 * empty list rather than null.
 */
package com.jalmeza.android.teacher.bean.student;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleSuggestList extends Entity {
	/**
	 * Filled from the "last" array; midItems comes from "substitute" and afterItems from "next".
	 */
	private List<ScheduleSuggestItem> beforeItems = new ArrayList<ScheduleSuggestItem>();
	private List<ScheduleSuggestItem> midItems = new ArrayList<ScheduleSuggestItem>();
	private List<ScheduleSuggestItem> afterItems = new ArrayList<ScheduleSuggestItem>();

	public ScheduleSuggestList() {
	}

	public List<ScheduleSuggestItem> getBeforeItems() {
		return beforeItems;
	}

	public void setBeforeItems(List<ScheduleSuggestItem> beforeItems) {
		this.beforeItems = beforeItems;
	}

	public List<ScheduleSuggestItem> getMidItems() {
		return midItems;
	}

	public void setMidItems(List<ScheduleSuggestItem> midItems) {
		this.midItems = midItems;
	}

	public List<ScheduleSuggestItem> getAfterItems() {
		return afterItems;
	}

	public void setAfterItems(List<ScheduleSuggestItem> afterItems) {
		this.afterItems = afterItems;
	}

	/**
	 * A JSONException, for example from text that is not a JSON object, is printed and the entity
	 * is still returned with whatever was set before the failure, so this method does not return
	 * null.
	 */
	public static ScheduleSuggestList parseScheduleSuggestList(String result) {
		ScheduleSuggestList entity = new ScheduleSuggestList();
		try {
			JSONObject jsonObject = new JSONObject(result);
			entity.setRet_code(jsonObject.optInt("ret_code"));
			entity.setRet_msg(jsonObject.optString("ret_msg"));

			JSONObject res = jsonObject.optJSONObject("result");
			if (res != null) {
				JSONArray last = res.optJSONArray("last");

				if (last != null && last.length() > 0) {
					List<ScheduleSuggestItem> beforeItems = new ArrayList<ScheduleSuggestItem>();
					for (int i = 0; i < last.length(); i++) {
						// optJSONObject yields null for an element that is not an object, and that
						// null is passed on to the item parser as is.
						JSONObject job = last.optJSONObject(i);
						ScheduleSuggestItem item = ScheduleSuggestItem.parseScheduleSuggestItem(job);
						beforeItems.add(item);
					}
					entity.setBeforeItems(beforeItems);
				}

				JSONArray substitute = res.optJSONArray("substitute");

				if (substitute != null && substitute.length() > 0) {
					List<ScheduleSuggestItem> midItems = new ArrayList<ScheduleSuggestItem>();
					for (int i = 0; i < substitute.length(); i++) {
						JSONObject job = substitute.optJSONObject(i);
						ScheduleSuggestItem item = ScheduleSuggestItem.parseScheduleSuggestItem(job);
						midItems.add(item);
					}
					entity.setMidItems(midItems);
				}

				JSONArray next = res.optJSONArray("next");

				if (next != null && next.length() > 0) {
					List<ScheduleSuggestItem> afterItems = new ArrayList<ScheduleSuggestItem>();
					for (int i = 0; i < next.length(); i++) {
						JSONObject job = next.optJSONObject(i);
						ScheduleSuggestItem item = ScheduleSuggestItem.parseScheduleSuggestItem(job);
						afterItems.add(item);
					}
					entity.setAfterItems(afterItems);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}

}
