/*
 * Plain stand-in for Tencent XG push (served by no registry): a notification that the user opened
 * (action type 0) or cleared (2). The stand-in shows no notifications, so none is ever made.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private long actionType;
    private String customContent;

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [actionType=" + actionType + ", customContent=" + customContent + "]";
    }
}
