/*
 * Holds a search key and a timestamp. Equality and hashing use only the key, so in a set or map
 * two beans with the same key and different timestamps count as one entry.
 */
package com.jalmeza.android.teacher.bean.tools;

import android.text.TextUtils;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * 名称:TimeRecordSHBean
 */
public class TimeRecordSHBean extends Entity {

    private long stimestamp;
    private String searchKey;

    public TimeRecordSHBean() {

    }

    public TimeRecordSHBean(long stimestamp, String searchKey) {
        this.stimestamp = stimestamp;
        this.searchKey = searchKey;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public long getStimestamp() {
        return stimestamp;
    }

    public void setStimestamp(long stimestamp) {
        this.stimestamp = stimestamp;
    }

    /**
     * Two beans are equal when their search keys match, whatever their timestamps.
     * TextUtils.equals treats two null keys as equal.
     */
    @Override
    public boolean equals(Object o) {
        if(o == null || !(o instanceof TimeRecordSHBean)) {
            return false;
        }else{
            TimeRecordSHBean obean = (TimeRecordSHBean) o;
            return TextUtils.equals(this.getSearchKey(), obean.getSearchKey());
        }
    }

    @Override
    public int hashCode() {
        // Hashes only searchKey, so it stays consistent with equals; a null key hashes to 0.
        return searchKey == null ? 0 : searchKey.hashCode();
    }
}
