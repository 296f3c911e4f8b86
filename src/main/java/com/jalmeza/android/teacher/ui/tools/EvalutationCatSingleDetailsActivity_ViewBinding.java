/*
 * Binds an EvalutationCatSingleDetailsActivity to its layout: the constructor puts the ListView
 * with id evalutation_catlistdetails_lv into the activity's field, and unbind clears it once.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class EvalutationCatSingleDetailsActivity_ViewBinding<T extends EvalutationCatSingleDetailsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public EvalutationCatSingleDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws, with this field's name in the message, when source has no such view or the view
        // is not a ListView.
        target.evalutation_catlistdetails_lv = Utils.findRequiredViewAsType(source, R.id.evalutation_catlistdetails_lv, "field 'evalutation_catlistdetails_lv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind is refused here, since target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.evalutation_catlistdetails_lv = null;
    }
}
