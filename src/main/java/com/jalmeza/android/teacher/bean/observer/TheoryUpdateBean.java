/*
 * Holds one lesson plan update record whose fields all arrive as strings, with helpers that turn
 * update_time and theory_id into numbers.
 */
package com.jalmeza.android.teacher.bean.observer;

import com.jalmeza.android.teacher.bean.Base;

public class TheoryUpdateBean extends Base {
    private String lesson_plan_id;
    private String theory_id;
    private String update_time;

    public String getLesson_plan_id() {
        return lesson_plan_id;
    }

    public void setLesson_plan_id(String lesson_plan_id) {
        this.lesson_plan_id = lesson_plan_id;
    }

    public String getTheory_id() {
        return theory_id;
    }

    public void setTheory_id(String theory_id) {
        this.theory_id = theory_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Returns 0 when update_time is null or not a valid long; e.g. "1496836058" gives 1496836058L,
     * while "" or "12a" gives 0.
     */
    public long getUpdate_timeL(){
        long result = 0;
        if(update_time != null){
            try{
                result = Long.parseLong(update_time);
            }catch(NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same fallback as getUpdate_timeL; a value beyond int range such as "3000000000" also throws
     * inside parseInt and yields 0.
     */
    public int getTheoryId(){
        int result = 0;
        if(theory_id != null){
            try{
                result = Integer.parseInt(theory_id);
            }catch(NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
