/*
 * Connects the title, line chart and column chart of a syllabus data row holder to an inflated row
 * by ID. unbind nulls all three fields and then target, and a second call throws because target is
 * already null.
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

public class SyllabusDataAdapter$ViewHolder_ViewBinding<T extends SyllabusDataAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SyllabusDataAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing ID or a view of another class makes the lookup throw with the field's name in the
    // message.
    target.tv_data_title = Utils.findRequiredViewAsType(source, R.id.tv_data_title, "field 'tv_data_title'", TextView.class);
    target.lv_data_lv = Utils.findRequiredViewAsType(source, R.id.lv_data_lv, "field 'lv_data_lv'", LineView.class);
    target.cv_growth_cv = Utils.findRequiredViewAsType(source, R.id.cv_growth_cv, "field 'cv_growth_cv'", ColumnarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_data_title = null;
    target.lv_data_lv = null;
    target.cv_growth_cv = null;

    this.target = null;
  }
}
