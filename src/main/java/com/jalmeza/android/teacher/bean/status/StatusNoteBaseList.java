/*
 * Turns a JSON response into a list of StatusViewItem wrappers, accepting a result that is either
 * an array or a single object. Each entry goes through parseSingleBean, which keeps only entries
 * whose method is "101003" or "101002" and tags them 0 or 1 in the wrapper. parseResult lets the
 * Entity parsing path reuse the string parser.
 */
package com.jalmeza.android.teacher.bean.status;

import android.text.TextUtils;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusNoteBaseList extends Entity {
	/**
	 * Starts as an empty list, so it stays non-null even when parsing fails before the setter
	 * runs.
	 */
	private ArrayList<StatusViewItem> statusNoteBases = new ArrayList<StatusViewItem>();

	public static StatusNoteBaseList parseStatusNoteBaseList(String jsonContent) {
		StatusNoteBaseList statusNoteBaseList = new StatusNoteBaseList();
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			statusNoteBaseList.setRet_code(jsonObject.optInt("ret_code"));
			statusNoteBaseList.setRet_msg(jsonObject.optString("ret_msg"));
			JSONArray resultArray = jsonObject.optJSONArray("result");
			ArrayList<StatusViewItem> statusNoteBases = new ArrayList<>();
			if (resultArray != null && resultArray.length() > 0) {
				for (int i = 0; i < resultArray.length(); i++) {
					StatusViewItem statusViewItem = parseSingleBean(resultArray.getJSONObject(i));
					if (statusViewItem != null) {
						statusNoteBases.add(statusViewItem);
					}
				}
			} else {
				// Reached when result is missing, an empty array or an object; optJSONObject
				// returns null for the first two, which leaves the list empty.
				JSONObject jsonObj = jsonObject.optJSONObject("result");
				if (jsonObj != null) {
					StatusViewItem statusViewItem = parseSingleBean(jsonObj);
					if (statusViewItem != null) {
						statusNoteBases.add(statusViewItem);
					}
				}
			}
			statusNoteBaseList.setStatusNoteBases(statusNoteBases);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return statusNoteBaseList;
	}

	private static StatusViewItem parseSingleBean(JSONObject resultObj) {
		StatusNoteBase statusNoteBase = StatusNoteBase.parseStatusNoteBase(resultObj);
		// Any other method value, including an empty one, yields null, and the caller then drops
		// the entry.
		if (!TextUtils.isEmpty(statusNoteBase.getMethod())) {
			if (TextUtils.equals(statusNoteBase.getMethod(), "101003")) {
				return new StatusViewItem(0, statusNoteBase);
			} else if (TextUtils.equals(statusNoteBase.getMethod(), "101002")) {
				return new StatusViewItem(1, statusNoteBase);
			}
		}
		return null;
	}

	public ArrayList<StatusViewItem> getStatusNoteBases() {
		return statusNoteBases;
	}

	public void setStatusNoteBases(ArrayList<StatusViewItem> statusNoteBases) {
		this.statusNoteBases = statusNoteBases;
	}

	@Override
	public Entity parseResult(JSONObject jsonObject) throws Exception {
		return jsonObject == null ? super.parseResult(jsonObject) : parseStatusNoteBaseList(jsonObject.toString());
	}
}
