/*
 * Binds the activity's ListView field to the critical-period list found in the given view when
 * constructed, and nulls it on unbind; unbind works once only, and a second call throws
 * IllegalStateException.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class CriticalListActivity_ViewBinding<T extends CriticalListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CriticalListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_critical, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field lets the view go with the activity once bindings are released.
        target.listView = null;
    }
}
