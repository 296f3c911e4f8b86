/*
 * Parses a category response and splits its entries into two lists by their floor value. Entries
 * with floor "1" go to floorOneCategorys and entries with "2" go to floorTwoCategorys. Any other
 * value, including a missing one, is dropped.
 */
package com.jalmeza.android.teacher.bean.student;

import android.text.TextUtils;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseCategoryResult extends Entity {
	/**
	 * Both lists start empty, so the getters return empty lists rather than null when result is
	 * absent, empty or parsing fails.
	 */
	private List<CourseCategory> floorOneCategorys=new ArrayList<>();
	private List<CourseCategory> floorTwoCategorys=new ArrayList<>();

	public List<CourseCategory> getFloorOneCategorys() {
		return floorOneCategorys;
	}

	public void setFloorOneCategorys(List<CourseCategory> floorOneCategorys) {
		this.floorOneCategorys = floorOneCategorys;
	}

	public List<CourseCategory> getFloorTwoCategorys() {
		return floorTwoCategorys;
	}

	public void setFloorTwoCategorys(List<CourseCategory> floorTwoCategorys) {
		this.floorTwoCategorys = floorTwoCategorys;
	}

	public static CourseCategoryResult parseCourseCategoryResult(String jsonContent) {
		CourseCategoryResult courseCategoryResult = new CourseCategoryResult();
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			// ret_code and ret_msg are set before result is examined, so they are present even
			// when result is missing.
			courseCategoryResult.setRet_code(jsonObject.optInt("ret_code"));
			courseCategoryResult.setRet_msg(jsonObject.optString("ret_msg"));
			JSONArray jsonArray = jsonObject.optJSONArray("result");
			if (jsonArray != null && jsonArray.length() > 0) {
				List<CourseCategory> floorOneCategorys=new ArrayList<>();
				List<CourseCategory> floorTwoCategorys=new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					CourseCategory courseCategory=	CourseCategory.parseCourseCategory(jsonArray.optJSONObject(i));
					// TextUtils.equals returns false when getFloor is null, so such entries fall
					// through both branches.
					if (TextUtils.equals("1",courseCategory.getFloor())){
						floorOneCategorys.add(courseCategory);
					}else if (TextUtils.equals("2",courseCategory.getFloor())){
						floorTwoCategorys.add(courseCategory);
					}
				}
				courseCategoryResult.setFloorOneCategorys(floorOneCategorys);
				courseCategoryResult.setFloorTwoCategorys(floorTwoCategorys);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return courseCategoryResult;
	}

}
