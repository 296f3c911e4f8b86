/*
 * Callbacks for a capture control: taking a picture, short, started or ended recordings with
 * times, zoom, errors and progress.
 */
package com.jalmeza.android.teacher.camera.lisenter;

public interface CaptureLisenter {
    void takePictures();
    void recordShort(long time);
    void recordStart();
    void recordEnd(long time);
    void recordZoom(float zoom);
    void recordError();
    void recordProgress(int val,int maxVal);
}
