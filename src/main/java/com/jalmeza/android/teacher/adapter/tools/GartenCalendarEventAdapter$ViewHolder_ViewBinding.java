/*
 * Binds and releases the six views of a GartenCalendarEventAdapter row holder: the top and bottom
 * line views, the type icon, and the title, subtitle and date-range TextViews. The constructor
 * looks each one up in the row by id and stores it on the target. unbind sets all six fields to
 * null and clears the target.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class GartenCalendarEventAdapter$ViewHolder_ViewBinding<T extends GartenCalendarEventAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GartenCalendarEventAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The two line views are bound as plain View, because the adapter only changes their
    // visibility.
    target.day_top_line_v = Utils.findRequiredView(source, R.id.day_top_line_v, "field 'day_top_line_v'");
    target.day_type_iv = Utils.findRequiredViewAsType(source, R.id.day_type_iv, "field 'day_type_iv'", ImageView.class);
    target.day_title_tv = Utils.findRequiredViewAsType(source, R.id.day_title_tv, "field 'day_title_tv'", TextView.class);
    target.day_subtitle_tv = Utils.findRequiredViewAsType(source, R.id.day_subtitle_tv, "field 'day_subtitle_tv'", TextView.class);
    target.day_scrop_tv = Utils.findRequiredViewAsType(source, R.id.day_scrop_tv, "field 'day_scrop_tv'", TextView.class);
    // Like the top line, the bottom line view is looked up with no type check.
    target.day_bottom_line_v = Utils.findRequiredView(source, R.id.day_bottom_line_v, "field 'day_bottom_line_v'");
  }

  @CallSuper
  public void unbind() {
    T target = this.target;
    // Each binding can be unbound only once; later calls throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.day_top_line_v = null;
    target.day_type_iv = null;
    target.day_title_tv = null;
    target.day_subtitle_tv = null;
    target.day_scrop_tv = null;
    target.day_bottom_line_v = null;

    this.target = null;
  }
}
