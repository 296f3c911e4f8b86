package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.List;

/**
 * Answer to a note resource upload: ok counts the stored files, ids are their resource ids.
 */
public class ObserverNoteUploadRespBean extends Entity {
    private int ok;
    private List<String> ids;

    public int getOk() {
        return ok;
    }

    public void setOk(int ok) {
        this.ok = ok;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
