/*
 * Callback pair that reports either a general error or an audio permission error.
 */
package com.jalmeza.android.teacher.camera.lisenter;

public interface ErrorLisenter {

    void onError();

    void AudioPermissionError();

}
