/*
 * Holds one entry of an observation note list: a note, its child list, a resource list bean and a
 * lesson plan, plus a list type tag. parseResult builds a new instance and fills each of the four
 * parts, using an empty list or a new object when a key is absent. noteListType is not read from
 * JSON and starts as NOTELIST_TYPE_CONTENT.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.model.NoteChildModel;
import com.jalmeza.android.teacher.model.NoteModel;
import com.jalmeza.android.teacher.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObserverNoteListBean extends Entity {

    private NoteModel note;
    private List<NoteChildModel> child;
    /**
     * Typed as ObserverNoteResourceListBean, not the ObserverNoteDetailResourceBean used by the
     * detail bean, and parsed through JSONUtil rather than through a parseResult of its own.
     */
    private ObserverNoteResourceListBean resource;
    private ObserverNoteLessonPlan lesson_plan;

    public NoteModel getNote() {
        return note;
    }

    public void setNote(NoteModel note) {
        this.note = note;
    }

    public List<NoteChildModel> getChild() {
        return child;
    }

    public void setChild(List<NoteChildModel> child) {
        this.child = child;
    }

    public ObserverNoteResourceListBean getResource() {
        return resource;
    }

    public void setResource(ObserverNoteResourceListBean resource) {
        this.resource = resource;
    }

    public ObserverNoteLessonPlan getLesson_plan() {
        return lesson_plan;
    }

    public void setLesson_plan(ObserverNoteLessonPlan lesson_plan) {
        this.lesson_plan = lesson_plan;
    }

    @Override
    public ObserverNoteListBean parseResult(JSONObject obj) throws Exception {
        if (obj == null) {
            super.parseResult(obj);
        }
        ObserverNoteListBean item = new ObserverNoteListBean();
        // fastjson maps the child objects into NoteChildModel, with an empty list for an absent or
        // empty array.
        JSONArray array = obj.optJSONArray("child");

        if (array != null && array.length() > 0) {
            item.setChild(JSON.parseArray(array.toString(), NoteChildModel.class));
        } else {
            item.setChild(new ArrayList<>());
        }
        JSONObject note = obj.optJSONObject("note");
        if (note != null) {
            NoteModel mode = new NoteModel();
            // Uses the static NoteModel.parseResult on the note object; a missing note gives a
            // default-constructed NoteModel.
            item.setNote(NoteModel.parseResult(note));
        } else {
            item.setNote(new NoteModel());
        }
        JSONObject resource = obj.optJSONObject("resource");
        if (resource != null) {
            // The resource and lesson plan objects are turned back into text and handed to
            // JSONUtil; each becomes a fresh empty instance when its key is missing.
            item.setResource(JSONUtil.parseObject(resource.toString(), ObserverNoteResourceListBean.class));
        } else {
            item.setResource(new ObserverNoteResourceListBean());
        }
        JSONObject lesson_plan = obj.optJSONObject("lesson_plan");
        if (lesson_plan != null) {
            item.setLesson_plan(JSONUtil.parseObject(lesson_plan.toString(), ObserverNoteLessonPlan.class));
        } else {
            item.setLesson_plan(new ObserverNoteLessonPlan());
        }
        return item;
    }



    // 基础类型：列表
    public static final String NOTELIST_TYPE_CONTENT = "NOTE_LIST_CONTENT";
    // 标题类型：列表头显示相关信息
    public static final String NOTELIST_TYPE_TITLE   = "NOTE_LIST_TITLE";

    /**
     * parseResult does not touch this field, so a parsed item is of content type until
     * setNoteListType is called.
     */
    private String noteListType = NOTELIST_TYPE_CONTENT;

    public String getNoteListType() {
        return noteListType;
    }

    public void setNoteListType(String noteListType) {
        this.noteListType = noteListType;
    }
}
