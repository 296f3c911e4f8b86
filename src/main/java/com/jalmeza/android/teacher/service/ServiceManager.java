/*
 * Starts and stops NoteSyncService through explicit intents on the given context. Every start
 * overload funnels into the three-argument form, which sets the command as the intent action, so a
 * null command leaves the action null.
 */
package com.jalmeza.android.teacher.service;

import android.content.Context;
import android.content.Intent;

public class ServiceManager {
    private Context context;

    public ServiceManager(Context context) {
        this.context = context;
    }

    public void startNoteSyncService() {
        startNoteSyncService(null);
    }

    public void startNoteSyncService(String command) {
        startNoteSyncService(command, null);
    }

    public void startNoteSyncService(String command, String timeStamp) {
        Intent i = new Intent(context, NoteSyncService.class);
        i.setAction(command);
        context.startService(i);
    }

    public void stopNoteSyncService() {
        Intent serviceIntent = new Intent(context, NoteSyncService.class);
        context.stopService(serviceIntent);
    }
}
