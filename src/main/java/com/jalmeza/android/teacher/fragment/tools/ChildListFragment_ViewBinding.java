/*
 * Binds the letter index bar and the auto-scrolling student list from an inflated layout into the
 * fragment's fields through ButterKnife; the fragment reads both in initData, so binding must come
 * first. unbind nulls both fields and the target, and a second unbind call throws
 * IllegalStateException.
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

public class ChildListFragment_ViewBinding<T extends ChildListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChildListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or names a view of another type.
    target.scrollListView = Utils.findRequiredViewAsType(source, R.id.aslstview_grade_list, "field 'scrollListView'", AutoScrollListView.class);
    target.letterListView = Utils.findRequiredViewAsType(source, R.id.llv_grade_list, "field 'letterListView'", LetterListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollListView = null;
    target.letterListView = null;

    this.target = null;
  }
}
