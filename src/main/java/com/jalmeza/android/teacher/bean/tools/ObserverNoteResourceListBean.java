/*
 * Holds three media counts for a note, either set one by one or passed together to the
 * constructor.
 */
package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

/**
 * How many images, audios and videos a note in a list holds.
 */
public class ObserverNoteResourceListBean extends Entity {
    private int image;
    private int audio;
    private int video;

    /**
     * Leaves all three counts at 0, as for a note with no media.
     */
    public ObserverNoteResourceListBean() {
    }

    /**
     * The arguments go in image, audio, video order; all three are ints, so swapping two still
     * compiles.
     */
    public ObserverNoteResourceListBean(int image, int audio, int video) {
        this.image = image;
        this.audio = audio;
        this.video = video;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getAudio() {
        return audio;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }
}
