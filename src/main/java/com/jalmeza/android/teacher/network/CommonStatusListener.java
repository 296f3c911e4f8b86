/*
 * Three-way result callback: a success value, a failure code with its message, or a thrown
 * exception.
 */
package com.jalmeza.android.teacher.network;

public interface CommonStatusListener<T> {
    void onSuccess(T commonresp);
    void onFailure(int code, String message);
    void onError(Exception e);
}
