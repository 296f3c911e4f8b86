/*
 * Holds identifiers, filter values and selected model objects in one mutable object that callers
 * fill through setters and read back through getters. No method validates, converts or links its
 * fields, so each value is exactly what was last set. Fields that are never set stay null, or 0
 * for the int ids and the observation flag. The one exception is the tag list, which starts empty.
 */
package com.jalmeza.android.teacher.bean.discover;

import com.jalmeza.android.teacher.bean.ConfigTheory;
import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.bean.Grade;
import com.jalmeza.android.teacher.bean.chart.AgeBracket;
import com.jalmeza.android.teacher.bean.plans.LessonPlanItem;
import com.jalmeza.android.teacher.bean.plans.PlanId;
import com.jalmeza.android.teacher.bean.tools.CriticalHead;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：用于在activity之间传递的数据
 */
public class PassData extends Entity{
    /**
     * Public constant that nothing in this class reads itself.
     */
    public static final String TRANSFER_PASSDATA = "transfer_passdata";

    /**
     * Also unread within this class, and setType accepts any string, so nothing here ties the type
     * field to this value.
     */
    public static final String TYPE_SEARCH = "_type_search";

    /**
     * category_id and theory_id are ints that default to 0, while class_id and lesson_plan_id are
     * Strings that default to null, so an unset id looks different depending on its field.
     */
    private int category_id;

    private int theory_id;

    private String class_id;
    private String lesson_plan_id;

    private String name;
    private String type;

    /**
     * Grade and age bounds are stored as plain Strings and never parsed here, so non-numeric text
     * or an end below the begin is kept as given.
     */
    private String grade_id;
    private String age_begin;
    private String age_end;

    /**
     * Defaults to 0, and the setter stores any int without checking its range.
     */
    private int has_observation;

    public CategoryItem getCategoryItem() {
        return categoryItem;
    }

    public void setCategoryItem(CategoryItem categoryItem) {
        this.categoryItem = categoryItem;
    }

    /**
     * Setters store the reference they are given, so later changes to that object are seen through
     * this holder too.
     */
    private CategoryItem categoryItem;

    public CategoryMenuGroupItem getCategoryMenuGroupItem() {
        return categoryMenuGroupItem;
    }

    public void setCategoryMenuGroupItem(CategoryMenuGroupItem categoryMenuGroupItem) {
        this.categoryMenuGroupItem = categoryMenuGroupItem;
    }

    private CategoryMenuGroupItem categoryMenuGroupItem;

    public PlanId getPlanID() {
        return planID;
    }

    public void setPlanID(PlanId planID) {
        this.planID = planID;
    }

    private PlanId planID;

    public LessonPlanItem.Data getData() {
        return data;
    }

    public void setData(LessonPlanItem.Data data) {
        this.data = data;
    }

    /**
     * Kept apart from lessonPlanItem, and setting either one leaves the other unchanged.
     */
    private LessonPlanItem.Data data;

    public LessonPlanItem getLessonPlanItem() {
        return lessonPlanItem;
    }

    public void setLessonPlanItem(LessonPlanItem lessonPlanItem) {
        this.lessonPlanItem = lessonPlanItem;
    }

    private LessonPlanItem lessonPlanItem;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    /**
     * Independent of theory_id, so setting the object does not update the id and the two can
     * disagree.
     */
    private Theory theory;

    public Theory getTheory() {
        return theory;
    }

    public void setTheory(Theory theory) {
        this.theory = theory;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getTheory_id() {
        return theory_id;
    }

    public void setTheory_id(int theory_id) {
        this.theory_id = theory_id;
    }

    public String getLesson_plan_id() {
        return lesson_plan_id;
    }

    public void setLesson_plan_id(String lesson_plan_id) {
        this.lesson_plan_id = lesson_plan_id;
    }

    /**
     * Likewise independent of category_id.
     */
    private Category category;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public StudentReport getStudentReport() {
        return studentReport;
    }

    public void setStudentReport(StudentReport studentReport) {
        this.studentReport = studentReport;
    }

    private StudentReport studentReport;
    private StudentItem studentItem;

    public StudentItem getStudentItem() {
        return studentItem;
    }

    public void setStudentItem(StudentItem studentItem) {
        this.studentItem = studentItem;
    }

    public CriticalHead getHead() {
        return head;
    }

    public void setHead(CriticalHead head) {
        this.head = head;
    }

    private CriticalHead head;

    public Grade getGrade() {
        return grade;
    }

    public void setGrade(Grade grade) {
        this.grade = grade;
    }

    /**
     * Independent of grade_id and selectedGradeName, none of which are derived from the others.
     */
    private Grade grade;

    /**
     * Starts as an empty list so getTags is non-null until setTags replaces it. Because setTags
     * keeps the caller's list, changes made on either side are shared.
     */
    private List<String> tags=new ArrayList<>();

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getAge_begin() {
        return age_begin;
    }

    public void setAge_begin(String age_begin) {
        this.age_begin = age_begin;
    }

    public String getAge_end() {
        return age_end;
    }

    public void setAge_end(String age_end) {
        this.age_end = age_end;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }
    /**
     * Its accessors keep the m prefix in their names (getmConfigTheory, setmConfigTheory), so
     * callers must use those exact names.
     */
    private ConfigTheory mConfigTheory;

    public ConfigTheory getmConfigTheory() {
        return mConfigTheory;
    }

    public void setmConfigTheory(ConfigTheory mConfigTheory) {
        this.mConfigTheory = mConfigTheory;
    }

    public String getType() {
        return type;
    }

    public int getHas_observation() {
        return has_observation;
    }

    public void setHas_observation(int has_observation) {
        this.has_observation = has_observation;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String selectedGradeName;

    public String getSelectedGradeName() {
        return selectedGradeName;
    }

    public void setSelectedGradeName(String selectedGradeName) {
        this.selectedGradeName = selectedGradeName;
    }

    /**
     * Stored next to the age_begin and age_end strings with no sync between them.
     */
    private AgeBracket ageBracket;

    public AgeBracket getAgeBracket() {
        return ageBracket;
    }

    public void setAgeBracket(AgeBracket ageBracket) {
        this.ageBracket = ageBracket;
    }
}
