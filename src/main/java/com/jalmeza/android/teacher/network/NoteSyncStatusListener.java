/*
 * Callbacks for note sync progress: a plain int status, or an ObserverNoteSyncStatus object for
 * the nested listener.
 */
package com.jalmeza.android.teacher.network;

import com.jalmeza.android.teacher.bean.tools.ObserverNoteSyncStatus;

public interface NoteSyncStatusListener {
    void onNoteSyncStatus(int status);

    interface NotesSyncStatusListener {
        void onSyncStatusChange(ObserverNoteSyncStatus observerNoteSyncStatus);
    }
}
