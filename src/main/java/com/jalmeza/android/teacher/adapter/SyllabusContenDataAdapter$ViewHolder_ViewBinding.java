/*
 * Connects the title text and progress view of a syllabus content row holder to an inflated row by
 * ID. unbind nulls both fields and target, so it works once per binding.
 */
package com.jalmeza.android.teacher.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.charts.ProgressView;

public class SyllabusContenDataAdapter$ViewHolder_ViewBinding<T extends SyllabusContenDataAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SyllabusContenDataAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, when the ID is missing or the found view is not of the requested
    // class.
    target.tv_syllabus_title = Utils.findRequiredViewAsType(source, R.id.tv_syllabus_title, "field 'tv_syllabus_title'", TextView.class);
    target.pv_syllabus = Utils.findRequiredViewAsType(source, R.id.pv_syllabus, "field 'pv_syllabus'", ProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_syllabus_title = null;
    target.pv_syllabus = null;

    this.target = null;
  }
}
