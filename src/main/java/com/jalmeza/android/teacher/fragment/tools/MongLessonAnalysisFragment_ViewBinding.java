/*
 * Binds the lesson analysis list: the constructor finds R.id.classplan_statistics_lv in the source
 * view as a ListView and sets it on the target. unbind clears that field and drops the target.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class MongLessonAnalysisFragment_ViewBinding<T extends MongLessonAnalysisFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MongLessonAnalysisFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field description names the field the view was looked up for.
        target.classplan_statistics_lv = Utils.findRequiredViewAsType(source, R.id.classplan_statistics_lv, "field 'classplan_statistics_lv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first unbind set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.classplan_statistics_lv = null;
    }
}
