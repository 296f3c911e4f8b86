/*
 * Turns one response into a child's growth detail: child info fields, age brackets, course scores
 * and schedule, syllabus entries and their total, observations and activity lists keyed by their
 * JSON keys, and standards. parseGrowingDetail walks the result object section by section, and
 * each present section replaces the matching default field. Absent sections leave an empty list or
 * map. Each element type is parsed by its own static parse method, so this class only decides
 * where each piece lands.
 */
package com.jalmeza.android.teacher.bean.chart;

import com.jalmeza.android.teacher.bean.CourseScheduleBean;
import com.jalmeza.android.teacher.bean.CourseScoreBean;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrowingDetail extends Entity {
    /**
     * Filled from child_info; when that object is absent these stay 0, 0 and null.
     */
    private int term_code;
    private long admission_date;
    private String age;

    /**
     * Every collection starts empty, not null, so readers can iterate it even when the response
     * omitted that section.
     */
    private List<AgeBracket> ageBrackets = new ArrayList<>();
    private List<CourseScoreBean> course_scores = new ArrayList<>();//成绩单
    private List<CourseScheduleBean> course_schedule = new ArrayList<>();//  上课表
    private List<SyllaBus> syllaBuses = new ArrayList<>();//具体的课程表
    private int syllabus_total;
    private Map<String, Observation> observationMap = new HashMap<>();
    private List<Standard> standards = new ArrayList<>();//标准表
    private Map<String, List<Activity>> activityMap = new HashMap<>();

    public void setAgeBrackets(List<AgeBracket> ageBrackets) {
        this.ageBrackets = ageBrackets;
    }

    public List<AgeBracket> getAgeBrackets() {
        return ageBrackets;
    }

    public List<CourseScheduleBean> getCourse_schedule() {
        return course_schedule;
    }

    public void setCourse_schedule(List<CourseScheduleBean> course_schedule) {
        this.course_schedule = course_schedule;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSyllabus_total() {
        return syllabus_total;
    }

    public void setSyllabus_total(int syllabus_total) {
        this.syllabus_total = syllabus_total;
    }

    public long getAdmission_date() {
        return admission_date;
    }

    public void setAdmission_date(long admission_date) {
        this.admission_date = admission_date;
    }

    public int getTerm_code() {
        return term_code;
    }

    public void setTerm_code(int term_code) {
        this.term_code = term_code;
    }

    public Map<String, List<Activity>> getActivityMap() {
        return activityMap;
    }

    public void setActivityMap(Map<String, List<Activity>> activityMap) {
        this.activityMap = activityMap;
    }

    public List<Standard> getStandards() {
        return standards;
    }

    public void setStandards(List<Standard> standards) {
        this.standards = standards;
    }

    public Map<String, Observation> getObservationMap() {
        return observationMap;
    }

    public void setObservationMap(Map<String, Observation> observationMap) {
        this.observationMap = observationMap;
    }

    public List<SyllaBus> getSyllaBuses() {
        return syllaBuses;
    }

    public void setSyllaBuses(List<SyllaBus> syllaBuses) {
        this.syllaBuses = syllaBuses;
    }

    /**
     * Reads ret_code and ret_msg first, then each section of result; a missing result leaves only
     * those two set.
     */
    public static GrowingDetail parseGrowingDetail(String json) {
        GrowingDetail detail = new GrowingDetail();

        try {
            JSONObject jsonObject = new JSONObject(json);
            detail.setRet_code(jsonObject.optInt("ret_code"));
            detail.setRet_msg(jsonObject.optString("ret_msg"));

            JSONObject result = jsonObject.optJSONObject("result");

            if (result != null) {

                JSONObject child = result.optJSONObject("child_info");
                if (child != null) {
                    detail.setTerm_code(child.optInt("term_code"));
                    // optLong gives 0 when admission_date is missing or not numeric, and optString
                    // gives empty text for a missing age.
                    detail.setAdmission_date(child.optLong("admission_date"));
                    detail.setAge(child.optString("age"));
                }

                // The age brackets (value and term_code) that the screen offers and marks the child's in.
                JSONArray term_codes = result.optJSONArray("term_codes");
                // An empty array still replaces the default with a new empty list; only a missing
                // or non-array value keeps the default.
                if (term_codes != null) {
                    List<AgeBracket> ageBrackets = new ArrayList<>();
                    for (int i = 0; i < term_codes.length(); i++) {
                        ageBrackets.add(AgeBracket.parseAgeBracket(term_codes.optJSONObject(i)));
                    }
                    detail.setAgeBrackets(ageBrackets);
                }

                JSONArray course_scores = result.optJSONArray("course_scores");
                if (course_scores != null) {
                    List<CourseScoreBean> course_arr = new ArrayList<>();
                    for (int i = 0; i < course_scores.length(); i++) {
                        course_arr.add(CourseScoreBean.parseCourseSoures(course_scores.optJSONObject(i)));
                    }
                    detail.setCourse_scores(course_arr);
                }


                JSONArray course_schedule = result.optJSONArray("course_schedule");
                if (course_schedule != null) {
                    List<CourseScheduleBean> scheduleBeans = new ArrayList<>();
                    for (int i = 0; i < course_schedule.length(); i++) {
                        scheduleBeans.add(CourseScheduleBean.parseCourseSchedule(course_schedule.optJSONObject(i)));
                    }
                    detail.setCourse_schedule(scheduleBeans);
                }


                JSONArray syllabus = result.optJSONArray("syllabus");
                if (syllabus != null) {
                    List<SyllaBus> syllaBuses = new ArrayList<>();
                    for (int i = 0; i < syllabus.length(); i++) {
                        syllaBuses.add(SyllaBus.parseSyllaBus(syllabus.optJSONObject(i)));
                    }
                    detail.setSyllaBuses(syllaBuses);
                }

                // Set straight from result, independent of the syllabus array, so this total is
                // not derived from the list size; a missing key gives 0.
                detail.setSyllabus_total(result.optInt("syllabus_total"));

                JSONObject observation = result.optJSONObject("observation");
                if (observation != null) {
                    Map<String, Observation> observationMap = new HashMap<>();
                    // Visits every key of the observation object; a HashMap does not keep that
                    // order, so entries are looked up by key.
                    Iterator<String> keys = observation.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Keys whose value is not a JSON object are skipped, so the map can hold
                        // fewer entries than the JSON has keys.
                        if (observation.optJSONObject(key) != null) {
                            Observation o = Observation.parseObservation(observation.optJSONObject(key));
                            observationMap.put(key, o);
                        }
                    }
                    detail.setObservationMap(observationMap);

                }

                JSONArray standard = result.optJSONArray("standard");
                if (standard != null) {
                    List<Standard> standards = new ArrayList<>();
                    for (int i = 0; i < standard.length(); i++) {
                        // Standards keep their array order and are parsed one by one by
                        // Standard.parseStandard.
                        standards.add(Standard.parseStandard(standard.optJSONObject(i)));
                    }
                    detail.setStandards(standards);
                }

                JSONObject activity = result.optJSONObject("activity");
                if (activity != null) {

                    Map<String, List<Activity>> activityMap = new HashMap<>();
                    Iterator<String> keys = activity.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();

                        // Each key gets a fresh list and is stored even when its value is not an
                        // array. For example, key a holding two items and key b holding a number
                        // yield a mapped to two activities and b mapped to an empty list.
                        List<Activity> activities = new ArrayList<>();
                        JSONArray array = activity.optJSONArray(key);
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                activities.add(Activity.parsentActivity(array.optJSONObject(i)));
                            }
                        }

                        activityMap.put(key, activities);
                    }
                    detail.setActivityMap(activityMap);

                }
            }

        } catch (JSONException e) {
            // Only new JSONObject(json) can throw here, since the opt getters return defaults, so
            // on malformed input the returned detail holds nothing parsed.
            e.printStackTrace();
        }

        return detail;
    }

    public List<CourseScoreBean> getCourse_scores() {
        return course_scores;
    }

    public void setCourse_scores(List<CourseScoreBean> course_scores) {
        this.course_scores = course_scores;
    }
}
