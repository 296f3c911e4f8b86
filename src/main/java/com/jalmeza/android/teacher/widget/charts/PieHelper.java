/*
 * Holds one pie slice: its sweep, start and end angles in degrees, a label, percent text and a
 * category id. The public constructor derives the sweep from a percentage. The package-private one
 * builds an animating copy that starts at given angles and takes the target angles, sweep and
 * labels from another slice. Each update call moves start and end toward those targets by velocity
 * degrees and recomputes the sweep until isAtRest reports both reached.
 */
package com.jalmeza.android.teacher.widget.charts;

public class PieHelper {
    private float startDegree;
    private float endDegree;
    private float targetStartDegree;
    private float targetEndDegree;
    private float sweepDegree;
    private String categoryName;

    private String percentStr;
    private String course_category_id;

    /**
     * Step size in degrees applied by each update call.
     */
    int velocity = 5;

    PieHelper(float startDegree, float endDegree, PieHelper targetPie) {

        this.startDegree = startDegree;
        this.endDegree = endDegree;
        this.targetStartDegree = targetPie.getStartDegree();
        this.targetEndDegree = targetPie.getEndDegree();
        this.sweepDegree = targetPie.getSweep();
        this.categoryName = targetPie.getCategoryName();
        this.percentStr = targetPie.getPercentStr();
        this.course_category_id = targetPie.getCourse_category_id();
    }

    public PieHelper( float percent,String per, String categoryName,String course_category_id) {

        // 25 percent gives 90 degrees; per only gains a "%" suffix, so "25" shows as "25%".
        this.sweepDegree = 360 * percent / 100; //总度数乘以百分比
        this.percentStr = per+"%";
        this.categoryName = categoryName;
        this.course_category_id = course_category_id;
    }

    public String getCourse_category_id() {
        return course_category_id;
    }

    public void setCourse_category_id(String course_category_id) {
        this.course_category_id = course_category_id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public float getSweep() {
        return sweepDegree;
    }

    public float getStartDegree() {
        return startDegree;
    }

    public float getEndDegree() {
        return endDegree;
    }

    public String getPercentStr() {
        return percentStr;
    }

    void setDegree(float startangle, float endangle) {
        this.startDegree = startangle;
        this.endDegree = endangle;
    }

    boolean isAtRest() {
        // Exact float equality holds because updateSelf snaps to the target once the gap is under
        // one step.
        return startDegree == targetStartDegree && endDegree == targetEndDegree;
    }

    void update() {
        this.startDegree = updateSelf(startDegree, targetStartDegree, velocity);
        this.endDegree = updateSelf(endDegree, targetEndDegree, velocity);
        this.sweepDegree = endDegree - startDegree;
    }

    /**
     * Starting at 0 with target 12 and velocity 5, the first call gives 5; the next steps to 10,
     * and since the gap of 2 is under 5 it returns 12.
     */
    private float updateSelf(float origin, float target, int velocity) {
        if (origin < target) {
            origin = origin + velocity;
        } else if (origin > target) {
            origin = origin - velocity;
        }

        if (Math.abs(target - origin) < velocity) {
            origin = target;
        }
        return origin;
    }


}
