/*
 * Looks up the two titles, the line chart and the column chart of a schedule data row by id,
 * casting each to its declared type, and assigns them to the holder. A missing view makes the
 * lookup fail with a message naming the field. unbind reverses this by clearing every field, so
 * the holder no longer references the row's views.
 */
package com.jalmeza.android.teacher.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.charts.ColumnarView;
import com.jalmeza.android.teacher.widget.charts.LineView;

public class ScheduleContenDataAdapter$ViewHolder_ViewBinding<T extends ScheduleContenDataAdapter.ViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public ScheduleContenDataAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_data_title = Utils.findRequiredViewAsType(source, R.id.tv_data_title, "field 'tv_data_title'", TextView.class);
    target.tv_data_title_big = Utils.findRequiredViewAsType(source, R.id.tv_data_title_big, "field 'tv_data_title_big'", TextView.class);
    target.lv_data_lv = Utils.findRequiredViewAsType(source, R.id.lv_data_lv, "field 'lv_data_lv'", LineView.class);
    target.cv_growth_cv = Utils.findRequiredViewAsType(source, R.id.cv_growth_cv, "field 'cv_growth_cv'", ColumnarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target before the fields makes any repeat unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_data_title = null;
    target.tv_data_title_big = null;
    target.lv_data_lv = null;
    target.cv_growth_cv = null;
  }
}
