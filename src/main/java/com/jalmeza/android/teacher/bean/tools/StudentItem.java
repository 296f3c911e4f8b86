/*
 * Holds one child and turns JSON objects into children: parseStudentItem copies each key into a
 * new item, and parseResult hands a non-null object to it. getSortAgeRangeList works on a whole
 * list. It computes each child's full years from the birthday, writes age_range into every item,
 * and returns a new list ordered by age with compareTo as the tie-break. compareTo and
 * startsWithLetter put children whose shortName starts with a letter before the others, comparing
 * without regard to case.
 */
package com.jalmeza.android.teacher.bean.tools;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.Entity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A child as the class lists, the child info answer and the plan cards give it. shortName is the
 * Latin spelling the letter index sorts by; gender "1" is a boy and "2" a girl; birthday is in
 * Unix seconds. isChoosed marks children picked in a list.
 */
public class StudentItem extends Entity implements Comparable<StudentItem> {
    /**
     * parseStudentItem never sets this flag, so every parsed child starts unpicked (false).
     */
    private boolean isChoosed;
    private String child_id;
    private String class_id;
    private String name;
    private String nickname;
    private String english_name;
    private String shortName;
    private String head;
    private String gender;
    private String age_text;
    /**
     * There is no setter and no JSON key for this field. Only getSortAgeRangeList writes it, so it
     * stays null until that method runs on the item.
     */
    private String age_range;
    /**
     * Unix seconds in an int; getSortAgeRangeList treats 0 or less as no birthday.
     */
    private int birthday;
    private int term_code;
    private String admission_date;
    private String constellation;
    private String nation;
    private String nationality;
    private String nativeplace;
    private String evaluation_url;
    private String add_time;
    /**
     * Not read from JSON: the caller passes it to parseStudentItem, and the one-argument form and
     * parseResult give false.
     */
    private boolean myStudent;

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge_text() {
        return age_text;
    }

    public void setAge_text(String age_text) {
        this.age_text = age_text;
    }

