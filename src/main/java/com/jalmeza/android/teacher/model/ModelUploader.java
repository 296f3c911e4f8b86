/*
 * Contract for moving an ActiveAndroid model between local storage and a server, where each
 * operation reports through a CommonStatusListener and an int sync status picks the direction.
 */
package com.jalmeza.android.teacher.model;

import com.activeandroid.Model;
import com.jalmeza.android.teacher.network.CommonStatusListener;

public interface ModelUploader {

    void upload(Model model, int syncStatus, CommonStatusListener commonStatusListener);

    void download(Model model, int syncStatus, CommonStatusListener commonStatusListener);

    int currentModelSyncStatus(Model model);

    void compress(Model model, CommonStatusListener commonStatusListener);

    void sync(Model model, int syncStatus, CommonStatusListener commonStatusListener);

}
