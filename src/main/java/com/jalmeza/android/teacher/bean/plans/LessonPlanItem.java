package com.jalmeza.android.teacher.bean.plans;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.List;

/**
 * The lesson plans of a plan for one way of teaching (method) such as daily life or outdoor
 * activity. Filled by the fastjson binding of Entity.parseResult from "method" and "datas".
 */
public class LessonPlanItem extends Entity {
    private int method;
    private List<Data> datas;

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public List<Data> getDatas() {
        return datas;
    }

    public void setDatas(List<Data> datas) {
        this.datas = datas;
    }

    /**
     * A lesson plan put into the plan: its plan_resource_id once saved, the children it is for and
     * the name of the area (flaw_name) those children need to strengthen.
     */
    public static class Data extends Entity {
        private String lesson_plan_id;
        private String title;
        private String plan_resource_id;
        private List<String> child_list;
        private String flaw_name;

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

        public String getPlan_resource_id() {
            return plan_resource_id;
        }

        public void setPlan_resource_id(String plan_resource_id) {
            this.plan_resource_id = plan_resource_id;
        }

        public List<String> getChild_list() {
            return child_list;
        }

        public void setChild_list(List<String> child_list) {
            this.child_list = child_list;
        }

        public String getFlaw_name() {
            return flaw_name;
        }

        public void setFlaw_name(String flaw_name) {
            this.flaw_name = flaw_name;
        }
    }
}
