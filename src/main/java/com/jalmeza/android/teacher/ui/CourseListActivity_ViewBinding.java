/*
 * Binds the activity's course list field to the RecyclerView found in the given view when
 * constructed, and clears that field on unbind.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class CourseListActivity_ViewBinding<T extends CourseListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CourseListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.courseListRv = Utils.findRequiredViewAsType(source, R.id.course_list_rv, "field 'courseListRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Nulling target first makes a second unbind throw instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the reference means the activity no longer holds the list view after unbind.
        target.courseListRv = null;
    }
}
