/*
 * Fills the eight TextView fields of the class-statistics row holder from an inflated row view,
 * and clears them again in unbind. The constructor looks up each view by id and requires it to
 * exist and to be a TextView. unbind nulls every field and then the stored target, so a second
 * unbind throws.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ClassPlanAnalysisFragment$StatisticsClassStringAdapter$ViewHolder_ViewBinding<T extends ClassPlanAnalysisFragment.StatisticsClassStringAdapter.ViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind and is null afterwards; the null check in unbind relies on
   * this to reject a repeated call.
   */
  protected T target;

  /**
   * Each lookup throws an exception naming the field when the row view lacks that id. The layout
   * used with this holder must therefore contain all eight ids.
   */
  @UiThread
  public ClassPlanAnalysisFragment$StatisticsClassStringAdapter$ViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.class_anslysis_scrop_tv = Utils.findRequiredViewAsType(source, R.id.class_anslysis_scrop_tv, "field 'class_anslysis_scrop_tv'", TextView.class);
    target.plan_nums_tv = Utils.findRequiredViewAsType(source, R.id.plan_nums_tv, "field 'plan_nums_tv'", TextView.class);
    target.show_nums_tv = Utils.findRequiredViewAsType(source, R.id.show_nums_tv, "field 'show_nums_tv'", TextView.class);
    target.observernote_nums_tv = Utils.findRequiredViewAsType(source, R.id.observernote_nums_tv, "field 'observernote_nums_tv'", TextView.class);
    target.observe_record_nums_tv = Utils.findRequiredViewAsType(source, R.id.observe_record_nums_tv, "field 'observe_record_nums_tv'", TextView.class);
    target.observe_ok_nums_tv = Utils.findRequiredViewAsType(source, R.id.observe_ok_nums_tv, "field 'observe_ok_nums_tv'", TextView.class);
    target.show_ratio_tv = Utils.findRequiredViewAsType(source, R.id.show_ratio_tv, "field 'show_ratio_tv'", TextView.class);
    target.standard_ratio_tv = Utils.findRequiredViewAsType(source, R.id.standard_ratio_tv, "field 'standard_ratio_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.class_anslysis_scrop_tv = null;
    target.plan_nums_tv = null;
    target.show_nums_tv = null;
    target.observernote_nums_tv = null;
    target.observe_record_nums_tv = null;
    target.observe_ok_nums_tv = null;
    target.show_ratio_tv = null;
    target.standard_ratio_tv = null;

    // Clearing the reference last means the holder's fields are already released if the check
    // above stops a later call.
    this.target = null;
  }
}
