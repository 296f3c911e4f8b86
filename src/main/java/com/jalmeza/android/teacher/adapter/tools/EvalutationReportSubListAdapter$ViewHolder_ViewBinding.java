/*
 * Binds and releases the four views of an EvalutationReportSubListAdapter row holder. The
 * constructor finds the subtitle TextView, the score TextView and the two bar views in the row by
 * id and stores them on the target. unbind sets all four fields back to null and clears the
 * target, so the holder no longer refers to the row.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class EvalutationReportSubListAdapter$ViewHolder_ViewBinding<T extends EvalutationReportSubListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EvalutationReportSubListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.evalutation_rep_subtitle_tv = Utils.findRequiredViewAsType(source, R.id.evalutation_rep_subtitle_tv, "field 'evalutation_rep_subtitle_tv'", TextView.class);
    target.evalutation_rep_score_tv = Utils.findRequiredViewAsType(source, R.id.evalutation_rep_score_tv, "field 'evalutation_rep_score_tv'", TextView.class);
    // The two bar views are bound as plain View with no type check, because the adapter only sets
    // their background and layout params.
    target.evalutation_rep_percent_v = Utils.findRequiredView(source, R.id.evalutation_rep_percent_v, "field 'evalutation_rep_percent_v'");
    target.evalutation_rep_percent_left_v = Utils.findRequiredView(source, R.id.evalutation_rep_percent_left_v, "field 'evalutation_rep_percent_left_v'");
  }

  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind of the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.evalutation_rep_subtitle_tv = null;
    target.evalutation_rep_score_tv = null;
    target.evalutation_rep_percent_v = null;
    target.evalutation_rep_percent_left_v = null;

    this.target = null;
  }
}
