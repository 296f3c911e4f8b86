/*
 * Parses the last_week, this_week and this_month sub-objects of a JSON response into three
 * WeekEntity values. parseResult builds a new ClassMyAnalysisBean and maps each sub-object by
 * serialising it back to text and passing it with WeekEntity.class to JSONUtil.parseObject. A key
 * that is missing or not an object leaves its field null, so readers of the getters must handle
 * null.
 */
package com.jalmeza.android.teacher.bean.statistics;

import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.utils.JSONUtil;

import org.json.JSONObject;

/***
 * 我的班级统计 数据  周  月
 */
public class ClassMyAnalysisBean extends Entity {

    private WeekEntity last_week;

    private WeekEntity this_week;

    private WeekEntity this_month;

    @Override
    public Entity parseResult(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            return super.parseResult(jsonObject);
        } else {
            ClassMyAnalysisBean classMyAnalysisBean = new ClassMyAnalysisBean();
            JSONObject obj = jsonObject.optJSONObject("last_week");
            if (obj != null) {
                // The sub-object goes through toString because JSONUtil.parseObject is given text,
                // so each period costs one serialise and one re-parse.
                classMyAnalysisBean.setLast_week(
                        JSONUtil.parseObject(obj.toString(), WeekEntity.class));
            }
            obj = jsonObject.optJSONObject("this_week");
            if (obj != null) {
                classMyAnalysisBean.setThis_week(
                        JSONUtil.parseObject(obj.toString(), WeekEntity.class));
            }

            obj = jsonObject.optJSONObject("this_month");
            if (obj != null) {
                classMyAnalysisBean.setThis_month(
                        JSONUtil.parseObject(obj.toString(), WeekEntity.class));
            }
            return classMyAnalysisBean;
        }
    }

    public WeekEntity getLast_week() {
        return last_week;
    }

    public void setLast_week(WeekEntity last_week) {
        this.last_week = last_week;
    }

    public WeekEntity getThis_week() {
        return this_week;
    }

    public void setThis_week(WeekEntity this_week) {
        this.this_week = this_week;
    }

    public WeekEntity getThis_month() {
        return this_month;
    }

    public void setThis_month(WeekEntity this_month) {
        this.this_month = this_month;
    }


    /**
     * Plain class, not an Entity, with no parser of its own; it is filled only through
     * JSONUtil.parseObject. The totals and time_range are kept as strings, while show_plan_num and
     * ratio are ints.
     */
    public static class WeekEntity {
        private String time_range;
        private String note_total;
        private String note_ob_total;
        private String mt_total;
        private String standard_total;
        private int show_plan_num;
        private int ratio;

        public String getTime_range() {
            return time_range;
        }

        public void setTime_range(String time_range) {
            this.time_range = time_range;
        }

        public String getNote_total() {
            return note_total;
        }

        public void setNote_total(String note_total) {
            this.note_total = note_total;
        }

        public String getNote_ob_total() {
            return note_ob_total;
        }

        public void setNote_ob_total(String note_ob_total) {
            this.note_ob_total = note_ob_total;
        }

        public String getMt_total() {
            return mt_total;
        }

        public void setMt_total(String mt_total) {
            this.mt_total = mt_total;
        }

        public String getStandard_total() {
            return standard_total;
        }

        public void setStandard_total(String standard_total) {
            this.standard_total = standard_total;
        }


        public int getShow_plan_num() {
            return show_plan_num;
        }

        public void setShow_plan_num(int show_plan_num) {
            this.show_plan_num = show_plan_num;
        }

        public int getRatio() {
            return ratio;
        }

        public void setRatio(int ratio) {
            this.ratio = ratio;
        }
    }
}
