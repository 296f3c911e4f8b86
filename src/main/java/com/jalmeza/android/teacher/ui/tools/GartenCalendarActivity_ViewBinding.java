/*
 * Binds a GartenCalendarActivity to its layout: the constructor puts the ListView with id
 * graten_calendar_lv into the activity's field, and unbind clears it.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class GartenCalendarActivity_ViewBinding<T extends GartenCalendarActivity> implements Unbinder {
    protected T target;

    @UiThread
    public GartenCalendarActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws, naming the field, when the view is not found under source or is not a ListView.
        target.graten_calendar_lv = Utils.findRequiredViewAsType(source, R.id.graten_calendar_lv, "field 'graten_calendar_lv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Rejects a second unbind, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.graten_calendar_lv = null;
    }
}
