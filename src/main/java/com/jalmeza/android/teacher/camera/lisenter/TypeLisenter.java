/*
 * Two no-argument callbacks that let an implementer react to a cancel or a confirm choice.
 */
package com.jalmeza.android.teacher.camera.lisenter;

public interface TypeLisenter {
    void cancel();

    void confirm();
}
