/*
 * Binds and later releases the six TextView fields of the per-teacher statistics row holder. It
 * works like the class-row binding, but it has no plan-count or show-ratio view and adds
 * observe_ok_ratio_tv, so the row layout must supply exactly these ids. unbind may run once; a
 * second call throws because target is cleared at the end of the first.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ClassPlanAnalysisFragment$StatisticsMyStringAdapter$ViewHolder_ViewBinding<T extends ClassPlanAnalysisFragment.StatisticsMyStringAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread. Every lookup throws if the id is missing from the source view or the
   * view found is not a TextView.
   */
  @UiThread
  public ClassPlanAnalysisFragment$StatisticsMyStringAdapter$ViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.class_anslysis_scrop_tv = Utils.findRequiredViewAsType(source, R.id.class_anslysis_scrop_tv, "field 'class_anslysis_scrop_tv'", TextView.class);
    target.show_nums_tv = Utils.findRequiredViewAsType(source, R.id.show_nums_tv, "field 'show_nums_tv'", TextView.class);
    target.observernote_nums_tv = Utils.findRequiredViewAsType(source, R.id.observernote_nums_tv, "field 'observernote_nums_tv'", TextView.class);
    target.observe_record_nums_tv = Utils.findRequiredViewAsType(source, R.id.observe_record_nums_tv, "field 'observe_record_nums_tv'", TextView.class);
    target.observe_ok_nums_tv = Utils.findRequiredViewAsType(source, R.id.observe_ok_nums_tv, "field 'observe_ok_nums_tv'", TextView.class);
    target.observe_ok_ratio_tv = Utils.findRequiredViewAsType(source, R.id.observe_ok_ratio_tv, "field 'observe_ok_ratio_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.class_anslysis_scrop_tv = null;
    target.show_nums_tv = null;
    target.observernote_nums_tv = null;
    target.observe_record_nums_tv = null;
    target.observe_ok_nums_tv = null;
    target.observe_ok_ratio_tv = null;

    this.target = null;
  }
}
