/*
 * Parses the last_week, this_week and this_month objects of a JSON response into three WeekEntity
 * values, as ClassMyAnalysisBean does, but with a wider WeekEntity that also carries all_plan and
 * show_ratio. For each key, parseResult re-serialises the sub-object and maps it with
 * JSONUtil.parseObject. A missing or non-object key gets a new, empty WeekEntity instead of null.
 * The nested WeekEntity extends Entity and has its own parseResult built on the same JSONUtil
 * call.
 */
package com.jalmeza.android.teacher.bean.statistics;

import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.utils.JSONUtil;

import org.json.JSONObject;

/**
 * 我的班级计划  周 月 三级统计
 */
public class ClassPlansAnalysisBean extends Entity {
    private WeekEntity last_week;

    private WeekEntity this_week;

    private WeekEntity this_month;

    @Override
    public Entity parseResult(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            return super.parseResult(jsonObject);
        } else {
            ClassPlansAnalysisBean classPlansAnalysisBean = new ClassPlansAnalysisBean();
            JSONObject obj = jsonObject.optJSONObject("last_week");
            if (obj != null) {
                classPlansAnalysisBean.setLast_week(
                        JSONUtil.parseObject(obj.toString(), WeekEntity.class));
            } else {
                // The empty default lets readers use the period without a null check; its String
                // fields are null and its int fields are 0.
                classPlansAnalysisBean.setLast_week(new WeekEntity());
            }
            obj = jsonObject.optJSONObject("this_week");
            if (obj != null) {
                classPlansAnalysisBean.setThis_week(
                        JSONUtil.parseObject(obj.toString(), WeekEntity.class));
            } else {
                classPlansAnalysisBean.setThis_week(new WeekEntity());
            }

            obj = jsonObject.optJSONObject("this_month");
            if (obj != null) {
                classPlansAnalysisBean.setThis_month(
                        JSONUtil.parseObject(obj.toString(), WeekEntity.class));
            } else {
                classPlansAnalysisBean.setThis_month(new WeekEntity());
            }
            return classPlansAnalysisBean;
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
     * Unlike the WeekEntity in ClassMyAnalysisBean, this one extends Entity. It can therefore be
     * parsed through the parseResult override below as well as by the direct JSONUtil calls above.
     */
    public static class WeekEntity extends Entity {
        private String time_range;
        private String note_total;
        private String note_ob_total;
        private int all_plan;
        private int show_plan_num;
        private int show_ratio;
        private String mt_total;
        private String standard_total;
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

        public int getAll_plan() {
            return all_plan;
        }

        public void setAll_plan(int all_plan) {
            this.all_plan = all_plan;
        }

        public int getShow_plan_num() {
            return show_plan_num;
        }

        public void setShow_plan_num(int show_plan_num) {
            this.show_plan_num = show_plan_num;
        }

        public int getShow_ratio() {
            return show_ratio;
        }

        public void setShow_ratio(int show_ratio) {
            this.show_ratio = show_ratio;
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

        public int getRatio() {
            return ratio;
        }

        public void setRatio(int ratio) {
            this.ratio = ratio;
        }

        @Override
        public Entity parseResult(JSONObject jsonObject) throws Exception {
            if (jsonObject == null) {
                return super.parseResult(jsonObject);
            } else {
                return JSONUtil.parseObject(jsonObject.toString(), WeekEntity.class);
            }
        }
    }
}
