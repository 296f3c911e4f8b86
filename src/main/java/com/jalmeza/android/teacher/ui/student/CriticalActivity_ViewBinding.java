/*
 * Binds CriticalActivity's page indicator. The constructor finds the view with the
 * carfare_pager_indicator id in source, checks that it is a CirclePageIndicator and stores it in
 * the target, and unbind clears that field.
 */
package com.jalmeza.android.teacher.ui.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.coverflow.CirclePageIndicator;

public class CriticalActivity_ViewBinding<T extends CriticalActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CriticalActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.carfareIndicator = Utils.findRequiredViewAsType(source, R.id.carfare_pager_indicator, "field 'carfareIndicator'", CirclePageIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The first unbind nulls target, so a second call ends here with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.carfareIndicator = null;
    }
}
