package com.jalmeza.android.teacher.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.jalmeza.android.teacher.bean.tools.StudentItem;

import java.io.Serializable;

/**
 * Links a note (by its guid) to one child of the class; NoteDBHelper keys a link on guid plus
 * child_id. The server's "child" array of a note parses into these rows through the setters.
 */
@Table(name = "gc_notechildmodel")
public class NoteChildModel extends Model implements Serializable {
    @Column(name = "guid")
    private String guid;
    @Column(name = "child_id")
    private String child_id;
    @Column(name = "name")
    private String name;
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "head")
    private String head;
    @Column(name = "add_time")
    private String add_time;

    public NoteChildModel() {
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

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

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    /**
     * The child of this link as the observer screens list it: id, name, nickname and head, the
     * fields that ObserverInfoActivity writes back into a link when the note is saved.
     */
    public StudentItem convertSimpleStudentItem() {
        StudentItem studentItem = new StudentItem();
        studentItem.setChild_id(child_id);
        studentItem.setName(name);
        studentItem.setNickname(nickname);
        studentItem.setHead(head);
        return studentItem;
    }

    @Override
    public String toString() {
        return "NoteChildModel{" +
                "guid='" + guid + '\'' +
                ", child_id='" + child_id + '\'' +
                ", name='" + name + '\'' +
                ", nickname='" + nickname + '\'' +
                ", head='" + head + '\'' +
                ", add_time='" + add_time + '\'' +
                '}';
    }
}
