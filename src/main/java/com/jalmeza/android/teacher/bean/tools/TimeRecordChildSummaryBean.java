/*
 * Carries one row of a per-child teaching-time summary: the child as a nested ChildEntity, plus
 * whole minutes and a count. Everything goes in through setters and out through getters, and
 * nothing here parses or checks values, so unset fields stay null or 0.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * Teaching time recorded for one child: minutes in all and how many tools they were spent on.
 */
public class TimeRecordChildSummaryBean extends Entity {
    /**
     * Stays null until set, so a reader needs to check it before using the child's name or head.
     */
    private ChildEntity child;
    /**
     * A whole number of minutes here, whereas TimeRecordTeachToolsDetailBean keeps its minute as
     * text.
     */
    private int minute;
    private int count;

    public ChildEntity getChild() {
        return child;
    }

    public void setChild(ChildEntity child) {
        this.child = child;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The child a summary row is about; gender "1" is a boy.
     */
    public static class ChildEntity extends Entity {
        private String child_id;
        private String name;
        private String head;
        /**
         * Kept as text, so it is compared as a string such as "1", not as a number.
         */
        private String gender;

        public String getChild_id() {
            return child_id;
        }

        public void setChild_id(String child_id) {
            this.child_id = child_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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
    }
}
