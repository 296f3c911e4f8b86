/*
 * Binds the fragment's grade list: the constructor finds R.id.aslstview_grade_list in the source
 * view and stores it in the target's field, and unbind clears that field once.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class GradeListFragment_ViewBinding<T extends GradeListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public GradeListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.aslstview_grade_list = Utils.findRequiredViewAsType(source, R.id.aslstview_grade_list, "field 'aslstview_grade_list'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is dropped before its field is cleared, so this binding no longer
        // holds the fragment.
        this.target = null;

        target.aslstview_grade_list = null;
    }
}
