/*
 * Binds an EvalutationCatListActivity to its layout: the constructor puts the RecyclerView with id
 * evalutation_catlist_rclview into the activity's field, and unbind empties it again.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class EvalutationCatListActivity_ViewBinding<T extends EvalutationCatListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public EvalutationCatListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws, naming this field, when the id is missing under source or the view found is not
        // a RecyclerView.
        target.evalutation_catlist_rclview = Utils.findRequiredViewAsType(source, R.id.evalutation_catlist_rclview, "field 'evalutation_catlist_rclview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Only the first unbind gets past this check, because it nulls target below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.evalutation_catlist_rclview = null;
    }
}
