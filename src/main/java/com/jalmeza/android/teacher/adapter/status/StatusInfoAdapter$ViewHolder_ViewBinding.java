/*
 * Connects a status row holder to its views: the constructor finds the title text view and the
 * radio group in the row view and stores them in the holder's fields. unbind() clears both fields
 * and drops the holder, so it can run only once per binding.
 */
package com.jalmeza.android.teacher.adapter.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class StatusInfoAdapter$ViewHolder_ViewBinding<T extends StatusInfoAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public StatusInfoAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent from the row
        // view or the view has the wrong type, so the holder never gets a null or mistyped view.
        target.observer_contact_node_title_tv =
                Utils.findRequiredViewAsType(source, R.id.observer_contact_node_title_tv,
                        "field 'observer_contact_node_title_tv'", TextView.class);
        target.observer_contact_nodesub_rgroup =
                Utils.findRequiredViewAsType(source, R.id.observer_contact_nodesub_rgroup,
                        "field 'observer_contact_nodesub_rgroup'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.observer_contact_node_title_tv = null;
        target.observer_contact_nodesub_rgroup = null;

        this.target = null;
    }
}
