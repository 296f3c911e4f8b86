/*
 * Binds the two index-list views of GradeListFragmentForAnalysis from its root view and clears
 * them again on unbind.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.index.AutoScrollListView;
import com.jalmeza.android.teacher.widget.index.LetterListView;

public class GradeListFragmentForAnalysis_ViewBinding<T extends GradeListFragmentForAnalysis> implements Unbinder {
  protected T target;

  @UiThread
  public GradeListFragmentForAnalysis_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.scrollListView = Utils.findRequiredViewAsType(source, R.id.aslstview_grade_list, "field 'scrollListView'", AutoScrollListView.class);
    target.letterListView = Utils.findRequiredViewAsType(source, R.id.llv_grade_list, "field 'letterListView'", LetterListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollListView = null;
    target.letterListView = null;

    this.target = null;
  }
}
