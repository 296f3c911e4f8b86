/*
 * Connects a CriticalInfoActivity to two views found in a given root view and releases them later.
 * The constructor fills the grid field and the root_sv field by id, and each lookup requires the
 * view to exist with the stated type. unbind nulls both fields and then the target.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.NewGridView;

public class CriticalInfoActivity_ViewBinding<T extends CriticalInfoActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CriticalInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.gridViewHeadFooter = Utils.findRequiredViewAsType(source, R.id.gv_critical_info, "field 'gridViewHeadFooter'", NewGridView.class);
        target.root_sv=Utils.findRequiredViewAsType(source, R.id.root_sv, "field 'root_sv'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gridViewHeadFooter = null;
        target.root_sv = null;

        this.target = null;
    }
}
