/*
 * Parses the detail of an observation note from a JSON object into a note, a child list, its
 * resources and a lesson plan. parseResult builds a new instance. It fills the note through
 * NoteModel.parseResult, the resources through ObserverNoteDetailResourceBean, the children
 * through fastjson and the lesson plan through JSONUtil. Each of these four parts falls back to an
 * empty object or list when absent. skip_code, retrytimes and observernodes are not read by
 * parseResult and are set only through their setters.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.model.NoteChildModel;
import com.jalmeza.android.teacher.model.NoteModel;
import com.jalmeza.android.teacher.model.NoteObserverNodeModel;
import com.jalmeza.android.teacher.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObserverNoteDetailBean extends Entity {

    /**
     * 最大重试次数
     */
    public static final int MAX_RETRY_TIMES = 3;
    /**
     * Both stay 0 on any instance returned by parseResult, since it never copies them from the
     * receiver.
     */
    private int skip_code;
    private int retrytimes;

    private NoteModel note;
    private List<NoteChildModel> child;
    private ObserverNoteDetailResourceBean resource;
    private ObserverNoteLessonPlan lesson_plan;
    private List<NoteObserverNodeModel> observernodes;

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

    public ObserverNoteDetailResourceBean getResource() {
        return resource;
    }

    public void setResource(ObserverNoteDetailResourceBean resource) {
        this.resource = resource;
    }

    public ObserverNoteLessonPlan getLesson_plan() {
        return lesson_plan;
    }

    public void setLesson_plan(ObserverNoteLessonPlan lesson_plan) {
        this.lesson_plan = lesson_plan;
    }

    @Override
    public ObserverNoteDetailBean parseResult(JSONObject obj) throws Exception {
        if (obj == null) {
            // A null obj is delegated to Entity's parseResult, and that result is cast back to
            // this class.
            return (ObserverNoteDetailBean) super.parseResult(obj);
        }
        ObserverNoteDetailBean mModel = new ObserverNoteDetailBean();
        JSONObject object = obj.optJSONObject("note");
        if (object != null) {
            // parseResult is called on the NoteModel type itself here, so it is static, unlike the
            // instance parseResult used for the resource part.
            mModel.setNote(NoteModel.parseResult(object));
        } else {
            mModel.setNote(new NoteModel());
        }

        // The resource parser gets the raw optJSONObject result, which can be null; in that case
        // ObserverNoteDetailResourceBean returns a bean with three empty lists, so getResource is
        // not null after parsing.
        ObserverNoteDetailResourceBean mResourceModel = new ObserverNoteDetailResourceBean();
        mResourceModel = mResourceModel.parseResult(obj.optJSONObject("resource"));
        mModel.setResource(mResourceModel);

        JSONArray mJSONArray = obj.optJSONArray("child");
        // fastjson maps the child entries onto NoteChildModel; an absent or empty array gives an
        // empty list.
        if (mJSONArray != null && mJSONArray.length() > 0) {
            mModel.setChild(JSON.parseArray(mJSONArray.toString(), NoteChildModel.class));
        } else {
            mModel.setChild(new ArrayList<>());
        }

        JSONObject lessonObj = obj.optJSONObject("lesson_plan");
        if (lessonObj != null) {
            // The lesson plan object is turned back into text for JSONUtil, the same route
            // GartenCalendarEvent uses.
            ObserverNoteLessonPlan noteLessonPlan = JSONUtil.parseObject(lessonObj.toString(), ObserverNoteLessonPlan.class);
            mModel.setLesson_plan(noteLessonPlan);
        } else {
            mModel.setLesson_plan(new ObserverNoteLessonPlan());
        }
        return mModel;
    }

    public List<NoteObserverNodeModel> getObservernodes() {
        return observernodes;
    }

    public void setObservernodes(List<NoteObserverNodeModel> observernodes) {
        this.observernodes = observernodes;
    }

    public int getSkip_code() {
        return skip_code;
    }

    public void setSkip_code(int skip_code) {
        this.skip_code = skip_code;
    }

    @Override
    public String toString() {
        return "ObserverNoteDetailBean{" +
                "skip_code=" + skip_code +
                ", note=" + note +
                ", child=" + child +
                ", resource=" + resource +
                ", lesson_plan=" + lesson_plan +
                ", observernodes=" + observernodes +
                '}';
    }

    public int getRetrytimes() {
        return retrytimes;
    }

    public void setRetrytimes(int retrytimes) {
        this.retrytimes = retrytimes;
    }
}
