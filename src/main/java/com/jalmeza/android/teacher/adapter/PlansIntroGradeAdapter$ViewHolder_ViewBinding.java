/*
 * Looks up the two views of a grade row by id, casting each to its declared type, and stores them
 * in the holder's fields; unbind releases them again.
 */
package com.jalmeza.android.teacher.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class PlansIntroGradeAdapter$ViewHolder_ViewBinding<T extends PlansIntroGradeAdapter.ViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public PlansIntroGradeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_select_grade = Utils.findRequiredViewAsType(source, R.id.tv_select_grade, "field 'tv_select_grade'", TextView.class);
    target.iv_choosed = Utils.findRequiredViewAsType(source, R.id.iv_choosed, "field 'iv_choosed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Taking the target and nulling the field before clearing the views makes any second unbind
    // fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_select_grade = null;
    target.iv_choosed = null;
  }
}
