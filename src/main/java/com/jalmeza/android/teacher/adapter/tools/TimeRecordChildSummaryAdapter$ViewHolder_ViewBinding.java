/*
 * Connects the six view fields of TimeRecordChildSummaryAdapter.ViewHolder to the views in a row
 * and clears them again. The constructor fills every field once from source. unbind nulls the
 * fields and the target so the holder no longer holds the views, and a second unbind throws.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.CircleImageView;

public class TimeRecordChildSummaryAdapter$ViewHolder_ViewBinding<T extends TimeRecordChildSummaryAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public TimeRecordChildSummaryAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source has no view with this id or the view is not of
        // the given class, naming the field in the message.
        target.time_record_child_head_civ = Utils.findRequiredViewAsType(source,
                R.id.time_record_child_head_civ, "field 'time_record_child_head_civ'", CircleImageView.class);
        target.time_record_child_gender_iv = Utils.findRequiredViewAsType(source,
                R.id.time_record_child_gender_iv, "field 'time_record_child_gender_iv'", ImageView.class);
        target.time_record_child_name_tv = Utils.findRequiredViewAsType(source,
                R.id.time_record_child_name_tv, "field 'time_record_child_name_tv'", TextView.class);
        target.time_record_teachtools_num_tv = Utils.findRequiredViewAsType(source,
                R.id.time_record_teachtools_num_tv, "field 'time_record_teachtools_num_tv'", TextView.class);
        target.time_record_teachtime_num_tv = Utils.findRequiredViewAsType(source,
                R.id.time_record_teachtime_num_tv, "field 'time_record_teachtime_num_tv'", TextView.class);
        target.time_record_newrecord_llay = Utils.findRequiredViewAsType(source,
                R.id.time_record_newrecord_llay, "field 'time_record_newrecord_llay'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is null after the first unbind, so a second call fails here instead of acting on
        // cleared bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.time_record_child_head_civ = null;
        target.time_record_child_gender_iv = null;
        target.time_record_child_name_tv = null;
        target.time_record_teachtools_num_tv = null;
        target.time_record_teachtime_num_tv = null;
        target.time_record_newrecord_llay = null;

        this.target = null;
    }
}
