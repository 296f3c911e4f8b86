/*
 * Fills the two view fields of an EvalutationCatDetailsListAdapter row holder, the nested list and
 * the title text, from a row view by id. Unbind clears them and works only once.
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

public class EvalutationCatDetailsListAdapter$ViewHolder_ViewBinding<T extends EvalutationCatDetailsListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EvalutationCatDetailsListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes ButterKnife throw; the quoted field name appears in
    // that error.
    target.teacher_widget_nlv = Utils.findRequiredViewAsType(source, R.id.teacher_widget_nlv, "field 'teacher_widget_nlv'", NewListView.class);
    target.evalutation_catdetail_item_title_tv = Utils.findRequiredViewAsType(source, R.id.evalutation_catdetail_item_title_tv, "field 'evalutation_catdetail_item_title_tv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.teacher_widget_nlv = null;
    target.evalutation_catdetail_item_title_tv = null;

    this.target = null;
  }
}
