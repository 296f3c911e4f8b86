package com.jalmeza.android.teacher.utils;

import com.jalmeza.android.teacher.R;

/**
 * Maps a calendar day-type key string to the drawable icon shown for that day. Keys do not follow
 * declaration order: vocation is "7" but is declared last, and it carries -1 instead of a drawable
 * id.
 */
public enum   CalendarPointRes {
    jieqi24("1",R.drawable.icon_school_calendar_daytype_24jieqi), //24节气
    birthday("2",R.drawable.icon_school_calendar_daytype_birthday_party),
    banqing("3",R.drawable.icon_school_calendar_daytype_banqing),
    outdoor("4",R.drawable.icon_school_calendar_daytype_outdoor_activities),
    primary("5",R.drawable.icon_school_calendar_daytype_primary_day),
    biye("6",R.drawable.icon_school_calendar_daytype_biye),
    yuanqign("8",R.drawable.icon_school_calendar_daytype_yuanqing),
    gartenact("9",R.drawable.icon_school_calendar_daytype_garten_activities), //幼儿园各种活动
    vocation("7",-1);//无图标,不显示

    private int resid;
    private String key;

 CalendarPointRes(String key,int resId){
      resid= resId;
     this.key = key ;
    }

    public String getKey() {
        return key;
    }

    /**
     * Enum constants are single shared instances, so setKey and setResid change the value for
     * every user of that constant in the process.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }
}
