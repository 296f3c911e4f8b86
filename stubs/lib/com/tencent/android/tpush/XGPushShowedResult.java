/*
 * Plain stand-in for Tencent XG push (served by no registry): a notification that was shown. The
 * stand-in shows no notifications, so none is ever made.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
