/*
 * Holds one lesson plan as raw strings read from a JSON object. parseLessonPlan copies twelve keys
 * with optString into a fresh instance, so absent keys do not throw. parseResult lets the Entity
 * parsing path produce a LessonPlan from a JSONObject, and toString prints all twelve fields.
 */
package com.jalmeza.android.teacher.bean.status;

import com.jalmeza.android.teacher.bean.Entity;

import org.json.JSONObject;

public class LessonPlan extends Entity {

    /**
     * Fields are filled only by parseLessonPlan or the setters; a LessonPlan made with new has
     * every field null until then.
     */
    private String theory_id;
    private String lesson_plan_id;
    private String title;
    private String age_bracket_id;
    private String class_grade;
    private String target;
    private String process_photo;
    private String course_category_id;
    /**
     * has_substitute, is_optional and has_observation keep the text the server sent; nothing here
     * turns them into booleans, so callers compare them as strings.
     */
    private String has_substitute;
    private String is_optional;
    private String has_observation;

    private String scope;

    public String getTheory_id() {
        return theory_id;
    }

    public void setTheory_id(String theory_id) {
        this.theory_id = theory_id;
    }

    public String getLesson_plan_id() {
        return lesson_plan_id;
    }

    public void setLesson_plan_id(String lesson_plan_id) {
        this.lesson_plan_id = lesson_plan_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAge_bracket_id() {
        return age_bracket_id;
    }

    public void setAge_bracket_id(String age_bracket_id) {
        this.age_bracket_id = age_bracket_id;
    }

    public String getClass_grade() {
        return class_grade;
    }

    public void setClass_grade(String class_grade) {
        this.class_grade = class_grade;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getProcess_photo() {
        return process_photo;
    }

    public void setProcess_photo(String process_photo) {
        this.process_photo = process_photo;
    }

    public String getCourse_category_id() {
        return course_category_id;
    }

    public void setCourse_category_id(String course_category_id) {
        this.course_category_id = course_category_id;
    }

    public String getHas_substitute() {
        return has_substitute;
    }

    public void setHas_substitute(String has_substitute) {
        this.has_substitute = has_substitute;
    }

    public String getIs_optional() {
        return is_optional;
    }

    public void setIs_optional(String is_optional) {
        this.is_optional = is_optional;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }


    /**
     * Requires a non-null object, since every line dereferences it; parseResult checks for null
     * before calling. Each key fills the field of the same name, and no value is checked, trimmed
     * or converted.
     */
    public static LessonPlan parseLessonPlan(JSONObject lessonJSONObject) {
        LessonPlan lessonPlan = new LessonPlan();
        lessonPlan.setTheory_id(lessonJSONObject.optString("theory_id"));
        lessonPlan.setLesson_plan_id(lessonJSONObject.optString("lesson_plan_id"));
        lessonPlan.setTitle(lessonJSONObject.optString("title"));
        lessonPlan.setAge_bracket_id(lessonJSONObject.optString("age_bracket_id"));
        lessonPlan.setClass_grade(lessonJSONObject.optString("class_grade"));
        lessonPlan.setTarget(lessonJSONObject.optString("target"));
        lessonPlan.setProcess_photo(lessonJSONObject.optString("process_photo"));
        lessonPlan.setCourse_category_id(lessonJSONObject.optString("course_category_id"));
        lessonPlan.setHas_substitute(lessonJSONObject.optString("has_substitute"));
        lessonPlan.setIs_optional(lessonJSONObject.optString("is_optional"));
        lessonPlan.setScope(lessonJSONObject.optString("scope"));
        // has_observation is read here like the others even though its accessors sit below
        // parseResult; all twelve fields are covered.
        lessonPlan.setHas_observation(lessonJSONObject.optString("has_observation"));
        return lessonPlan;
    }

    /**
     * Returns a new LessonPlan built from jsonObject instead of filling the instance it is called
     * on, so callers must use the returned object. A null object is passed on to Entity's own
     * parseResult.
     */
    @Override
    public Entity parseResult(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            return super.parseResult(jsonObject);
        }
        return parseLessonPlan(jsonObject);
    }

    public String getHas_observation() {
        return has_observation;
    }

    public void setHas_observation(String has_observation) {
        this.has_observation = has_observation;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, each value in single quotes; a field never set
        // prints as null inside the quotes.
        return "LessonPlan{" +
                "theory_id='" + theory_id + '\'' +
                ", lesson_plan_id='" + lesson_plan_id + '\'' +
                ", title='" + title + '\'' +
                ", age_bracket_id='" + age_bracket_id + '\'' +
                ", class_grade='" + class_grade + '\'' +
                ", target='" + target + '\'' +
                ", process_photo='" + process_photo + '\'' +
                ", course_category_id='" + course_category_id + '\'' +
                ", has_substitute='" + has_substitute + '\'' +
                ", is_optional='" + is_optional + '\'' +
                ", has_observation='" + has_observation + '\'' +
                ", scope='" + scope + '\'' +
                '}';
    }
}
