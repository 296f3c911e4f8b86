/*
 * Single no-argument callback, onFouce, for implementers to receive a focus notification.
 */
package com.jalmeza.android.teacher.camera.lisenter;

public interface FirstFoucsLisenter {
    public void onFouce();
}
