/*
 * Attaches the fragment's two tab labels, its statistics list and the tab chooser row to the
 * fragment's fields by id, and releases them in unbind. Each view is required, so the fragment
 * layout must contain all four ids with matching types. A second unbind throws because target is
 * nulled at the end of the first.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.NewListView;

public class ClassPlanAnalysisFragment_ViewBinding<T extends ClassPlanAnalysisFragment> implements Unbinder {
  protected T target;

  /**
   * The list is looked up as NewListView, so that view in the layout must be a NewListView or a
   * subtype of it.
   */
  @UiThread
  public ClassPlanAnalysisFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.classplan_statistics_tv = Utils.findRequiredViewAsType(source, R.id.classplan_statistics_tv, "field 'classplan_statistics_tv'", TextView.class);
    target.my_statistics_tv = Utils.findRequiredViewAsType(source, R.id.my_statistics_tv, "field 'my_statistics_tv'", TextView.class);
    target.classplan_statistics_nlv = Utils.findRequiredViewAsType(source, R.id.classplan_statistics_nlv, "field 'classplan_statistics_nlv'", NewListView.class);
    target.class_plan_choose_llay = Utils.findRequiredViewAsType(source, R.id.class_plan_choose_llay, "field 'class_plan_choose_llay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.classplan_statistics_tv = null;
    target.my_statistics_tv = null;
    target.classplan_statistics_nlv = null;
    target.class_plan_choose_llay = null;

    this.target = null;
  }
}
