/*
 * A plain holder for a child's id, name, nickname and head, filled and read only through its
 * setters and getters. Fields that are never set stay null.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * The child at the head of a teaching-time detail answer.
 */
public class TimeRecordTeachToolsChildBean extends Entity {
    /**
     * The id is text, so ids are compared with equals, not ==.
     */
    private String child_id;
    private String name;
    private String nickname;
    private String head;

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
