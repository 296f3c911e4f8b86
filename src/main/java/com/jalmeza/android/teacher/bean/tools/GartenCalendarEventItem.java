package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * An event of the garden calendar: its text in Chinese and English, its type ("7" starts the
 * last block of the list) and start/end in Unix seconds. showTopLine and showInnerLine are how the
 * list draws its dividers; an item shows its inner line unless the list turns it off.
 */
public class GartenCalendarEventItem extends Entity {
    private String type;
    private String content;
    private String content_en;
    private int start_time;
    private int end_time;
    private boolean showTopLine;
    private boolean showInnerLine = true;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_en() {
        return content_en;
    }

    public void setContent_en(String content_en) {
        this.content_en = content_en;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public boolean isShowTopLine() {
        return showTopLine;
    }

    public void setShowTopLine(boolean showTopLine) {
        this.showTopLine = showTopLine;
    }

    public boolean isShowInnerLine() {
        return showInnerLine;
    }

    public void setShowInnerLine(boolean showInnerLine) {
        this.showInnerLine = showInnerLine;
    }
}
