/*
 * Groups the report beans of a child's report page. The outer type has no fields of its own and
 * only nests ReportItem, whose six fields are plain text with a getter and setter each.
 */
package com.jalmeza.android.teacher.bean.status;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * A page of teacher reports on a child.
 */
public class ReportItemList extends Entity {

    /**
     * One report: who wrote it, its cover, title and comment, and update_time in seconds as text.
     */
    public static class ReportItem extends Entity {
        private String teacher_name;
        private String teacher_head;
        private String cover;
        private String title;
        private String comment;
        /**
         * Seconds kept as text: parse it as a long and multiply by 1000 before building a Date or
         * Calendar. For example "1500000000" becomes 1500000000000 ms, which does not fit in an
         * int.
         */
        private String update_time;

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getTeacher_head() {
            return teacher_head;
        }

        public void setTeacher_head(String teacher_head) {
            this.teacher_head = teacher_head;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
