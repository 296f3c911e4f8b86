/*
 * Connects the five views of a lesson-analysis row to the fields of
 * MongLessonAnalysisItemAdapter.ViewHolder and later detaches them. The constructor finds each
 * view by id in the source view and casts it to ArcProgress or LinearLayout, throwing if a view is
 * absent or of another type. unbind clears all five fields and the stored target so the row's
 * views can be released; calling it again afterwards throws IllegalStateException.
 */
package com.jalmeza.android.teacher.adapter.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.circleprogress.ArcProgress;

public class MongLessonAnalysisItemAdapter$ViewHolder_ViewBinding<T extends MongLessonAnalysisItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MongLessonAnalysisItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the exception message when this lookup fails.
    target.monglesson_analyssi_arcp = Utils.findRequiredViewAsType(source, R.id.monglesson_analyssi_arcp, "field 'monglesson_analyssi_arcp'", ArcProgress.class);
    target.monglesson_analysis_top_llay = Utils.findRequiredViewAsType(source, R.id.monglesson_analysis_top_llay, "field 'monglesson_analysis_top_llay'", LinearLayout.class);
    target.monglesson_analysis_top3_list_llay = Utils.findRequiredViewAsType(source, R.id.monglesson_analysis_top3_list_llay, "field 'monglesson_analysis_top3_list_llay'", LinearLayout.class);
    target.monglesson_analysis_bottom_llay = Utils.findRequiredViewAsType(source, R.id.monglesson_analysis_bottom_llay, "field 'monglesson_analysis_bottom_llay'", LinearLayout.class);
    target.monglesson_analysis_bottom3_list_llay = Utils.findRequiredViewAsType(source, R.id.monglesson_analysis_bottom3_list_llay, "field 'monglesson_analysis_bottom3_list_llay'", LinearLayout.class);
  }

  /**
   * CallSuper: a subclass that overrides unbind must call this version so these fields are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.monglesson_analyssi_arcp = null;
    target.monglesson_analysis_top_llay = null;
    target.monglesson_analysis_top3_list_llay = null;
    target.monglesson_analysis_bottom_llay = null;
    target.monglesson_analysis_bottom3_list_llay = null;

    this.target = null;
  }
}
