/*
 * Single no-argument callback, onReturn, that an implementer receives for a return action.
 */
package com.jalmeza.android.teacher.camera.lisenter;

public interface ReturnLisenter {
    void onReturn();
}
