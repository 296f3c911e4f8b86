package com.jalmeza.android.teacher.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The classes of the teacher's garden; cached whole as "_class_list".
 */
public class GradeListInfo extends Entity {
    private List<Grade> gradeList = new ArrayList<>();

    public List<Grade> getGradeList() {
        return gradeList;
    }

    /**
     * Reads the class list reply: "result" is an array of classes, each with "class_id" and
     * "name". The list is never null; it stays empty when ret_code is not 200, when "result" is
     * missing, or when the text is not JSON.
     */
    public static GradeListInfo parseGradeListInfo(String json) {
        GradeListInfo gradeListInfo = new GradeListInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            gradeListInfo.setRet_code(jsonObject.optInt("ret_code"));
            gradeListInfo.setRet_msg(jsonObject.optString("ret_msg"));
            if (gradeListInfo.getRet_code() == 200) {
                JSONArray array = jsonObject.optJSONArray("result");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item == null) {
                            continue;
                        }
                        Grade grade = new Grade();
                        grade.setClass_id(item.optString("class_id"));
                        grade.setName(item.optString("name"));
                        gradeListInfo.getGradeList().add(grade);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gradeListInfo;
    }
}
