/*
 * Binds the displayer's container RelativeLayout field to the view found in the given source when
 * constructed, and clears it on unbind; a second unbind throws IllegalStateException.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ShortVideoDisplayer_ViewBinding<T extends ShortVideoDisplayer> implements Unbinder {
    protected T target;

    @UiThread
    public ShortVideoDisplayer_ViewBinding(T target, View source) {
        this.target = target;

        target.container_rlay = Utils.findRequiredViewAsType(source, R.id.container_rlay, "field 'container_rlay'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes any repeated unbind call fail.
        this.target = null;

        // Dropping the field releases the container view from the displayer.
        target.container_rlay = null;
    }
}
