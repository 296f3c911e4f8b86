/*
 * Binds and releases the two views of an EvalutationSingleCatDetailsListAdapter row holder. The
 * nested NewListView and the category title TextView are looked up in the row by id and stored on
 * the target. unbind sets both fields to null and clears the target.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.NewListView;

public class EvalutationSingleCatDetailsListAdapter$ViewHolder_ViewBinding<T extends EvalutationSingleCatDetailsListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EvalutationSingleCatDetailsListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The nested list must be a NewListView in the layout, or the typed lookup fails.
    target.teacher_widget_nlv = Utils.findRequiredViewAsType(source, R.id.teacher_widget_nlv, "field 'teacher_widget_nlv'", NewListView.class);
    target.evalutation_catdetail_item_title_tv = Utils.findRequiredViewAsType(source, R.id.evalutation_catdetail_item_title_tv, "field 'evalutation_catdetail_item_title_tv'", TextView.class);
  }

  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.teacher_widget_nlv = null;
    target.evalutation_catdetail_item_title_tv = null;

    this.target = null;
  }
}
