package com.jalmeza.android.teacher.bean;

/**
 * A grade (class level) to pick from in a filter: its key, its shown name and whether it is
 * chosen. A grade of null stands for "all".
 */
public class SelectGrade extends Entity {
    private boolean isChoose;
    private String grade;
    private String gradeName;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
