/*
 * Plain stand-in for Tencent XG push (served by no registry): the result callback of a push
 * operation such as registration.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
