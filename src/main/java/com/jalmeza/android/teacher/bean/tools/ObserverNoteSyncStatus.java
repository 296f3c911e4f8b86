/*
 * Describes one note-sync update: the guid of the imported note, the id of its newest version, and
 * an integer status code taken from the public constants below. The constants are plain static
 * ints rather than an enum, so syncstatus can hold any number, including the default 0, which
 * matches none of them.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * 用来告知笔记的更新状态
 * 100 正在上传
 *  101 正在下载
 *  102 上传或下载失败
 *  103 正为最新(上传或下载完成)
 */
public class ObserverNoteSyncStatus extends Entity {

    public static int SYNCSTATUS_UPLOADING = 100;
    public static int SYNCSTATUS_DOWNLOADING = 101;
    public static int SYNCSTATUS_ERROR =102;
    public static int SYNCSTATUS_SUCCESS=103;
    /**
     * Codes 104 to 106 carry on the sequence described in the class comment.
     */
    public static int SYNCSTATUS_START=104;
    public static int SYNCSTATUS_PAUSE =105;
    /**因为权限不足上传失败==*/
    public static int SYNCSTATUS_PAUSE_PERMISSION_CONFLICT =105403;
    /**因为权限不足上传失败==*/
    public static int SYNCSTATUS_PAUSE_PERMISSION =105400;
    public static int SYNCSTATUS_PAUSE_NOTE_RESOURCE =105001;
    /**因为服务器端其他原因下载失败==*/
    public static int SYNCSTATUS_PAUSE_NOTE_SERVERERROR =105500;
    public static int SYNCSTATUS_RESUME =106;

    //记录导入的guid
    private String guid;
    //记录最新的noteid
    private String noteid;

    private int syncstatus;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getNoteid() {
        return noteid;
    }

    public void setNoteid(String noteid) {
        this.noteid = noteid;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    @Override
    public String toString() {
        return "ObserverNoteSyncStatus{" +
                "guid='" + guid + '\'' +
                ", noteid='" + noteid + '\'' +
                ", syncstatus=" + syncstatus +
                '}';
    }
}