    public String getAge_range() {
        return age_range;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public int getTerm_code() {
        return term_code;
    }

    public void setTerm_code(int term_code) {
        this.term_code = term_code;
    }

    public String getAdmission_date() {
        return admission_date;
    }

    public void setAdmission_date(String admission_date) {
        this.admission_date = admission_date;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getNativeplace() {
        return nativeplace;
    }

    public void setNativeplace(String nativeplace) {
        this.nativeplace = nativeplace;
    }

    public String getEvaluation_url() {
        return evaluation_url;
    }

    public void setEvaluation_url(String evaluation_url) {
        this.evaluation_url = evaluation_url;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public boolean isMyStudent() {
        return myStudent;
    }

    public void setMyStudent(boolean myStudent) {
        this.myStudent = myStudent;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    /**
     * Same as the two-argument form with isMyStudent false, so children read this way are never
     * marked as in the teacher's own class.
     */
    public static StudentItem parseStudentItem(JSONObject object) {
        return parseStudentItem(object, false);
    }

    /**
     * Missing keys read as "" or 0. isMyStudent tells whether the child is in the teacher's own
     * class. The object must not be null.
     */
    public static StudentItem parseStudentItem(JSONObject object, boolean isMyStudent) {
        StudentItem item = new StudentItem();
        item.setChild_id(object.optString("child_id"));
        item.setClass_id(object.optString("class_id"));
        item.setName(object.optString("name"));
        item.setNickname(object.optString("nickname"));
        item.setEnglish_name(object.optString("english_name"));
        // The key is short_name while the field is shortName; changing either side breaks the
        // letter ordering in compareTo.
        item.setShortName(object.optString("short_name"));
        item.setHead(object.optString("head"));
        item.setGender(object.optString("gender"));
        item.setAge_text(object.optString("age_text"));
        // optInt gives 0 for a missing or unreadable birthday, which getSortAgeRangeList then
        // treats as having none.
        item.setBirthday(object.optInt("birthday"));
        item.setTerm_code(object.optInt("term_code"));
        item.setAdmission_date(object.optString("admission_date"));
        item.setConstellation(object.optString("constellation"));
        item.setNation(object.optString("nation"));
        item.setNationality(object.optString("nationality"));
        item.setNativeplace(object.optString("nativeplace"));
        item.setEvaluation_url(object.optString("evaluation_url"));
        item.setAdd_time(object.optString("add_time"));
        // age_range and isChoosed are not read here, so age_range is left null.
        item.setMyStudent(isMyStudent);
        return item;
    }

    /**
     * A null object gives this item back unchanged; otherwise a new item is read from it.
     */
    @Override
    public StudentItem parseResult(JSONObject jsonObject) throws Exception {
        // The null check must come first, because parseStudentItem calls optString on the object
        // and would throw on null.
        if (jsonObject == null) {
            return this;
        }
        // Returns a fresh item, not this one, so fields set on the receiver before the call are
        // not carried over.
        return parseStudentItem(jsonObject);
    }

    /**
     * Returns a new list sorted by age and, within an age, in the natural order, with age_range
     * set on every child: whole years from the birthday (in seconds) to now, e.g. "3-4岁" for a
     * child of 3 years and 5 months. Children without a birthday get an empty age_range and come
     * last. The list given is left as it is.
     */
    public static List<StudentItem> getSortAgeRangeList(FragmentActivity activity, List<StudentItem> list) {
        // A fresh list, so sorting never reorders the caller's list; the items are the same
        // objects, though, and their age_range changes.
        List<StudentItem> sorted = new ArrayList<>();
        if (list == null) {
            return sorted;
        }
        // Ages are computed once per child into this map, so the comparator does no calendar work
        // on each comparison; -1 marks no birthday.
        final Map<StudentItem, Integer> years = new HashMap<>();
        // One reading of now for the whole list, so every child is aged against the same instant.
        Calendar now = Calendar.getInstance();
        for (StudentItem item : list) {
            int age = -1;
            if (item.getBirthday() > 0) {
                Calendar birth = Calendar.getInstance();
                // Converts seconds to millis as a long; in int arithmetic, birthday * 1000 would
                // overflow for nearly every real birthday.
                birth.setTimeInMillis(item.getBirthday() * 1000L);
                // Takes the year difference first, then subtracts one if this year's birthday is
                // still ahead. A child born four calendar years ago whose birth month and day have
                // not yet come this year gets 4, then 3.
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
                // In the same month the day decides; on the birthday itself neither test holds, so
                // the full year counts.
                if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                        || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                        && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                    age--;
                }
                // Clamps a future birthday (a negative age) to 0. It then sorts with the age-0
                // children rather than being mistaken for the -1 no-birthday mark.
                age = Math.max(age, 0);
                // Builds the range as age, the reach string, age + 1, then the age unit string:
                // age 0 gives 0 and 1, age 3 gives 3 and 4.
                item.age_range = age + activity.getString(R.string.reach) + (age + 1) + activity.getString(R.string.age_unit);
            } else {
                // No birthday: an empty range, and age stays -1 so the comparator puts this child
                // last.
                item.age_range = "";
            }
            years.put(item, age);
            sorted.add(item);
        }
        Collections.sort(sorted, new Comparator<StudentItem>() {
            @Override
            public int compare(StudentItem lhs, StudentItem rhs) {
                // Maps -1 to Integer.MAX_VALUE so children without a birthday sort after every
                // real age; two such children tie and fall through to compareTo.
                int l = years.get(lhs) < 0 ? Integer.MAX_VALUE : years.get(lhs);
                int r = years.get(rhs) < 0 ? Integer.MAX_VALUE : years.get(rhs);
                if (l != r) {
                    // Compares rather than subtracts, since l - r would overflow when one side is
                    // Integer.MAX_VALUE.
                    return l < r ? -1 : 1;
                }
                return lhs.compareTo(rhs);
            }
        });
        return sorted;
    }

    /**
     * Orders by shortName, ignoring case. Names that start with a letter come first, the others
     * ("#" in the letter index) last, so each letter's children sit together.
     */
    @Override
    public int compareTo(@NonNull StudentItem another) {
        // A null shortName counts as "" and spaces are trimmed, so a blank name sorts in the
        // non-letter group.
        String left = shortName == null ? "" : shortName.trim();
        String right = another.shortName == null ? "" : another.shortName.trim();
        boolean leftLetter = startsWithLetter(left);
        boolean rightLetter = startsWithLetter(right);
        // Letter-led names go before the others whatever their text, e.g. "zhang" before "1abc".
        if (leftLetter != rightLetter) {
            return leftLetter ? -1 : 1;
        }
        // Within a group, case is ignored: "li" and "Li" compare as 0, and Collections.sort, being
        // stable, keeps their input order.
        return left.compareToIgnoreCase(right);
    }

    private static boolean startsWithLetter(String str) {
        // An empty string has no first char; returning false here keeps charAt from throwing.
        if (str.length() == 0) {
            return false;
        }
        char c = str.charAt(0);
        // Only ASCII A-Z and a-z count, so an accented or other-script first letter falls in the
        // non-letter group.
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }
}
