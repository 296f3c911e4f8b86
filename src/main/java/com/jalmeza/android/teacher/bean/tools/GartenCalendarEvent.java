/*
 * Represents calendar events as a between time window plus a list of GartenCalendarEventItem data.
 * Both the outer class and its inner Between parse by turning the JSONObject back into text and
 * handing that text, with the target class, to JSONUtil.parseObject.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.utils.JSONUtil;

import java.util.List;

import org.json.JSONObject;

public class GartenCalendarEvent extends Entity {
    private Between between;
    private List<GartenCalendarEventItem> data;

    public List<GartenCalendarEventItem> getData() {
        return data;
    }

    public void setData(List<GartenCalendarEventItem> data) {
        this.data = data;
    }

    public Between getBetween() {
        return between;
    }

    public void setBetween(Between between) {
        this.between = between;
    }

    /**
     * Holds the start_time and end_time of the window as ints.
     */
    public class Between extends Entity {
        private int start_time;
        private int end_time;

        @Override
        public String toString() {
            return "Between{" +
                    "start_time=" + start_time +
                    ", end_time=" + end_time +
                    '}';
        }

        @Override
        public Entity parseResult(JSONObject obj) throws Exception {
            // A null obj is passed to Entity's own parseResult, and its result is returned
            // unchanged.
            if (obj == null) return super.parseResult(obj);
            return JSONUtil.parseObject(obj.toString(), Between.class);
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
    }

    @Override
    public Entity parseResult(JSONObject obj) throws Exception {
        // Same null fallback as Between; otherwise the whole object text, with its between and
        // data parts, goes to JSONUtil in one call.
        if (obj == null) return super.parseResult(obj);
        return JSONUtil.parseObject(obj.toString(), GartenCalendarEvent.class);
    }
}
