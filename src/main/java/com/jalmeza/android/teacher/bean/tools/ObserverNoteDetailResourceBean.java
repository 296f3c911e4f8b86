/*
 * Groups an observation note's media into image, audio and video lists of NoteResourceModel.
 * parseResult reads each array with fastjson and replaces a missing or empty one with a new empty
 * list, so a parsed bean holds no null list. The constructors let callers build the bean directly
 * from lists they already hold.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.bean.Entity;
import com.jalmeza.android.teacher.model.NoteResourceModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObserverNoteDetailResourceBean extends Entity {
    private List<NoteResourceModel> image;
    private List<NoteResourceModel> audio;
    private List<NoteResourceModel> video;


    public ObserverNoteDetailResourceBean() {
    }

    /**
     * Leaves video null, unlike the three-list form, so code that reads getVideo after this
     * constructor must allow for null.
     */
    public ObserverNoteDetailResourceBean(List<NoteResourceModel> image, List<NoteResourceModel> audio) {
        this.image = image;
        this.audio = audio;
    }

    public ObserverNoteDetailResourceBean(List<NoteResourceModel> image, List<NoteResourceModel> audio, List<NoteResourceModel> video) {
        this.image = image;
        this.audio = audio;
        this.video = video;
    }

    @Override
    public ObserverNoteDetailResourceBean parseResult(JSONObject obj) throws Exception {
        if (obj == null) {
            // The base parseResult still runs on null, but its return is discarded; this method
            // answers with a bean of three empty lists instead.
            super.parseResult(obj);
            return new ObserverNoteDetailResourceBean(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        }
        ObserverNoteDetailResourceBean model = new ObserverNoteDetailResourceBean();

        JSONArray mJSONArray = obj.optJSONArray("image");
        // For example, "image" holding two objects yields two NoteResourceModel items, while an
        // empty "image" array or a missing key yields an empty list; audio and video below follow
        // the same rule.
        if (mJSONArray != null && mJSONArray.length() > 0) {
            model.setImage(JSON.parseArray(mJSONArray.toString(), NoteResourceModel.class));
        } else {
            model.setImage(new ArrayList<>());
        }

        JSONArray audioArray = obj.optJSONArray("audio");
        if (audioArray != null && audioArray.length() > 0) {
            model.setAudio(JSON.parseArray(audioArray.toString(), NoteResourceModel.class));
        } else {
            model.setAudio(new ArrayList<>());
        }

        JSONArray videoArray = obj.optJSONArray("video");
        if (videoArray != null && videoArray.length() > 0) {
            model.setVideo(JSON.parseArray(videoArray.toString(), NoteResourceModel.class));
        } else {
            model.setVideo(new ArrayList<>());
        }

        return model;
    }

    public List<NoteResourceModel> getImage() {
        return image;
    }

    public void setImage(List<NoteResourceModel> image) {
        this.image = image;
    }

    public List<NoteResourceModel> getAudio() {
        return audio;
    }

    public void setAudio(List<NoteResourceModel> audio) {
        this.audio = audio;
    }

    public List<NoteResourceModel> getVideo() {
        return video;
    }

    public void setVideo(List<NoteResourceModel> video) {
        this.video = video;
    }
}
