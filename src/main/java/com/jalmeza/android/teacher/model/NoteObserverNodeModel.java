/*
 * Records one observation item chosen for a note as a gc_noteobservernodemodel row. Rows are keyed
 * by the note's guid together with its lesson_plan_id, which is how NoteModel selects them before
 * serializing the list to JSON with fastjson. Because that serialization goes through the getters,
 * the getter names determine the JSON keys sent to the server.
 */
package com.jalmeza.android.teacher.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * guid   取的是当前笔记的UUid
 * lesson_plan_id 取的是当前笔记的关联的lesson_plan_id
 */
@Table(name = "gc_noteobservernodemodel")
public class NoteObserverNodeModel extends Model implements Serializable {
    @Column(name = "guid")
    private String guid;
    @Column(name = "lesson_plan_id")
    private String lesson_plan_id;
    @Column(name = "observation_id")
    private String observation_id;
    @Column(name = "observation_item_id")
    private String observation_item_id;
    /**
     * Stored as text, so any ordering by this column compares strings rather than numbers.
     */
    @Column(name = "sort")
    private String sort;
    @Column(name = "child_id")
    private String child_id;

    /**
     * ActiveAndroid builds rows read from the table through this no-argument constructor, so
     * removing it would break loading.
     */
    public NoteObserverNodeModel() {
    }


    /**
     * Leaves sort and child_id null; callers set them through their setters when they are needed.
     */
    public NoteObserverNodeModel(String guid, String lesson_plan_id, String observation_id, String observation_item_id) {
        this.guid = guid;
        this.lesson_plan_id = lesson_plan_id;
        this.observation_id = observation_id;
        this.observation_item_id = observation_item_id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getLesson_plan_id() {
        return lesson_plan_id;
    }

    public void setLesson_plan_id(String lesson_plan_id) {
        this.lesson_plan_id = lesson_plan_id;
    }

    public String getObservation_id() {
        return observation_id;
    }

    public void setObservation_id(String observation_id) {
        this.observation_id = observation_id;
    }

    public String getObservation_item_id() {
        return observation_item_id;
    }

    public void setObservation_item_id(String observation_item_id) {
        this.observation_item_id = observation_item_id;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        return "NoteObserverNodeModel{" +
                "guid='" + guid + '\'' +
                ", lesson_plan_id='" + lesson_plan_id + '\'' +
                ", observation_id='" + observation_id + '\'' +
                ", observation_item_id='" + observation_item_id + '\'' +
                ", sort='" + sort + '\'' +
                '}';
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }
}
