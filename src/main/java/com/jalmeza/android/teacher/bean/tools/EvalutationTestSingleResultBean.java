/*
 * Holds one child's row of test results as plain fields with getters and setters. Its ids, gender,
 * score and time are ints, so any that were never set read 0.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * One child's mark in an evaluation test, with who gave it and when (operater_time in seconds).
 * Gender 1 is a boy.
 */
public class EvalutationTestSingleResultBean extends Entity {
    private int child_id;
    private String name;
    /**
     * An int here, unlike the text gender of StudentItem, so test it with == 1, not equals.
     */
    private int gender;
    private String head;
    private int score;
    private String operater_name;
    /**
     * Seconds in an int: multiply as a long (operater_time * 1000L) before making a Date, or the
     * millis overflow. Note that 0 is also what an unset value reads.
     */
    private int operater_time;

    public int getChild_id() {
        return child_id;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getOperater_name() {
        return operater_name;
    }

    public void setOperater_name(String operater_name) {
        this.operater_name = operater_name;
    }

    public int getOperater_time() {
        return operater_time;
    }

    public void setOperater_time(int operater_time) {
        this.operater_time = operater_time;
    }
}
