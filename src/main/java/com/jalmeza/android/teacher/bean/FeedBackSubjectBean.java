/*
 * Describes one feedback subject as an id and a title, with three id constants and a factory for
 * the default advice subject.
 */
package com.jalmeza.android.teacher.bean;

import android.content.Context;

import com.jalmeza.android.teacher.R;

public class FeedBackSubjectBean extends Entity {

    /**
     * Reads the advice title from string resources, so the title follows the device locale; it
     * needs a non-null Context.
     */
    public static FeedBackSubjectBean getDefInstance(Context context){

        return  new FeedBackSubjectBean(FB_TYPE_ADVICES,context.getString(R.string.common_app_feedback_str_advice));
    }

    public static final int FB_TYPE_ADVICES = 1;

    public static final int FB_TYPE_SOFT_ISSUE = 2;

    public static final int FB_TYPE_THEORY_ERROR = 3;

    public FeedBackSubjectBean(int feedBackId,String feedBacktitle){
        this.feedBackId = feedBackId;
        this.feedBacktitle = feedBacktitle;
    }

    private int feedBackId;

    /**
     * Neither the constructor nor the factory sets this field; it stays null until setFeedBackType
     * is called.
     */
    private String feedBackType;
    private String feedBacktitle;

    public int getFeedBackId() {
        return feedBackId;
    }

    public void setFeedBackId(int feedBackId) {
        this.feedBackId = feedBackId;
    }

    public String getFeedBackType() {
        return feedBackType;
    }

    public void setFeedBackType(String feedBackType) {
        this.feedBackType = feedBackType;
    }

    public String getFeedBacktitle() {
        return feedBacktitle;
    }

    public void setFeedBacktitle(String feedBacktitle) {
        this.feedBacktitle = feedBacktitle;
    }
}
